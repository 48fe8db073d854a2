/*
 * Shows a swipeable pager with one QRDetailsFragment page per ticket, plus a row of dot
 * indicators. The ticket list arrives as JSON under "object" and the starting index under "arg1",
 * which UserUnusedTicketsFragment writes when a ticket is chosen. initChildView decodes the list,
 * builds each page's arguments and its dot, and then sets up the ViewPager. initListener keeps the
 * dots in step with the selected page through the shared position field.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.style1

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import com.vellarex.ibd.base.model.adapter.TabFragmentAdapter
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.custombus.UserTicketsResponse
import com.vellarex.ibd.base.model.util.dp2px
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.qrcode.QRDetailsFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

/**
 *Description:  展示票据的基本信息
 */
class TicketInfoManagerFragment : BaseFragment() {

    /**
     * 记录当前位置
     */
    private var position = 0

    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.custom_fragment_ticket_info_manager, container, false)
    }

    @Suppress("UNCHECKED_CAST")
    override fun initChildView() {
        // The TypeToken keeps the generic element type, so Gson builds UserTicketsResponse objects
        // rather than maps; arguments!! throws if the fragment was created without arguments.
        val ticketList = Gson().fromJson<ArrayList<UserTicketsResponse>>(arguments!!.getString("object"), object : TypeToken<ArrayList<UserTicketsResponse>>() {}.type)
        position = arguments!!.getInt("arg1", 0)

        val fragments = ArrayList<BaseFragment>()
        // The 8dp size, in pixels, is used for each dot's width and height and for its left and
        // right margins.
        val size = dp2px(context!!, 8f).toInt()
        val params = LinearLayout.LayoutParams(size, size)
        params.setMargins(size, 0, size, 0)
        ticketList.forEachIndexed { index, userTickets ->

            val bundle = Bundle()
            bundle.putString("name", userTickets.name)
            // Type "0" shows departureTime as the page's date and type "1" shows ticketName; any
            // other type leaves "date" unset.
            when (userTickets.ticketType) {
                "0" -> {
                    bundle.putString("date", userTickets.departureTime)
                }
                "1" -> {
                    bundle.putString("date", userTickets.ticketName)
                }
            }
            bundle.putString("lineName", userTickets.lineName)
            bundle.putString("upStation", userTickets.upStation)
            bundle.putString("downStation", userTickets.downStation)
            bundle.putString("ticketId", userTickets.ticketId)
            bundle.putString("isRefund", userTickets.isRefund)
            bundle.putString("ticketNum", userTickets.ticketNum)
            bundle.putString("lineClass", userTickets.lineClass)
            bundle.putString("passengerImagePath", userTickets.passengerImagePath)


            fragments.add(QRDetailsFragment().apply {
                this.arguments = bundle
            })

            // 小圆点控制
            val point = View(context!!)
            // Only the dot at the starting index gets the "end" drawable, which marks the selected
            // page; every other dot gets the "start" drawable.
            if (index == position) {
                point.setBackgroundResource(R.drawable.icon_custom_oval_end)
            } else {
                point.setBackgroundResource(R.drawable.icon_custom_oval_start)
            }
            // Dots are added in list order, so child index n of point_root matches page n, which
            // onPageSelected relies on.
            requireView().findViewById<LinearLayout>(R.id.point_root).addView(point, params)
        }
        val adapter = TabFragmentAdapter(childFragmentManager)
        adapter.setNewData(fragments)
        requireView().findViewById<ViewPager>(R.id.viewPager).apply {
            // A limit equal to the page count keeps every QR page alive instead of recreating
            // pages while swiping.
            offscreenPageLimit = fragments.size
            this.adapter = adapter
            currentItem = position
        }
    }

    override fun initListener() {
        requireView().findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // The old dot is reset from the field before the field is overwritten; the parameter
            // shadows the field, hence the qualified this@ references. For example, a swipe from 0
            // to 2 resets child 0 and then highlights child 2.
            override fun onPageSelected(position: Int) {
                requireView().findViewById<LinearLayout>(R.id.point_root)
                        .getChildAt(this@TicketInfoManagerFragment.position).setBackgroundResource(R.drawable.icon_custom_oval_start)
                this@TicketInfoManagerFragment.position = position
                requireView().findViewById<LinearLayout>(R.id.point_root)
                        .getChildAt(this@TicketInfoManagerFragment.position).setBackgroundResource(R.drawable.icon_custom_oval_end)
            }

        })
    }
}
