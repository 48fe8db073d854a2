/*
 * Notice bar that shows a NoticeBean's title in a text switcher and reports taps through
 * TimelyViewClick. setNoticeBean stores the bean and swaps in its title. A tap on the switcher
 * hands that stored bean to noticeClick, and a tap on the close button calls close. Without a
 * registered callback, taps do nothing.
 */
package com.vellarex.busintelligentonline.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;

import com.vellarex.busintelligentonline.functional.other.notice.NoticeBean;
import com.vellarex.datong.intelligence.travel.R;

/**
 * 即时通知
 */
public class TimelyNoticeView extends LinearLayout {

    TextSwitcher mainTextSwitcher;
    private NoticeBean noticeBean;

    public NoticeBean getNoticeBean() {
        return noticeBean;
    }

    private TimelyViewClick click;

    public void setClick(TimelyViewClick click){
        this.click = click;
    }

    public TimelyNoticeView(Context context) {
        this(context,null);
    }

    public TimelyNoticeView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TimelyNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflated without a parent, then added with explicit match-parent width and wrap-content
        // height.
        View view =  LayoutInflater.from(getContext()).inflate(R.layout.view_timely_notice,null);
        addView(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        mainTextSwitcher = findViewById(R.id.main_text_switcher);

        findViewById(R.id.main_timely_notification_close_btn).setOnClickListener(this::click);
        findViewById(R.id.main_text_switcher).setOnClickListener(this::click);

        // The switcher asks this factory for its child views. The layout root must be a
        // ScrollTextView or the cast throws, and that class lets a long title marquee.
        mainTextSwitcher.setFactory(() -> (ScrollTextView)LayoutInflater.from(getContext()).inflate(R.layout.item_timely_notification_view,null));
    }

    public void click(View view){
        if (click == null){
            return;
        }
        switch (view.getId()){
            case R.id.main_text_switcher:
                // Passes the bean last stored by setNoticeBean, which is null if it was never
                // called.
                click.noticeClick(noticeBean);
                break;
            case R.id.main_timely_notification_close_btn:
                click.close();
                break;
        }
    }

    public void setNoticeBean(NoticeBean noticeBean) {
        this.noticeBean = noticeBean;
        // noticeBean must be non-null here; the switcher moves to its other child, which shows the
        // new title.
        mainTextSwitcher.setText(noticeBean.getNoticeTitle());
    }

    public interface TimelyViewClick{
        /**
         * 查看详情
         */
        void noticeClick(NoticeBean noticeBean);

        /**
         * 关闭
         */
        void close();
    }
}
