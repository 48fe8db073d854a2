/*
 * Only two routes do anything: other /native pagePaths, and text that starts with neither /native
 * nor http, return silently. The web route opens no page itself; it starts the easy main activity
 * with url, title and className extras naming the web fragment.
 */
package com.vellarex.ibd.base.model.router

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.vellarex.busintelligentonline.functional.other.webview.WebViewFragment
import com.vellarex.ibd.base.model.easy.EasyMainActivity

/**
 * Opens a route: "/native?pagePath=openWXAppletAction&..." launches a WeChat mini program, and a
 * web address opens in the app's web page.
 */
object RouterForwardUtils {

    @JvmStatic
    fun openWebOrNativeAction(context: Context, action: String, title: String) {
        val uri = Uri.parse(action)
        if (action.startsWith("/native")) {
            if (uri.getQueryParameter("pagePath") == "openWXAppletAction") {
                // wxPath is sent hex-encoded, so that its own '?' and '=' survive in the query.
                val path = uri.getQueryParameter("wxPath") ?: ""
                // wxsAppId selects the app's own WeChat registration and wxAppId the mini program
                // to open; a missing one is passed on as null.
                val api = WXAPIFactory.createWXAPI(context, uri.getQueryParameter("wxsAppId"))
                api.sendReq(WXLaunchMiniProgram.Req().apply {
                    userName = uri.getQueryParameter("wxAppId")
                    // Each pair of hex digits becomes one byte, so n digits give n/2 bytes; an odd
                    // count or a non-hex pair throws NumberFormatException.
                    this.path = String(path.chunked(2).map { it.toInt(16).toByte() }.toByteArray())
                    miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                })
            }
        } else if (action.startsWith("http")) {
            val bundle = Bundle()
            bundle.putString("url", action)
            bundle.putString("className", WebViewFragment::class.java.name)
            bundle.putString("title", title)
            context.startActivity(Intent(context, EasyMainActivity::class.java).putExtras(bundle))
        }
    }
}
