/*
 * Checks the user tab of MainActivity. When logged in as the demo user, it shows the server's
 * points and name, and each menu entry starts an EasyMainActivity whose className extra names the
 * target fragment. The user manual entry opens a WebViewFragment that loads a page the stub server
 * serves. When logged out, the tab shows placeholders and sends menu taps to LoginFragment. The
 * last test uploads an avatar on the account page and logs out there. After a pause and resume,
 * the tab's head must show the default drawable again and no longer be clickable.
 */
package com.vellarex.user.home

import android.os.Looper
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.vellarex.busintelligentonline.functional.other.webview.WebViewFragment
import com.vellarex.datong.intelligence.travel.modular.MainActivity
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import com.vellarex.user.R
import com.vellarex.user.confirmDialog
import com.vellarex.user.customerservice.CustomerServiceFragment
import com.vellarex.user.invoice.home.InvoiceHomeFragment
import com.vellarex.user.logIn
import com.vellarex.user.nextIntent
import com.vellarex.user.nextPage
import com.vellarex.user.registerAndLogIn
import com.vellarex.user.tap
import com.vellarex.user.uploadAvatar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class UserHomeTest : ServerTest() {
    private fun userTab(): MainActivity {
        // userTab builds MainActivity and selects the user item; idling the looper lets the tab
        // switch finish before any lookup.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(com.vellarex.datong.intelligence.travel.R.id.nav_view).selectedItemId =
            com.vellarex.datong.intelligence.travel.R.id.navigation_user
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    @Test
    fun showsTheUserWithPointsAndOpensTheMenuPages() {
        logIn()
        val main = userTab()
        // The value 120 matches the demo account's history checked in IntegralHistoryTest: 100 +
        // 10 + 10.
        assertTrue(settleUntil { main.findViewById<TextView>(R.id.user_integral_num).text == "120" })
        assertEquals("大同市民", main.findViewById<TextView>(R.id.tv_btn_login).text)

        // 开票信息 opens the invoice titles (it opened lost and found before)
        tap(main.findViewById(R.id.lb_btn_company_invoice))
        // nextIntent removes the intent without starting it, so each check sees only the start
        // caused by its own tap.
        assertEquals(InvoiceHomeFragment::class.java.name, nextIntent()!!.getStringExtra("className"))
        tap(main.findViewById(R.id.lb_btn_customer_service))
        assertEquals(CustomerServiceFragment::class.java.name, nextIntent()!!.getStringExtra("className"))

        // 操作指南: the web page of the menu, which the server serves
        tap(main.findViewById(R.id.lb_btn_user_manual))
        val page = nextPage() as EasyMainActivity
        // nextPage already set up the activity, so the fragment's view exists and requireView does
        // not throw.
        val web = page.supportFragmentManager.fragments.first { it is WebViewFragment }.requireView()
            .findViewById<WebView>(R.id.webView)
        val url = shadowOf(web).lastLoadedUrl
        assertEquals("http://127.0.0.1:18080/file/agreement/userManual.html", url)
        // A real request to the stub server confirms that the loaded URL is served.
        assertEquals(200, (URL(url).openConnection() as HttpURLConnection).responseCode)
    }

    @Test
    fun loggedOutTheMenuGoesThroughLogin() {
        UserLoginCache.exitLogin()
        val main = userTab()
        assertEquals("点击登录", main.findViewById<TextView>(R.id.tv_btn_login).text)
        // Without a login the points field shows the placeholder "-".
        assertEquals("-", main.findViewById<TextView>(R.id.user_integral_num).text)
        tap(main.findViewById(R.id.lb_passenger_list))
        assertEquals("com.vellarex.user.login.LoginFragment", nextIntent()!!.getStringExtra("className"))
    }

    @Test
    fun afterLoggingOutTheHeadIsTheDefaultOneAndOpensNoPhoto() {
        // A user with an avatar logs out on the account page: back on the tab the head is the default one and opens nothing.
        registerAndLogIn()
        // The controller is kept so the tab can be paused and resumed later in this test.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        main.findViewById<BottomNavigationView>(com.vellarex.datong.intelligence.travel.R.id.nav_view).selectedItemId =
            com.vellarex.datong.intelligence.travel.R.id.navigation_user
        tap(main.findViewById(R.id.lb_btn_account_info))
        val account = nextPage() as EasyMainActivity
        uploadAvatar(account)

        // The head is checked only after a pause and resume, so the test relies on the tab
        // updating it on resume.
        controller.pause().resume()
        val head = main.findViewById<ImageView>(R.id.iv_user_head_portrait)
        // Drawables loaded from one resource share a constantState even when they are different
        // instances, so constantState is what gets compared.
        val defaultHead = ContextCompat.getDrawable(main, R.mipmap.mine_icon_head)!!.constantState
        assertTrue(settleUntil { head.drawable.constantState != defaultHead })
        // The account page opened from the tab is still alive; logging out there clears the cached
        // user before the tab resumes.
        tap(account.findViewById(R.id.btn_exit_login))
        confirmDialog()
        controller.pause().resume()
        assertTrue("the default head shows", head.drawable.constantState == defaultHead)
        assertFalse("the head opens no photo", head.isClickable)
    }
}
