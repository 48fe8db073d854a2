/*
 * Row for the user centre that inflates a title and subtitle layout into itself and fills them
 * from XML attributes or setters. The title TextView's compound drawables hold two independent
 * icons: a leading icon in the left slot and a remind badge in the right slot. Each icon setter
 * rewrites one slot and copies the other three back. Title and subtitle accept text or string
 * resources, and getSubContent reads the subtitle back.
 */
package com.vellarex.busintelligentonline.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.vellarex.datong.intelligence.travel.R;

/**
 * 用户中心Item
 */
public class UserInfoItemView extends RelativeLayout {

    TextView viewTitleTv;
    TextView viewSubTitleTv;

    public UserInfoItemView(Context context) {

        this(context,null);
    }

    public UserInfoItemView(Context context, AttributeSet attrs) {

        this(context, attrs,0);
    }

    public UserInfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        // Inflated without a parent and added with match-parent width and wrap-content height.
        View view = LayoutInflater.from(context).inflate(R.layout.view_user_info,null);
        addView(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        viewTitleTv = findViewById(R.id.view_title_tv);
        viewSubTitleTv = findViewById(R.id.view_sub_title_tv);

        // Read without a default style; indices 0, 1 and 2 are positions in the styleable array
        // and give the icon, subtitle and title.
        TypedArray tr = context.obtainStyledAttributes(attrs,R.styleable.UserInfoItemView);
        String title = tr.getString(2);
        String subTitle = tr.getString(1);
        Drawable left = tr.getDrawable(0);
        tr.recycle();

        // A missing title or subtitle attribute gives null, which TextView shows as empty text.
        viewTitleTv.setText(title);
        viewSubTitleTv.setText(subTitle);

        // Without an icon attribute, the left slot keeps whatever the layout set.
        if (left != null){
            setStarIcon(left);
        }
    }

    /**
     * 设置左边图标
     */
    public void setStarIcon(@DrawableRes int resId) {
        // resId must name a drawable; the loaded drawable goes to the Drawable overload.
        setStarIcon(ContextCompat.getDrawable(getContext(), resId));
    }

    public void setStarIcon(Drawable drawable) {
        // Bounds are needed because setCompoundDrawables draws at the drawable's existing bounds;
        // a null drawable throws here.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        viewTitleTv.setCompoundDrawables(drawable,viewTitleTv.getCompoundDrawables()[1],
                viewTitleTv.getCompoundDrawables()[2],viewTitleTv.getCompoundDrawables()[3]);
    }

    /**
     * 设置提醒标志
     */
    public void setRemindIcon(boolean show){
        // Stays null when show is false, which clears the right slot.
        Drawable drawable = null;
        if (show) {
            drawable = ContextCompat.getDrawable(getContext(), R.mipmap.mine_icon_remind);
            drawable.setBounds(0,0,drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        setRemindIcon(drawable);
    }

    /**
     * 设置提醒标志
     */
    public void setRemindIcon(Drawable drawable){
        // Replaces only the right slot and leaves the left icon and the top and bottom slots as
        // they were.
        viewTitleTv.setCompoundDrawables(viewTitleTv.getCompoundDrawables()[0],viewTitleTv.getCompoundDrawables()[1],
                drawable,viewTitleTv.getCompoundDrawables()[3]);
    }

    public void setTitle(CharSequence title){
        viewTitleTv.setText(title);
    }

    public void setTitle(int titleId){
        viewTitleTv.setText(titleId);
    }

    public void setSubTitle(int subTitleId){
        viewSubTitleTv.setText(subTitleId);
    }

    public void setSubTitle(CharSequence subTitle){
        viewSubTitleTv.setText(subTitle);
    }

    /**
     * Returns the subtitle as a plain String, which is empty when no text is set.
     */
    public String getSubContent() {
        return viewSubTitleTv.getText().toString();
    }
}
