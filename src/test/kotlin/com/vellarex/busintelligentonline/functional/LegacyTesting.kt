package com.vellarex.busintelligentonline.functional

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.vellarex.testing.settleUntil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Opens a legacy screen in the host the app uses for it (EasyMainActivity or ManagerActivity), by className. */
fun <A : Activity> openIn(host: Class<A>, className: String, extras: Bundle = Bundle()): ActivityController<A> {
    val intent = Intent(RuntimeEnvironment.getApplication(), host).putExtras(extras).putExtra("className", className)
    val controller = Robolectric.buildActivity(host, intent).setup()
    settleUntil(500)
    return controller
}

/** Starts the activity the app asked for last, or null. */
fun startNext(): ActivityController<Activity>? {
    val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return null
    @Suppress("UNCHECKED_CAST")
    val cls = Class.forName(intent.component!!.className) as Class<Activity>
    val controller = Robolectric.buildActivity(cls, intent).setup()
    settleUntil(500)
    return controller
}

/** The hosted fragment's view. */
val Activity.page: View get() = (this as FragmentActivity).supportFragmentManager.fragments.last { it.view != null }.requireView()

/** The first view of type T under this view. */
inline fun <reified T : View> View.first(): T? = first(T::class.java)

fun <T : View> View.first(type: Class<T>): T? {
    if (type.isInstance(this)) return type.cast(this)
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).first(type)?.let { return it }
    return null
}
