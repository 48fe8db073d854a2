/*
 * Shows the phone-and-password login screen: input is checked locally and sent to LoginPresenter
 * as a UserPhoneLoginBean. The presenter's callbacks then drive a progress dialog and error
 * toasts, and on success they cache the user and close the screen. Two links open EasyMainActivity
 * for RegisterFragment, with type 1 for register or 2 for password recovery. EventBus registration
 * spans onCreate to onDestroy, so a LoginSuccess event posted elsewhere also closes the screen.
 */
package com.vellarex.user.login

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import com.vellarex.ibd.base.model.base.BaseMvpFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.realtimebus.UserPhoneLoginBean
import com.vellarex.ibd.base.model.bean.user.UserInfo
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.user.R
import com.vellarex.user.account.RegisterFragment
import com.vellarex.user.event.LoginSuccess
import com.vellarex.user.http.LoginPresenter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginFragment : BaseMvpFragment<LoginPresenter.LoginCallback,LoginPresenter>(),LoginPresenter.LoginCallback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for the LoginSuccess subscriber; the matching unregister in onDestroy keeps the
        // bus from holding a destroyed fragment.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initRootView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater!!.inflate(R.layout.activity_login,container,false)
    }

    override fun initListener() {
        requireView().findViewById<Button>(R.id.btn_login).setOnClickListener {
            val login = requireView().findViewById<AppCompatEditText>(R.id.ed_login_phone_num)
            // trim removes only outer whitespace, so " 12345678901 " becomes 11 characters and
            // passes, while inner spaces keep the text too long.
            val loginTxt = login.text!!.trim().toString()
            val passwordAc = requireView().findViewById<AppCompatEditText>(R.id.ed_login_password)
            val passwordAcTxt = passwordAc.text!!.trim().toString()
            // Only exactly 11 account characters and at least 6 password characters reach the
            // server; anything else just shows the error toast.
            if (loginTxt.isNotEmpty() && loginTxt.length == 11 && passwordAcTxt.isNotEmpty() && passwordAcTxt.length >= 6) {
                //登录
                presenter.userPhoneLogin(UserPhoneLoginBean(loginTxt, passwordAcTxt))
            } else {
                showLongToast("账号或密码错误")
            }
        }

        requireView().findViewById<TextView>(R.id.tv_btn_retrieve_password).setOnClickListener {
            val bundle = Bundle()
            val type = 2
            bundle.putInt("type", type)
            val context = context!!
            val keyClass = RegisterFragment::class.java.name
            // Unless a fast double click is detected, a true result from ActiveCache.needLogin
            // opens login instead; otherwise the extras carry className, title and type.
            if (!BtnClickUtils.isFastDoubleClick()) {
                if (ActiveCache.needLogin(keyClass)) {
                    UserLoginCache.openLogin(context)
                } else {
                    bundle.putString("className", keyClass)
                    bundle.putString("title", "找回密码")
                    val intent = Intent(context, EasyMainActivity::class.java)
                    intent.putExtras(bundle)
                    context.startActivity(intent)
                }
            }
        }


        requireView().findViewById<TextView>(R.id.tv_btn_register).setOnClickListener {
            val bundle = Bundle()
            val type = 1
            bundle.putInt("type", type)
            val context = context!!
            val keyClass = RegisterFragment::class.java.name
            // Same flow as password recovery, differing only in type 1 and the title.
            if (!BtnClickUtils.isFastDoubleClick()) {
                if (ActiveCache.needLogin(keyClass)) {
                    UserLoginCache.openLogin(context)
                } else {
                    bundle.putString("className", keyClass)
                    bundle.putString("title", "注册")
                    val intent = Intent(context, EasyMainActivity::class.java)
                    intent.putExtras(bundle)
                    context.startActivity(intent)
                }
            }
        }
    }


    override fun initPresenter(): LoginPresenter {
       return LoginPresenter()
    }


    override fun onLoginSuccess(info: ResultBean<UserInfo>) {
        // Code 0 is success: the user is cached before info.data is posted on EventBus, then the
        // screen closes; any other code toasts the server message.
        if( info.code == 0 ) {
            //登录成功
            UserLoginCache.setUserInfo(info.data)
            //保存用户之后消息通知
            EventBus.getDefault().post(info.data)
            finishThis()
        }else{
            showLongToast(info.message)
        }
    }


    override fun onFail(presenter: Any?, msg: String?) {
        showLongToast(msg)
    }

    /**
     * Presenter hooks around each request open and close the progress dialog.
     */
    override fun onRequestBegin(presenter: Any?) {
        buildDialog()
    }

    override fun onRequestFinish(presenter: Any?) {
        closedDialog()
    }


    /**
     * Closes the screen for any LoginSuccess event, whoever posts it, handled on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshVerificationCode(loginSuccess: LoginSuccess) {
        finishThis()
    }

}
