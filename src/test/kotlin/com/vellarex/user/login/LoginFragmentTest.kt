/*
 * Tests login through the real screens against StubServer: each test registers an account with
 * newAccount, fills the screen that UserLoginCache.openLogin starts, clicks login, then waits with
 * settleUntil for the asynchronous reply. next() builds the activity the application started last,
 * so it must follow the click that started the wanted screen.
 */
package com.vellarex.user.login

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.stub.server.StubServer
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import com.vellarex.user.R
import com.vellarex.user.newAccount
import com.vellarex.user.account.AccountInfoFragment
import com.vellarex.user.home.UserHomeFragment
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

@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest : ServerTest() {
    /** The server stand-in that ServerTest started. */
    private val server: StubServer get() = StubServer.start(18080)

    private val app get() = RuntimeEnvironment.getApplication()

    /** The screen that the app started last, run as Android would. */
    private fun next(): EasyMainActivity =
        Robolectric.buildActivity(EasyMainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

    /**
     * Returns the login screen itself so that callers can watch whether it finishes after the
     * click.
     */
    private fun login(phone: String, password: String): EasyMainActivity {
        UserLoginCache.exitLogin()
        UserLoginCache.openLogin(app)
        val login = next()
        login.findViewById<AppCompatEditText>(R.id.ed_login_phone_num).setText(phone)
        login.findViewById<AppCompatEditText>(R.id.ed_login_password).setText(password)
        login.findViewById<TextView>(R.id.btn_login).performClick()
        return login
    }

    @Test
    fun logsInThenTheUserTabAndAccountScreenServeTheUser() {
        val phone = newAccount(server, "secret12")
        val login = login(phone, "secret12")
        // The login screen closing is what marks success here, and the cached user must then carry
        // the phone that was typed in.
        assertTrue(settleUntil { login.isFinishing })
        assertEquals(phone, UserLoginCache.getUserInfo()!!.phone)

        // EasyMainActivity hosts the fragment named by the className extra, so this opens the user
        // tab directly.
        val tab = Robolectric.buildActivity(EasyMainActivity::class.java, Intent(app, EasyMainActivity::class.java)
            .putExtra("className", UserHomeFragment::class.java.name)).setup().get()
        assertEquals(phone, tab.findViewById<TextView>(R.id.tv_btn_login).text.toString())
        // the points come from a call that only a logged-in user may make
        assertTrue(settleUntil { tab.findViewById<TextView>(R.id.user_integral_num).text.toString() == "0" })

        // The click starts a new activity rather than changing this one, so next() is needed to
        // reach the account screen.
        tab.findViewById<View>(R.id.lb_btn_account_info).performClick()
        val account = next()
        assertTrue(account.supportFragmentManager.findFragmentById(R.id.easy_container) is AccountInfoFragment)
    }

    @Test
    fun aWrongPasswordIsRefused() {
        val phone = newAccount(server, "secret12")
        val login = login(phone, "secret99")
        // The refusal arrives as a toast only after the server answers, so the test waits for it;
        // the login screen must stay open and UserLoginCache must report no login.
        assertTrue(settleUntil { ShadowToast.getTextOfLatestToast() == "密码错误" })
        assertFalse(login.isFinishing)
        assertFalse(UserLoginCache.isIsLogin())
    }
}
