/*
 * Second step of self-service chartering. It parses the PriceBudgetRequest passed as JSON in the
 * "request" argument and shows its estimate. It then collects passenger count, contact details, a
 * remark and an optional organization, validates them, and submits the mutated request through
 * CharteredCarOrderPresenter. A second, manually bound DataDictionaryPresenter fetches the
 * agreement entry, which opens in WebViewFragment. A successful order posts CloseCharteredCarEvent
 * and finishes this screen.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.chartered

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog

import com.vellarex.ibd.base.model.base.BaseMvpFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.DataDictionaryRequest
import com.vellarex.ibd.base.model.bean.custombus.DictionaryInfo
import com.vellarex.ibd.base.model.bean.custombus.PriceBudgetRequest
import com.vellarex.ibd.base.model.bean.user.Org
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.ibd.base.model.util.getFullPath
import com.vellarex.busintelligentonline.functional.other.webview.WebViewFragment
import com.vellarex.ibd.smart.activeregister.annotation.LoginIntercept
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.event.CloseCharteredCarEvent
import com.vellarex.ibd.smart.model.custom.bus.http.DataDictionaryPresenter
import com.vellarex.ibd.smart.model.custom.bus.http.chartered.CharteredCarOrderPresenter
import com.google.gson.Gson

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_chartered_car_step_two.*
import org.greenrobot.eventbus.EventBus

/**
 * 自助包车流程二
 */
