/*
 * Downloads an update APK with the system DownloadManager and installs it. onStartCommand reads
 * downloadUrl, filePath and fileName from the intent, enqueues a request, and keeps its ID in the
 * companion's id. A download-complete receiver and an EventBus subscription both live from
 * onCreate to onDestroy. An UpdateBroadcastReceiver event triggers installApk with that event's
 * file path. On destroy, the stored download is removed from DownloadManager before the receiver
 * and the subscription are dropped.
 */
package com.vellarex.ibd.base.model.service

import android.app.DownloadManager
import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.os.StrictMode
import android.util.Log
import com.vellarex.ibd.base.model.broadcast.DownloadCompleteReceiver
import com.vellarex.ibd.base.model.event.UpdateBroadcastReceiver
import com.vellarex.ibd.base.model.util.installApk
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *@description  app版本更新
 */
class UpdateVersionService : Service() {

    //广播
    private val downloadCompleteReceiver = DownloadCompleteReceiver()


    override fun onCreate() {
        super.onCreate()
        // Registered here and unregistered in onDestroy, so the subscriber lives exactly as long
        // as the service.
        EventBus.getDefault().register(this)

        Log.d(TAG, "onCreate")
        //设置一个Apk下载完成的广播
        registerReceiver(downloadCompleteReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(TAG, "onStartCommand")
        //获取文件下载地址
        intent?.let {
            val downloadUrl = it.getStringExtra("downloadUrl")
            val filePath = it.getStringExtra("filePath")
            val fileName = it.getStringExtra("fileName")
            Log.d(TAG, downloadUrl)
            //使用系统下载器下载
            if (!downloadUrl.isNullOrEmpty()) {
                // Only a non-empty URL starts a download; a null intent or empty URL leaves id
                // unchanged.
                id = download(downloadUrl, filePath, fileName)
                Log.d(TAG, "获取下载ID = $id")

            }
        }
        return super.onStartCommand(intent, flags, startId)
    }


    companion object {
        private const val TAG: String = "UpdateVersionService"
        /**
         * Holds the latest enqueued ID and stays -1 until a download starts; being in the
         * companion, it outlives any single service instance.
         */
        var id: Long = -1
    }

    /**
     * 使用系统下载器下载
     */
    fun download(downloadUrl: String, filePath: String, fileName: String): Long {
        val downloadManager = this.getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val builder = StrictMode.VmPolicy.Builder()
            // Installs a VM policy built with no detections set, which replaces the current one.
            StrictMode.setVmPolicy(builder.build())
        }

        val uri = Uri.parse(downloadUrl)
        val request = DownloadManager.Request(uri)
        //设置通知栏标题
        request.setTitle(uri.getLastPathSegment()) //将文件转化成文件名
        request.setDescription("正在下载...")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            request.setRequiresDeviceIdle(false)
            request.setRequiresCharging(false)
        }

        request.setMimeType("application/vnd.android.package-archive")
        //设置通知 下载中显示通知栏
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // The target joins filePath and fileName with the platform separator; for example, a
        // directory /x and the name a.apk give /x/a.apk.
        request.setDestinationUri(Uri.fromFile(File("$filePath${File.separator}$fileName")))
        request.setVisibleInDownloadsUi(true);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner()
        }
        // Returns the DownloadManager ID that onDestroy later passes to clearCurrentTask.
        return downloadManager.enqueue(request)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy")
        clearCurrentTask(id)
        //删除广播
        unregisterReceiver(downloadCompleteReceiver)
        EventBus.getDefault().unregister(this)
    }

    fun clearCurrentTask(downloadId: Long) {
        val downloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        try {
            // An IllegalArgumentException from remove is printed instead of propagating, so
            // onDestroy still goes on to unregister the receiver and EventBus.
            downloadManager.remove(downloadId)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun exitActivity(updateBroadcastReceiver: UpdateBroadcastReceiver) {
        // Runs on the main thread, as the subscription requests, and hands the event's filePath to
        // installApk.
        installApk(this, updateBroadcastReceiver.filePath)
    }

}
