/*
 * Bottom confirm popup with a cancel button and an action button whose label comes from a string
 * resource. The action button runs Choice.onChose and then dismisses; cancel only dismisses.
 * show() needs the context to be an Activity.
 */
package com.vellarex.busintelligentonline.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.vellarex.datong.intelligence.travel.R;

public class TwoChoicePopupWindow extends PopupWindow {

    private Context context;

    /**
     * 构造方法
     */
    public TwoChoicePopupWindow(Context context, int textId, Choice choice) {
        super(context);
        this.context = context;

        // Inflated without attaching to a parent; the window size is set below.
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_second_choses, null,false);
        Button cancel   = contentView.findViewById(R.id.popup_cancel);
        Button ok       = contentView.findViewById(R.id.popup_commit);

        // textId is a string resource id, not literal text.
        ok.setText(textId);

        cancel.setOnClickListener(v -> dismiss());

        ok.setOnClickListener(v -> {
            // The callback runs before the popup is dismissed.
            choice.onChose();
            dismiss();
        });

        this.setContentView(contentView);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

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
        // Shown at the bottom centre of the activity's content root; context is cast to Activity.
        showAtLocation((View) ((Activity) context).findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
    }

    public interface  Choice {

        void onChose();
    }

}
