/*
 * Adds a new saved passenger, or edits and deletes an existing one, choosing the mode from the
 * "type" argument read in initChildView. Adding and deleting go through two presenters bound in
 * onCreate and unbound in onDestroy, and their callbacks toast the result and close the screen.
 * Editing instead posts a ModifyPassengerInfoEvent and learns the outcome from
 * ModifyPassengerStatusEvent, which this fragment receives while registered on EventBus between
 * onCreate and onDestroy.
 */
package com.vellarex.user.passenger

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.vellarex.ibd.base.model.app.BaseModelApplication
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.user.ModifyPassengerInfo
import com.vellarex.ibd.base.model.bean.user.NewPassengerInfo
import com.vellarex.ibd.base.model.bean.user.PassengerInfoResponse
import com.vellarex.ibd.base.model.event.ModifyPassengerInfoEvent
import com.vellarex.ibd.base.model.event.ModifyPassengerStatus
import com.vellarex.ibd.base.model.event.ModifyPassengerStatusEvent
import com.vellarex.ibd.base.model.weidget.CanClearEditTextView
import com.vellarex.ibd.smart.activeregister.annotation.LoginIntercept
import com.vellarex.user.R
import com.vellarex.user.http.passenger.AddPassengerPresenter
import com.vellarex.user.http.passenger.DeletePassengerPresenter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 乘客收藏添加
 * 提供了添加或者编辑的功能 1是添加 2 是修改
 */
@LoginIntercept
class EditPassengerFragment : BaseFragment() ,AddPassengerPresenter.NewPassengerCallback,DeletePassengerPresenter.DeletePassengerCallback{

    private lateinit var addPassengerPresenter: AddPassengerPresenter
    private lateinit var deletePassengerPresenter: DeletePassengerPresenter
    /**
     * 1 means add and 2 means modify; submit treats every value other than 1 as modify.
     */
    private var status  = 1
    /**
     * Parsed from the "passenger" JSON argument when not adding; stays null if that argument is
     * absent.
     */
    private var passenger : PassengerInfoResponse? = null


    /**
     * Left empty, so the OnStart and OnFinish statuses show no progress dialog.
     */
    override fun onRequestBegin(presenter: Any?) {
    }

    override fun onRequestFinish(presenter: Any?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both presenters must be bound before initListener can trigger requests.
        addPassengerPresenter = AddPassengerPresenter()
        addPassengerPresenter.bindView(this)
        deletePassengerPresenter = DeletePassengerPresenter()
        deletePassengerPresenter.bindView(this)
        EventBus.getDefault().register(this)
    }

