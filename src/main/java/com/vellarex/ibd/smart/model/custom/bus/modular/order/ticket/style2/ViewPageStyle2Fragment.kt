/*
 * Shows one ticket that arrives as a JSON string in the fragment arguments, and draws a QR code
 * for it that is fetched from the server. newInstance stores the JSON, then initChildView parses
 * it into userTickets, fills in the stations, number and time, sets up the refund button and
 * requests the QR code. The oRCode callback draws the code and turns off the refresh button for
 * six seconds through the handler. Refunding takes two requests: a tap fetches the refund details
 * for a dialog, and accepting it sends the refund order. A successful order reloads the QR code.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.style2

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.vellarex.ibd.base.model.app.BaseModelApplication
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.QRCodeRequest
import com.vellarex.ibd.base.model.bean.custombus.TicketRefundInfo
import com.vellarex.ibd.base.model.bean.custombus.TicketRefundRequest
import com.vellarex.ibd.base.model.bean.custombus.UserTicketsResponse
import com.vellarex.ibd.base.model.util.dp2px
import com.vellarex.ibd.base.model.util.doubleToCurrency
import com.vellarex.ibd.base.model.weidget.EncodingHandler
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.http.ticket.ORCodePresenter
import com.vellarex.ibd.smart.model.custom.bus.http.ticket.TicketRefundInfoPresenter
import com.vellarex.ibd.smart.model.custom.bus.http.ticket.TicketRefundOrderPresenter

/**
 * Receives the results of three presenters, and onFail puts the whole page into its error state
 * whichever presenter failed.
 */
