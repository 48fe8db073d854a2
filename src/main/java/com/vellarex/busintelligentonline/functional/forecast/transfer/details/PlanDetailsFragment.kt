/*
 * Lists the steps of one bus transfer plan as a vertical stack of item views inside details_ll,
 * under a title and summary built by BusPathUtils. newInstance packs the route, a model number and
 * the start and end names into the arguments. initChildView reads them back and calls
 * drawDetailsView, which goes through the steps and appends items through addWalk and addBus. The
 * count field numbers the bus items: drawDetailsView resets it and addBus advances it.
 */
package com.vellarex.busintelligentonline.functional.forecast.transfer.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.amap.api.services.route.BusPath
import com.amap.api.services.route.BusStep
import com.vellarex.busintelligentonline.functional.forecast.transfer.details.view.ItemRoutePlanDetailsBus
import com.vellarex.busintelligentonline.functional.forecast.transfer.details.view.ItemRoutePlanDetailsFoot
import com.vellarex.busintelligentonline.functional.forecast.transfer.details.view.ItemRoutePlanDetailsHead
import com.vellarex.busintelligentonline.functional.forecast.transfer.details.view.ItemRoutePlanDetailsWalk
import com.vellarex.busintelligentonline.functional.forecast.transfer.plan.BusPathUtils
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.ibd.base.model.base.BaseFragment

class PlanDetailsFragment : BaseFragment() {

    companion object {
        /**
         * Callers must create the fragment through this factory, because initChildView
         * force-unwraps the "obj" argument and throws if it is missing.
         */
        fun newInstance(busPath: BusPath, model: Int, start: String, end: String): PlanDetailsFragment {
            val bundle = Bundle()
            bundle.putParcelable("obj", busPath)
            bundle.putInt("model", model)
            bundle.putString("start", start)
            bundle.putString("end", end)
            return PlanDetailsFragment().apply {
                arguments = bundle
            }
        }
    }

    private lateinit var busPath: BusPath

    private var count = 0

    private lateinit var start: String

    private lateinit var end: String

    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_plan_details, container, false)
    }

    override fun initChildView() {
        busPath = arguments!!.getParcelable<BusPath>("obj")!!
        start = arguments!!.getString("start", "")
        end = arguments!!.getString("end", "")
        requireView().findViewById<TextView>(R.id.item_route_plan_title_tv).text = BusPathUtils.getBusLineName(busPath)
        requireView().findViewById<TextView>(R.id.item_route_plan_content_tv).text = BusPathUtils.getBusDetails(busPath)

        drawDetailsView()
    }

    /**
     * The first step adds Head then Bus, the last adds Bus then Foot, and any other adds Walk then
     * Bus. For three steps that all have bus lines and walks, this gives Head, Bus 0, Walk, Bus 1,
     * Bus 2, Foot. A single step only takes the first branch, so no Foot is added.
     */
    private fun drawDetailsView() {
        val steps = busPath.steps
        // Reset so that bus items are numbered from 0 each time the list is drawn.
        count = 0
        for (i in 0 until steps.size) {
            if (i == 0) {
                requireView().findViewById<LinearLayout>(R.id.details_ll).addView(
                    ItemRoutePlanDetailsHead(requireContext(), steps[i], start).apply {
                        // The Head and Foot views take the step index as their view id.
                        id = i
                    })
                addBus(steps[i])

            } else if (i == steps.size - 1) {
                addBus(steps[i])
                requireView().findViewById<LinearLayout>(R.id.details_ll).addView(
                    ItemRoutePlanDetailsFoot(requireContext(), steps[i], end).apply {
                        id = i
                    }
                )
            } else {
                addWalk(steps[i])
                addBus(steps[i])
            }
        }
    }

    private fun addBus(busStep: BusStep) {
        // A step without bus lines adds no item and leaves count unchanged, so bus numbers stay
        // consecutive.
        if (busStep.busLines != null && busStep.busLines.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.details_ll).addView(
                ItemRoutePlanDetailsBus(requireContext(), busStep, count)
            )
            count++
        }
    }

    private fun addWalk(busStep: BusStep) {
        if (busStep.walk != null && busStep.walk.steps != null && busStep.walk.steps.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.details_ll).addView(
                ItemRoutePlanDetailsWalk(requireContext(), busStep)
            )
        }
    }

    override fun getTabName(): String {
        return "换乘详情"
    }
}
