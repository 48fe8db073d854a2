/*
 * Robolectric tests drive the invoice flow against the stub server: the list of invoiceable
 * tickets, the application form with its personal and company tabs, and the invoice title picker.
 * Each test opens screens in EasyMainActivity and taps views. Server answers come back on
 * background threads, so each test waits for them with settleUntil. It then checks toasts, row
 * counts and field contents. The two private extensions reach into ApplyInvoice's child fragments,
 * so both tab fragments must already be attached when they are called.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.invoice

import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.weidget.CanClearEditTextView
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.modular.invoice.bill.ApplyInvoice
import com.vellarex.ibd.smart.model.custom.bus.modular.invoice.bill.CorporationInvoiceFragment
import com.vellarex.ibd.smart.model.custom.bus.modular.invoice.bill.PersonageInvoiceFragment
import com.vellarex.ibd.smart.model.custom.bus.modular.invoice.home.ElectronicInvoiceFragment
import com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.paidOneWayOrder
import com.vellarex.stub.server.StubServer
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import com.vellarex.user.invoice.home.ItemCompanyInfo
import com.vellarex.user.logIn
import com.vellarex.user.nextPage
import com.vellarex.user.openPage
import com.vellarex.user.page
import com.vellarex.user.registerAndLogIn
import com.vellarex.user.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ElectronicInvoiceTest : ServerTest() {
    /**
     * Looks the id up in the fragment's view and types it as CanClearEditTextView, the field
     * widget the forms use; requireView throws if the fragment has no view yet.
     */
    private fun androidx.fragment.app.Fragment.field(id: Int) = requireView().findViewById<CanClearEditTextView>(id)

    /**
     * Picks the tab fragment by type from ApplyInvoice's child fragments: index 0 gives the
     * personal form and any other index gives the company form; first throws if that fragment is
     * not attached.
     */
    private fun ApplyInvoice.tab(index: Int) = childFragmentManager.fragments.first {
        if (index == 0) it is PersonageInvoiceFragment else it is CorporationInvoiceFragment
    }

    @Test
    fun appliesForAPersonalInvoiceOverTheRiddenTickets() {
        logIn()
        val list = openPage(ElectronicInvoiceFragment::class.java.name)
        val rows = list.findViewById<RecyclerView>(R.id.rv_invoice)
        // the demo account rode one ticket and let one expire (stubs/data/orders.json): 6 + 5 yuan
        assertTrue(settleUntil { rows.adapter!!.itemCount >= 2 })
        // The count is read only after the list has settled, so the label check below matches
        // however many rows the account really has.
        val count = rows.adapter!!.itemCount
        // The header checkbox selects every row, and the label then names the selected count; for
        // example, 2 rows give a label containing 2张发票.
        tap(list.findViewById<CheckBox>(R.id.checkBox))
        assertTrue(list.findViewById<TextView>(R.id.tv_selected_info).text.toString().contains("${count}张发票"))
        tap(list.findViewById(R.id.tv_next))

        val apply = nextPage() as EasyMainActivity
        val personal = apply.page<ApplyInvoice>().tab(0)
        // The form arrives with the summed price of the selected tickets, so it is at least the
        // total of the two rows awaited above.
        assertTrue(personal.field(R.id.tv_invoice_money).getContentText().toDouble() >= 11.0)
        personal.field(R.id.tv_corporation_name).setContentText("张三")
        personal.field(R.id.tv_email).setContentText("zhangsan@example.com")
        tap(personal.requireView().findViewById(R.id.commit_btn))
        // Waiting for isFinishing waits for the submit request to come back and close the page;
        // the toast is checked only after that.
        assertTrue(settleUntil { apply.isFinishing })
        assertEquals("开票申请已提交，电子发票将发送至zhangsan@example.com", ShadowToast.getTextOfLatestToast())

        // each ticket is invoiced once
        val again = openPage(ElectronicInvoiceFragment::class.java.name)
        // With no condition, settleUntil runs the full 1500 ms and returns false; the result is
        // ignored, because this is only a fixed wait for the reloaded list.
        settleUntil(1500)
        // Zero rows: the tickets just invoiced are no longer offered.
        assertEquals(0, again.findViewById<RecyclerView>(R.id.rv_invoice).adapter!!.itemCount)
    }

    @Test
    fun comingBackFromTheApplicationShowsNoTicketSelected() {
        // the user selects all tickets, opens the application, comes back: fresh unselected rows and 0张
        val phone = registerAndLogIn()
        // This is the same start call ServerTest makes before the class; here it gives the test a
        // handle on the server's orders and accounts.
        val server = StubServer.start(18080)
        // Twice, this pays a new one-way order for the fresh account, builds the QR payload of its
        // first ticket and uses it. The account ends with two ridden tickets, the 2 rows awaited
        // below.
        repeat(2) { server.orders.use(server.orders.qrPayload(server.accounts.user(phone), server.orders.tickets(paidOneWayOrder(server, phone).orderId)[0].ticketId)) }
        // The activity is built by hand rather than through openPage, so the test keeps the
        // ActivityController and can drive pause, stop, restart and resume itself.
        val intent = Intent(RuntimeEnvironment.getApplication(), EasyMainActivity::class.java).putExtra("className", ElectronicInvoiceFragment::class.java.name)
        val screen = Robolectric.buildActivity(EasyMainActivity::class.java, intent).setup()
        val list = screen.get()
        val rows = list.findViewById<RecyclerView>(R.id.rv_invoice)
        val label = list.findViewById<TextView>(R.id.tv_selected_info)
        assertTrue(settleUntil { rows.adapter!!.itemCount == 2 })
        tap(list.findViewById<CheckBox>(R.id.checkBox))
        assertTrue(label.text.toString().contains("2张发票"))
        tap(list.findViewById(R.id.tv_next))
        // This leaves the list as the system does when the application page covers it: pause, then
        // stop, before that page is finished.
        screen.pause().stop()
        nextPage()!!.finish()
        // Back on the list, restart and resume run the lifecycle steps again, and a fixed 1500 ms
        // wait lets any reload answer before the checks.
        screen.restart().resume()
        settleUntil(1500)
        assertEquals(2, rows.adapter!!.itemCount)
        assertTrue("label after returning: ${label.text}", label.text.toString().contains("0张发票"))
        assertFalse(list.findViewById<CheckBox>(R.id.checkBox).isChecked)
    }

    @Test
    fun theFormsNeedATitleAnEmailAndForACompanyATaxNumber() {
        logIn()
        // ApplyInvoice reads its tickets as a JSON array string and its total as a string; one
        // ticket at 6.0 is enough to open the form.
        val args = Bundle().apply {
            putString("ticketArray", "[{\"ticketId\":\"t-none\",\"costType\":\"0\"}]")
            putString("price", "6.0")
        }
        val apply = openPage(ApplyInvoice::class.java.name, args)
        val personal = apply.page<ApplyInvoice>().tab(0)
        // With every field empty, the name is checked first; once the name is filled, the email is
        // the next missing field, so the toasts come in this order.
        tap(personal.requireView().findViewById(R.id.commit_btn))
        assertEquals("请填写购方名称", ShadowToast.getTextOfLatestToast())
        personal.field(R.id.tv_corporation_name).setContentText("张三")
        tap(personal.requireView().findViewById(R.id.commit_btn))
        assertEquals("请填写您的邮箱地址", ShadowToast.getTextOfLatestToast())

        // the company form takes its title from the invoice titles (route 262, pick mode)
        val company = apply.page<ApplyInvoice>().tab(1)
        // The add button opens the invoice titles list in pick mode as a new EasyMainActivity,
        // whose list id comes from the user module's R.
        tap(company.requireView().findViewById(R.id.iv_add_company))
        val titles = nextPage() as EasyMainActivity
        val rows = titles.findViewById<RecyclerView>(com.vellarex.user.R.id.recyclerView)
        assertTrue(settleUntil { rows.childCount > 0 })
        // Tapping a title row hands it back to the company form and closes the titles page at
        // once, without a looper wait.
        tap(rows.getChildAt(0) as ItemCompanyInfo)
        assertTrue(titles.isFinishing)
        assertEquals("大同公交集团", company.field(R.id.tv_corporation_name).getContentText())
        assertEquals("91140200MA0K12345X", company.field(R.id.tv_ird).getContentText())
        // Clearing the tax number after the pick, with name and email set, makes validation fail
        // on that field alone.
        company.field(R.id.tv_ird).setContentText("")
        company.field(R.id.tv_email).setContentText("shop@example.com")
        tap(company.requireView().findViewById(R.id.commit_btn))
        assertTrue(settleUntil { ShadowToast.getTextOfLatestToast() == "请填写正确的纳税人识别号" })
        // The failed check keeps the application page open.
        assertFalse(apply.isFinishing)
    }
}