class ViewPageStyle2Fragment : BaseFragment(),
    ORCodePresenter.ORCodeCallback,
    TicketRefundOrderPresenter.TicketRefundOrderCallback,
    TicketRefundInfoPresenter.TicketRefundInfoCallback {

    /**
     * Created in onCreate so that they exist before initChildView binds them again, and lateinit
     * makes any earlier access throw.
     */
    private lateinit var orCodePresenter: ORCodePresenter
    private lateinit var yicketRefundOrderPresenter: TicketRefundOrderPresenter
    private lateinit var ticketRefundInfoPresenter : TicketRefundInfoPresenter

    /**
     * Set only in initChildView, and loadQrCode and both refund paths read ticketId from it, so
     * they all depend on that parse having run first.
     */
    private lateinit var userTickets: UserTicketsResponse

    override fun initRootView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater!!.inflate(
            R.layout.custom_fragemnt_viewpage,
            container,
            false
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        orCodePresenter = ORCodePresenter()
        orCodePresenter.bindView(this)

        yicketRefundOrderPresenter = TicketRefundOrderPresenter()
        yicketRefundOrderPresenter.bindView(this)

        ticketRefundInfoPresenter = TicketRefundInfoPresenter()
        ticketRefundInfoPresenter.bindView(this)

    }

    override fun initChildView() {
        orCodePresenter.bindView(this)
        yicketRefundOrderPresenter.bindView(this)
        ticketRefundInfoPresenter.bindView(this)
        // The loading state stays until oRCode, the refund-order callback or onFail replaces it.
        showPageLoadingStatus()
        val userTicket = arguments?.getString("userTickets")
        //获取车票
        userTickets =
            BaseModelApplication.getGson().fromJson(userTicket, UserTicketsResponse::class.java)

        requireView().findViewById<TextView>(R.id.tv_first_station_name).text =
            userTickets.upStation
        requireView().findViewById<TextView>(R.id.textView3).text = userTickets.downStation
        requireView().findViewById<TextView>(R.id.tv_ticket_number).text =
            "车票编号:${userTickets.ticketNum}"
        // A ticketType of "0" shows the departure time with a label, "1" shows the ticket name,
        // and any other value leaves the layout's own text.
        if (userTickets.ticketType == "0") {
            requireView().findViewById<TextView>(R.id.tv_start_time).text =
                "乘车时间:${userTickets.departureTime!!}"
        } else if (userTickets.ticketType == "1") {
            requireView().findViewById<TextView>(R.id.tv_start_time).text =
                userTickets.ticketName
        }
        setRefund(userTickets)

        loadQrCode()
    }

    override fun initListener() {
        setRefreshQrCode()
    }


    private fun setRefreshQrCode() {
        requireView().findViewById<TextView>(R.id.tv_refresh_qrcode).setOnClickListener {
            loadQrCode()
        }
    }


    /**
     * Refund is shown only when ticketStatus and isRefund are both "1". For example, status "1"
     * with isRefund "0" hides refund but still shows refresh, and any other status hides refund
     * and leaves the refresh visibility unchanged.
     */
    private fun setRefund(userTickets: UserTicketsResponse) {

        when (userTickets.ticketStatus) {
            "1" -> {
                if(userTickets.isRefund == "1"){
                    requireView().findViewById<TextView>(R.id.tv_refund).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_refund).setOnClickListener {
                        // The request takes a list of ids, and here it holds only this ticket's
                        // id.
                        val listOf = ArrayList<String>()
                        listOf.add(userTickets.ticketId!!)
                        //获取退款信息
                        ticketRefundInfoPresenter.getTicketRefundInfo(TicketRefundRequest(listOf))
                    }
                }else{
                    requireView().findViewById<TextView>(R.id.tv_refund).visibility = View.GONE
                }

                requireView().findViewById<TextView>(R.id.tv_refresh_qrcode).visibility =
                    View.VISIBLE

            }

            else -> {
                requireView().findViewById<TextView>(R.id.tv_refund).visibility = View.GONE

            }
        }
    }


    /**
     * Any message restores the refresh label and its click listener. oRCode sends what=0 after
     * 6000 ms, which ends the cooldown.
     */
    @SuppressLint("HandlerLeak")
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            requireView().findViewById<TextView>(R.id.tv_refresh_qrcode).text = "点击刷新"
            setRefreshQrCode()
        }
    }

    /**
     * Each call sends a new request, and the answer comes back through oRCode or onFail.
     */
    private fun loadQrCode() {
        orCodePresenter.getORCode(QRCodeRequest(userTickets.ticketId))
    }

    override fun onTicketRefundInfoSuccess(data: ResultBean<TicketRefundInfo>) {

        if(data.code == 0){
            // The price fields are parsed as doubles before formatting, and returnSection is split
            // on the full-width "；" into lines, so "a；b" becomes "a" and "b" on separate lines.
            val message = "车票付款价格：${data.data!!.ticketPrice.toDouble().doubleToCurrency()}" +
                    "\n预计手续费：${data.data.freePrice.toDouble().doubleToCurrency()}" +
                    "\n预计退款金额：${data.data.returnPrice.toDouble().doubleToCurrency()}" +
                    "\n说明：\n${data.data.returnSection.replace("；","\n")}"
            AlertDialog.Builder(requireContext())
                .setTitle("退票说明")
                .setMessage(message)
                .setPositiveButton("同意") { _, _ ->
                    val listOf = ArrayList<String>()
                    listOf.add(userTickets.ticketId!!)
                    //确认退款
                    yicketRefundOrderPresenter.getTicketRefundOrder(TicketRefundRequest(listOf))
                    // The page stays loading until onTicketRefundOrderSuccess either reloads the
                    // QR code, whose callback then shows the content, or shows the content itself
                    // on failure.
                    showPageLoadingStatus()
                }
                .setNegativeButton("取消", null)
                .show()
        }else{
            showLongToast(data.message)
        }


    }

    override fun onTicketRefundOrderSuccess(data: ResultBean<String>) {
        if (data.code == 0) {
            // The page stays loading here, and oRCode is what calls showPageContentStatus once the
            // new code arrives.
            loadQrCode()
            requireView().findViewById<ImageView>(R.id.iv_status)
                .setImageResource(R.mipmap.icon_charatered_ticket_in_refund)
            showLongToast(data.message)
        } else {
            showPageContentStatus()
            showLongToast(data.message)
        }
    }

    /**
     * 获取二维码
     */
    override fun oRCode(data: ResultBean<String>) {
        if (data.code == 0) {
            showPageContentStatus()
            val qrCode =
                EncodingHandler.createQRCode(data.data, requireContext().dp2px(280f).toInt())
            requireView().findViewById<ImageView>(R.id.imageView4)?.setImageBitmap(qrCode)
            requireView().findViewById<TextView>(R.id.tv_refresh_qrcode).text = "二维码已刷新"
            // Clearing the listener blocks repeated refreshes until the delayed message puts it
            // back about 6 seconds later.
            requireView().findViewById<TextView>(R.id.tv_refresh_qrcode).setOnClickListener(null)
            //6秒后可重新获取二维码
            handler.sendEmptyMessageDelayed(0, 6000)
        } else {
            // On a non-zero code the QR image is replaced by the invalid icon and both buttons are
            // hidden, and INVISIBLE keeps their layout space.
            showPageContentStatus()
            requireView().findViewById<TextView>(R.id.tv_refresh_qrcode).visibility =
                View.INVISIBLE
            requireView().findViewById<TextView>(R.id.tv_refund).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.imageView4)
                ?.setImageResource(R.mipmap.icon_invalid_rqcode)
        }
    }

    companion object {
        /**
         * The JSON is stored under "userTickets", the same key initChildView reads back.
         */
        fun newInstance(userTickets: String): ViewPageStyle2Fragment {
            val fragment = ViewPageStyle2Fragment()
            fragment.arguments = Bundle().apply {
                this.putString("userTickets", userTickets)
            }
            return fragment
        }
    }

    override fun onRequestBegin(presenter: Any?) {
    }

    override fun onRequestFinish(presenter: Any?) {

    }

    /**
     * msg is dropped, so the user sees only the generic error state.
     */
    override fun onFail(presenter: Any?, msg: String?) {
        showPageErrorStatus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        orCodePresenter.unBindView()
        yicketRefundOrderPresenter.unBindView()
        // Dropping pending messages keeps handleMessage from calling requireView after the view is
        // gone, which would throw IllegalStateException.
        handler.removeCallbacksAndMessages(null)
        ticketRefundInfoPresenter.unBindView()
    }

    /**
     * Presenters are bound in onCreate and again in initChildView, and also unbound in onDestroyView.
     */
    override fun onDestroy() {
        super.onDestroy()
        orCodePresenter.unBindView()
        yicketRefundOrderPresenter.unBindView()
    }

}
