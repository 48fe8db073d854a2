/*
 * A form fragment with two time fields and a phone field, submitted to ApplyPresenter. Tapping
 * either time field hides the keyboard and opens the TimePickerHelper picker. The picker's
 * callback writes the formatted time into the field's text and the timestamp into its tag. The OK
 * button reads both tags and the phone text and calls presenter.commit, but only when
 * UserLoginCache reports a logged-in user. Otherwise it shows a hint and opens login.
 * initChildView must seed the tags before OK is pressed, because the submit handler casts them to
 * Long.
 */
package com.vellarex.busintelligentonline.functional.custom.apply

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.vellarex.datong.intelligence.travel.R
import com.vellarex.ibd.base.model.base.BaseActivity
import com.vellarex.ibd.base.model.base.BaseMvpFragment
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.busintelligentonline.functional.custom.TimePickerHelper

class ApplyFragment : BaseMvpFragment<ApplyFragment, ApplyPresenter>() {

    override fun initPresenter(): ApplyPresenter {
        return ApplyPresenter()
    }

    override fun initRootView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The null parent means the XML root's layout params are not applied.
        return LayoutInflater.from(context).inflate(R.layout.fragment_apply, null)
    }

    override fun initChildView() {
        // The tags hold the picked timestamps, 0 until a time is chosen
        requireView().findViewById<TextView>(R.id.fg_custom_apply_time_edt).setTag(0L)
        requireView().findViewById<TextView>(R.id.back_time_edt).setTag(0L)
        // The !! throws if the fragment was created without an arguments bundle.
        val title = arguments!!.getString("title")
        requireView().findViewById<TextView>(R.id.fg_custom_apply_title_tv).setText(title)
    }

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.fg_custom_apply_time_edt).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                (activity as BaseActivity).closeSoftInput()
                TimePickerHelper.showPicker(context!!, object : TimePickerHelper.TimePickerCallback {
                    // Only timeStr and timeStamp are kept, and the year and month arguments are
                    // not stored.
                    override fun callback(year: Int, month: Int, timeStr: String?, timeStamp: Long) {
                        requireView().findViewById<TextView>(R.id.fg_custom_apply_time_edt).setText(timeStr)
                        // This replaces the 0L seed, so a later submit sends the picked timestamp.
                        requireView().findViewById<TextView>(R.id.fg_custom_apply_time_edt).setTag(timeStamp)
                    }
                })
            }
        })
        // The same picker flow, applied to the back-time field and its own tag.
        requireView().findViewById<TextView>(R.id.back_time_edt).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                (activity as BaseActivity).closeSoftInput()
                TimePickerHelper.showPicker(context!!, object : TimePickerHelper.TimePickerCallback {
                    override fun callback(year: Int, month: Int, timeStr: String?, timeStamp: Long) {
                        requireView().findViewById<TextView>(R.id.back_time_edt).setText(timeStr)
                        requireView().findViewById<TextView>(R.id.back_time_edt).setTag(timeStamp)
                    }
                })
            }
        })
        requireView().findViewById<Button>(R.id.fg_custom_apply_ok_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (UserLoginCache.isIsLogin()) {
                    // Both casts depend on the tags holding Long values. If no time was picked, 0
                    // is sent to commit for that field.
                    val time: Long = (requireView().findViewById<TextView>(R.id.fg_custom_apply_time_edt).getTag()) as Long
                    val time2: Long = (requireView().findViewById<TextView>(R.id.back_time_edt).getTag()) as Long
                    // The phone number is passed exactly as typed, with no trimming or checks
                    // here.
                    val phone: String = requireView().findViewById<EditText>(R.id.fg_custom_apply_phone_edt).getText().toString()
                    presenter.commit(time, time2, phone)
                } else {
                    // When the user is not logged in, nothing is submitted. The user sees the hint
                    // and is sent to login.
                    showLongToast(R.string.loginHint)
                    UserLoginCache.openLogin(context)
                }
            }
        })
    }
}
