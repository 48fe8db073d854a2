/*
 * Runs one screen that either registers a phone account or resets its password, depending on the
 * "type" argument read in onCreate (1 registers, 2 resets). onCreate creates four presenters,
 * binds this fragment to each and registers with EventBus. onDestroy unbinds them all and
 * unregisters, so no callback or event reaches the fragment after it is gone. The user first asks
 * for an SMS code; on success a VerificationCodeService is started, and its VerificationCodeTime
 * events drive the code button. submit checks the form and sends a register or reset request; a
 * successful registration then logs in with the same phone and password, caches the user, posts
 * LoginSuccess and closes the screen.
 */
package com.vellarex.user.account

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText

import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.realtimebus.MessageMsmBean
import com.vellarex.ibd.base.model.bean.realtimebus.RegisterAccountBean
import com.vellarex.ibd.base.model.bean.realtimebus.RetrievePasswordBean
import com.vellarex.ibd.base.model.bean.realtimebus.UserPhoneLoginBean
import com.vellarex.ibd.base.model.bean.user.UserInfo
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.ibd.base.model.util.ToastUtil
import com.vellarex.busintelligentonline.functional.other.webview.WebViewFragment
import com.vellarex.user.R
import com.vellarex.user.event.LoginSuccess
import com.vellarex.user.event.VerificationCodeTime
import com.vellarex.user.http.LoginPresenter
import com.vellarex.user.http.MessageNumberPresenter
import com.vellarex.user.http.RegisterPresenter
import com.vellarex.user.http.RetrievePasswordPresenter
import com.vellarex.user.service.VerificationCodeService

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//注册
class RegisterFragment : BaseFragment(),
    MessageNumberPresenter.MessageNumCallback,
    RegisterPresenter.RegisterCallBack,
    LoginPresenter.LoginCallback,
    RetrievePasswordPresenter.RetrievePasswordCallback {
    /**
     * Each presenter reports back through the callback interfaces this class implements, and all
     * of them share onRequestBegin, onRequestFinish and onFail, which tell the code request apart
     * from the others by presenter type.
     */
    private lateinit var retrievePasswordPresenter: RetrievePasswordPresenter

    private lateinit var messageNumberPresenter: MessageNumberPresenter
    private lateinit var registerPresenter: RegisterPresenter
    private lateinit var loginPresenter: LoginPresenter
    /**
     * Stays -1 until onCreate. Any value other than 1 or 2 leaves the layout's default labels, and
     * both buttons then do nothing: no submit runs, and no code is requested even for a valid
     * phone number.
     */
    private var type: Int = -1
    /**
     * password and phoneNumber are written by submit and read again in registerSuccess for the
     * follow-up login. register is only called from submit after both are set, so they are
     * initialised by the time that callback runs.
     */
    private lateinit var password: String
    private lateinit var phoneNumber: String


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTabName("RegisterFragment")
        messageNumberPresenter = MessageNumberPresenter()
        messageNumberPresenter.bindView(this)

        registerPresenter = RegisterPresenter()
        registerPresenter.bindView(this)

        loginPresenter = LoginPresenter()
        loginPresenter.bindView(this)

        retrievePasswordPresenter = RetrievePasswordPresenter()
        retrievePasswordPresenter.bindView(this)
        EventBus.getDefault().register(this)
        // arguments!! throws if the fragment was created without arguments. A missing "type" key
        // makes getInt return 0, which falls into neither mode.
        type = this.arguments!!.getInt("type")
    }

    override fun onDestroy() {
        super.onDestroy()
        messageNumberPresenter.unBindView()
        registerPresenter.unBindView()
        loginPresenter.unBindView()
        retrievePasswordPresenter.unBindView()
        EventBus.getDefault().unregister(this)
    }

    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_register, container, false)
    }

    override fun initListener() {
        // Both modes share one layout; this branch sets the button label and shows or hides the
        // protocol checkbox and link.
        when (type) {
            1 -> {
                //注册
                requireView().findViewById<Button>(R.id.btn_register).text = "注册"
                requireView().findViewById<AppCompatCheckBox>(R.id.cb_user_protocol).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_user_protocol).visibility = View.VISIBLE
                // Pre-checked, so registration goes through unless the user unticks it; the click
                // handler below blocks submit only in that case.
                requireView().findViewById<AppCompatCheckBox>(R.id.cb_user_protocol).isChecked = true
                requireView().findViewById<TextView>(R.id.tv_user_protocol).setOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("url", "http://transit.example:82/html/userinfo.html")
                    val context = requireContext()
                    val name = WebViewFragment::class.java.name
                    // Rapid repeat taps are ignored. If ActiveCache says the page needs login, the
                    // login screen opens instead; otherwise EasyMainActivity gets the url, the
                    // WebViewFragment class name and a title as intent extras.
                    if (!BtnClickUtils.isFastDoubleClick()) {
                        if (ActiveCache.needLogin(name)) {
                            UserLoginCache.openLogin(context)
                        } else {
                            bundle.putString("className", name)
                            bundle.putString("title", "用户协议")
                            val intent = Intent(context, EasyMainActivity::class.java)
                            intent.putExtras(bundle)
                            context.startActivity(intent)
                        }
                    }
                }
            }
            2 -> {
                //找回密码
                requireView().findViewById<AppCompatCheckBox>(R.id.cb_user_protocol).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btn_register).text = "找回密码"
                requireView().findViewById<TextView>(R.id.tv_user_protocol).visibility = View.GONE
            }
        }


        requireView().findViewById<Button>(R.id.btn_register).setOnClickListener {
            // The protocol box is checked only when registering; mode 2 submits directly.
            if (type == 1) {
                if (requireView().findViewById<AppCompatCheckBox>(R.id.cb_user_protocol).isChecked) {
                    submit()
                } else {
                    showLongToast("请同意用户协议")
                }
            } else if (type == 2) {
                submit()
            }
        }

        //获取验证码
        requireView().findViewById<Button>(R.id.btn_get_verification_code).setOnClickListener {
            val phone = requireView().findViewById<AppCompatEditText>(R.id.ed_phone_num).text!!.toString().trim()
            // The trimmed input must be exactly 11 characters. For example, " 12345678901 " trims
            // to 11 and passes, while 10 or 12 characters show the error toast. Mode 1 sends "0"
            // and mode 2 sends "1" as the first MessageMsmBean field.
            if (phone.isNotEmpty() && phone.length == 11) {
                if (type == 1) {
                    messageNumberPresenter.messageNum(MessageMsmBean("0", phone))
                } else if (type == 2) {
                    messageNumberPresenter.messageNum(MessageMsmBean("1", phone))
                }
            } else {
                ToastUtil.showLongToast(context, "手机号错误")
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshVerificationCode(codeTime: VerificationCodeTime) {
        // -1 marks the end of the countdown and restores the original label and the button. Any
        // other value is shown with the retry suffix while the button stays disabled.
        if (codeTime.millisUntilFinished == -1L) {
            requireView().findViewById<Button>(R.id.btn_get_verification_code).text = "获取验证码"
            requireView().findViewById<Button>(R.id.btn_get_verification_code).isEnabled = true
        } else {
            requireView().findViewById<Button>(R.id.btn_get_verification_code).text =
                codeTime.millisUntilFinished.toString() + "s后重新获取"
            requireView().findViewById<Button>(R.id.btn_get_verification_code).isEnabled = false
        }

    }

    /**
     * Checks run in a fixed order: phone, code, then passwords. The first failure shows one toast
     * and returns, so no request is sent.
     */
    private fun submit() {
        phoneNumber = requireView().findViewById<AppCompatEditText>(R.id.ed_phone_num).text!!.toString().trim()
        if (phoneNumber.isEmpty() || phoneNumber.length != 11) {
            ToastUtil.showLongToast(context, "手机号错误")
            return
        }
        val code = requireView().findViewById<AppCompatEditText>(R.id.ed_verification_code).text!!.toString().trim()
        if (code.isEmpty()) {
            ToastUtil.showLongToast(context, "验证码不能为空")
            return
        }
        password = requireView().findViewById<AppCompatEditText>(R.id.ed_set_password).text!!.toString().trim()
        val confirmPassword =
            requireView().findViewById<AppCompatEditText>(R.id.ed_confirm_password).text!!.toString().trim()
        if (password.isEmpty() || confirmPassword.isEmpty()) {
            ToastUtil.showLongToast(context, "密码不能为空")
            return
        } else if (password.length < 6 || password.length > 16 || confirmPassword.length < 6 || confirmPassword.length > 16) {
            ToastUtil.showLongToast(context, "密码最少6位,最多16位")
            return
        } else if (password != confirmPassword) {
            ToastUtil.showLongToast(context, "密码必须一致")
            return
        }
        if (type == 1) {
            // The two beans take the same values in different orders: phone, password, code for
            // registration, and password, code, phone for a reset.
            registerPresenter.register(RegisterAccountBean(phoneNumber, password, code))
        } else if (type == 2) {
            retrievePasswordPresenter.retrievePassword(RetrievePasswordBean(password, code, phoneNumber))
        }
    }


    override fun messageNumSuccess(data: ResultBean<String>) {
        // The server's message is shown whatever the result. Only code 0 starts the countdown
        // service, which receives empty extras. A rejected request only resets the label, and
        // onRequestFinish re-enables the button.
        showLongToast(data.message)
        if (data.code == 0) {
            val context = requireContext()
            val intent = Intent(context, VerificationCodeService::class.java)
            intent.putExtras(Bundle())
            context.startService(intent)
        } else {
            requireView().findViewById<Button>(R.id.btn_get_verification_code).text = "获取验证码"
        }
    }

    override fun registerSuccess(data: ResultBean<String>) {

        if (data!!.code == 0) {
            // A successful registration does not close the screen by itself; it starts a login
            // with the phone number and password kept by submit, and onLoginSuccess finishes the
            // flow.
            loginPresenter.userPhoneLogin(UserPhoneLoginBean(phoneNumber, password))
        } else {
            ToastUtil.showLongToast(context, data.message)
        }
    }

    override fun onLoginSuccess(info: ResultBean<UserInfo>) {
        if (info.code == 0) {
            // The user is cached before LoginSuccess is posted, so subscribers that read
            // UserLoginCache see the new user. info.data!! expects every code-0 response to carry
            // user info.
            UserLoginCache.setUserInfo(info.data)
            EventBus.getDefault().post(LoginSuccess(info.data!!))
            finishThis()
        } else {
            ToastUtil.showLongToast(context, info.message)
        }
    }

    override fun onRequestBegin(presenter: Any?) {
        // A code request disables its button and shows a sending label instead of the dialog that
        // the other requests open. onRequestFinish and onFail undo either one.
        if (presenter is MessageNumberPresenter) {
            requireView().findViewById<Button>(R.id.btn_get_verification_code).isEnabled = false
            requireView().findViewById<Button>(R.id.btn_get_verification_code).text = "发送验证码中"
        } else {
            buildDialog()
        }
    }

    override fun retrievePasswordSuccess(data: ResultBean<String>) {
        // A reset shows the server message in every case and, on code 0, closes the screen without
        // logging in, unlike registration.
        ToastUtil.showLongToast(context, data.message)
        if (data.code == 0) {
            finishThis()
        }
    }

    /**
     * Every presenter ends here, so the dialog is closed even for the code request, which showed
     * no dialog. For the code request the button is re-enabled; the countdown service is started
     * only once the server accepts the request.
     */
    override fun onRequestFinish(presenter: Any?) {
        if (presenter is MessageNumberPresenter) {
            requireView().findViewById<Button>(R.id.btn_get_verification_code).isEnabled = true
        }
        closedDialog()
    }

    /**
     * A failed code request is undone here: the button is reset so the user can ask again. Other
     * failed requests show their message.
     */
    override fun onFail(presenter: Any?, msg: String?) {
        if (presenter is MessageNumberPresenter) {
            requireView().findViewById<Button>(R.id.btn_get_verification_code).isEnabled = true
            requireView().findViewById<Button>(R.id.btn_get_verification_code).text = "获取验证码"
            ToastUtil.showLongToast(context, "验证码获取失败")
        } else {
            // A null message from the presenter falls back to a generic failure text.
            ToastUtil.showLongToast(context, msg ?: "操作失败")
        }
    }
}
