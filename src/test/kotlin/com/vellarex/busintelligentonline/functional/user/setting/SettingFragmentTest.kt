/*
 * Checks that the reminder switches on the settings page are stored and shown again on the next
 * opening. The second page is a fresh EasyMainActivity, so its switch states can only come from
 * what was stored, not from the first page's views.
 */
package com.vellarex.busintelligentonline.functional.user.setting

import android.widget.Switch
import android.widget.TextView
import com.vellarex.baseapp.utlis.PreferencesUtils
import com.vellarex.busintelligentonline.functional.openIn
import com.vellarex.busintelligentonline.functional.page
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.testing.ServerTest
import com.vellarex.user.logIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingFragmentTest : ServerTest() {
    @Test
    fun switchesAreKeptAndShownAgain() {
        logIn()
        val first = openIn(EasyMainActivity::class.java, SettingFragment::class.java.name).get()
        // The logged-in user's phone number is shown with its middle four digits masked.
        assertEquals("138****0000", first.page.findViewById<TextView>(R.id.setting_tel_tv).text.toString())
        val voice = first.page.findViewById<Switch>(R.id.fg_remind_voice_switch)
        val vibration = first.page.findViewById<Switch>(R.id.fg_remind_vibration_switch)
        // nothing stored: every switch on
        assertTrue(voice.isChecked && vibration.isChecked)
        // performClick turns the voice switch off, and because the flag is stored inverted, this
        // writes true under the key voice.
        voice.performClick()
        // the stored flag is the inverse of the switch
        assertTrue(PreferencesUtils.getBoolean(RuntimeEnvironment.getApplication(), "voice", false))

        val again = openIn(EasyMainActivity::class.java, SettingFragment::class.java.name).get()
        assertFalse(again.page.findViewById<Switch>(R.id.fg_remind_voice_switch).isChecked)
        // Vibration was never touched and stays on, which shows that the click changed only its
        // own switch.
        assertTrue(again.page.findViewById<Switch>(R.id.fg_remind_vibration_switch).isChecked)
    }
}
