/*
 * Form for proposing a custom bus line, with start and end points, departure and return times, and
 * a contact phone. Each time field keeps its picked moment as a Long in its view tag, seeded with
 * 0L in initChildView, while its text shows the formatted time. Confirm closes the keyboard and
 * checks the login cache. A logged-in user's field texts and the two tags go to presenter.commit;
 * otherwise a toast is shown and the login screen opens.
 */
package com.vellarex.busintelligentonline.functional.custom.sponsor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vellarex.busintelligentonline.functional.custom.TimePickerHelper
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.ibd.base.model.base.BaseActivity
import com.vellarex.ibd.base.model.base.BaseMvpFragment
import com.vellarex.ibd.base.model.cache.UserLoginCache
import kotlinx.android.synthetic.main.fragment_sponsor.*

/**
 * 公交定制发起
 */
class SponsorFragment:BaseMvpFragment<SponsorFragment,SponsorPresenter>() {

    override fun initPresenter(): SponsorPresenter {
        return SponsorPresenter()
    }

    override fun initRootView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return LayoutInflater.from(context).inflate(R.layout.fragment_sponsor, null)
    }

    // Seeding both tags with 0L lets the casts on confirm find a Long even if no time was picked,
    // so commit then receives 0 for that time.
    override fun initChildView() {
        //出发时间
        fg_sponsor_time_edt.setTag(0L)
        //返回时间
        back_time_edt.setTag(0L);
    }

    override fun initListener() {
        //出发时间，选择时间
        fg_sponsor_time_edt.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                //关闭软键盘
                (activity as BaseActivity)
                        .closeSoftInput()
                TimePickerHelper.showPicker(context!!, object :TimePickerHelper.TimePickerCallback{
                    // Only timeStr and timeTag are used; the text shows the picked time and the
                    // tag keeps its timestamp for commit.
                    override fun callback(hourOfDay: Int, month: Int, timeStr: String?, timeTag: Long) {
                        //设置时间
                        fg_sponsor_time_edt
                                .setText(timeStr)
                        //设置时间戳
                        fg_sponsor_time_edt
                                .setTag(timeTag)
                    }
                })
            }
        })

        //返回时间，选择时间
        back_time_edt.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                //关闭软键盘
                (activity as BaseActivity)
                        .closeSoftInput()
                TimePickerHelper.showPicker(context!!, object :TimePickerHelper.TimePickerCallback{
                    // Same handling as the departure field, but written to the return-time field.
                    override fun callback(hourOfDay: Int, month: Int, timeStr: String?, timeTag: Long) {
                        //设置时间
                        back_time_edt
                                .setText(timeStr)
                        //设置时间戳
                        back_time_edt
                                .setTag(timeTag)
                    }
                })
            }
        })

        //确定,发起定制路线
        fg_sponsor_ok_btn.setOnClickListener(object : View.OnClickListener {
            // Nothing is sent unless the login cache reports a logged-in user.
            override fun onClick(v: View?) {
                //关闭软键盘
                (activity as BaseActivity)
                        .closeSoftInput()

                //判断是否登录
                if(UserLoginCache.isIsLogin()){
                    //已登录，请求后台
                    val startPoint = fg_sponsor_start_edt.text.toString()
                    val endPoint = fg_sponsor_end_edt.text.toString()
                    // The tag is either the seeded 0L or the timestamp last set by the picker
                    // callback.
                    val time = fg_sponsor_time_edt.tag as Long
                    val backTime = back_time_edt.tag as Long
                    // Every field goes to the presenter as entered, with no checks for empty
                    // values here.
                    val phone = fg_sponsor_phone_edt.text.toString()
                    //请求发起
                    presenter.commit(startPoint, endPoint, phone, time, backTime)
                }else{
                    //未登录，弹出登录
                    showLongToast(R.string.loginHint)
                    // The typed form stays as it is, so the user can confirm again after logging
                    // in.
                    UserLoginCache.openLogin(context)
                }
            }
        })
    }

}
