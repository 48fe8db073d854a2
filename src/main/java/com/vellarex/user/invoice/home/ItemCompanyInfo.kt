/*
 * Renders one invoice company row and turns its buttons into actions. setCompanyInfo stores the
 * company in bean and fills in the name and tax number. The click listeners set up in init read
 * bean at click time, so they act on whichever company was bound last. Modify opens the edit
 * screen directly, while delete and whole-row taps are posted as InvoiceEvent messages for a
 * registered subscriber to handle.
 */
package com.vellarex.user.invoice.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import com.vellarex.ibd.base.model.bean.user.InvoiceCompanyInfo
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.user.R
import com.vellarex.user.event.InvoiceEvent
import com.vellarex.user.event.InvoiceStatus
import com.vellarex.user.invoice.company.InvoiceCompanyFragment
import com.google.gson.Gson

import org.greenrobot.eventbus.EventBus

class ItemCompanyInfo @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {
    private var bean: InvoiceCompanyInfo? = null

    init {
        inflate(context, R.layout.item_view_invoice_details, this)
        // Does nothing until setCompanyInfo has supplied a bean. After that it sends modelType 1
        // and the company as JSON, with the same double-click and login checks the fragment uses
        // for its own navigation.
        findViewById<Button>(R.id.btn_modify).setOnClickListener {
            if (bean != null) {
                val bundle = Bundle()
                bundle.putInt("modelType", 1)
                bundle.putString("bean", Gson().toJson(bean))

                val className = InvoiceCompanyFragment::class.java.name
                if (!BtnClickUtils.isFastDoubleClick()) {
                    if (ActiveCache.needLogin(className)) UserLoginCache
                        .openLogin(context) else {
                        bundle.putString("className", className)
                        bundle.putString("title", "修改")
                        val intent = Intent(context, EasyMainActivity::class.java)
                        intent.putExtras(bundle)
                        context.startActivity(intent)
                    }
                }
            }
        }
        findViewById<Button>(R.id.btn_delete).setOnClickListener {
            EventBus.getDefault().post(InvoiceEvent(InvoiceStatus.DELETE, bean))
        }
        // During init the view has no parent yet, so rootView resolves to this item itself, and a
        // tap anywhere on the row posts CLICK.
        rootView.setOnClickListener {
            EventBus.getDefault().post(InvoiceEvent(InvoiceStatus.CLICK, bean))
        }
    }

    fun setCompanyInfo(companyBean: InvoiceCompanyInfo) {
        bean = companyBean
        findViewById<TextView>(R.id.tv_company_name).text = bean?.companyName
        findViewById<TextView>(R.id.tv_company_tax).text = "税号：${bean?.taxNum}"
    }
}
