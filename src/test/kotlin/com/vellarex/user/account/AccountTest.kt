/*
 * Checks the account info page and the password change page against the stub server. Each test
 * registers its own user, so the demo account stays unchanged. The first test edits the nickname
 * through a dialog, uploads an avatar and picks a gender. It then logs in again to confirm that
 * the server stored these values, and finally logs out. The second test expects a mismatch toast
 * for a wrong confirmation. It then expects a successful change to close the page and clear the
 * cached user, and the new password must work for logIn.
 */
package com.vellarex.user.account

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.util.getFullPath
import com.vellarex.ibd.base.model.weidget.EditTextView
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import com.vellarex.user.R
import com.vellarex.user.confirmDialog
import com.vellarex.user.logIn
import com.vellarex.user.openPage
import com.vellarex.user.registerAndLogIn
import com.vellarex.user.tap
import com.vellarex.user.uploadAvatar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class AccountTest : ServerTest() {
    @Test
    fun editsTheNicknameUploadsAnAvatarAndLogsOut() {
        val phone = registerAndLogIn()
        val page = openPage(AccountInfoFragment::class.java.name)

        tap(page.findViewById(R.id.rl_item_nick))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The nickname dialog has no view looked up by id here; findEditText walks its view tree
        // to reach the EditTextView inside it.
        findEditText(dialog)!!.setTextString("老同")
        confirmDialog()
        assertTrue(settleUntil { UserLoginCache.getUserInfo().nickName == "老同" })
        // The page's label must show the new nickname as well as the cache.
        assertEquals("老同", page.findViewById<TextView>(R.id.tv_nick_name).text)

        // the avatar: a picture from the gallery, uploaded, then set as the avatar
        val img = uploadAvatar(page)
        assertEquals(200, (URL(img.getFullPath()).openConnection() as HttpURLConnection).responseCode)

        // a gender picked after the new avatar: the saved user keeps the new avatar
        tap(page.findViewById(R.id.rl_item_gender))
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        confirmDialog()
        assertTrue(settleUntil { UserLoginCache.getUserInfo().sex == "1" })
        assertEquals("男", page.findViewById<TextView>(R.id.tv_gender).text)
        // Saving the gender after the upload must keep the new img in the cached user, not an
        // earlier value.
        assertEquals(img, UserLoginCache.getUserInfo().img)

        // the server kept both: a new login reads them back
        logIn(phone)
        assertEquals("老同", UserLoginCache.getUserInfo().nickName)
        assertEquals(img, UserLoginCache.getUserInfo().img)

        tap(page.findViewById(R.id.btn_exit_login))
        confirmDialog()
        assertNull(UserLoginCache.getUserInfo())
        // Logging out both clears the cache and finishes the page.
        assertTrue(page.isFinishing)
    }

    @Test
    fun changesThePasswordThenAsksForANewLogin() {
        val phone = registerAndLogIn("123456")
        val page = openPage(ModifyPasswordFragment::class.java.name)
        fun type(id: Int, text: String) = page.findViewById<AppCompatEditText>(id).setText(text)
        type(R.id.ed_login_phone_num, phone)
        type(R.id.ed_old_password, "123456")
        type(R.id.ed_new_password, "abc12345")
        type(R.id.ed_confirm_password, "abc1234")
        tap(page.findViewById(R.id.btn_modify))
        // This toast is checked right after the tap with no settleUntil, so the mismatch is caught
        // before any request is sent.
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast())

        type(R.id.ed_confirm_password, "abc12345")
        tap(page.findViewById(R.id.btn_modify))
        assertTrue(settleUntil { page.isFinishing })
        assertEquals("修改成功，请重新登录", ShadowToast.getTextOfLatestToast())
        // A successful change clears the cached login, so the user must log in again, which the
        // new password then does.
        assertNull(UserLoginCache.getUserInfo())
        logIn(phone, "abc12345")
        assertEquals(phone, UserLoginCache.getUserInfo().phone)
    }

    /**
     * A depth-first walk from the dialog's decor view; it returns the first EditTextView found, or
     * null if there is none.
     */
    private fun findEditText(dialog: AlertDialog): EditTextView? {
        fun walk(v: android.view.View): EditTextView? {
            if (v is EditTextView) return v
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))?.let { return it }
            return null
        }
        return walk(dialog.window!!.decorView)
    }
}
