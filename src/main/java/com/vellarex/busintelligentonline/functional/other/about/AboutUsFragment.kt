/*
 * Implements an About screen showing the app version, a per-city feedback channel, the
 * customer-service phone, the user agreement, a QR dialog and two update actions. Views are bound
 * in initRootView, filled in initChildView and given click handlers in initListener. Version
 * checks go through VersionPresenter, which drives onRequestBegin, onRequestFinish and
 * versionCallback. The data update starts UpDataService, and its result comes back as an
 * UpDataIsSuccessEvent over EventBus, registered in onCreate and unregistered in onDestroy.
 * isFeedbackClick and pauseTime are shared by the click handlers and onPause/onResume so the
 * feedback link can be copied again on a very quick return.
 */
package com.vellarex.busintelligentonline.functional.other.about

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.vellarex.baseapp.utlis.AppUtils
import com.vellarex.baseapp.utlis.DensityUtils
import com.vellarex.baseapp.utlis.LogUtil
import com.vellarex.busintelligentonline.config.LocationConfig
import com.vellarex.busintelligentonline.event.UpDataIsSuccessEvent
import com.vellarex.busintelligentonline.functional.forecast.city.CityConfigHelper
import com.vellarex.busintelligentonline.functional.other.webview.WebViewFragment
import com.vellarex.busintelligentonline.utli.ShareUtil
import com.vellarex.busintelligentonline.view.IconButton
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.base.ActiveOpenUtils
import com.vellarex.datong.intelligence.travel.service.UpDataService
import com.vellarex.datong.intelligence.travel.service.UpNewVersionService
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.user.UpDataVersion
import com.vellarex.ibd.base.model.presenter.VersionPresenter
import com.vellarex.ibd.base.model.util.getFullPath

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AboutUsFragment : BaseFragment(), VersionPresenter.VersionCallback {

    /**
     * Only the feedback button sets this to true; every other action resets it to false, so the
     * copy in onResume only follows a feedback tap.
     */
    private var isFeedbackClick = false
    private lateinit var feedBtn: IconButton
    private lateinit var versionBtn: IconButton
    private lateinit var company: TextView
    /**
     * Bound to this fragment in onCreate and unbound in onDestroy; between those calls it reports
     * back through the VersionCallback methods below.
     */
    private lateinit var versionPresenter: VersionPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pairs with the unregister in onDestroy, so onEventMainThread receives update results for
        // as long as the fragment exists.
        EventBus.getDefault().register(this)

        versionPresenter = VersionPresenter()
        versionPresenter.bindView(this)
    }

    override fun initRootView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated with no parent, so the root takes no layout params from the
        // container.
        @Suppress("INFLATE_PARAMS")
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_about, null)
        versionBtn = view.findViewById(R.id.fragment_setting_version)
        feedBtn = view.findViewById(R.id.fragment_setting_feed_btn)
        company = view.findViewById(R.id.fragment_setting_company)

        view.findViewById<View>(R.id.fragment_setting_qr_btn).setOnClickListener { qr() }
        view.findViewById<View>(R.id.fragment_setting_protocol_btn)
            .setOnClickListener { protocol() }
        view.findViewById<View>(R.id.fragment_setting_cs_time).setOnClickListener { tel() }

        view.findViewById<TextView>(R.id.fragment_setting_cs_tel).apply {
            setOnClickListener { tel() }
            text = "客服电话：" + CityConfigHelper.defaultConfig?.busCompanyTel
        }
        view.findViewById<View>(R.id.fragment_setting_update_btn).setOnClickListener { checkData() }
        return view
    }

    override fun initChildView() {
        versionBtn.setSubTitleTv(getString(R.string.fragment_my_version_content, AppUtils.getVersionName(context)))

        // The config is looked up from the current city code. linkType chooses the feedback row's
        // title, and linkInfo becomes its subtitle. A null config or any other linkType leaves the
        // row as the layout defines it.
        val config = LocationConfig.getCityCode().let { CityConfigHelper.getCityConfigBeanFromCityCode(it) }
        when (config?.linkType) {
            "0" -> {
                feedBtn.setTitle("反馈QQ群")
                feedBtn.setSubTitleTv(config.linkInfo)
            }

            "1" -> {
                feedBtn.setTitle("微信公众号")
                feedBtn.setSubTitleTv(config?.linkInfo)
            }

            "2" -> {
                feedBtn.setTitle("反馈微信号")
                feedBtn.setSubTitleTv(config?.linkInfo)
            }

            else -> {
            }
        }
        company.text = "@示例企业"
    }

    override fun initListener() {
        versionBtn.setOnClickListener {
            isFeedbackClick = false
            versionPresenter.checkVersion()
        }
        //用户反馈
        feedBtn.setOnClickListener {
            isFeedbackClick = true
            // The lookup is repeated on each tap, so the current city's config is used. Type "0"
            // opens a QQ group, while "1" and "2" copy linkInfo to the clipboard and show a hint.
            val config = LocationConfig.getCityCode().let { CityConfigHelper.getCityConfigBeanFromCityCode(it) }
            when (config?.linkType) {
                "0" -> {
                    ShareUtil().jumpQQGroup(context, config?.linkInfo)
                }

                "1" -> {
                    val cmb =
                        context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clipData = ClipData.newPlainText(null, config?.linkInfo)
                    cmb.setPrimaryClip(clipData)
                    showLongToast(R.string.fragment_my_feedback_hint)
                }

                "2" -> {
                    val cmb =
                        context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clipData = ClipData.newPlainText(null, config?.linkInfo)
                    cmb.setPrimaryClip(clipData)
                    showLongToast(R.string.fragment_my_feedback_hint)
                }

                else -> {

                }
            }
        }
    }

    /**
     * Wall-clock time of the last onPause, in milliseconds; it stays 0 until the first pause.
     */
    private var pauseTime = 0L

    override fun onResume() {
        super.onResume()
        LogUtil.i("onResume")
        // This runs only after at least one pause and only when the last action was a feedback
        // tap. If the resume comes less than 100 ms after the pause, linkInfo is copied again. For
        // example, a pause at 5000 and a resume at 5060 gives 60, which copies; a resume at 5200
        // gives 200, which does not.
        if (pauseTime != 0L && isFeedbackClick) {
            if (System.currentTimeMillis() - pauseTime < 100) {
                val config = LocationConfig.getCityCode().let { CityConfigHelper.getCityConfigBeanFromCityCode(it) }
                val cmb =
                    context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clipData = ClipData.newPlainText(null, config?.linkInfo)
                cmb.setPrimaryClip(clipData)
                showLongToast(R.string.fragment_my_feedback_hint)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        LogUtil.i("onPause")
        pauseTime = System.currentTimeMillis()
    }

    private fun checkData() {
        // The loading dialog opened here stays up until onEventMainThread closes it when
        // UpDataService reports back.
        buildDialog()
        isFeedbackClick = false
        activity!!.startService(Intent(activity, UpDataService::class.java))
    }

    private fun tel() {
        isFeedbackClick = false
        val intent = Intent(
            Intent.ACTION_DIAL,
            Uri.parse("tel:" + (CityConfigHelper.defaultConfig?.busCompanyTel ?: ""))
        )
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    private fun protocol() {
        isFeedbackClick = false
        val bundle = Bundle()
        // getFullPath turns the relative path into the page URL; WebViewFragment reads the "url"
        // and "title" keys.
        bundle.putString("url", "/file/agreement/userAgreement.html".getFullPath())
        bundle.putString("title", getString(R.string.fragment_my_protocol))

        ActiveOpenUtils.startFragment(
            activity!!,
            WebViewFragment::class.java.name,
            bundle
        )
    }

    private fun qr() {
        isFeedbackClick = false
        val dm = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(dm)

        val alertDialog = AlertDialog.Builder(context!!).create()
        val dialogWindow = alertDialog.window
        val lp = dialogWindow.attributes
        // The dialog is 100 px narrower than the screen, so a 1080 px wide screen gives 980 px;
        // the height is 300 dp converted to pixels.
        lp.width = dm.widthPixels - 100
        lp.height = DensityUtils.dp2px(context, 300f)
        dialogWindow.attributes = lp
        alertDialog.show()
        // The content is set after show(), so it replaces the content the AlertDialog installs
        // when it is shown.
        dialogWindow.setContentView(R.layout.fragment_qr)
    }

    /**
     * MAIN thread mode keeps the dialog close and the toast on the UI thread, whichever thread
     * posts the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UpDataIsSuccessEvent) {
        closedDialog()
        showLongToast(event.msg)
    }

    private fun showNewVersionDialog(url: String, content: String) {
        // Nothing is shown when the fragment has no context.
        context?.let {
            val alertDialog = AlertDialog.Builder(it)
                .setTitle(getString(com.vellarex.baseapp.R.string.hint))
                .setMessage(content)
                .setPositiveButton(
                    getString(R.string.updata)
                ) { _, _ -> upLoadNewVersion(url) }
                .setNegativeButton(getString(com.vellarex.baseapp.R.string.cancel), null)
                .create()
            alertDialog.show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        versionPresenter.unBindView()
    }

    override fun onRequestBegin(result: Any?) {
        buildDialog()
    }

    override fun onRequestFinish(result: Any?) {
        closedDialog()
    }

    /**
     * Code 0 means success. The server's versionCode is parsed and compared with the installed
     * version code; for example, installed 12 against "13" opens the update dialog. The server's
     * explanation is used, or a default text if it is empty. An equal or lower code shows the
     * up-to-date hint, and a non-zero code shows the server's message.
     */
    override fun versionCallback(data: ResultBean<UpDataVersion>) {
        if (data.code == 0) {
            val versionCode = data.data.versionCode.toInt()
            if (AppUtils.getVerCode(context) < versionCode) {
                var explanation = data.data.explanation
                if (TextUtils.isEmpty(explanation)) {
                    explanation = getString(R.string.new_version)
                }

                showNewVersionDialog(data.data.downloadUrl, explanation)
            } else {
                showLongToast(getString(R.string.fragment_my_version_hint))
            }
        } else {
            showLongToast(data.message)
        }
    }

    override fun onFail(result: Any?, message: String?) {
    }

    private fun upLoadNewVersion(url: String) {
        val intent = Intent(context, UpNewVersionService::class.java)
        // The download URL is passed to UpNewVersionService under the "object" extra.
        intent.putExtra("object", url)
        // From Android 8.0 on, a service started this way must call startForeground shortly after
        // it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context!!.startForegroundService(intent)
        } else {
            context!!.startService(intent)
        }
    }
}
