/*
 * Shows the app's version and name and lets the user check for an update, open the user agreement
 * or toggle a panel of cached location details. A VersionPresenter is bound to this fragment in
 * onCreate and unbound in onDestroy, and version results come back through versionCallback. When
 * the server reports a higher version code, a dialog either installs an APK already in the update
 * folder or starts UpdateVersionService to download it.
 */
package com.vellarex.user.about

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.user.UpDataVersion
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.AppConfig
import com.vellarex.ibd.base.model.cache.UserLocationCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.presenter.VersionPresenter
import com.vellarex.ibd.base.model.service.UpdateVersionService
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.ibd.base.model.util.getApkVersionCode
import com.vellarex.ibd.base.model.util.getAppName
import com.vellarex.busintelligentonline.utli.getFilePath
import com.vellarex.ibd.base.model.util.getFullPath
import com.vellarex.ibd.base.model.util.getVersionCode
import com.vellarex.ibd.base.model.util.getVersionName
import com.vellarex.ibd.base.model.util.installApk
import com.vellarex.busintelligentonline.functional.other.webview.WebViewFragment
import com.vellarex.ibd.base.model.weidget.IconButton
import com.vellarex.user.R

import java.io.File

/**
 * 关于，版本信息
 */

class AboutFragment : BaseFragment(), VersionPresenter.VersionCallback {

