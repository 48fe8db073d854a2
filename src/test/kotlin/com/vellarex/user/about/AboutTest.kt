/*
 * Drives the about page's update check from end to end against the stub server. Tapping the
 * version button and confirming the dialog must start UpdateVersionService with a target folder
 * and the APK URL. The test then runs that service itself and plays the system download manager's
 * part through Robolectric's DownloadManager shadow. It expects an install intent for the
 * downloaded file, and on a second request from the same page it expects that same file to be
 * installed with no new service start. The other test raises the installed versionCode, then
 * expects the up-to-date toast and no AlertDialog.
 */
package com.vellarex.user.about

import android.app.DownloadManager
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.vellarex.ibd.base.model.service.UpdateVersionService
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import com.vellarex.user.R
import com.vellarex.user.confirmDialog
import com.vellarex.user.openPage
import com.vellarex.user.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class AboutTest : ServerTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /** What Android's download service does with the request: fetch the file, then broadcast. */
    private fun systemDownloads(id: Long) {
        val manager = app.getSystemService(DownloadManager::class.java)
        // The request the service enqueued under id carries both the source URI and the
        // destination file, so this method needs nothing else to fetch the APK.
        val request = shadowOf(shadowOf(manager).getRequest(id))
        val target = File(request.destination.path!!)
        URL(request.uri.toString()).openStream().use { input -> target.outputStream().use { input.copyTo(it) } }
        // The status is set before the broadcast, so anything that receives
        // ACTION_DOWNLOAD_COMPLETE and queries the shadow sees a finished download.
        request.status = DownloadManager.STATUS_SUCCESSFUL
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        // Idling the main looper runs the receiver for the broadcast, so the caller can read the
        // install intent from nextStartedActivity right away.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun askForUpdate(page: android.app.Activity) {
        tap(page.findViewById(R.id.version_btn))
        // confirmDialog casts the latest dialog to AlertDialog, so the update dialog has to be
        // showing before it is called.
        assertTrue(settleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        confirmDialog()
    }

    @Test
    fun downloadsTheNewVersionInstallsItAndFindsItAgain() {
        val page = openPage(AboutFragment::class.java.name)
        askForUpdate(page)
        // nextStartedService removes the intent from the queue, so the null check later in this
        // test only sees starts made after this point.
        val start = shadowOf(app).nextStartedService
        assertEquals("dtBusApp", File(start.getStringExtra("filePath")!!).name)
        assertEquals("http://127.0.0.1:18080/file/app/dtBus-1.1.0.apk", start.getStringExtra("downloadUrl"))

        // Robolectric only records startService calls. Building the service from the captured
        // intent and calling startCommand is what enqueues the download under
        // UpdateVersionService.id.
        Robolectric.buildService(UpdateVersionService::class.java, start).create().startCommand(0, 1)
        systemDownloads(UpdateVersionService.id)
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        val apk = File(install.data!!.path!!)
        // The APK path is filePath joined with the last segment of downloadUrl: folder dtBusApp
        // plus dtBus-1.1.0.apk.
        assertEquals(File(start.getStringExtra("filePath")!!, "dtBus-1.1.0.apk"), apk)
        assertTrue(apk.length() > 0)

        // asked again: the APK already downloaded is installed without a new download
        ShadowDialog.reset()
        askForUpdate(page)
        // The service intent was already taken from the queue, so null here means this second
        // request started no service.
        assertNull(shadowOf(app).nextStartedService)
        assertEquals(apk.path, shadowOf(app).nextStartedActivity.data!!.path)
    }

    @Test
    fun anAppAsNewAsTheServersIsUpToDate() {
        @Suppress("DEPRECATION")
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = 2
        val page = openPage(AboutFragment::class.java.name)
        tap(page.findViewById(R.id.version_btn))
        assertTrue(settleUntil { ShadowToast.getTextOfLatestToast() == "当前已是最新版本" })
        // The latest dialog, if there is one, is not an AlertDialog, so no update prompt was
        // shown.
        assertTrue(ShadowDialog.getLatestDialog() !is AlertDialog)
    }
}
