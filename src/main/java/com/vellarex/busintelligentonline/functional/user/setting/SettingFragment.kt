/*
 * Shows the user's settings screen: a masked phone number, three notification switches backed by
 * stored boolean preferences, a link to the password-change screen and a logout button.
 * initChildView reads the three preferences and sets each switch to the opposite of its stored
 * value. initListener then makes every later toggle write the opposite of the new checked state,
 * so a checked switch always corresponds to a stored false. Logging out clears the login cache and
 * posts an ExitsUserEvent on the default EventBus. Because the fragment registers itself in
 * onCreate, it receives its own event and finishes the host activity; registration is removed in
 * onDestroy.
 */
package com.vellarex.busintelligentonline.functional.user.setting

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.vellarex.baseapp.utlis.LogUtil
import com.vellarex.baseapp.utlis.PreferencesUtils
import com.vellarex.baseapp.utlis.StringUtils
import com.vellarex.busintelligentonline.functional.user.info.ExitsUserEvent
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.user.account.ModifyPasswordFragment
import com.umeng.message.PushAgent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *<p>
 * 设置模块
 * <p>
 */
class SettingFragment : BaseFragment() {

    /**
     * Copies of the stored flags, taken once in initChildView; the switch listeners write
     * preferences directly and never update these fields.
     */
    private var isReceive = false
    private var isVoice = false
    private var isVibration = false
    /**
     * Preference keys; initChildView reads and the listeners write under these same strings, so
     * changing one loses the value already saved under the old key.
     */
    private val receive = "receive"
    private val voice = "voice"
    private val vibration = "vibration"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and removed in onDestroy, so the subscriber stays live for the whole
        // fragment lifetime, not just while the view exists.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        //电话号码隐藏设置
        val tel = view!!.findViewById<TextView>(R.id.setting_tel_tv)
        // Runs on every resume, so the masked number follows the currently cached user each time
        // the screen returns.
        tel.text = StringUtils.hiddenPhone(UserLoginCache.getUserInfo().phone)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initRootView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with a null parent, so layout params on the root element of fragment_setting
        // are not taken from any container.
        return LayoutInflater.from(this.context).inflate(R.layout.fragment_setting, null)
    }

    override fun initChildView() {
        isReceive = PreferencesUtils.getBoolean(this.context!!, receive, false)
        isVoice = PreferencesUtils.getBoolean(this.context!!, voice, false)
        isVibration = PreferencesUtils.getBoolean(this.context!!, vibration, false)
        // A stored true leaves the switch unchecked, and a stored false, which is also the default
        // when nothing was saved, checks it; e.g. a fresh install shows all three switches on.
        if (isReceive) {
            //消息接收开关状态下，语音提醒、震动提醒做开关提醒处理
            view!!.findViewById<RelativeLayout>(R.id.fg_remind_voice_rl).visibility = View.GONE
            view!!.findViewById<RelativeLayout>(R.id.fg_remind_vibration_rl).visibility = View.GONE
            view!!.findViewById<Switch>(R.id.fg_remind_receive_switch).isChecked = false
        } else {
            //消息接收开关状态下，语音提醒、震动提醒做开关提醒处理
            view!!.findViewById<RelativeLayout>(R.id.fg_remind_voice_rl).visibility = View.GONE
            view!!.findViewById<RelativeLayout>(R.id.fg_remind_vibration_rl).visibility = View.GONE
            view!!.findViewById<Switch>(R.id.fg_remind_receive_switch).isChecked = true
        }
        // Voice and vibration follow the same inverted mapping as receive.
        if (isVoice) {
            view!!.findViewById<Switch>(R.id.fg_remind_voice_switch).isChecked = false
        } else {
            view!!.findViewById<Switch>(R.id.fg_remind_voice_switch).isChecked = true
        }
        if (isVibration) {
            view!!.findViewById<Switch>(R.id.fg_remind_vibration_switch).isChecked = false
        } else {
            view!!.findViewById<Switch>(R.id.fg_remind_vibration_switch).isChecked = true
        }
    }

    override fun initListener() {
        view!!.findViewById<Switch>(R.id.fg_remind_receive_switch)
                .setOnCheckedChangeListener { it, isChecked ->
                    if (isChecked) {
                        //消息接收关闭状态
                        view!!.findViewById<RelativeLayout>(R.id.fg_remind_voice_rl).visibility = View.GONE
                        view!!.findViewById<RelativeLayout>(R.id.fg_remind_vibration_rl).visibility = View.GONE
                        // Checking the receive switch stores false and unchecking stores true,
                        // matching initChildView; the voice and vibration rows are hidden in both
                        // cases.
                        PreferencesUtils.putBoolean(this.context!!, receive, false)
                    } else {
                        //消息接收打开状态
                        PreferencesUtils.putBoolean(this.context!!, receive, true)
                        view!!.findViewById<RelativeLayout>(R.id.fg_remind_voice_rl).visibility = View.GONE
                        view!!.findViewById<RelativeLayout>(R.id.fg_remind_vibration_rl).visibility = View.GONE
                    }
                }
        // Each voice toggle writes the opposite of its checked state under the voice key.
        view!!.findViewById<Switch>(R.id.fg_remind_voice_switch)
                .setOnCheckedChangeListener { it, isChecked ->
                    if (isChecked) {
                        //语音关闭
                        PreferencesUtils.putBoolean(this.context!!, voice, false)
                    } else {
                        //语音打开
                        PreferencesUtils.putBoolean(this.context!!, voice, true)
                    }
                }
        // Same inverted write for vibration.
        view!!.findViewById<Switch>(R.id.fg_remind_vibration_switch)
                .setOnCheckedChangeListener { it, isChecked ->
                    if (isChecked) {
                        //震动关闭
                        PreferencesUtils.putBoolean(this.context!!, vibration, false)
                    } else {
                        //震动打开
                        PreferencesUtils.putBoolean(this.context!!, vibration, true)
                    }
                }

        //点击电话号码
        view!!.findViewById<TextView>(R.id.setting_tel_tv).setOnClickListener {
            StringUtils.hiddenPhone(UserLoginCache.getUserInfo().phone)
        }

        //点击修改密码按钮，跳入修改密码界面
        view!!.findViewById<TextView>(R.id.setting_modify_pwd_btn).setOnClickListener {
            val context = this@SettingFragment.context!!
            val b = Bundle()
            val className = ModifyPasswordFragment::class.java.getName()
            // A fast second tap falls into this empty branch and is ignored; otherwise ActiveCache
            // decides by class name whether the login screen must open first.
            if (BtnClickUtils.isFastDoubleClick()) {
            } else if (ActiveCache.needLogin(className)) {
                UserLoginCache.openLogin(context)
            } else {
                // EasyMainActivity receives the target fragment's class name and its title through
                // these extras.
                b.putString("className", className)
                b.putString("title", "修改密码")
                val intent = Intent(context, EasyMainActivity::class.java)
                intent.putExtras(b)
                context.startActivity(intent)
            }
        }
        //退出登录按钮
        view!!.findViewById<TextView>(R.id.setting_exits_btn).setOnClickListener {
            // Logout only happens through the positive button; the negative button has no listener
            // and just dismisses the dialog.
            val builder = AlertDialog.Builder(this.context!!)
                    .setTitle(com.vellarex.baseapp.R.string.hint)
                    .setMessage(R.string.fragment_setting_exits)
                    .setPositiveButton(R.string.exits, DialogInterface.OnClickListener { dialog, which -> exits() })
                    .setNegativeButton(com.vellarex.baseapp.R.string.cancel, null).create()
            builder.show()
        }
    }

    /***
     * 退出登录操作
     */
    internal fun exits() {
        //退出登录的时候要清除登录缓存
        UserLoginCache.exitLogin()
        // Posted from the main thread to a ThreadMode.MAIN subscriber, so delivery is immediate:
        // onEventMainThread below runs and asks the activity to finish before the alias removal
        // starts.
        EventBus.getDefault().post(ExitsUserEvent(this.javaClass.getSimpleName()))
        try {
            // Any exception from the push SDK is caught and printed so logout still completes; the
            // callback only logs the success flag and message.
            PushAgent.getInstance(this@SettingFragment.context).deleteAlias(UserLoginCache.getToken(), "vellarex") { isSuccess, message -> LogUtil.i(isSuccess.toString() + message) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ExitsUserEvent) {
        LogUtil.i(this@SettingFragment.javaClass.getSimpleName() + "->>ExitsUserEvent :" + event.getUpId())
        // activity!! throws if the fragment is no longer attached when the event arrives.
        activity!!.finish()
    }
}
