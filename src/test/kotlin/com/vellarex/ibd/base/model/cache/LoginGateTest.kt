/*
 * Checks the login gate in three ways. When no one is logged in, tapping the account info in the
 * user tab starts EasyMainActivity with LoginFragment as its only fragment. A stored user with a
 * stale token is logged out once the user tab's points call is refused, and the login screen is
 * started. The stub server answers a login-only call that carries no token with
 * StubServer.LOGIN_INVALID and no data.
 */
package com.vellarex.ibd.base.model.cache

import android.content.Intent
import android.os.Looper
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.modular.MainActivity
import com.vellarex.ibd.base.model.bean.user.UserInfo
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.stub.server.StubServer
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import com.vellarex.user.login.LoginFragment
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginGateTest : ServerTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Opens MainActivity, selects the user tab and idles the main looper, so the tab's page and
     * its first requests have begun before the caller goes on.
     */
    private fun userTab(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_user
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /**
     * Pops the next started activity and returns its className extra, or null when nothing was
     * started.
     */
    private fun startedScreen(): String? = shadowOf(app).nextStartedActivity?.getStringExtra("className")

    @Test
    fun aLoginOnlyScreenOpensTheLoginWhileNoOneIsLoggedIn() {
        // Clears any login, so the account tap has to go through the gate.
        UserLoginCache.exitLogin()
        val main = userTab()
        main.findViewById<View>(R.id.lb_btn_account_info).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(LoginFragment::class.java.name, intent.getStringExtra("className"))
        val login = Robolectric.buildActivity(EasyMainActivity::class.java, intent).setup().get()
        assertTrue(login.supportFragmentManager.fragments.single() is LoginFragment)
    }

    @Test
    fun aStaleTokenIsRefusedAndTheLoginReset() {
        // The app starts as logged in with a token the server refuses, so its first login-only
        // call fails.
        UserLoginCache.setUserInfo(UserInfo(arrayListOf(), "13800000000", "stale-token", ""))
        userTab()   // its points call needs login
        assertTrue(settleUntil { !UserLoginCache.isIsLogin() })
        assertEquals(LoginFragment::class.java.name, startedScreen())
    }

    @Test
    fun theServerRefusesALoginOnlyCallWithoutToken() {
        // Posts an empty body with a bare OkHttpClient instead of the app's own client, so the
        // request carries no token.
        val call = Request.Builder().url("http://127.0.0.1:18080/api/author/integral/user/v1/outline")
            .post(okhttp3.RequestBody.create(null, ByteArray(0))).build()
        val answer = OkHttpClient().newCall(call).execute().use { JsonParser.parseString(it.body()!!.string()).asJsonObject }
        assertEquals(StubServer.LOGIN_INVALID, answer.get("code").asInt)
        // Passes only when data is absent or JSON null.
        assertFalse(answer.get("data") != null && !answer.get("data").isJsonNull)
    }
}
