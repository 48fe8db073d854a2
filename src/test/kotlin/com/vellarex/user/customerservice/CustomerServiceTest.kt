/*
 * Walks the customer service hub as the demo user. The lost-and-found entry opens a list showing
 * existing items, and its add button opens a form that refuses to save until an address is given.
 * With a time one hour back and a photo passed in through onActivityResult, the post succeeds. A
 * new list page must then show the item with its photo grid visible. Finally the hub's evaluation
 * entry sends a complaint, which closes that page. Each page a tap opens is taken from the start
 * queue and started by nextPage.
 */
package com.vellarex.user.customerservice

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.weidget.UploadPhotoView
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import com.vellarex.user.R
import com.vellarex.user.findText
import com.vellarex.user.logIn
import com.vellarex.user.nextPage
import com.vellarex.user.openPage
import com.vellarex.user.page
import com.vellarex.user.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class CustomerServiceTest : ServerTest() {
    @Test
    fun publishesALostItemWithAPhotoAndSendsAComplaint() {
        logIn()
        val hub = openPage(CustomerServiceFragment::class.java.name)
        tap(hub.findViewById(R.id.lb_btn_lost_and_found))
        val lost = nextPage() as EasyMainActivity
        // The list loads from the server; this seeded item shows once that load has finished.
        assertTrue(settleUntil { lost.window.decorView.findText("黑色双肩包") != null })

        tap(lost.findViewById(R.id.floatingActionButton2))
        val add = nextPage() as EasyMainActivity
        fun type(id: Int, text: String) = add.findViewById<EditText>(id).setText(text)
        type(R.id.publish_info_user_edt, "刘女士")
        type(R.id.publish_info_tel_edt, "13700000000")
        type(R.id.publish_info_content_edt, "拾到钥匙一串")
        tap(add.findViewById(R.id.publish_info_ok_btn))
        // The address is the field left empty; this toast appears right after the tap, without
        // waiting on settleUntil.
        assertEquals("请填写地点", ShadowToast.getTextOfLatestToast())
        type(R.id.publish_info_address, "鼓楼站")
        add.findViewById<TextView>(R.id.publish_info_time)
            .text = LocalDateTime.now().minusHours(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:00"))
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "keys.png")
        Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            .compress(Bitmap.CompressFormat.PNG, 100, picture.outputStream())
        // Request code 1 with a file URI is how this test gives the form the gallery's result.
        add.page<AddLostThingFragment>().onActivityResult(1, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // The photo counts as uploaded once the upload view holds a file name; the form is
        // submitted only after that.
        assertTrue(settleUntil { add.findViewById<UploadPhotoView>(R.id.iv_upload_image1).fileName.isNotEmpty() })
        tap(add.findViewById(R.id.publish_info_ok_btn))
        assertTrue(settleUntil { add.isFinishing })
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast())

        // the list shows it first, with its photo
        val list = openPage(LostAndFoundFragment::class.java.name)
        assertTrue(settleUntil { list.window.decorView.findText("拾到钥匙一串") != null })
        var row: View = list.window.decorView.findText("拾到钥匙一串")!!
        // The loop climbs from the text to the view whose parent is the list's RecyclerView, so
        // the lookup below stays within this one item.
        while (row.parent !is RecyclerView) row = row.parent as View
        // The item's own nested RecyclerView holds the photos, and it is shown only when there is
        // at least one.
        assertEquals(View.VISIBLE, row.findViewById<RecyclerView>(R.id.recyclerView).visibility)

        // evaluation, the hub's other entry
        tap(hub.findViewById(R.id.lb_btn_evaluation))
        val evaluation = nextPage() as EasyMainActivity
        evaluation.findViewById<RadioButton>(R.id.rb_complaint).isChecked = true
        evaluation.findViewById<EditText>(R.id.et_event).setText("司机未等乘客坐稳就起步")
        tap(evaluation.findViewById(R.id.btn_submit))
        assertTrue(settleUntil { evaluation.isFinishing })
    }
}
