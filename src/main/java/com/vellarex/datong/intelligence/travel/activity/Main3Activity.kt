/*
 * Runs the app's main screen: three tab fragments sit in a pager that is switched only by a bottom
 * radio group, and a version check starts when the screen opens. The VersionPresenter reports back
 * through versionCallback, which may show an update dialog. That dialog either installs an APK
 * already on the device or hands a download to UpdateVersionService. The back key is intercepted
 * so that the app closes only after two presses in quick succession. EventBus registration and
 * presenter binding are done in onCreate and undone in onDestroy.
 */
package com.vellarex.datong.intelligence.travel.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.widget.RadioGroup

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.vellarex.busintelligentonline.functional.amap.home.RoutePlanFragment
import com.vellarex.busintelligentonline.functional.forecast.near.NearbyStationFragment
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.ibd.base.model.adapter.TabFragmentAdapter
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.base.PageChangeListener
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.user.UpDataVersion
import com.vellarex.ibd.base.model.cache.VersionPointCache
import com.vellarex.ibd.base.model.event.AppDestroyEvent
import com.vellarex.ibd.base.model.presenter.VersionPresenter
import com.vellarex.ibd.base.model.service.UpdateVersionService
import com.vellarex.ibd.base.model.util.getApkVersionCode
import com.vellarex.busintelligentonline.utli.getAppFilePath
import com.vellarex.ibd.base.model.util.getFilePath
import com.vellarex.ibd.base.model.util.getTimeToString
import com.vellarex.ibd.base.model.util.getVersionCode
import com.vellarex.ibd.base.model.util.installApk
import com.vellarex.ibd.base.model.util.toIntSafely
import com.vellarex.ibd.base.model.util.ToastUtil
import com.vellarex.ibd.base.model.weidget.NoScrollerViewPager
import com.vellarex.user.home.UserHomeFragment

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class Main3Activity : AppCompatActivity(), VersionPresenter.VersionCallback {

    private lateinit var versionPresenter: VersionPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // EventBus needs this class to have at least one @Subscribe method, and onAppDestroyEvent
        // provides it.
        EventBus.getDefault().register(this)

        versionPresenter = VersionPresenter()
        versionPresenter.bindView(this)


        val nearbyStationFragment = NearbyStationFragment()
        val routePlanFragment = RoutePlanFragment()
        val userCenterFragment = UserHomeFragment()

        val listFragment = ArrayList<BaseFragment>().apply {
            add(nearbyStationFragment)
            add(routePlanFragment)
            add(userCenterFragment)
        }
        val fragmentAdapter = TabFragmentAdapter(supportFragmentManager)
        findViewById<NoScrollerViewPager>(R.id.mainViewPager).adapter = fragmentAdapter
        // Setting the limit to the list size (3) keeps every tab fragment alive, so switching tabs
        // does not recreate them.
        findViewById<NoScrollerViewPager>(R.id.mainViewPager).offscreenPageLimit = listFragment.size

        fragmentAdapter.setNewData(listFragment)

        val radioGroup = findViewById<RadioGroup>(R.id.main_bottom_rg)
        radioGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                // rb2 to rb5 map to indices 1 to 4, and any other checked id selects index 0. For
                // example, checking rb3 shows page 2.
                val index = when (checkedId) {
                    R.id.rb2 -> 1
                    R.id.rb3 -> 2
                    R.id.rb4 -> 3
                    R.id.rb5 -> 4
                    else -> 0
                }
                findViewById<NoScrollerViewPager>(R.id.mainViewPager).currentItem = index

                // On every tab change, each fragment that implements PageChangeListener is called
                // with its own position and its own toString, not with the newly selected index.
                listFragment.forEachIndexed { int, baseFragment ->
                    if (baseFragment is PageChangeListener) {
                        baseFragment.onPageChanged(listFragment[int].toString(), int)
                    }
                }
            }
        })

        // The result comes back asynchronously through versionCallback, or through onFail.
        versionPresenter.checkVersion()
    }

    @Subscribe
    fun onAppDestroyEvent(event: AppDestroyEvent) {
    }

    override fun onRequestBegin(presenter: Any?) {
    }

    override fun onFail(presenter: Any?, msg: String?) {

    }

    override fun onRequestFinish(presenter: Any?) {
    }

    //版本更新交互
    override fun versionCallback(data: ResultBean<UpDataVersion>) {
        // The server's versionCode string is parsed with toIntSafely and compared with the
        // installed code. A response of code 0 with "12" against an installed 11 opens the dialog,
        // while 11 against 11 does nothing.
        if (data.code == 0 && toIntSafely(data.data.versionCode) > getVersionCode(this)) {//服务端有新版本
            VersionPointCache.updatePromptTime
            versionDialog(data)
        }
    }

    private fun versionDialog(data: ResultBean<UpDataVersion>) {
        val dialog = AlertDialog.Builder(this)
            .setTitle("更新说明")
            .setMessage("v" + data.data.versionName + "\n" + data.data.explanation.replace(";", "\n"))

        dialog.setPositiveButton("更新", object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                // 获取本地apk 地址
                val oldApkPath = getApkVersionCode(this@Main3Activity, data.data.versionCode.toInt(), getAppFilePath())

                // A non-empty path means an APK for this versionCode already exists under the app
                // file path, so it is installed without downloading again.
                if (!oldApkPath.isNullOrEmpty()) {
                    Log.d("MainActivity", "新版本已经下载过，直接安装")
                    installApk(this@Main3Activity, oldApkPath)
                } else {
                    val downloadUrl = data.data.downloadUrl
                    // The file name is the part of the URL after the last separator, so
                    // ".../bus-12.apk" gives "bus-12.apk".
                    val substringAfterLast = downloadUrl.substringAfterLast(File.separator)
                    val filePath =  substringAfterLast.getFilePath("xianBusApp")

                    var file = File(filePath)
                    val parentDir = File(file.parent)
                    // The parent directory is created before the download starts so that the
                    // service can write the file into it.
                    parentDir.mkdirs()
                    // The service receives the download URL, the target directory (not the full
                    // file path) and the file name as separate extras.
                    val bundle = Bundle()
                    bundle.putString("downloadUrl",data.data.downloadUrl)
                    bundle.putString("filePath",parentDir.path)
                    bundle.putString("fileName",substringAfterLast)

                    Log.d("MainActivity", "需要下载新版本 downloadUrl = ${data.data.downloadUrl} filePath = ${parentDir.path} fileName = $substringAfterLast")
                    val intent = Intent(this@Main3Activity, UpdateVersionService::class.java)
                    intent.putExtras(bundle)
                    this@Main3Activity.startService(intent)
                }
            }
        })
        dialog.setNegativeButton("取消",null)
        dialog.show()
        // The prompt time is saved as soon as the dialog is shown, whichever button the user later
        // presses.
        VersionPointCache.updatePromptTime = getTimeToString()
    }



    /**
     * This starts at 0, so the first back press always shows the toast instead of exiting.
     */
    private var lastTime: Long = 0

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 退出程序.
     */
    private fun exit() {

        val time = System.currentTimeMillis()
        // With a press at 10000 ms and another at 11500 ms, the gap of 1500 ms exits the app. If
        // the second press came at 12500 ms instead, the gap would be 2500 ms, which shows the
        // toast again and resets lastTime.
        if (time - lastTime > 2000) {
            lastTime = time
            ToastUtil.showLongToast(this, "再次点击退出应用")
        } else {
            EventBus.getDefault().post(AppDestroyEvent())
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Ending the binding here matches the bindView call in onCreate.
        versionPresenter.unBindView()
    }
}
