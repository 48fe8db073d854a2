/*
 * Shows a walking segment between bus rides as a summary line. It has a navigation icon that opens
 * a NavigationPopupWindow. The popup goes from the walk's origin to its destination. setStep must
 * run before the icon is clicked, since the handler reads the stored step.
 */
package com.vellarex.busintelligentonline.functional.amap.details

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.amap.api.services.route.BusStep
import com.vellarex.busintelligentonline.functional.amap.util.AMapUtils
import com.vellarex.busintelligentonline.functional.amap.util.BusPathUtils
import com.vellarex.busintelligentonline.view.NavigationPopupWindow
import com.vellarex.datong.intelligence.travel.R

/**
 * 路线详情中出现步行 时的item布局
 */
class ItemRoutePlanDetailsWalk @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Stored by setStep for the navigation click handler.
     */
    private var step: BusStep? = null

    init {
        View.inflate(context, R.layout.item_route_plan_details_walk, this)
        findViewById<ImageView>(R.id.item_route_plan_details_foot_navigation_iv)
            .setOnClickListener {
                // Unlike the head row, this handler does not check for a missing step before using
                // it.
                step!!.walk.apply {
                    NavigationPopupWindow(
                        context,
                        AMapUtils.getLatLng(origin),
                        AMapUtils.getLatLng(destination)
                    ).show()
                }
            }
    }

    fun setStep(step: BusStep) {
        this.step = step
        // A step without a walk changes nothing here, so the text view keeps the layout's default
        // visibility and text.
        if (step.walk != null) {
            val walk = step.walk
            val mDistance = BusPathUtils.getFriendlyLength(walk.distance.toInt())
            val mShowTime = BusPathUtils.getFriendlyTime(walk.duration.toInt())
            findViewById<TextView>(R.id.item_route_plan_details_walk_tv).run {
                visibility = VISIBLE
                text = "步行$mDistance"+",大约"+mShowTime
            }
        }
    }

}
