/*
 * Lets the user request an SMS verification code for a phone number and shows a countdown on the
 * request button. A tap on the code button sends the number through MessageNumberPresenter. When
 * the result code is zero, the fragment starts VerificationCodeService, whose progress comes back
 * as VerificationCodeTime events on the default EventBus and drives the button's label and enabled
 * state. Both presenters and the EventBus subscription are bound in onCreate and released in
 * onDestroy, so callbacks reach the fragment only between those two calls.
 */
package com.vellarex.user.account

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.realtimebus.MessageMsmBean
import com.vellarex.ibd.base.model.util.ToastUtil
import com.vellarex.user.R
import com.vellarex.user.event.VerificationCodeTime
import com.vellarex.user.http.MessageNumberPresenter
import com.vellarex.user.http.RetrievePasswordPresenter
import com.vellarex.user.service.VerificationCodeService
import kotlinx.android.synthetic.main.fragment_retrieve_password.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RetrievePasswordFragment : BaseFragment(), MessageNumberPresenter.MessageNumCallback, RetrievePasswordPresenter.RetrievePasswordCallback {
    private lateinit var messageNumberPresenter: MessageNumberPresenter
    private lateinit var retrievePasswordPresenter: RetrievePasswordPresenter
    /**
     * Assigned on each tap of the code button, since it is lateinit, reading it before the first
     * tap throws.
     */
    private lateinit var phoneNum: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        messageNumberPresenter = MessageNumberPresenter()
        retrievePasswordPresenter = RetrievePasswordPresenter()
        retrievePasswordPresenter.bindView(this)
        messageNumberPresenter.bindView(this)
        // Registration must come before the countdown service posts events, because EventBus drops
        // non-sticky events that have no registered subscriber; it is paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_retrieve_password, container, false)
    }

    override fun onRequestBegin(presenter: Any?) {

    }

    override fun onRequestFinish(presenter: Any?) {

    }

    override fun initListener() {
        btn_verification_code.setOnClickListener {
            phoneNum = ed_phone_number.text.toString().trim()
            // Only a trimmed input of exactly 11 characters is sent. The characters are not
            // checked for digits, so any 11-character text passes.
            if (phoneNum.isNotEmpty() && phoneNum.length == 11) {
                messageNumberPresenter.messageNum(MessageMsmBean("1", phoneNum))
            } else ToastUtil.showLongToast(context, "手机号错误")
        }
        btn_retrieve_password.setOnClickListener {
        }
    }

    /**
     * MAIN thread mode lets the handler change the button even when the event is posted from a
     * background thread. A value of -1 marks the end of the countdown and re-enables the button
     * with its default label. Any other value, such as 42, is shown as 42 followed by the retry
     * text, and the button stays disabled so a second request cannot be sent meanwhile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshVerificationCode(codeTime: VerificationCodeTime) {
        if (codeTime.millisUntilFinished == -1L) {
            btn_verification_code.text = "获取验证码"
            btn_verification_code.isEnabled = true
        } else {
            btn_verification_code.text = "${codeTime.millisUntilFinished}s后重新获取"
            btn_verification_code.isEnabled = false
        }
    }

    override fun messageNumSuccess(data: ResultBean<String>) {
        // A zero code means the request was accepted, and only then does the countdown service
        // start; any other code shows the returned message and leaves the button unchanged.
        if (data.code == 0) {
            val context = context!!
            val bundle = Bundle()
            val intent = Intent(context, VerificationCodeService::class.java)
            intent.putExtras(bundle)
            context.startService(intent)
        } else {
            ToastUtil.showLongToast(context, data.message)
        }
    }

    override fun retrievePasswordSuccess(data: ResultBean<String>) {
        if (data.code != 0) {
            ToastUtil.showLongToast(context, data.message)
        }
    }

    /**
     * The presenter's type picks the handling: a failed code request restores the button to its
     * default enabled state and shows a fixed toast, while a failed password request shows the
     * message it was given.
     */
    override fun onFail(presenter: Any?, msg: String?) {
        if (presenter is MessageNumberPresenter) {
            btn_verification_code.text = "获取验证码"
            btn_verification_code.isEnabled = true
            ToastUtil.showLongToast(context, "验证码获取失败")
        }
        if (presenter is RetrievePasswordPresenter) {
            ToastUtil.showLongToast(context, msg)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        messageNumberPresenter.unBindView()
        retrievePasswordPresenter.unBindView()
        EventBus.getDefault().unregister(this)
    }
}