    override fun initRootView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater!!.inflate(R.layout.user_fragment_edit_passenger, container, false)
    }

    override fun initChildView() {
        //1 是添加 2 是修改
        status = arguments?.getInt("type",1)!!
        if (status != 1) {
            val passengerToJson = arguments?.getString("passenger")
            // A null JSON string makes Gson return null, leaving passenger null and the fields
            // below unfilled.
            passenger = BaseModelApplication.getGson().fromJson(passengerToJson, PassengerInfoResponse::class.java)
        }
        // A status other than 1 or 2 matches neither branch and leaves the delete button as the
        // layout defines it.
        when(status) {
            1 -> {
                val deleteBtn = requireView().findViewById<Button>(R.id.btn_delete)
                deleteBtn.visibility = View.GONE
            }
            2 -> {
                val deleteBtn = requireView().findViewById<Button>(R.id.btn_delete)
                deleteBtn.visibility = View.VISIBLE
                // Name and ID card are locked in modify mode, and the modify request below carries
                // neither of them.
                requireView().findViewById<CanClearEditTextView>(R.id.cdt_user_name).setContentUneditable()
                requireView().findViewById<CanClearEditTextView>(R.id.cdt_user_id_card).setContentUneditable()
                if ( passenger != null) {
                    requireView().findViewById<CanClearEditTextView>(R.id.cdt_user_name).setContentText(passenger!!.passengerName)
                    requireView().findViewById<CanClearEditTextView>(R.id.cdt_user_id_card).setContentText(passenger!!.passengerIdCard)
                    requireView().findViewById<CanClearEditTextView>(R.id.cdt_user_address).setContentText(passenger!!.address)
                    requireView().findViewById<CanClearEditTextView>(R.id.cdt_user_phone).setContentText(passenger!!.phoneNumber)
                }
            }
        }
    }

    override fun initListener() {
        requireView().findViewById<Button>(R.id.btn_submit).setOnClickListener {
            val name = requireView().findViewById<CanClearEditTextView>(R.id.cdt_user_name).getContentText()
            val idCard = requireView().findViewById<CanClearEditTextView>(R.id.cdt_user_id_card).getContentText()
            val address = requireView().findViewById<CanClearEditTextView>(R.id.cdt_user_address).getContentText()
            val phone = requireView().findViewById<CanClearEditTextView>(R.id.cdt_user_phone).getContentText()
            // Only name and ID card are required; address and phone may be sent empty.
            if (name.isEmpty()) {
                showLongToast("姓名为不能为空")
                return@setOnClickListener
            }
            if (idCard.isEmpty()) {
                showLongToast("身份证号不能为空")
                return@setOnClickListener
            }
            // Status 1 builds NewPassengerInfo positionally from the form, with empty strings in
            // the remaining slots. Any other status posts a ModifyPassengerInfoEvent holding
            // address, phone and passengerUuid, which is empty if passenger is null. The reply
            // then arrives through modifyPassengerStatusEvent rather than a presenter callback.
            when(status) {
                1 -> {
                    val newPassengerInfo = NewPassengerInfo("", address, "", "", idCard, phone, name, "")
                    addPassengerPresenter.addPassenger(newPassengerInfo)
                }
                else -> {
                    //修改乘客
                    val newPassengerInfo = ModifyPassengerInfo(
                        additionalInfo = "",
                        address = address,
                        className = "",
                        gradeName = "",
                        passengerMobileNum = phone,
                        passengerPhotoNo = "",
                        passengerUuid = passenger?.passengerUuid?:"")
                    //通知修改乘客信息
                    EventBus.getDefault().post(ModifyPassengerInfoEvent(newPassengerInfo))
                }
           }
        }
        requireView().findViewById<Button>(R.id.btn_delete).setOnClickListener {
            // Nothing is sent when passenger is null, as in add mode.
            passenger?.let {
                deletePassengerPresenter.deletePassenger(it)
            }
        }

    }

    override fun deletePassengerSuccess(bean: ResultBean<String>) {
        // Code 0 confirms the deletion and closes the screen; otherwise the server message is
        // shown.
        if( bean.code == 0 ) {
            showLongToast("已删除")
            finishThis()

        }else{
            showLongToast(bean.message)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun modifyPassengerStatusEvent(event: ModifyPassengerStatusEvent){
        // The string "1" only fills the presenter parameter of the shared callbacks. OnError
        // reuses onFail, while OnStart and OnFinish call the empty request hooks.
        when(event.status){
            ModifyPassengerStatus.OnStart->{
                onRequestBegin("1")
            }
            ModifyPassengerStatus.OnError->{
                onFail("1",event.content)
            }
            ModifyPassengerStatus.OnFinish->{
                onRequestFinish("1")
            }
            ModifyPassengerStatus.OnSuccess->{
                // The TypeToken keeps the generic ResultBean<String> type so Gson can parse
                // event.content; a body with code 0 toasts success and finishes, and any other
                // code toasts its message.
                val type: Type = object : TypeToken<ResultBean<String>>() {}.type
                val baseResponse: ResultBean<String> = Gson().fromJson(event.content, type)
                if( baseResponse.code == 0 ) {
                    showLongToast("修改成功")
                    finishThis()
                }else{
                    showLongToast(baseResponse.message)
                }

            }
        }
    }



    override fun addPassengerSuccess(bean: ResultBean<String>) {
        // Unlike delete, a non-zero code shows a fixed failure text rather than bean.message.
        if (bean.code == 0) {
            showLongToast("添加成功")
            finishThis()
        } else {
            showLongToast("添加失败")
        }
    }



    override fun onFail(presenter: Any?, msg: String?) {
        showLongToast(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unbinding and unregistering here match the binding and registration done in onCreate.
        addPassengerPresenter.unBindView()
        deletePassengerPresenter.unBindView()
        EventBus.getDefault().unregister(this)
    }
}
