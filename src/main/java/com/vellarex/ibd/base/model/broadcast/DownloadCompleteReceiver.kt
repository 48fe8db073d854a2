/*
 * Handles download-complete broadcasts. When the finished download's id matches
 * UpdateVersionService.id, it asks DownloadManager for that download's local file URI and posts it
 * on the default EventBus as an UpdateBroadcastReceiver event. Other actions, other ids, no
 * matching row or a missing URI post nothing, and any exception is printed rather than rethrown.
 */
package com.vellarex.ibd.base.model.broadcast

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import com.vellarex.ibd.base.model.event.UpdateBroadcastReceiver
import com.vellarex.ibd.base.model.service.UpdateVersionService

import org.greenrobot.eventbus.EventBus

/**
 * 自定义接收下载通知的广播
 *
 */
class DownloadCompleteReceiver : BroadcastReceiver() {

    //接收下载广播
    override fun onReceive(context: Context?, intent: Intent?) {

        Log.d("DownloadReceiver", "onReceive")

        try {
            if (intent != null) {
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent.action) {
                    // -1 is returned when the intent carries no download id.
                    val completeDownLoadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                    //通过下载的id查找
                    Log.d("DownloadReceiver", "onReceive: id:$completeDownLoadId")
                    //判断id与本任务是否真的符合
                    if (completeDownLoadId == UpdateVersionService.id) {
                        //查询获取下载的文件
                        val manager = context!!.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                        // Filtering by this single id leaves at most that one row in the cursor.
                        val query = DownloadManager.Query().setFilterById(completeDownLoadId)
                        val cursor = manager.query(query)
                        if (cursor.moveToFirst()) {
                            //获取文件下载路径
                            val filePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)) ?: ""
                            // COLUMN_LOCAL_URI can be null, and the elvis above turns that into an
                            // empty string, so this check skips it.
                            if (filePath.isNotEmpty()) {
                                Log.d("DownloadReceiver", "onReceive: filePath :$filePath")
                                //如果文件路径不为空,暂时通知安装
                                EventBus.getDefault().post(UpdateBroadcastReceiver(filePath))
                            }
                        }
                        // Closed whether or not a row was found.
                        cursor.close()
                    }
                }

            }


        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