    /**
     * Must be set in onCreate before any view callback touches it, since lateinit throws if it is
     * read before assignment.
     */
    private lateinit var versionPresenter : VersionPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        versionPresenter = VersionPresenter()
        // Registers this fragment as the callback receiver, so results of checkVersion reach
        // versionCallback or onFail.
        versionPresenter.bindView(this)
    }

    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment returns the view and the container attaches
        // it, and the !! throws if the inflater is null.
        return inflater!!.inflate(R.layout.fragment_about, container, false)
    }

    override fun initChildView() {
        // A name of "1.2.0" is shown as "v1.2.0".
        requireView().findViewById<TextView>(R.id.tv_version_name).text = "v" + getVersionName(requireContext())
        requireView().findViewById<RelativeLayout>(R.id.version_btn).setOnClickListener {
            // Each tap starts a new check, with no guard against repeated taps.
            versionPresenter.checkVersion()
        }


        // The app-name label also works as the toggle for the test_info panel in initListener.
        requireView().findViewById<TextView>(R.id.about_fg_test_btn).text = getAppName(requireContext())

    }

    override fun initListener() {
        requireView().findViewById<IconButton>(R.id.user_book_btn).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("url", getFullPath("/file/agreement/userAgreement.html"))
            val context = requireContext()
            val name = WebViewFragment::class.java.name
            // Taps inside the fast-double-click window are dropped, so a double tap cannot start
            // two activities.
            if (!BtnClickUtils.isFastDoubleClick()) {
                // Whether login is needed is keyed by the target fragment's class name, and if it
                // is, the login screen opens instead of the agreement.
                if (ActiveCache.needLogin(name)) {
                    UserLoginCache.openLogin(context)
                } else {
                    // EasyMainActivity gets the fragment class name, title and url through the
                    // intent extras.
                    bundle.putString("className", name)
                    bundle.putString("title", "用户协议")
                    val intent = Intent(context, EasyMainActivity::class.java)
                    intent.putExtras(bundle)
                    context.startActivity(intent)
                }
            }
        }

        requireView().findViewById<TextView>(R.id.about_fg_test_btn).setOnClickListener {


            // The text is rebuilt each time the panel is shown, so it reflects the cache values at
            // that moment.
            if (requireView().findViewById<TextView>(R.id.test_info).visibility == View.VISIBLE) {
                requireView().findViewById<TextView>(R.id.test_info).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.test_info).visibility = View.VISIBLE


                // Indexes 0 and 1 of getCityCenter must exist or this throws, and the br tags
                // become line breaks once passed through Html.fromHtml.
                val cityInfo = "设置城市名称 = ${UserLocationCache.getCityName()}<br>" +
                        "设置城市code = ${UserLocationCache.getCityCode()}<br>" +
                        "设置城市默认中心 = ${UserLocationCache.getCityCenter()[0]},${UserLocationCache.getCityCenter()[1]}<br>" +
                        "定位当前城市code = ${UserLocationCache.getLocation().cityCode}<br>" +
                        "定位当前城市名称 = ${UserLocationCache.getLocation().city}<br>" +
                        "定位当前城市位置= ${UserLocationCache.getLocation().latitude},${UserLocationCache.getLocation().longitude}<br>" +
                        "定位当前城市地址= ${UserLocationCache.getLocation().address} <br>" +
                        "详细信息 = ${UserLocationCache.getLocation().errorInfo}"
                val html = Html.fromHtml(cityInfo)
                requireView().findViewById<TextView>(R.id.test_info).text = html
            }
        }

    }




    //数据回调 -------------------------------------------------------------------------------------
    override fun versionCallback(data: ResultBean<UpDataVersion>) {
        // Only result code 0 is handled, and other codes give the user no feedback.
        if (0 == data.code) {
            // A server versionCode of "25" against an installed 24 opens the dialog, while 24 or
            // lower shows the toast, and toInt throws on a non-numeric code.
            if (data.data!!.versionCode.toInt() > getVersionCode(requireContext())) {

                //需要更新
                AlertDialog.Builder(requireContext()).setTitle("更新说明")
                        .setMessage("v${data.data!!.versionName}" + "\n" + data.data!!.explanation.replace(";", "\n"))
                        .setPositiveButton("更新") { _, _ ->

                            // Looks in the folder the download below writes to (HostApp names it).
                            val updateFolder = File(getFilePath("", AppConfig.appUpdateFolderName)).path
                            // Looks in the update folder for an APK matching the new version code
                            // and returns its path, or null or empty when none is found.
                            val apkPath = getApkVersionCode(requireContext(), data.data!!.versionCode.toInt(), updateFolder)

                            if (!apkPath.isNullOrEmpty()) {//新版本已经下载过，直接安装
                                Log.d("AboutFragment", "新版本已经下载过，直接安装")
                                installApk(requireContext(), apkPath)

                            } else {
                                // A downloadUrl ending in "/app-25.apk" gives the file name
                                // "app-25.apk".
                                val fileName = data.data!!.downloadUrl.substringAfterLast(File.separator)
                                val file = File(getFilePath(fileName, AppConfig.appUpdateFolderName))
                                val filePath = File(file.parent)
                                // The folder is created before the service writes into it, and
                                // mkdirs does nothing when it already exists.
                                filePath.mkdirs()

                                val bundle = Bundle()
                                bundle.putString("downloadUrl", data.data!!.downloadUrl)
                                bundle.putString("filePath", filePath.path)
                                bundle.putString("fileName", fileName)

                                Log.d("AboutFragment", "需要下载新版本 downloadUrl = ${data.data!!.downloadUrl} filePath = ${filePath.path} fileName = ${fileName}")

                                // The download runs in the service, and this fragment does not
                                // track how it ends.
                                val intent = Intent(requireContext(), UpdateVersionService::class.java)
                                intent.putExtras(bundle)
                                requireContext().startService(intent)
                            }
                        }
                        .setNegativeButton("取消", null).show()

            } else {
                showLongToast("当前已是最新版本")
            }
        }
    }



    override fun onRequestBegin(presenter: Any?) {

    }

    override fun onRequestFinish(presenter: Any?) {

    }

    /**
     * A failed version check shows nothing to the user.
     */
    override fun onFail(presenter: Any?, msg: String?) {
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unbinding keeps the presenter from calling back into a destroyed fragment.
        versionPresenter.unBindView()
    }

}
