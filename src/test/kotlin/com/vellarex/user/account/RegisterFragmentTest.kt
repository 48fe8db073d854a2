/*
 * Exercises RegisterFragment as reached from LoginFragment's two links, one for registration and
 * one for a password reset, against the stub server on port 18080. The server's account store
 * exposes the SMS code it sent and the users it saved. Each test opens the login page, taps a link
 * and starts the queued activity. It then enters a phone, asks for a code and runs
 * VerificationCodeService by hand, since Robolectric only records service starts. The tests submit
 * code and password and check the server's records, the cached login, the toasts and the code
 * button's countdown state.
 */
package com.vellarex.user.account

import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.stub.server.StubServer
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import com.vellarex.user.R
import com.vellarex.user.newAccount
import com.vellarex.user.newPhone
import com.vellarex.user.login.LoginFragment
import com.vellarex.user.service.VerificationCodeService
import com.vellarex.user.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RegisterFragmentTest : ServerTest() {
    /** The server stand-in that ServerTest started. */
    private val server: StubServer get() = StubServer.start(18080)

    private val app get() = RuntimeEnvironment.getApplication()

    /** The login screen's link (register or find password) opens RegisterFragment; this is that screen. */
    private fun openFromLogin(link: Int): EasyMainActivity {
        // The login is cleared so that LoginFragment opens as it would for a logged-out user.
        UserLoginCache.exitLogin()
        val login = Robolectric.buildActivity(EasyMainActivity::class.java, Intent(app, EasyMainActivity::class.java)
            .putExtra("className", LoginFragment::class.java.name)).setup().get()
        tap(login.findViewById<TextView>(link))
        // The link starts a new activity rather than swapping fragments; its intent is taken from
        // the start queue and built here.
        return Robolectric.buildActivity(EasyMainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /** Asks for the SMS code and runs the countdown service that the screen starts. */
    private fun askCode(screen: EasyMainActivity, phone: String): Button {
        screen.findViewById<AppCompatEditText>(R.id.ed_phone_num).setText(phone)
        val button = screen.findViewById<Button>(R.id.btn_get_verification_code)
        button.performClick()
        // peek leaves the intent queued until one exists; nextStartedService then removes it.
        assertTrue(settleUntil { shadowOf(app).peekNextStartedService() != null })
        val service = shadowOf(app).nextStartedService
        assertEquals(VerificationCodeService::class.java.name, service.component!!.className)
        // Running onStartCommand is what drives the countdown that the first test reads from the
        // button's text and enabled state.
        Robolectric.buildService(VerificationCodeService::class.java, service).create().startCommand(0, 1)
        return button
    }

    private fun submit(screen: EasyMainActivity, code: String?, password: String) {
        screen.findViewById<AppCompatEditText>(R.id.ed_verification_code).setText(code)
        screen.findViewById<AppCompatEditText>(R.id.ed_set_password).setText(password)
        screen.findViewById<AppCompatEditText>(R.id.ed_confirm_password).setText(password)
        screen.findViewById<Button>(R.id.btn_register).performClick()
    }

    @Test
    fun registersWithTheSmsCodeAndIsLoggedIn() {
        val phone = newPhone()
        val screen = openFromLogin(R.id.tv_btn_register)
        val button = askCode(screen, phone)
        // While counting down, the button is disabled and its text ends with the seconds-left
        // suffix.
        assertTrue(settleUntil { button.text.endsWith("s后重新获取") && !button.isEnabled })

        submit(screen, server.accounts.sentCode(phone), "secret12")
        assertTrue(settleUntil { screen.isFinishing })
        // The server saved the password that was typed, which shows the submitted code was
        // accepted.
        assertEquals("secret12", server.accounts.user(phone).password)
        assertEquals(phone, UserLoginCache.getUserInfo()!!.phone)

        // Advancing the main looper by 61 seconds runs the countdown to its end; the asserts below
        // expect the button enabled and its label back to 获取验证码.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertTrue(button.isEnabled)
        assertEquals("获取验证码", button.text.toString())
    }

    @Test
    fun aWrongSmsCodeIsRefused() {
        val phone = newPhone()
        val screen = openFromLogin(R.id.tv_btn_register)
        askCode(screen, phone)
        val code = server.accounts.sentCode(phone)
        // The wrong code only has to differ from the sent one: 000000, or 000001 if the server
        // happened to send 000000.
        submit(screen, if (code == "000000") "000001" else "000000", "secret12")
        assertTrue(settleUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" })
        assertFalse(screen.isFinishing)
        // After the refusal the server has no user for this phone.
        assertNull(server.accounts.user(phone))
    }

    @Test
    fun aRegisteredPhoneGetsNoCodeAndTheButtonIsReadyAgain() {
        // The user asks a code for a phone already registered: the server's refusal shows, no countdown, the button is ready.
        val phone = newAccount(server, "secret12")
        val screen = openFromLogin(R.id.tv_btn_register)
        screen.findViewById<AppCompatEditText>(R.id.ed_phone_num).setText(phone)
        val button = screen.findViewById<Button>(R.id.btn_get_verification_code)
        button.performClick()
        assertTrue(settleUntil { ShadowToast.getTextOfLatestToast() == "该手机号已注册" })
        // No service start means no countdown began, which is why the button keeps its label and
        // stays enabled.
        assertNull(shadowOf(app).peekNextStartedService())
        assertEquals("获取验证码", button.text.toString())
        assertTrue(button.isEnabled)
    }

    @Test
    fun resetsTheForgottenPassword() {
        val phone = newAccount(server, "secret12")
        val screen = openFromLogin(R.id.tv_btn_retrieve_password)
        // The same fragment opened from the retrieve-password link labels its submit button for
        // the reset.
        assertEquals("找回密码", screen.findViewById<Button>(R.id.btn_register).text.toString())
        askCode(screen, phone)
        submit(screen, server.accounts.sentCode(phone), "newpass34")
        assertTrue(settleUntil { screen.isFinishing })
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast())
        // The server replaced the password of the existing user instead of creating a new one.
        assertEquals("newpass34", server.accounts.user(phone).password)
    }
}
