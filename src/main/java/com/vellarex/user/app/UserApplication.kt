/*
 * Relays passenger-info updates between EventBus and the update presenter. onCreate binds this
 * object as the presenter's callback and registers it on EventBus. A ModifyPassengerInfoEvent then
 * starts an update, and the presenter's begin, success, failure and finish callbacks each post one
 * ModifyPassengerStatusEvent.
 */
package com.vellarex.user.app

import com.vellarex.ibd.base.model.app.BaseModelApplication
import com.vellarex.ibd.base.model.base.BaseAppLogic
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.event.ModifyPassengerInfoEvent
import com.vellarex.ibd.base.model.event.ModifyPassengerStatus
import com.vellarex.ibd.base.model.event.ModifyPassengerStatusEvent
import com.vellarex.user.http.passenger.UpdatePassengerPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 用户模块: 修改乘车人信息
 * A ModifyPassengerInfoEvent is sent to the server; each stage of the request comes back as a
 * ModifyPassengerStatusEvent. OnSuccess carries the server's ResultBean<String> as JSON.
 */
class UserApplication : BaseAppLogic(), UpdatePassengerPresenter.UpdatePassengerCallback {

    private val updatePassengerPresenter = UpdatePassengerPresenter()

    override fun onCreate() {
        super.onCreate()
        // The presenter is bound before registering, so an event that arrives right after
        // registration already has a callback to report to.
        updatePassengerPresenter.bindView(this)
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun modifyPassengerInfo(event: ModifyPassengerInfoEvent) {
        updatePassengerPresenter.updatePassenger(event.bean)
    }

    override fun updatePassengerSuccess(data: ResultBean<String>) {
        // Success serializes the whole ResultBean with the app's shared Gson, so subscribers parse
        // the JSON back as ResultBean<String>.
        EventBus.getDefault().post(
            ModifyPassengerStatusEvent(ModifyPassengerStatus.OnSuccess, BaseModelApplication.getGson().toJson(data))
        )
    }

    override fun onRequestBegin(presenter: Any?) {
        EventBus.getDefault().post(ModifyPassengerStatusEvent(ModifyPassengerStatus.OnStart, ""))
    }

    override fun onRequestFinish(presenter: Any?) {
        EventBus.getDefault().post(ModifyPassengerStatusEvent(ModifyPassengerStatus.OnFinish, ""))
    }

    override fun onFail(presenter: Any?, msg: String?) {
        // A null message becomes an empty string, so the status event always carries non-null
        // text.
        EventBus.getDefault().post(ModifyPassengerStatusEvent(ModifyPassengerStatus.OnError, msg ?: ""))
    }
}
