package com.vellarex.ibd.smart.model.custom.bus.modular.customized.recruit

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.widget.TextView
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.lineArgs
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.pick
import com.vellarex.stub.server.StubServer
import com.vellarex.testing.settleUntil
import com.vellarex.user.logIn
import com.vellarex.user.nextPage
import com.vellarex.user.openPage
import com.vellarex.user.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RecruitTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.start(18080)
        }
    }

    @After
    fun dropBus() = com.vellarex.ibd.smart.model.custom.bus.modular.customized.dropEventBus()

    @Before
    fun login() = logIn()

    private fun time(view: TextView, hour: Int) {
        tap(view)
        tap((ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(hour, 0) }.getButton(DialogInterface.BUTTON_POSITIVE))
        assertEquals(String.format("%02d:00", hour), view.text)
    }

    /** Joining a line in recruitment (lineType 1100) from its stations. */
    @Test
    fun joinsARecruitingLine() {
        val page = openPage(ApplyRecruitFragment::class.java.name, lineArgs("cl-111"))
        time(page.findViewById(R.id.ed_time1), 7)
        tap(page.findViewById(R.id.ed_number)); pick(1)
        tap(page.findViewById(R.id.btn))
        assertTrue(settleUntil { ShadowToast.getTextOfLatestToast()?.startsWith("报名成功") == true })
        assertTrue(page.isFinishing)
    }
}
