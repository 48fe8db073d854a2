/*
 * Full-screen popup that shows an update message. When confirmed, it posts a
 * DownLoadNewVersionEvent carrying the download url to the default EventBus; the popup itself
 * downloads nothing. Confirm, cancel and a tap on the layout root all dismiss it. show() casts the
 * context to Activity.
 */
package com.vellarex.busintelligentonline.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellarex.busintelligentonline.event.DownLoadNewVersionEvent;
import com.vellarex.datong.intelligence.travel.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 更新app
 */
public class UpNewVersionPopupWindow extends PopupWindow {

    private Context context;

    /**
     * 构造方法
     */
    public UpNewVersionPopupWindow(Context context, String url, String content){

        super(context);

        this.context = context;

        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_up_new_version, null);
        // The content TextView id comes from com.vellarex.user.R.
        TextView msg = contentView.findViewById(com.vellarex.user.R.id.content);
        // content is shown as given; a null leaves the text empty.
        msg.setText(content);

        contentView.findViewById(R.id.ok).setOnClickListener(v -> {
            // The event is posted to EventBus before the popup closes.
            EventBus.getDefault().post(new DownLoadNewVersionEvent(url));
            dismiss();
        });

        contentView.findViewById(R.id.cancel).setOnClickListener(v -> {
            dismiss();
        });

        // Taps on the root that no child consumes also close the popup.
        contentView.setOnClickListener(v -> dismiss());

        this.setContentView(contentView);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // Height is match-parent, unlike the other popups here, so the translucent background
        // covers the whole window area.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        this.setFocusable(true);

        this.setAnimationStyle(R.style.AnimBottom);

        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);

        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    /**
     * 展示
     */
    public void show() {
        showAtLocation((View) ((Activity) context).findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
    }
}
