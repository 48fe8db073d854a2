/*
 * Bridge object for WebView JavaScript: openImage passes a tapped image's address to the big-photo
 * page.
 */
package com.vellarex.busintelligentonline.functional.forecast.information

import android.content.Context
import com.vellarex.ibd.base.model.util.startOpenBigPhotoPage
import java.util.ArrayList

class JavascriptInterface(private val context: Context) {
    private val arrayList = ArrayList<String>()

    @android.webkit.JavascriptInterface
    fun openImage(img: String) {
        startOpenBigPhotoPage(context, img)
    }
}
