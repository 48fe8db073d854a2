package com.vellarex.ibd.base.model.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.vellarex.busintelligentonline.functional.forecast.information.NoticeWebViewActivity
import com.vellarex.ibd.base.model.app.BaseModelApplication
import com.vellarex.ibd.base.model.base.BigPhotoFragment
import com.vellarex.ibd.base.model.bean.realtimebus.AnnouncementMessage
import com.vellarex.ibd.base.model.easy.EasyMainActivity

/**
 * Opens the fragment named className in EasyMainActivity under title; the bundle becomes the
 * fragment's arguments (with "className" and "title" added).
 */
@JvmOverloads
fun openFragment(context: Context, className: String, title: String = "", bundle: Bundle = Bundle()) {
    val intent = Intent(context, EasyMainActivity::class.java)
    intent.putExtras(bundle)
    intent.putExtra("className", className)
    intent.putExtra("title", title)
    if (context !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(intent)
}

/**
 * Shows the picture at url across the page (BigPhotoFragment).
 */
fun startOpenBigPhotoPage(context: Context, url: String?) {
    val bundle = Bundle()
    bundle.putString("url", url)
    openFragment(context, BigPhotoFragment::class.java.name, "查看图片", bundle)
}

@JvmName("startOpenBigPhotoPageOf")
fun Context.startOpenBigPhotoPage(url: String?) = startOpenBigPhotoPage(this, url)

/**
 * Shows a notice (its page or its text) in NoticeWebViewActivity, which reads the notice as JSON
 * from the extra "url".
 */
fun startOpenNoticeWebView(context: Context, message: AnnouncementMessage) {
    if (BtnClickUtils.isFastDoubleClick()) return
    val intent = Intent(context, NoticeWebViewActivity::class.java)
    intent.putExtra("url", BaseModelApplication.getGson().toJson(message))
    if (context !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(intent)
}

@JvmName("startOpenNoticeWebViewOf")
fun Context.startOpenNoticeWebView(message: AnnouncementMessage) = startOpenNoticeWebView(this, message)
