package com.vellarex.user

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.vellarex.ibd.base.model.bean.realtimebus.MessageMsmBean
import com.vellarex.ibd.base.model.bean.realtimebus.RegisterAccountBean
import com.vellarex.ibd.base.model.bean.realtimebus.UserPhoneLoginBean
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.http.getUserApiService
import com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.DEMO
import com.vellarex.testing.settleUntil
import com.vellarex.user.account.AccountInfoFragment
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** Logs in through the app's own login call, as LoginFragment does (the demo account of city.json). */
fun logIn(phone: String = DEMO, password: String = "123456") {
    val answer = getUserApiService().userLogin(UserPhoneLoginBean(phone, password)).blockingFirst()
    UserLoginCache.setUserInfo(answer.data)
}

/** A new account (through the app's SMS and register calls; the stand-in returns the code), logged in. */
fun registerAndLogIn(password: String = "123456"): String {
    val phone = "139" + (10000000 + (System.nanoTime() % 90000000)).toString()
    val code = getUserApiService().messageNumber(MessageMsmBean("0", phone)).blockingFirst().data
    getUserApiService().register(RegisterAccountBean(phone, password, code)).blockingFirst()
    logIn(phone, password)
    return phone
}

/** Opens a page the way the app does: EasyMainActivity hosting the fragment named by "className". */
fun openPage(className: String, extras: Bundle = Bundle(), title: String = ""): EasyMainActivity {
    val intent = Intent(RuntimeEnvironment.getApplication(), EasyMainActivity::class.java)
        .putExtras(extras).putExtra("className", className).putExtra("title", title)
    return start(intent) as EasyMainActivity
}

/** Starts the activity the app asked for last (the next one in the start queue), or null. */
fun nextPage(): Activity? {
    val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return null
    if (intent.component == null) return null
    return start(intent)
}

/** The intent of the next activity the app asked for, without starting it. */
fun nextIntent(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

private fun start(intent: Intent): Activity {
    @Suppress("UNCHECKED_CAST")
    val cls = Class.forName(intent.component!!.className) as Class<Activity>
    val activity = Robolectric.buildActivity(cls, intent).setup().get()
    settleUntil(800)
    return activity
}

/** A picture from the gallery handed to the account page, which uploads it as the avatar; its server path. */
fun uploadAvatar(account: EasyMainActivity): String {
    val picture = File(RuntimeEnvironment.getApplication().cacheDir, "me.png")
    Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, picture.outputStream())
    account.page<AccountInfoFragment>().onActivityResult(10000, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
    assertTrue(settleUntil { UserLoginCache.getUserInfo().img.orEmpty().startsWith("/file/upload/") })
    return UserLoginCache.getUserInfo().img
}

/** The fragment an EasyMainActivity hosts. */
inline fun <reified T : Fragment> EasyMainActivity.page(): T =
    supportFragmentManager.fragments.first { it is T } as T

/** A tap, after the app's double-tap guard (300 ms of the wall clock, BtnClickUtils) has passed. */
fun tap(view: View) {
    Thread.sleep(310)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    view.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The first shown TextView under root whose text contains text. */
fun View.findText(text: String): TextView? {
    if (this is TextView && this.text.toString().contains(text)) return this
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).findText(text)?.let { return it }
    return null
}

/** All texts under root, for assertions on lists. */
fun View.texts(): List<String> {
    val out = ArrayList<String>()
    if (this is TextView) out.add(text.toString())
    if (this is ViewGroup) for (i in 0 until childCount) out.addAll(getChildAt(i).texts())
    return out
}

/** Taps the positive button of the newest dialog. */
fun confirmDialog() {
    val dialog = ShadowDialog.getLatestDialog() as AlertDialog
    tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
}
