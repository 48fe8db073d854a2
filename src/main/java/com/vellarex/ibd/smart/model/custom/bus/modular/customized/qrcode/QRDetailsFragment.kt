/*
 * Shows the details and QR code for one bus ticket, keeps polling the ticket's status, and offers
 * a refund. initChildView fills the text fields from the fragment arguments, then asks
 * ORCodePresenter for the code string. On success, oRCode draws the QR bitmap and sends a status
 * request. Each finished status request schedules another one six seconds later through the
 * handler, so polling continues until onDestroy clears the handler's queue. A refund takes two
 * steps: fetching refund info opens a confirm dialog, and confirming sends the refund order, which
 * closes the fragment if it succeeds.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.qrcode

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.base.UiStatusListener
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.QRCodeRequest
import com.vellarex.ibd.base.model.bean.custombus.TicketRefundInfo
import com.vellarex.ibd.base.model.bean.custombus.TicketRefundRequest
import com.vellarex.ibd.base.model.bean.custombus.TicketStatusRequest
import com.vellarex.ibd.base.model.bean.custombus.TicketStatusResponse
import com.vellarex.ibd.base.model.util.getFullPath
import com.vellarex.ibd.base.model.weidget.EncodingHandler
import com.vellarex.ibd.smart.activeregister.annotation.LoginIntercept
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.config.getTicketStatusIcon
import com.vellarex.ibd.smart.model.custom.bus.http.ticket.ORCodePresenter
import com.vellarex.ibd.smart.model.custom.bus.http.ticket.TicketRefundInfoPresenter
import com.vellarex.ibd.smart.model.custom.bus.http.ticket.TicketRefundOrderPresenter
import com.vellarex.ibd.smart.model.custom.bus.http.ticket.TicketStatusPresenter

/**
 * Acts as the view for four presenters. onRequestBegin and onRequestFinish receive the presenter
 * itself, so the class checks its type to decide on the progress dialog and on the polling
 * schedule.
 */
