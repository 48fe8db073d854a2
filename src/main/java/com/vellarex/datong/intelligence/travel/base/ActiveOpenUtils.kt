/*
 * Gathers the app's helpers for opening screens and services. Fragments open in one of two ways:
 * through OpenFragmentHelper with ManagerActivity as the host, or through EasyMainActivity with
 * the fragment class name and title passed as "className" and "title" extras. Activity and
 * fragment launches first apply a fast-double-click guard, then ask ActiveCache whether the target
 * class name needs login. If it does, the login screen opens instead of the target. Services are
 * started and stopped by their reified type, and the dialer launch swallows any exception.
 */
package com.vellarex.datong.intelligence.travel.base

import android.app.Activity
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.vellarex.busintelligentonline.utli.OpenFragmentHelper
import com.vellarex.datong.intelligence.travel.activity.ManagerActivity
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.util.BtnClickUtils

/**
 * ui: 跳转界面管理类
 */
object ActiveOpenUtils {
    /**
     * class 形式打开fragment
     */
    fun startFragment(context: Context, className: String) {
        // Unlike openFragment, this path has no double-click or login check; the fragment is
        // hosted by ManagerActivity.
        OpenFragmentHelper.startFragment(context, className, ManagerActivity::class.java)
    }

    /**
     * class 形式打开fragment
     */
    fun startFragment(context: Context, className: String, bundle: Bundle) {
        OpenFragmentHelper.startFragment(context, className, bundle, ManagerActivity::class.java)
    }

    /**
     * 启动一个activity
     */
    inline fun <reified T : Activity> startOpenActivity(context: Context, bundle: Bundle = Bundle(),
                                                        needFilter: Boolean = true) {
        // Passing needFilter = false skips the double-click guard, so repeated calls all launch.
        if (needFilter && BtnClickUtils.isFastDoubleClick()) {
            return
        }
        // The login check is keyed on the fully qualified activity class name; on true, the target
        // activity is not started at all.
        if (ActiveCache.needLogin(T::class.java.name)) {
            UserLoginCache.openLogin(context)
        } else {
            val intent = Intent(context, T::class.java);
            // The default empty Bundle adds no extras.
            intent.putExtras(bundle)
            context.startActivity(intent);
        }
    }

    /**
     * 启动一个service
     */
    inline fun <reified T : Service> startOpenService(context: Context, bundle: Bundle = Bundle()) {
        val intent = Intent(context, T::class.java);
        intent.putExtras(bundle)
        context.startService(intent);
    }

    /**
     * 关闭一个service
     */
    inline fun <reified T : Service> stopCloseService(context: Context) {
        // An explicit intent for the same class is enough to stop the service started by
        // startOpenService.
        context.stopService(Intent(context, T::class.java))
    }

    /**
     * class 形式打开fragment
     */
    inline fun <reified T : Fragment> openFragment(context: Context, title: String = "",
                                                   bundle: Bundle = Bundle()) {
        var className = T::class.java.name
        // Unlike startOpenActivity, this always applies the double-click guard, with no way to
        // turn it off.
        if (BtnClickUtils.isFastDoubleClick()) {
            return
        }
        if (ActiveCache.needLogin(className)) {
            UserLoginCache.openLogin(context)
        } else {
            // The keys are written into the caller's own bundle, so any existing "className" or
            // "title" entries are overwritten.
            bundle.putString("className", className)
            bundle.putString("title", title)
            val intent = Intent(context, EasyMainActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**
     * 打开fragment
     */
    fun openFragment(context: Context, fragment: String, title: String = "",
                     bundle: Bundle = Bundle()) {
        // Same flow as the reified openFragment, except the class name is given as a string and is
        // not checked against any type.
        if (BtnClickUtils.isFastDoubleClick()) {
            return
        }
        if (ActiveCache.needLogin(fragment)) {
            UserLoginCache.openLogin(context)
        } else {
            bundle.putString("className", fragment)
            bundle.putString("title", title)
            val intent = Intent(context, EasyMainActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**
     * 打开拨号界面
     */
    fun callPhone(context: Context, phoneNumber: String) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still has to
            // place the call.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
            // NEW_TASK lets this start from a non-Activity context such as a Service or the
            // application context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            // Any failure, such as no app handling ACTION_DIAL, is only printed, and the caller
            // gets no signal.
            e.printStackTrace()
        }
    }
}
