/*
 * Shows one announcement as a pager page. getInstance stores the message as a JSON string in the
 * fragment arguments. initChildView parses it back, loads its image with Glide using a placeholder
 * and centre crop, and shows the title. Tapping anywhere on the page opens the notice in a web
 * view.
 */
package com.vellarex.user.infomation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.vellarex.ibd.base.model.app.BaseModelApplication
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.realtimebus.AnnouncementMessage
import com.vellarex.ibd.base.model.util.getFullPath
import com.vellarex.ibd.base.model.util.startOpenNoticeWebView
import com.vellarex.user.R
import kotlinx.android.synthetic.main.user_item_today_head_page.*

class TodayHeadFragment : BaseFragment() {
    companion object {
        /**
         * Stores the message as a JSON string so the fragment can be rebuilt from its arguments
         * bundle alone.
         */
        fun getInstance(announcementMessage: String): TodayHeadFragment {
            val bundle = Bundle()
            bundle.putString("announcementMessage", announcementMessage)
            val todayHeadFragment = TodayHeadFragment()
            todayHeadFragment.arguments = bundle
            return todayHeadFragment
        }
    }

    override fun initRootView(
        inflater: LayoutInflater?, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater!!.inflate(R.layout.user_item_today_head_page, container, false)

    override fun initChildView() {
        // Reads the same "announcementMessage" key that getInstance writes. A different key would
        // hand Gson a null string.
        val message =
            BaseModelApplication.getGson().fromJson(arguments?.getString("announcementMessage"), AnnouncementMessage::class.java)
        val requestOptions =
            RequestOptions().placeholder(R.mipmap.default_image)
                .centerCrop()
        // The placeholder image shows until the image at the message's full path loads.
        Glide.with(context!!).load(message.image.getFullPath())
            .apply(requestOptions).into(imageView2)
        tv_title.text = message.title
        // The whole root view is the tap target, not just the image or the title.
        view!!.setOnClickListener {
            context!!.startOpenNoticeWebView(message)
        }
    }
}
