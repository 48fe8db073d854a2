/*
 * Receives WeChat OpenSDK callbacks after a payment, turns a pay result into EventBus events and a
 * toast, then closes itself. onCreate and onNewIntent both pass the current intent to the SDK api,
 * which calls back onReq or onResp on this activity. The api field is set in onCreate and must
 * exist before onNewIntent uses it. onResp finishes the activity for every response, pay or not.
 */
package com.vellarex.datong.intelligence.travel.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.widget.Toast

import com.vellarex.busintelligentonline.event.PaymentCompletedEvent
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.ibd.base.model.event.PayResult
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.greenrobot.eventbus.EventBus

/**
 * <pre>
 * @describe describe  支付页面结果
 *
</pre> *
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("paylog", "WXPayEntryActivity ")
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        setContentView(R.layout.pay_activity_result)

        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER")
        api!!.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so that later reads of intent return it rather than the one that
        // first started the activity.
        setIntent(intent)
        // Relies on api having been created in onCreate.
        api!!.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        Log.d("paylog", "onReq: ")
    }

    override fun onResp(resp: BaseResp) {
        // Only pay responses (type 5) post events or show a toast; any other type just closes the
        // screen.
        if (resp.type == RETURN_MSG_TYPE_PAY) {

            // Posted for every pay errCode, so a code outside the three below still sends this
            // event and is logged, but shows no toast.
            EventBus.getDefault().post(PayResult(resp.errCode))
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_COMM -> Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show()
                BaseResp.ErrCode.ERR_OK -> {
                    Toast.makeText(this, "支付完成", Toast.LENGTH_LONG).show()
                    // Success sends a second event after PayResult, so listeners may receive both.
                    EventBus.getDefault().post(PaymentCompletedEvent(true))
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> Toast.makeText(this, "支付取消", Toast.LENGTH_LONG).show()
            }
            Log.d("paylog", "resp.errCode = " + resp.errCode)
        }
        // Runs outside the if, so the activity closes after any response.
        finish()
    }

    companion object {
        // Response type of a WeChat pay request
        private const val RETURN_MSG_TYPE_PAY = 5
    }

}
