package com.vellarex.user.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.appcompat.widget.AppCompatEditText

import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.realtimebus.ModifyPasswordBean
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.util.ToastUtil
import com.vellarex.ibd.smart.activeregister.annotation.LoginIntercept
import com.vellarex.user.R
import com.vellarex.user.event.ExitLogin
import com.vellarex.user.http.ModifyPasswordPresenter

import org.greenrobot.eventbus.EventBus

/**
 * 修改密码
 */
@LoginIntercept
class ModifyPasswordFragment : BaseFragment(), ModifyPasswordPresenter.ModifyPasswordCallBack {

    override fun getTabName(): String {
        return resources.getString(R.string.modify_password)
    }

    /**
     * Created and bound in onCreate and unbound in onDestroy, so it is only usable between those
     * two calls; lateinit means any access before onCreate throws.
     */
    private lateinit var modifyPasswordPresenter: ModifyPasswordPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.modifyPasswordPresenter = ModifyPasswordPresenter()
        // Registers this fragment as the callback receiver, so the request hooks and
        // modifyPasswordSuccess below are delivered here.
        this.modifyPasswordPresenter.bindView(this)
    }

    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_modify_password, container,false)
    }

    override fun initListener() {
        // Uses requireView, so this must run only after initRootView has produced the view.
        requireView().findViewById<Button>(R.id.btn_modify).setOnClickListener { modify() }
    }

    private fun modify(){
        // The text is trimmed before the length check, so " 13800000000 " passes as 11 digits
        // while a 10-character number is rejected.
        val mobile = requireView().findViewById<AppCompatEditText>(R.id.ed_login_phone_num).text!!.trim().toString()
        if(mobile.isEmpty() || mobile.length != 11){
            ToastUtil.showLongToast(context,"手机号错误")
            return
        }
        val oldPassword = requireView().findViewById<AppCompatEditText>(R.id.ed_old_password).text!!.trim().toString()
        // The old password must be 6 to 16 characters after trimming.
        if(oldPassword.isEmpty() || oldPassword.length < 6 || oldPassword.length > 16){
            ToastUtil.showLongToast(context,"密码错误")
            return
        }
        val newPassword = requireView().findViewById<AppCompatEditText>(R.id.ed_new_password).text!!.trim().toString()
        val confirmPassword = requireView().findViewById<AppCompatEditText>(R.id.ed_confirm_password).text!!.trim().toString()
        // Checks run in a fixed order: empty fields first, then mismatch, then length; "abc" typed
        // twice passes the mismatch check but fails the length check.
        if(newPassword.isEmpty() || confirmPassword.isEmpty()){
            ToastUtil.showLongToast(context,"密码不能为空")
            return
        }
        if(newPassword != confirmPassword){
            ToastUtil.showLongToast(context,"密码不一致")
            return
        }
        if(newPassword.length < 6 || newPassword.length > 16 ||
            confirmPassword.length < 6 || confirmPassword.length > 16){
            ToastUtil.showLongToast(context,"密码最少6位,最多16位")
            return
        }
        // Throws if no user is cached or the cached user has no token.
        val token = UserLoginCache.getUserInfo()!!.token!!
        // Arguments are passed in the order token, old password, new password, mobile.
        modifyPasswordPresenter.modifyPassword(ModifyPasswordBean(token,oldPassword,newPassword,mobile))
    }

    override fun onRequestBegin(presenter: Any?) {
        // The dialog is shown when the request starts and closed in onRequestFinish.
        buildDialog()
    }

    override fun onRequestFinish(presenter: Any?) {
        closedDialog()
    }

    override fun onFail(presenter: Any?, msg: String?) {
        // A null message falls back to a generic failure text.
        ToastUtil.showLongToast(context, msg ?: "修改失败")
    }

    override fun modifyPasswordSuccess(data: ResultBean<String>) {
        // Only code 0 counts as success; it clears the cached login, closes this screen, posts
        // ExitLogin(true) to EventBus subscribers, then opens the login screen.
        if(data.code == 0){
            showLongToast("修改成功，请重新登录")
            UserLoginCache.exitLogin()
            finishThis()
            EventBus.getDefault().post(ExitLogin(true))
            UserLoginCache.openLogin(context)
        }else{
            // Any non-zero code shows the server's message and leaves the user logged in.
            ToastUtil.showLongToast(context,data.message)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        this.modifyPasswordPresenter.unBindView()
    }
}
