/*
 * Shows the details of one bus route option. A bundle supplies the path, the number of options and
 * this option's position. It draws a row of page dots for those options, then the line name and a
 * summary. Then it stacks a row for each step into the root layout: a head, walks, buses and a
 * foot. Tapping the header posts an ExplandDetailsEvent through EventBus.
 */
package com.vellarex.busintelligentonline.functional.amap.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.amap.api.services.route.BusPath
import com.amap.api.services.route.BusStep
import com.vellarex.baseapp.utlis.DensityUtils
import com.vellarex.busintelligentonline.functional.amap.util.BusPathUtils
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.ibd.base.model.base.BaseFragment
import org.greenrobot.eventbus.EventBus

/**
 * 路线详情
 */
class RoutePlanDetailsFragment : BaseFragment() {
    companion object {
        /**
         * count is how many route options exist and index is this one's position; both only drive
         * the page-dot row.
         */
        fun newInstance(busPath: BusPath, count: Int, index: Int): RoutePlanDetailsFragment {
            val fragment = RoutePlanDetailsFragment()
            val bundle = Bundle()
            bundle.putParcelable("object", busPath)
            bundle.putInt("count", count)
            bundle.putInt("index",index)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var busPath: BusPath? = null

    /**
     * Running number of bus rows added so far; each one receives the current value, so numbering
     * skips steps without bus lines.
     */
    private var count: Int = 0
    override fun initRootView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return LayoutInflater.from(context).inflate(R.layout.fragment_route_details,null)
    }

    override fun initChildView() {
        // Reads back the keys written by newInstance.
        busPath = arguments!!.getParcelable("object")
        val totalRoute = arguments!!.getInt("count", 0)
        val index = arguments!!.getInt("index",0)
        // Each dot is 36x4 dp with 5 dp on either side. The single params object is reused for
        // every dot.
        val itemWidth = DensityUtils.dp2px(context, 36f)
        val itemHeight = DensityUtils.dp2px(context, 4f)
        val space = DensityUtils.dp2px(context, 5f)
        val params = LinearLayout.LayoutParams(itemWidth, itemHeight)
        params.setMargins(space, 0, space, 0)
        // One dot per route option, with only the one at index highlighted; for example, count 3
        // and index 1 highlights the second dot.
        for (i in 0 until totalRoute) {
            val view: View = View(context)
            if(index==i){
                view.setBackgroundResource(R.mipmap.route_map_icon_page_pre)
            }else{
                view.setBackgroundResource(R.mipmap.route_map_icon_page)
            }
            requireView().findViewById<LinearLayout>(R.id.index_arrow_view).addView(view, params)
        }
        requireView().findViewById<TextView>(R.id.item_route_plan_title_tv).text =
            BusPathUtils.getBusLineName(busPath!!)
        requireView().findViewById<TextView>(R.id.item_route_plan_content_tv).text = BusPathUtils.getBusDetails(busPath!!)
        drawDetailsView()
    }

    /**
     * The header tap posts a new event each time; whoever subscribes on the default EventBus
     * decides what expanding means.
     */
    override fun initListener() {
        requireView().findViewById<LinearLayout>(R.id.header).setOnClickListener {
            val event = ExplandDetailsEvent()
            EventBus.getDefault().post(event)
        }
    }

    /**
     * 加载布局
     */
    private fun drawDetailsView() {
        val steps: List<BusStep> = busPath!!.steps
        val length = steps.size
        // Rows follow step order. The first step gives a head row then its bus. Middle steps give
        // a walk then a bus. The last step gives its bus then a foot row. For three steps the rows
        // are head, bus, walk, bus, bus, foot. With a single step, only the first branch runs and
        // no foot row is added.
        for (i in 0 until length) {
            if (i == 0) {
                // The first step's walk is shown inside the head row, so addWalk is not called for
                // it.
                val itemRoutePlanDetailsFoot = ItemRoutePlanDetailsHead(context!!)
                itemRoutePlanDetailsFoot.setStep(steps[i])
                // View ids are set to the step position only for the head and foot rows.
                itemRoutePlanDetailsFoot.id = i
                requireView().findViewById<LinearLayout>(R.id.root_layout).addView(itemRoutePlanDetailsFoot)
                addBus(steps[i])
            } else if (i == length - 1) {
                addBus(steps[i])
                val itemRoutePlanDetailsFoot = ItemRoutePlanDetailsFoot(context!!)
                itemRoutePlanDetailsFoot.setStep(steps[i])
                itemRoutePlanDetailsFoot.id = i
                requireView().findViewById<LinearLayout>(R.id.root_layout).addView(itemRoutePlanDetailsFoot)
            } else {
                addWalk(steps[i])
                addBus(steps[i])
            }
        }
    }

    /**
     * 加载 bus 布局
     */
    private fun addBus(step: BusStep) {
        // Steps with no bus lines add no row and leave count unchanged.
        if (step.busLines == null || step.busLines.isEmpty()) return
        val itemRoutePlanDetailsBus = ItemRoutePlanDetailsBus(context!!)
        itemRoutePlanDetailsBus.setStep(step, count)
        requireView().findViewById<LinearLayout>(R.id.root_layout).addView(itemRoutePlanDetailsBus)
        count++
    }

    /**
     * 加载walk布局
     */
    private fun addWalk(step: BusStep) {
        // A walk row is added only when the walk exists and has at least one sub-step.
        if (step.walk != null && step.walk.steps != null && !step.walk.steps.isEmpty()) {
            val itemRoutePlanDetailsWalk = ItemRoutePlanDetailsWalk(context!!)
            itemRoutePlanDetailsWalk.setStep(step)
            requireView().findViewById<LinearLayout>(R.id.root_layout).addView(itemRoutePlanDetailsWalk)
        }
    }
}
