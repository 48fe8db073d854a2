/*
 * A list row that shows a passenger's name and ID card with an optional check box, and offers two
 * actions. Tapping the row posts a PassengerChoseEvent with the bound passenger. Tapping the edit
 * icon opens EditPassengerFragment in modify mode through EasyMainActivity.
 */
package com.vellarex.user.passenger

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.vellarex.ibd.base.model.app.BaseModelApplication
import com.vellarex.ibd.base.model.bean.user.PassengerInfoResponse
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.user.R
import com.vellarex.user.event.PassengerChoseEvent

import org.greenrobot.eventbus.EventBus

class ItemPassengerView @JvmOverloads  constructor(
    context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Set by setPassengerInfo; until then a row tap posts nothing.
     */
    private var bean :PassengerInfoResponse?=null

    init {
        inflate(context, R.layout.user_item_select_passenger,this)
        setOnClickListener{
            bean?.let {
                EventBus.getDefault().post(PassengerChoseEvent(it))
            }
        }
        val editPassenger = findViewById<ImageView>(R.id.iv_edit)
        editPassenger.setOnClickListener{
            val bundle = Bundle()
            // The "passenger" JSON and type 2 are the arguments EditPassengerFragment reads to
            // prefill its form and show the delete button.
            bundle.putString("passenger",BaseModelApplication.getGson().toJson(bean))
            bundle.putInt("type",2)
            val keyClass = EditPassengerFragment::class.java.name
            // Unless a fast double click is detected, a true result from ActiveCache.needLogin
            // opens login instead of the edit screen.
            if (!BtnClickUtils.isFastDoubleClick()) {
                if (ActiveCache.needLogin(keyClass)) {
                    UserLoginCache.openLogin(context)
                } else {
                    bundle.putString("className", keyClass)
                    bundle.putString("title", "编辑联系人")
                    val intent = Intent(context, EasyMainActivity::class.java)
                    intent.putExtras(bundle)
                    context.startActivity(intent)
                }
            }

        }
    }

    fun setPassengerInfo(bean:PassengerInfoResponse,status:Int,checked:Boolean){
        this.bean = bean
        this.findViewById<TextView>(R.id.tv_name).text = bean.passengerName
        this.findViewById<TextView>(R.id.tv_id_card).text = bean.passengerIdCard
        val checkBox = this.findViewById<CheckBox>(R.id.checkBox)
        checkBox.isChecked = checked
        // Status 1 hides the check box; any other value shows it with the given checked state.
        if (status == 1) {
            checkBox.visibility = View.GONE
        } else {
            checkBox.visibility = View.VISIBLE
        }
    }
}
