/*
 * Shows the tickets that can be invoiced, lets the user pick them one by one or all at once, and
 * sends the picks to the invoice page. Each resume reloads the list through the presenter, and a
 * successful reply replaces the adapter data and resets the summary line. Row views flip their own
 * item's isSelected flag and post an EventBus event, and the fragment then recounts the adapter's
 * items, so those flags are the shared selection state. The presenter binding and the EventBus
 * registration are made in onCreate and released in onDestroy.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.invoice.home

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.InvoiceListRequest
import com.vellarex.ibd.base.model.bean.custombus.InvoiceTicket
import com.vellarex.ibd.base.model.bean.custombus.InvoiceTicketInfo
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.ibd.base.model.util.saveOneBitTwoRound
import com.vellarex.ibd.base.model.util.toDoubleSafely
import com.vellarex.ibd.smart.activeregister.annotation.LoginIntercept
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.event.ChoseInvoiceTicketEvent
import com.vellarex.ibd.smart.model.custom.bus.http.invoice.InvoiceListPresenter
import com.vellarex.ibd.smart.model.custom.bus.modular.invoice.bill.ApplyInvoice
import com.google.gson.Gson
import com.kevin.delegationadapter.DelegationAdapter

import kotlinx.android.synthetic.main.custom_fragment_electronic_invoice.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@LoginIntercept
class ElectronicInvoiceFragment : BaseFragment(), InvoiceListPresenter.InvoiceListCallback {
    private val delegationAdapter: DelegationAdapter = DelegationAdapter()
    private lateinit var invoiceListPresenter: InvoiceListPresenter
    /**
     * Last computed total of the selected tickets' realPrice, kept as a string; it is sent to the
     * next page as "price" and reset to "0" whenever a new list arrives.
     */
    private var sumPrice: String = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        invoiceListPresenter = InvoiceListPresenter()
        // Binding lets the presenter call invoiceListSuccess and the other callbacks on this
        // fragment; it is undone by unBindView in onDestroy.
        invoiceListPresenter.bindView(this)
        // Without this registration onChoseTicketInfoEvent would never see row taps; it is paired
        // with unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater!!.inflate(R.layout.custom_fragment_electronic_invoice, container, false)

    override fun initChildView() {
        // Shows zero tickets and "0" until data arrives.
        setChoseInfo(0, sumPrice)
        rv_invoice.layoutManager = LinearLayoutManager(context)
        delegationAdapter.addDelegate(InvoiceTicketAdapter())
        rv_invoice.adapter = delegationAdapter
    }

    override fun initListener() {
        // Sets every loaded item's flag to the box state, redraws all rows so their check boxes
        // follow, then recounts. Setting checkBox.isChecked from code, as invoiceListSuccess does,
        // also runs this listener when the state changes.
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            val list = delegationAdapter.dataItems as ArrayList<InvoiceTicketInfo>
            if (isChecked) {
                for (bean in list) {
                    bean.isSelected = true
                }
            } else {
                for (bean in list) {
                    bean.isSelected = false
                }
            }
            delegationAdapter.notifyDataSetChanged()
            selectedInfo()
        }

        // Builds one InvoiceTicket per selected item, with a null ticketId sent as an empty
        // string.
        tv_next.setOnClickListener {
            val choseList = arrayListOf<InvoiceTicket>()
            val list = delegationAdapter.dataItems as ArrayList<InvoiceTicketInfo>
            for (bean in list) {
                if (bean.isSelected) {
                    choseList.add(InvoiceTicket(bean.ticketId ?: "", bean.costType))
                }
            }
            if (choseList.isNotEmpty()) {
                val bundle = Bundle()
                // The selection travels as a JSON string, next to the total worked out by
                // selectedInfo.
                bundle.putString("ticketArray", Gson().toJson(choseList))
                bundle.putString("price", sumPrice)
                val ctx = context!!
                val name = ApplyInvoice::class.java.name
                // Open the invoice page inside the generic container activity, or ask for login first
                if (!BtnClickUtils.isFastDoubleClick()) {
                    // The login check is keyed by the target page's class name.
                    if (ActiveCache.needLogin(name)) {
                        UserLoginCache.openLogin(ctx)
                    } else {
                        // The target class name and title go in the same bundle as the selection.
                        bundle.putString("className", name)
                        bundle.putString("title", "开发票")
                        val intent = Intent(ctx, EasyMainActivity::class.java)
                        intent.putExtras(bundle)
                        ctx.startActivity(intent)
                    }
                }
            } else {
                // With nothing selected the tap only shows a toast.
                showLongToast("请选择需要开票的车票")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the list after returning from another page, and a
        // successful reply clears the selection.
        load()
    }

    /**
     * Posted by ItemInvoiceTicketView after a row toggles, and delivered on the main thread
     * because it updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChoseTicketInfoEvent(event: ChoseInvoiceTicketEvent) {
        selectedInfo()
    }

    /**
     * Counts the selected items and adds up their realPrice, where a null or unparsable price
     * counts as 0, then rounds the sum with saveOneBitTwoRound. For example, two selected items
     * priced "12.5" and null give a count of 2 and a raw total of 12.5. An empty list returns
     * early and leaves sumPrice and the text as they were.
     */
    private fun selectedInfo() {
        if (delegationAdapter.dataItems.isNotEmpty()) {
            var sum: Int = 0
            var price: Double = 0.0
            val list = delegationAdapter.dataItems as ArrayList<InvoiceTicketInfo>
            for (bean in list) {
                if (bean.isSelected) {
                    sum += 1
                    price += bean.realPrice?.toDoubleSafely() ?: 0.0
                }
            }
            sumPrice = saveOneBitTwoRound(price).toString()
            setChoseInfo(sum, sumPrice)
        }
    }

    /**
     * Html.fromHtml renders the font and big tags, so the count and amount show highlighted.
     */
    private fun setChoseInfo(num: Int, realPrice: String) {
        val text = "您以选中<font color='#27B0EC'><big>$num</big></font>张发票，" +
            "共<font color='#27B0EC'><big>$realPrice</big></font>元"
        tv_selected_info.text = Html.fromHtml(text)
    }

    override fun invoiceListSuccess(data: ResultBean<ArrayList<InvoiceTicketInfo>>) {
        // Code 0 means success; any other code shows the server message and keeps the old list.
        if (data.code == 0) {
            delegationAdapter.setDataItems(data.data)
            // If the box was checked, unchecking it here runs its listener and clears the flags of
            // the newly loaded items.
            checkBox.isChecked = false
            sumPrice = "0"
            setChoseInfo(0, sumPrice)
            // Recounts in case some items arrive already flagged.
            selectedInfo()
        } else {
            showLongToast(data.message)
        }
    }

    /**
     * These callbacks are empty, so a failed load shows nothing and the previous list stays.
     */
    override fun onRequestBegin(presenter: Any?) {
    }

    override fun onRequestFinish(presenter: Any?) {
    }

    override fun onFail(presenter: Any?, msg: String?) {
    }

    private fun load() {
        // A missing token is sent as an empty string.
        val req = InvoiceListRequest(UserLoginCache.getUserInfo().token ?: "")
        invoiceListPresenter.getInvoiceList(req)
    }

    override fun onDestroy() {
        super.onDestroy()
        invoiceListPresenter.unBindView()
        EventBus.getDefault().unregister(this)
    }
}
