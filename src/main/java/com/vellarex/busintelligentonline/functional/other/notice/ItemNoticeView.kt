/*
 * Renders one notice as a list row. setBean stores the notice, fills in its title, time and
 * content, and picks grey or black text and a time background depending on whether NoticeDaoUtils
 * reports it as read. Clicking the row marks the stored notice read, saves it and opens
 * HelperDetailsFragment with its title and content, so setBean must run before the row is shown or
 * clicked.
 */
package com.vellarex.busintelligentonline.functional.other.notice

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.vellarex.baseapp.utlis.TimeUtils
import com.vellarex.busintelligentonline.dao.NoticeDaoUtils
import com.vellarex.busintelligentonline.functional.other.help.HelperDetailsFragment
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.base.ActiveOpenUtils

import kotlinx.android.synthetic.main.item_notice.view.*

class ItemNoticeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    // Set only by setBean; the time getter and onClick both dereference it with !!, so using
    // either before setBean throws.
    private var bean: NoticeBean? = null

    // Publish time, with the date replaced by a today / yesterday prefix where it applies
    private val time: String
        get() {
            val date = bean!!.publishTime
            val temp = TimeUtils.getTimeFormat(date, TimeUtils.DATE_FORMAT_DATE)
            // Today and yesterday are formatted down to the date and then reparsed, so they
            // compare with temp in the same form; yesterday is now minus 86,400,000 ms.
            val tempToday = TimeUtils.getTimeFormat(TimeUtils.getTime(TimeUtils.getCurrentTimeInLong(), TimeUtils.DATE_FORMAT_DATE), TimeUtils.DATE_FORMAT_DATE)
            val tempYesterday = TimeUtils.getTimeFormat(
                    TimeUtils.getTime(TimeUtils.getCurrentTimeInLong() - 1000 * 60 * 60 * 24, TimeUtils.DATE_FORMAT_DATE),
                    TimeUtils.DATE_FORMAT_DATE)
            // On a match only the text after the first space is kept, so a publish time "<date>
            // 09:30" from today shows as "今日：09:30", while any other date is shown unchanged.
            return if (temp == tempToday) {
                "今日：" + date.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
            } else if (temp == tempYesterday) {
                "昨日：" + date.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
            } else {
                date
            }
        }

    init {
        View.inflate(context, R.layout.item_notice, this)
        setOnClickListener(this)
        val dm = context.resources.displayMetrics
        // Keeps existing LinearLayout params, otherwise starts from match-parent by wrap-content;
        // either way the width is then forced to the full screen width in pixels.
        val params = rootView!!.layoutParams as? LinearLayout.LayoutParams
                ?: LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.width = dm.widthPixels
        rootView!!.layoutParams = params
    }

    fun setBean(bean: NoticeBean) {
        this.bean = bean
        item_notice_title.text = bean.noticeTitle
        item_notice_time.text = time
        item_notice_content.text = bean.noticeContent

        if (NoticeDaoUtils.isRead(bean.noticeId)) {
            item_notice_title.setTextColor(resources.getColor(R.color.black_status3))
            item_notice_info_txt.setTextColor(resources.getColor(R.color.black_status3))
            item_notice_content.setTextColor(resources.getColor(R.color.black_status3))
            item_notice_time.setBackgroundResource(R.drawable.notice_time_status2)
        } else {
            item_notice_title.setTextColor(Color.BLACK)
            item_notice_info_txt.setTextColor(Color.BLACK)
            item_notice_content.setTextColor(Color.BLACK)
            item_notice_time.setBackgroundResource(R.drawable.notice_time_status1)
        }
    }

    override fun onClick(v: View) {
        // The row's colors are not refreshed here; the grey read style appears only after setBean
        // runs again for this notice.
        bean!!.setRead(true)
        NoticeDaoUtils.upData(bean!!)

        val bundle = Bundle()
        bundle.putString("title", "公告详情")
        bundle.putString("subTitle", bean!!.noticeTitle)
        bundle.putString("content", bean!!.noticeContent)

        ActiveOpenUtils.startFragment(context, HelperDetailsFragment::class.java.name, bundle)
    }
}
