/*
 * Shows one announcement as a row with a title and an image, and opens it in NoticeWebViewActivity
 * when tapped. setItemData stores the message, fills the views and only then installs the click
 * listener, so onClick always has todayHead set. On a tap, the message is turned into JSON with
 * the app's Gson instance and passed as an extra. The login screen opens instead when ActiveCache
 * says the target activity needs login.
 */
package com.vellarex.busintelligentonline.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.vellarex.busintelligentonline.functional.forecast.information.NoticeWebViewActivity
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.base.MyApp
import com.vellarex.ibd.base.model.bean.realtimebus.AnnouncementMessage
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.ibd.base.model.util.getFullPath

class AnnouncementView : RelativeLayout, View.OnClickListener {

    /**
     * Read by onClick; the listener is attached only in setItemData, so a tap never finds this
     * uninitialized.
     */
    private lateinit var todayHead: AnnouncementMessage

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Inflates the row layout with this view as parent, so the findViewById calls in
        // setItemData find its children.
        RelativeLayout.inflate(context, R.layout.view_item_announcement, this)
    }

    fun setItemData(todayHead: AnnouncementMessage) {
        this.todayHead = todayHead

        setOnClickListener(this)

        val title = findViewById<TextView>(R.id.tv_announcement_content)
        title.text = todayHead.title

        val requestOptions = RequestOptions().apply {
            placeholder(R.mipmap.icon_first_news)
        }

        // The image is optional; getFullPath is applied only when it is present, and the
        // placeholder shows until loading ends.
        Glide.with(context).load(todayHead.image?.getFullPath()).apply(requestOptions)
            .into(findViewById<ImageView>(R.id.iv_announcement_image))
    }


    override fun onClick(v: View?) {

        val bundle = Bundle()

        // The whole message, not just a link, goes in as JSON under the "url" key.
        bundle.putString("url", MyApp.getGson().toJson(todayHead))

        val context = context

        // Taps that BtnClickUtils reports as a fast repeat are ignored, so a quick second tap does
        // not start the activity or login again.
        if (!BtnClickUtils.isFastDoubleClick()) {
            if (ActiveCache.needLogin(NoticeWebViewActivity::class.java.name)) {
                UserLoginCache.openLogin(context)
            } else {
                val intent = Intent(context, NoticeWebViewActivity::class.java)
                intent.putExtras(bundle)
                context.startActivity(intent)
            }
        }
    }
}
