/*
 * Row view for one bus line. setLineInfo stores the bean and fills the name, the first and last
 * stations of the up direction, and a status label. The click listener set in the constructor
 * reads that same stored bean. Status "1" shows "购票" in the primary color, and a click opens
 * SelectStationFragment in EasyMainActivity with the bean as JSON. Any other status shows "停运" in
 * red, and a click shows a toast.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.xian

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.vellarex.ibd.base.model.app.BaseModelApplication
import com.vellarex.ibd.base.model.bean.custombus.DynamicCarLinesResponse
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.ibd.base.model.util.ToastUtil
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.station.SelectStationFragment

/**
 * 西安样式的线路视图
 */
class LineStyleXianView : FrameLayout {

    /**
     * Only setLineInfo can change it; it is null until the first bind, and clicks before then do
     * nothing.
     */
    var bean: DynamicCarLinesResponse? = null
        private set

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Both shorter constructors lead here, so every instance inflates its layout into itself and
     * gets the click listener.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.item_custom_line_xian, this)
        setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (bean != null) {
                    if (bean!!.lineStatus == "1") {
                        val bundle = Bundle()
                        bundle.putString(
                            "LineBaseInfo",
                            BaseModelApplication.getGson().toJson(bean)
                        )
                        val title = bean!!.lineName
                        val className = SelectStationFragment::class.java.name
                        // A fast repeat click returns before the login check and before any
                        // launch.
                        if (BtnClickUtils.isFastDoubleClick()) {
                            return
                        }
                        // When login is required, the login screen opens and the station screen is
                        // not launched afterwards.
                        if (ActiveCache.needLogin(className)) {
                            UserLoginCache.openLogin(context)
                        } else {
                            val i = Intent(context, EasyMainActivity::class.java)
                            bundle.putString("className", className)
                            bundle.putString("title", title)
                            i.putExtras(bundle)
                            context.startActivity(i)
                        }
                    } else {
                        ToastUtil.showLongToast(context, "线路已停运")
                    }
                }
            }
        })
    }

    /**
     * Called on every bind. Because rows are reused, each field is rewritten, and both hint
     * branches set text and color so a reused view never keeps its old status.
     */
    fun setLineInfo(bean: DynamicCarLinesResponse) {
        this.bean = bean
        findViewById<TextView>(R.id.tv_line_name).text = bean.lineName

        findViewById<TextView>(R.id.tv_base_line_first_name).text = bean.upOriginatingStationName
        findViewById<TextView>(R.id.tv_base_line_last_name).text = bean.upTerminalStationName

        // Must use the same test as the click listener, so the label matches what a click does.
        if (bean.lineStatus == "1") {
            findViewById<TextView>(R.id.tv_hint).text = "购票"
            findViewById<TextView>(R.id.tv_hint).setTextColor(context.resources.getColor(R.color.colorPrimary))
        } else {
            findViewById<TextView>(R.id.tv_hint).text = "停运"
            findViewById<TextView>(R.id.tv_hint).setTextColor(context.resources.getColor(R.color.red))
        }
    }
}
