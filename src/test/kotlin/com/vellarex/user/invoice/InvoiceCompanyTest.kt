/*
 * Covers invoice titles for a freshly registered user. A title is added through a form opened from
 * the home list, then modified and then deleted, and the home list must refresh after each change.
 * The second test opens the form on its own and expects one refusal for an empty name and another
 * for a badly formed tax number, with the page left open.
 */
package com.vellarex.user.invoice

import android.view.View
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.weidget.CanClearEditTextView
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import com.vellarex.user.R
import com.vellarex.user.confirmDialog
import com.vellarex.user.findText
import com.vellarex.user.invoice.home.InvoiceHomeFragment
import com.vellarex.user.invoice.home.ItemCompanyInfo
import com.vellarex.user.nextPage
import com.vellarex.user.openPage
import com.vellarex.user.registerAndLogIn
import com.vellarex.user.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class InvoiceCompanyTest : ServerTest() {
    /**
     * A shorthand for the form's clearable fields, which are set and read through their content
     * text.
     */
    private fun EasyMainActivity.field(id: Int) = findViewById<CanClearEditTextView>(id)

    /**
     * The method walks up from the title's text to its ItemCompanyInfo, so the buttons found
     * belong to that row; it throws if the text is not shown.
     */
    private fun EasyMainActivity.row(name: String): View {
        var row: View = window.decorView.findText(name)!!
        while (row !is ItemCompanyInfo) row = row.parent as View
        return row
    }

    @Test
    fun addsModifiesAndDeletesAnInvoiceTitle() {
        registerAndLogIn()
        val home = openPage(InvoiceHomeFragment::class.java.name)
        tap(home.findViewById(R.id.btn_add_new_company))
        val add = nextPage() as EasyMainActivity
        add.field(R.id.ctd_company).setContentText("云冈文旅有限公司")
        add.field(R.id.ctd_tax).setContentText("91140200MA0K99999Y")
        tap(add.findViewById(R.id.btn_add_new_company))
        assertTrue(settleUntil { add.isFinishing })
        // InvoiceEvent(ADD) reloads the list
        assertTrue(settleUntil { home.window.decorView.findText("云冈文旅有限公司") != null })

        tap(home.row("云冈文旅有限公司").findViewById(R.id.btn_modify))
        val modify = nextPage() as EasyMainActivity
        // The modify form opens filled in from the chosen row, tax number included.
        assertEquals("91140200MA0K99999Y", modify.field(R.id.ctd_tax).getContentText())
        modify.field(R.id.ctd_company).setContentText("云冈文旅集团")
        tap(modify.findViewById(R.id.btn_add_new_company))
        assertTrue(settleUntil { modify.isFinishing })
        // The home list refreshes after the form closes and shows the renamed title.
        assertTrue(settleUntil { home.window.decorView.findText("云冈文旅集团") != null })

        tap(home.row("云冈文旅集团").findViewById(R.id.btn_delete))
        confirmDialog()
        // findText returns null once the row is gone from the list.
        assertTrue(settleUntil { home.window.decorView.findText("云冈文旅集团") == null })
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aTitleNeedsANameAndAWellFormedTaxNumber() {
        registerAndLogIn()
        // The form is opened directly by its class name string, without the home list.
        val add = openPage("com.vellarex.user.invoice.company.InvoiceCompanyFragment")
        tap(add.findViewById(R.id.btn_add_new_company))
        // An empty name is refused at once; the tax number check is read through settleUntil.
        assertEquals("请填写公司名称", ShadowToast.getTextOfLatestToast())
        add.field(R.id.ctd_company).setContentText("平城商贸")
        add.field(R.id.ctd_tax).setContentText("12-34")
        tap(add.findViewById(R.id.btn_add_new_company))
        assertTrue(settleUntil { ShadowToast.getTextOfLatestToast() == "税号格式错误" })
        assertFalse(add.isFinishing)
    }
}
