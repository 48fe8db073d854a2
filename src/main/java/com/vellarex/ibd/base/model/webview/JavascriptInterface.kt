/*
 * Exposes openImage to page scripts in a WebView. It passes the image string to
 * startOpenBigPhotoPage on the held Context and does not use alt.
 */
package com.vellarex.ibd.base.model.webview

import android.content.Context
import com.vellarex.ibd.base.model.util.startOpenBigPhotoPage

class JavascriptInterface(private val context: Context) {


    private val arrayList: ArrayList<String> = ArrayList()



    /**
     * 网页中点击图片时调用，打开大图页面
     */

    @android.webkit.JavascriptInterface
    fun openImage(img: String,alt:String) {
        context.startOpenBigPhotoPage(img)
    }


}
