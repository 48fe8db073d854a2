/*
 * Clipboard copying, joining station names into an HTML-coloured route, and null-or-empty
 * defaulting for strings.
 */
package com.vellarex.ibd.base.model.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

//复制字符串
fun copyString(context: Context, copyStr: String): Boolean {
    try {
        val clipboard: ClipboardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip: ClipData = ClipData.newPlainText(null, copyStr)
        clipboard.setPrimaryClip(clip)
        return true
    } catch (e: Exception) {
        // Any exception, such as a failed cast of the service, is printed and yields false.
        e.printStackTrace()
    }
    return false
}

// Joins the stations with a coloured arrow markup between them
fun stationString(stations :ArrayList<String>, color :String ="#4DB0D0"): String {
    if (stations.isEmpty()) {
        return ""
    }
    var stationText = ""
    var index = 0
    for (station in stations) {
        if (index == 0) {
            stationText = stationText + station
        } else {
            stationText = stationText + " \u21c0 " + station
        }
        index++
    }
    // Arrows are wrapped after joining, so [A, B] becomes A <font
    // color='#4DB0D0'><big>⇀</big></font> B; arrows inside station names get wrapped too.
    stationText = stationText.replace("\u21c0",
            "<font color='" + color + "'><big>\u21c0</big></font>")
    return stationText
}

fun stringReplaceNull(text: String?, default : String = ""): String? {
    // An empty string is treated like null and yields the default.
    if (text.isNullOrEmpty()) {
        return default
    } else {
        return text
    }
}
