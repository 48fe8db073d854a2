/*
 * Turns router numbers into screens through RouterRegister. One path opens the registered class
 * name inside EasyMainActivity with a title, after the double-click and login checks. The other
 * path starts the registered class directly as an Activity.
 */
package com.vellarex.ibd.base.model.router

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.util.BtnClickUtils

class RouterRelay {
    companion object {

        fun startFragmentRouter(context: Context, router: Int, title: String,
                                bundle: Bundle = Bundle()) {
            val route = RouterRegister.getRouter(router)
            // A fast repeated tap is dropped with no navigation at all.
            if (!BtnClickUtils.isFastDoubleClick()) {
                if (ActiveCache.needLogin(route)) {
                    UserLoginCache.openLogin(context)
                } else {
                    // The looked-up name travels as the className extra, and the caller's bundle
                    // is modified in place.
                    bundle.putString("className", route)
                    bundle.putString("title", title)
                    context.startActivity(Intent(context, EasyMainActivity::class.java).apply {
                        putExtras(bundle)
                    })
                }
            }
        }

        @Throws(ClassNotFoundException::class)
        fun startActivityRouter(context: Context, router: Int,
                                bundle: Bundle = Bundle()) {
            // Unlike startFragmentRouter, this path does no double-click or login check, and an
            // unknown class name throws ClassNotFoundException.
            context.startActivity(Intent(context,
                Class.forName(RouterRegister.getRouter(router))
            ).putExtras(bundle))
        }
    }
}