@LoginIntercept
class QRDetailsFragment : BaseFragment(), ORCodePresenter.ORCodeCallback, UiStatusListener,
    TicketRefundInfoPresenter.TicketRefundInfoCallback, TicketStatusPresenter.TicketStatusCallback,
    TicketRefundOrderPresenter.TicketRefundOrderCallback {
    private lateinit var orCodePresenter: ORCodePresenter

    /**
     * Set from the arguments in initChildView. Every request this fragment sends carries only this
     * id, so no request should be sent before initChildView runs.
     */
    private var ticketId: String = ""
    private lateinit var refundInfoPresenter: TicketRefundInfoPresenter
    private lateinit var refundOrderPresenter: TicketRefundOrderPresenter
    private lateinit var ticketStatusPresenter: TicketStatusPresenter

    /**
     * The presenters are created and bound here, before any request in initChildView. Each one is
     * paired with an unBindView call in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orCodePresenter = ORCodePresenter()
        orCodePresenter.bindView(this)

        refundInfoPresenter = TicketRefundInfoPresenter()
        refundInfoPresenter.bindView(this)

        refundOrderPresenter = TicketRefundOrderPresenter()
        refundOrderPresenter.bindView(this)

        ticketStatusPresenter = TicketStatusPresenter()
        ticketStatusPresenter.bindView(this)
    }

    override fun initRootView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater!!.inflate(R.layout.fragment_order_details, container, false)

    /**
     * Shows the loading page before any data arrives. The QR request sent at the end replaces it
     * with the content or the empty state.
     */
    override fun initChildView() {
        setUiStatusListener(this)
        showPageLoadingStatus()

        ticketId = arguments?.getString("ticketId", "")!!
        requireView().findViewById<TextView>(R.id.name).text =
            arguments?.getString("name", "").toString()
        requireView().findViewById<TextView>(R.id.date).text =
            arguments?.getString("date", "").toString()
        requireView().findViewById<TextView>(R.id.up).text =
            arguments?.getString("upStation", "").toString()
        requireView().findViewById<TextView>(R.id.down).text =
            arguments?.getString("downStation", "").toString()
        requireView().findViewById<TextView>(R.id.line_name).text =
            arguments?.getString("lineName")
        // A missing lineClass falls back to "1". Only lineClass "4" can show a passenger photo,
        // and only when a path was passed. With "4" and an empty path, the view keeps whatever
        // visibility the layout gives it.
        val lineClass = arguments?.getString("lineClass") ?: "1"
        if (lineClass == "4") {
            val passengerImagePath = arguments?.getString("passengerImagePath") ?: ""
            if (!TextUtils.isEmpty(passengerImagePath)) {
                requireView().findViewById<ImageView>(R.id.tv_passenger_photo).visibility =
                    View.VISIBLE
                // The stored path is turned into a full URL before Glide loads it. A placeholder
                // shows until the image arrives, and centre cropping fills the view.
                val url = getFullPath(passengerImagePath)
                val options = RequestOptions()
                    .placeholder(R.mipmap.icon_custom_add)
                    .centerCrop()
                Glide.with(context!!)
                    .load(url)
                    .apply(options)
                    .into(requireView().findViewById<ImageView>(R.id.tv_passenger_photo))
            }
        } else {
            requireView().findViewById<ImageView>(R.id.tv_passenger_photo).visibility = View.GONE
        }

        // A missing argument counts as "0". The refund button is visible for any value other than
        // "0".
        val isRefund = arguments?.getString("isRefund", "0") ?: "0"
        if (isRefund == "0") {
            requireView().findViewById<TextView>(R.id.tv_back_ticket).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_back_ticket).visibility = View.VISIBLE
        }
        orCodePresenter.getORCode(QRCodeRequest(ticketId))

        // Tapping the button only fetches the refund info. The refund order itself is sent from
        // the dialog in onTicketRefundInfoSuccess.
        requireView().findViewById<TextView>(R.id.tv_back_ticket).setOnClickListener {
            refundInfoPresenter.getTicketRefundInfo(TicketRefundRequest(arrayListOf(ticketId)))
        }

        // The button is disabled while a fetch is in flight. It is enabled again by message 2,
        // which is sent six seconds after a successful fetch. A failed fetch switches the page to
        // the error state instead.
        requireView().findViewById<TextView>(R.id.refresh).setOnClickListener {
            requireView().findViewById<TextView>(R.id.refresh).text = "正在刷新..."
            requireView().findViewById<TextView>(R.id.refresh).isEnabled = false
            orCodePresenter.getORCode(QRCodeRequest(ticketId))
        }
    }

    /**
     * The request takes a list, so the single ticket id is wrapped in a one-item list.
     */
    private fun refreshQRCodeStatus() {
        val array = arrayListOf<String>()
        array.add(ticketId)
        val ticketStatusRequest = TicketStatusRequest(array)
        ticketStatusPresenter.getTicketStatus(ticketStatusRequest)
    }

    override fun oRCode(data: ResultBean<String>) {
        // A code of 0 means success. The returned string is encoded into a QR bitmap with size
        // argument 500.
        if (data.code == 0) {
            showPageContentStatus()
            val qrCode = EncodingHandler.createQRCode(data.data, 500)
            requireView().findViewById<ImageView>(R.id.iv_qr_code).setImageBitmap(qrCode)
            requireView().findViewById<TextView>(R.id.refresh).text = "二维码已刷新"
            // The refresh button unlocks six seconds after a successful fetch, which limits how
            // often a new code can be requested.
            handler.sendEmptyMessageDelayed(2, 6000L)
            // Each successful fetch starts a status request, and when that request finishes,
            // onRequestFinish schedules the next poll.
            refreshQRCodeStatus()

        } else {
            showPageEmptyStatus()
        }
    }

    // 1: poll the ticket status again, 2: re-enable the refresh button
    private val handler = object : Handler() {
        // Both branches reach the view through requireView, which throws if the fragment has no
        // view. This is why onDestroy empties the queue.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    refreshQRCodeStatus()
                }
                2 -> {
                    requireView().findViewById<TextView>(R.id.refresh).isEnabled = true
                    requireView().findViewById<TextView>(R.id.refresh).text = "点击刷新"
                }
                else -> {}
            }
        }
    }

    /**
     * Only the two refund presenters show the blocking dialog. QR and status requests run without
     * it, so the polling does not bring up a dialog every six seconds.
     */
    override fun onRequestBegin(presenter: Any?) {
        if (presenter is TicketRefundInfoPresenter || presenter is TicketRefundOrderPresenter) {
            buildDialog()
        }
    }

    override fun onRequestFinish(presenter: Any?) {
        if (presenter is TicketRefundInfoPresenter || presenter is TicketRefundOrderPresenter) {
            closedDialog()
        }
        if (presenter is TicketStatusPresenter) {
            // The next poll is scheduled after each status request finishes, not at a fixed rate,
            // so a slow response delays the next poll rather than overlapping it.
            handler.sendEmptyMessageDelayed(1, 6000L)
        }
    }

    /**
     * A non-zero code or an empty list is ignored; otherwise the entry for this ticket is used.
     * Any status other than "1" replaces the QR image with the status icon and hides the refresh
     * button. With "1", the QR code stays.
     */
    override fun ticketStatus(data: ResultBean<ArrayList<TicketStatusResponse>>) {
        if (data.code == 0) {
            val ticketStatusResponse = data.data
            if (ticketStatusResponse?.isNotEmpty() == true) {
                val response = ticketStatusResponse.find {
                    it.ticketId == ticketId
                }
                if (response != null && response.ticketStatus != "1") {
                    requireView().findViewById<ImageView>(R.id.iv_qr_code)
                        .setImageResource(
                            getTicketStatusIcon(response.ticketStatus)
                        )
                    requireView().findViewById<TextView>(R.id.refresh).visibility = View.GONE
                }
            }

        }
    }

    /**
     * A failure from any presenter, including a background status poll or a refund call, switches
     * the whole page to the error state.
     */
    override fun onFail(presenter: Any?, msg: String?) {
        showPageErrorStatus()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops both kinds of pending message, which ends the polling chain and the delayed button
        // reset.
        handler.removeCallbacksAndMessages(null)
        orCodePresenter.unBindView()
        refundOrderPresenter.unBindView()
        refundInfoPresenter.unBindView()
        ticketStatusPresenter.unBindView()
    }

    override fun onUiStatusListener(uiStatus: Int) {
        // Status 3 shows the loading page again and refetches the QR code, which restarts the
        // cycle through oRCode.
        if (3 == uiStatus) {
            showPageLoadingStatus()
            orCodePresenter.getORCode(QRCodeRequest(ticketId))
        }
    }

    override fun onTicketRefundOrderSuccess(data: ResultBean<String>) {
        // The server message is shown whatever the code. Only code 0 closes the fragment.
        showLongToast(data.message)
        if (data.code == 0) {
            finishThis()
        }

    }

    override fun onTicketRefundInfoSuccess(data: ResultBean<TicketRefundInfo>) {
        if (data.code == 0) {
            // Builds an HTML body with line breaks between the total price, expected fee, expected
            // refund and refund notes. The !! assumes a success code always comes with data.
            val text = Html.fromHtml(
                "车票总价：" + data.data!!.ticketPrice
                        + "<br>" + "预计手续费：" + data.data.freePrice
                        + "<br>" + "预计退款：" + data.data.returnPrice
                        + "<br>" + "退款说明：" + data.data.returnSection
            )
            // The positive button sends the refund order for this ticket, and the answer comes
            // back in onTicketRefundOrderSuccess. The negative button only dismisses the dialog.
            AlertDialog.Builder(context!!, R.style.SelfDialog)
                .setTitle("是否确认退款")
                .setMessage(text)
                .setPositiveButton("确认退票") { dialog, which ->
                    refundOrderPresenter.getTicketRefundOrder(
                        TicketRefundRequest(
                            arrayListOf(
                                ticketId
                            )
                        )
                    )
                }
                .setNegativeButton("取消", null)
                .create()
                .show()
        } else {
            // A non-zero code shows the server message and opens no dialog.
            showLongToast(data.message)
        }

    }

}