@LoginIntercept
class StepTwoFragment : BaseMvpFragment<CharteredCarOrderPresenter.CharteredCarOrderCallback, CharteredCarOrderPresenter>(),
    CharteredCarOrderPresenter.CharteredCarOrderCallback,
    DataDictionaryPresenter.DataDictionaryCallback  {

    /**
     * Set in initChildView. The commit handler writes the form fields into it in place before
     * sending it.
     */
    private lateinit var request: PriceBudgetRequest
    /**
     * Holds the entry added at index 0 followed by the user's orgs, in the same order as the
     * dialog names, so the index kept in ed_org.tag points back into this list.
     */
    private val orgList: ArrayList<Org> = ArrayList()
    private var userOrgs: List<Org>? = null

    /**
     * Not created by initPresenter. It is bound in onCreate and unbound in onDestroy, so its
     * callbacks reach this fragment only in between.
     */
    private lateinit var dictionaryPresenter:DataDictionaryPresenter
    override fun initPresenter(): CharteredCarOrderPresenter {
        return CharteredCarOrderPresenter()
    }


    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_chartered_car_step_two, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dictionaryPresenter= DataDictionaryPresenter().apply {
            bindView(this@StepTwoFragment)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        dictionaryPresenter.unBindView()
    }

    override fun initChildView() {
        val gson = Gson()
        // Throws if the fragment was created without arguments.
        request = gson.fromJson(arguments!!.getString("request"), PriceBudgetRequest::class.java)
        // For example, an estimate of 350 displays as "350元".
        money_tv.text = "${request.estimate}元"

        if(UserLoginCache.getUserInfo()!=null){
            if (!UserLoginCache.getUserInfo().org.isNullOrEmpty()) {
                userOrgs=UserLoginCache.getUserInfo().org
            }
        }

    }

    override fun initListener() {
        agreement_tv.setOnClickListener {
            // The reply arrives asynchronously in onDataDictionarySuccess.
            dictionaryPresenter.getDictionaryInfo(DataDictionaryRequest(dictionaryPresenter.BC))
        }

        val userInfo = UserLoginCache.getUserInfo()
        if (userInfo != null) {
            if (userInfo.org.isNullOrEmpty()) {
                group_org.visibility=View.GONE
            } else {
                group_org.visibility=View.VISIBLE
                for (org in userInfo.org) {
                    orgList.add(org)
                }
                // Prepended so it appears first in the dialog. For orgs A and B the list becomes
                // [added entry, A, B].
                orgList.add(0, Org("","个人"))
                val names = arrayOfNulls<CharSequence>(orgList.size)

                var i = 0
                for (org in orgList) {
                    names[i] = org.orgName
                    i++

                }
                // Pops up as soon as listeners are set, with index 0 preselected. Picking an item
                // writes its name into ed_org and its index into the tag, which the commit handler
                // reads.
                AlertDialog.Builder(context!!)
                    .setTitle("请选择单位信息")
                    .setSingleChoiceItems(names, 0) { di: DialogInterface?, index: Int ->
                        ed_org.setText(names[index])
                        ed_org.tag=index
                        di?.dismiss()
                    }.show()

            }
        } else {
            // Logged-out users see no organization field.
            group_org.visibility=View.GONE
        }


        commit_btn.setOnClickListener {
            val num = num_edt.text.toString()
            val name = customer_name_edt.text.toString()
            val phone = telephone_title_edt_1.text.toString()
            val phone2 = telephone_title_edt_2.text.toString()
            val remark = remark_edt.text.toString()

            if (TextUtils.isEmpty(num)) {
                showLongToast("请输入乘客人数")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(name)) {
                showLongToast("请输入联系人姓名")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(phone)) {
                showLongToast("请输入联系人电话")
                return@setOnClickListener
            }
            // Only the length is checked: exactly 11 characters, with no digit check.
            if (phone.length != 11) {
                showLongToast("请输入正确的电话号码")
                return@setOnClickListener
            }

            // The backup phone is optional and validated only when filled in.
            if (!TextUtils.isEmpty(phone2)) {
                if (phone2.length != 11) {
                    showLongToast("请输入正确的备用电话号码")
                    return@setOnClickListener
                }
            }

            if (!agreement_cb.isChecked) {
                showLongToast("请同意包车协议后再试")
                return@setOnClickListener
            }

            // The organization is applied only when ed_org has text. The tag string is parsed back
            // to an index; for example, tag 2 selects orgList[2].
            ed_org.text?.let {
                if (it.isNotEmpty()) {
                    val org = orgList[ed_org.tag.toString().toInt()]
                    request.userOrg= org.orgName!!
                    request.userOrgId= org.orgId

                }
            }

            // The passenger count is stored as the raw input string.
            request.passengerNum = num
            request.userName = name
            request.userPhone = phone
            request.emergencyPhone = phone2
            request.remark = remark
            //提交之前校验是否登录
            if (UserLoginCache.isIsLogin()) {
                presenter.charteredCarOrder(request)
            } else {
                showLongToast("请先登录")
                UserLoginCache.openLogin(context)
            }

        }
    }
    override fun onRequestBegin(presenter: Any?) {
        // A modal progress dialog stays up until onRequestFinish closes it.
        buildDialog("提示", "正在确认订单...")
    }

    override fun onRequestFinish(presenter: Any?) {
        closedDialog()
    }

    override fun onFail(presenter: Any?, msg: String?) {
        showLongToast(msg)
    }

    override fun charteredCarOrder(data: ResultBean<String>) {
        showLongToast(data.message)
        // The server message is shown either way. Only code 0 broadcasts the close event on the
        // default EventBus and ends this screen.
        if (data.code == 0) {
            EventBus.getDefault().post(CloseCharteredCarEvent())
            finishThis()
        }
    }

    override fun onDataDictionarySuccess(data: ResultBean<ArrayList<DictionaryInfo>>) {
        if(data.code==0){
            //详情
          var url=getFullPath(data.data.first().value)
            val bundle = Bundle()
            bundle.putString("url", url)
            val context = context!!
            val className = WebViewFragment::class.java.name
            // Uses the same double-click and login gate as the home tab's button, with
            // WebViewFragment as the target.
            if (!BtnClickUtils.isFastDoubleClick()) {
                if (ActiveCache.needLogin(className)) {
                    UserLoginCache.openLogin(context)
                    return
                }
                bundle.putString("className", className)
                bundle.putString("title", "")
                context.startActivity(Intent(context, EasyMainActivity::class.java).apply {
                    putExtras(bundle)
                })
            }
        }else{
            showLongToast(data.message)
        }
    }
}
