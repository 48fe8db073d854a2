/*
 * Walks the feedback page through three steps: an empty submission, attaching a picture through
 * PictureActivity, and a complete submission that closes the page. The picture step is driven by
 * hand. The started intent is taken from the shadow application and used to build PictureActivity,
 * whose selection callback is then called directly.
 */
package com.vellarex.busintelligentonline.functional.other.feed

import android.graphics.Bitmap
import android.widget.EditText
import com.vellarex.busintelligentonline.functional.openIn
import com.vellarex.busintelligentonline.functional.page
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.activity.ManagerActivity
import com.vellarex.datong.intelligence.travel.activity.PictureActivity
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import com.vellarex.user.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FeedbackFragmentTest : ServerTest() {
    @Test
    fun feedbackWithAPictureIsSent() {
        val host = openIn(ManagerActivity::class.java, FeedbackFragment::class.java.name).get()
        val commit = host.page.findViewById<android.view.View>(R.id.fg_line_evaluate_ok_btn)
        tap(commit)
        // An empty form is refused with this toast.
        assertEquals("请您写点意见吧", ShadowToast.getTextOfLatestToast())

        // the picture cell opens PictureActivity; its selector reports one picture (not resumed:
        // its onResume calls Umeng analytics, which can't run here)
        tap(host.page.findViewById(R.id.fg_feedback_img_layout))
        val pick = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(PictureActivity::class.java.name, pick.component!!.className)
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "feedback.png")
        picture.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Built from the exact intent the feedback page sent, so PictureActivity gets the same
        // extras it would get from the real tap.
        val pictures = Robolectric.buildActivity(PictureActivity::class.java, pick).create().start().get()
        pictures.onSingleImageSelected(picture.path)
        // Selecting a picture ends PictureActivity, and the settle that follows lets the result
        // reach the feedback page before the form is filled.
        assertTrue(pictures.isFinishing)
        settleUntil(300)

        host.page.findViewById<EditText>(R.id.fg_feedback_content_edt).setText("5路晚上班次太少")
        host.page.findViewById<EditText>(R.id.fg_feedback_tel_edt).setText("13800000000")
        // Checked before the second tap, so the later isFinishing shows that this tap, and not an
        // earlier step, closed the page.
        assertFalse(host.isFinishing)
        tap(commit)
        // Finishing is awaited rather than checked at once, and the thank-you toast is read only
        // after the page is finishing.
        assertTrue(settleUntil { host.isFinishing })
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast())
    }
}
