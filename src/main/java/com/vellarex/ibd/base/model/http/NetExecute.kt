package com.vellarex.ibd.base.model.http

import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.event.LoginInvalidEvent
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response

/**
 * Runs a request off the main thread and reports on the main thread: onStart, then onSuccess or
 * onError with a readable message, then onFinish.
 */
class NetExecute {

    fun <T> execute(call: Observable<T>, callback: Callback<T>) {
        call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<T> {
                override fun onSubscribe(d: Disposable) {
                    callback.onStart()
                }

                override fun onNext(t: T) {
                    // The server refuses a call that needs login with this code: a login that
                    // was sent and is no longer valid is reset.
                    if (t is ResultBean<*> && t.code == LOGIN_INVALID_CODE && UserLoginCache.isIsLogin()) {
                        EventBus.getDefault().post(LoginInvalidEvent())
                    }
                    callback.onSuccess(t)
                }

                override fun onError(e: Throwable) {
                    callback.onError(getExceptionMsg(e))
                    callback.onFinish()
                }

                override fun onComplete() {
                    callback.onFinish()
                }
            })
    }

    /**
     * The same for a request that Retrofit gives as a Call; Retrofit answers on the main thread.
     */
    fun <T> execute(call: Call<T>, callback: Callback<T>) {
        callback.onStart()
        call.enqueue(object : retrofit2.Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                val body = response.body()
                if (body == null) callback.onError(getExceptionMsg(HttpException(response))) else callback.onSuccess(body)
                callback.onFinish()
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                callback.onError(getExceptionMsg(t))
                callback.onFinish()
            }
        })
    }

    abstract class Callback<T> {
        abstract fun onStart()
        abstract fun onSuccess(data: T)
        abstract fun onError(e: String)
        abstract fun onFinish()
    }

    companion object {
        /**
         * ResultBean code of a call that needs login and came without a valid token.
         */
        const val LOGIN_INVALID_CODE = 401
    }
}
