/*
 * Shows the user's invoice companies in a list and reacts to row actions that arrive as
 * InvoiceEvent messages on the EventBus. onCreate registers for events and binds both presenters
 * to this fragment, so their results come back through the callback methods below. initChildView
 * then installs the adapter and requests the first list load. Deletions go through a confirmation
 * dialog and the delete presenter, and a successful delete or an ADD or MODIFY event reloads the
 * list. Row clicks either open the edit screen or, when useModel is non-zero, return the chosen
 * company and close.
 */
package com.vellarex.user.invoice.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.user.InvoiceCompanyInfo
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.router.RouteData
import com.vellarex.ibd.base.model.router.RouterRegister
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.ibd.smart.activeregister.annotation.LoginIntercept
import com.vellarex.user.R
import com.vellarex.user.event.InvoiceEvent
import com.vellarex.user.event.InvoiceStatus
import com.vellarex.user.http.invoice.CompanyListPresenter
import com.vellarex.user.http.invoice.DeleteCompanyPresenter
import com.vellarex.user.invoice.company.InvoiceCompanyFragment
import com.google.gson.Gson
import com.kevin.delegationadapter.DelegationAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@LoginIntercept
class InvoiceHomeFragment : BaseFragment(), CompanyListPresenter.CompanyListCallback,
    DeleteCompanyPresenter.CompanyListCallback {
    private lateinit var presenter: CompanyListPresenter
    private lateinit var deletePresenter: DeleteCompanyPresenter
    /**
     * Read from the "useModel" argument in initChildView. 0, which is also the default when there
     * are no arguments, means row clicks open the edit screen; any other value means they select
     * the company and close this screen.
     */
    private var useModel = 0
    private val delegationAdapter = DelegationAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This registration, undone in onDestroy, is what routes posted InvoiceEvent messages to
        // onInvoiceStatusEvent.
        EventBus.getDefault().register(this)
        presenter = CompanyListPresenter()
        presenter.bindView(this)
        deletePresenter = DeleteCompanyPresenter()
        deletePresenter.bindView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initRootView(inflate: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflate!!.inflate(R.layout.fragment_user_invoce_home, container, false)
    }

    override fun initChildView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        delegationAdapter.addDelegate(CompanyInfoAdapter())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = delegationAdapter
        // The list request goes out before useModel is read. That order does no harm because
        // useModel is only checked when a row is clicked.
        presenter.getCompanyList()
        useModel = arguments?.getInt("useModel", 0) ?: 0
    }

    override fun initListener() {
        requireView().findViewById<Button>(R.id.btn_add_new_company).setOnClickListener {
            // modelType 0 with no "bean" extra is the add case; the modify paths send 1 plus the
            // company as JSON.
            val bundle = Bundle()
            bundle.putInt("modelType", 0)
            val context = context!!
            val className = InvoiceCompanyFragment::class.java.name
            // Taps that BtnClickUtils reports as a fast double click are dropped. If ActiveCache
            // says InvoiceCompanyFragment needs login, the login screen opens instead. Otherwise
            // EasyMainActivity starts with a bundle naming that fragment class and a title.
            if (!BtnClickUtils.isFastDoubleClick()) {
                if (ActiveCache.needLogin(className)) UserLoginCache
                    .openLogin(context) else {
                    bundle.putString("className", className)
                    bundle.putString("title", "新增")
                    val intent = Intent(context, EasyMainActivity::class.java)
                    intent.putExtras(bundle)
                    context.startActivity(intent)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInvoiceStatusEvent(invoiceEvent: InvoiceEvent) {
        when (invoiceEvent.status) {
            InvoiceStatus.MODIFY, InvoiceStatus.ADD -> presenter.getCompanyList()
            InvoiceStatus.DELETE -> {
                val bean = invoiceEvent.bean
                // A DELETE event with a null bean does nothing. Otherwise the company is deleted
                // only after the dialog's positive button is pressed, and the result arrives in
                // onDeleteSuccess.
                if (bean != null) AlertDialog.Builder(context!!)
                    .setTitle("提醒").setMessage("是否删除" + bean.companyName)
                    .setPositiveButton("确定") { _,
                                                _ ->
                        deletePresenter.deleteCompany(
                            bean
                        )
                    }.setNegativeButton("取消", null).create().show()
            }
            // A CLICK event with a null bean is ignored.
            InvoiceStatus.CLICK -> invoiceEvent.bean?.let { bean ->
                if (useModel == 0) {
                    val bundle = Bundle()
                    bundle.putInt(
                        "modelType",
                        1
                    )
                    // Gson turns the company into a string so it can travel as an extra.
                    bundle.putString("bean", Gson().toJson(bean))

                    val context = context!!
                    val className = InvoiceCompanyFragment::class.java.name
                    if (!BtnClickUtils.isFastDoubleClick()) {
                        if (ActiveCache.needLogin(className)) UserLoginCache
                            .openLogin(context) else {
                            bundle.putString("className", className)
                            bundle.putString("title", "修改")
                            val intent = Intent(context, EasyMainActivity::class.java)
                            intent.putExtras(bundle)
                            context.startActivity(intent)
                        }
                    }
                } else {
                    // Selection mode: sends the chosen company as JSON under route code FRAGMENT_INVOICE_INFO and
                    // closes this screen.
                    EventBus.getDefault().post(RouteData(RouterRegister.FRAGMENT_INVOICE_INFO, Gson().toJson(bean)))
                    finishThis()
                }
            }
            else -> {
                //do nothing
            }
        }
    }

    /**
     * The server message is shown whatever the code. Only code 0 reloads the list, so the removed
     * company drops out.
     */
    override fun onDeleteSuccess(data: ResultBean<String>) {
        showLongToast(data.message)
        if (data.code == 0) {
            presenter.getCompanyList()
        }
    }

    /**
     * A non-zero code leaves the current rows in place. With code 0 and a null data field, the
     * adapter's items are set to null.
     */
    override fun onCompanyListSuccess(data: ResultBean<List<InvoiceCompanyInfo>>) {
        if (data.code == 0) {
            delegationAdapter.dataItems = data.data?.toMutableList()
        }
    }

    override fun onRequestBegin(from: Any?) {
        //do nothing
    }

    override fun onRequestFinish(from: Any?) {
        //do nothing
    }

    override fun onFail(from: Any?, info: String?) {
        showLongToast(info)
    }
}
