/*
 * A RelativeLayout that inflates view_left_icon_button with an icon, a title, a subtitle and a
 * sign view. During construction it applies the icon drawable, title and subtitle from the
 * LeftIconButton styleable attributes, each only when present. setSignViewStatus shows or hides
 * the sign view.
 */
package com.vellarex.busintelligentonline.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellarex.user.R;

/**
 * 左图右文
 */
public class LeftIconButton extends RelativeLayout {

    private ImageView iconIv;
    private TextView titleTv;
    private TextView subTitleTv;
    /**
     * No getter exposes this view; only setSignViewStatus changes it.
     */
    private View signView;

    public ImageView getIconIv() {
        return iconIv;
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public TextView getSubTitleTv() {
        return subTitleTv;
    }

    public LeftIconButton(Context context) {
        this(context, null);
    }

    public LeftIconButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftIconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View mView = LayoutInflater.from(context).inflate(R.layout.view_left_icon_button, null);
        addView(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleTv = findViewById(R.id.view_icon_btn_title_tv);
        subTitleTv = findViewById(R.id.view_icon_btn_sub_tv);
        iconIv = findViewById(R.id.left_icon);
        signView = findViewById(R.id.view_icon_sign_view);

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                com.vellarex.datong.intelligence.travel.R.styleable.LeftIconButton);
        // attribute indices within the LeftIconButton styleable
        String title = mTypedArray.getString(2);
        String subTitle = mTypedArray.getString(1);
        // An unset drawable attribute yields null, and the check below then keeps the layout's own
        // icon.
        Drawable drawable = mTypedArray.getDrawable(0);
        // All values are read out before recycling, because the TypedArray must not be used after
        // recycle().
        mTypedArray.recycle();

        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        if (!TextUtils.isEmpty(subTitle)) {
            subTitleTv.setText(subTitle);
        }
        if (drawable != null) {
            iconIv.setImageDrawable(drawable);
        }
    }

    public void setSignViewStatus(boolean open){
        if (open){
            signView.setVisibility(VISIBLE);
        }else {
            // GONE rather than INVISIBLE, so the hidden sign takes no space in the RelativeLayout.
            signView.setVisibility(GONE);
        }
    }
}
