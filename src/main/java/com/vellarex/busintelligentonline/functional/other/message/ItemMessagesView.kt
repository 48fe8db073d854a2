/*
 * A list row that shows one UserMessage: its title, a creation time relabelled when it falls on
 * today or yesterday, a kind icon and label, a text or picture body, and text colours that depend
 * on whether local storage marks the message read. setUserMessage must run before getTime or
 * onClick, since both dereference the stored message with !!. A tap first writes a read record
 * through NoticeDaoUtils, then opens a text detail fragment or a web view fragment through
 * ActiveOpenUtils with a Bundle. Colours change only when the row is bound, so a tapped row keeps
 * its unread colours until it is bound again.
 */
package com.vellarex.busintelligentonline.functional.other.message

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.vellarex.baseapp.utlis.TimeUtils
import com.vellarex.busintelligentonline.dao.NoticeDaoUtils
import com.vellarex.busintelligentonline.functional.other.help.HelperDetailsFragment
import com.vellarex.busintelligentonline.functional.other.notice.NoticeBean
import com.vellarex.busintelligentonline.functional.other.webview.WebViewFragment
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.base.ActiveOpenUtils

class ItemMessagesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private var userMessage: UserMessage? = null

    init {
        inflate(context,R.layout.item_message_text,this)
        setOnClickListener(this)
        val metrics = context.resources.displayMetrics//手机屏幕尺寸
        val params =   findViewById<LinearLayout>(R.id.rootView1).layoutParams as LayoutParams
        params.width = metrics.widthPixels

        findViewById<LinearLayout>(R.id.rootView1).layoutParams = params
    }

    /**
     * Formats both created and the dates of now and of one day ago with DATE_FORMAT_DATE and
     * compares them; when created "D 14:30" has today's date D, the result is "今日：14:30", and a
     * date that is neither today nor yesterday is returned unchanged.
     */
    private fun getTime(): String {
        var   title = userMessage!!.created
        val time1= TimeUtils.getTimeFormat(title, TimeUtils.DATE_FORMAT_DATE)
        val time2= TimeUtils.getTimeFormat(TimeUtils.getTime(TimeUtils.getCurrentTimeInLong(),TimeUtils.DATE_FORMAT_DATE), TimeUtils.DATE_FORMAT_DATE)
        // 86400*1000 is 86,400,000 ms, one day, which still fits in an Int, so this gives
        // yesterday's date string.
        val time3= TimeUtils.getTimeFormat(TimeUtils.getTime(TimeUtils.getCurrentTimeInLong()-86400*1000,TimeUtils.DATE_FORMAT_DATE), TimeUtils.DATE_FORMAT_DATE)
        if (time1==time2){
            // Splitting on single spaces keeps the part after the date, so created must hold a
            // space there whenever it matches today or yesterday, or time[1] is out of range.
            val time = Regex(" ").split(title, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
            title = "今日："+time[1]
        }else if (time1==time3){
            val time = Regex(" ").split(title, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
            title = "昨日："+time[1]
        }
        return title
    }

    fun setUserMessage(userMessage: UserMessage) {
        // Stored first because getTime reads this field.
        this.userMessage = userMessage
        findViewById<TextView>(R.id.item_notice_title).text = userMessage.messageTitle//通知标题
        findViewById<TextView>(R.id.item_notice_time).text =  getTime()//通知时间
        findViewById<TextView>(R.id.item_notice_content).text  = userMessage.messageShowContent // 通知内容

        // 0 gives the official notice icon and label; any other value gives the activity ones.
        if (userMessage.messageMainType == 0){//类型显示
            findViewById<ImageView>(R.id.item_message_icon).setImageResource(R.mipmap.message_icon_notice)
            findViewById<TextView>(R.id.item_message_type_txt).text = "官方通知"
        }else{
            findViewById<ImageView>(R.id.item_message_icon).setImageResource(R.mipmap.message_icon_activity)
            findViewById<TextView>(R.id.item_message_type_txt).text = "活动通知"
        }

        // Any messageShowType other than "txt", null included, hides the text block and loads
        // messageShowPic with Glide.
        if (userMessage.messageShowType == "txt" ){
            findViewById<LinearLayout>(R.id.item_message_txt_view).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.item_message_content_img).visibility = View.GONE
        }else{
            findViewById<LinearLayout>(R.id.item_message_txt_view).visibility = View.GONE
            findViewById<ImageView>(R.id.item_message_content_img).visibility = View.VISIBLE
            Glide.with(context).load(userMessage.messageShowPic).into(findViewById<ImageView>(R.id.item_message_content_img))// 加载展示图片
        }
        val read = NoticeDaoUtils.isRead(userMessage.messageId)
        findViewById<TextView>(R.id.item_notice_time).setBackgroundResource(R.drawable.notice_time_status2)
        // 消息已读
        if (read){
            findViewById<TextView>(R.id.item_notice_title).setTextColor(resources.getColor(R.color.black_status3))
            findViewById<TextView>(R.id.item_notice_info_txt).setTextColor(resources.getColor(R.color.black_status3))
            findViewById<TextView>(R.id.item_notice_content).setTextColor(resources.getColor(R.color.black_status3))
            findViewById<TextView>(R.id.item_message_type_txt).setTextColor(resources.getColor(R.color.black_status3))
        }else{//该条数据没有阅读
            findViewById<TextView>(R.id.item_notice_title).setTextColor(resources.getColor(R.color.black_status4))
            findViewById<TextView>(R.id.item_notice_info_txt).setTextColor(resources.getColor(R.color.black_status4))
            findViewById<TextView>(R.id.item_notice_content).setTextColor(resources.getColor(R.color.black_status4))
            findViewById<TextView>(R.id.item_message_type_txt).setTextColor(resources.getColor(R.color.black_status4))
        }
    }

    override fun onClick(v: View) {
        // The read record is keyed by messageId: an existing record is flagged read, otherwise a
        // new one is built; both go through upData.
        var noticeBean: NoticeBean? = NoticeDaoUtils.query(userMessage!!.messageId)
        if (noticeBean != null) {// 如果存在，不在重复保存
            noticeBean!!.setRead(true) // 已读
            NoticeDaoUtils.upData(noticeBean)
        } else {// 如果不存在，重新存一份
            noticeBean = NoticeBean()
            noticeBean!!.setNoticeId(userMessage!!.messageId)
            noticeBean!!.setRead(true)
            NoticeDaoUtils.upData(noticeBean)
        }
        // type = txt 显示文本，否则有链接时网页跳转
        var type : String? = userMessage!!.messageContentType
        val bundle = Bundle()
        bundle.putString("title", "公告详情")
        if (type == "txt") {
            bundle.putString("subTitle", userMessage!!.messageTitle)
            bundle.putString("content", userMessage!!.messageContent)
            val fragmentName: String = HelperDetailsFragment::class.java.getName()
            ActiveOpenUtils.startFragment(context, fragmentName, bundle)
        } else {
            // With no URL the tap only marks the message read and opens nothing.
            if (!TextUtils.isEmpty(userMessage!!.messageContentUrl)) {
               var url = userMessage!!.messageContentUrl
                bundle.putString("url", url)
                // The saved NoticeBean travels with the URL as a Parcelable under "object".
                bundle.putParcelable("object", noticeBean)

                val fragmentName: String = WebViewFragment::class.java.getName()
                ActiveOpenUtils.startFragment(context, fragmentName, bundle)
            }
        }

    }

}
