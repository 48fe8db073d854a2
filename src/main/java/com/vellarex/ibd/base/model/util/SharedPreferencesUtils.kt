/*
 * Writes and reads single string values in app-private SharedPreferences files picked by name,
 * with user_info as a shared file name.
 */
package com.vellarex.ibd.base.model.util

import android.content.Context

const val sharedPreferencesUserInfo = "user_info"

// sharedPreferences的存
fun sharedPreferencesPutValue(context: Context, name: String, key: String, value: String) {
    val sp = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    val editor = sp.edit()
    editor.putString(key, value)
    // apply saves in the background and reports no write failure to the caller.
    editor.apply()
}

// sharedPreferences的取
fun sharedPreferencesGetValue(context: Context, name: String, key: String, defValue: String): String? {
    val sp = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    return sp.getString(key, defValue)
}
