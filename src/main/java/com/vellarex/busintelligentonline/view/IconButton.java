/*
 * A LinearLayout that inflates view_icon_btn into itself, keeps its title and subtitle TextViews,
 * and fills them from the IconButton styleable attributes during construction. Afterwards, callers
 * change the text through the setters or the exposed views.
 */
package com.vellarex.busintelligentonline.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellarex.user.R;

public class IconButton extends LinearLayout {
    private TextView titleTv;
    private TextView subTitleTv;

    public TextView getTitleTv() {

        return titleTv;
    }

    public TextView getSubTitleTv() {
        return subTitleTv;
    }

    public IconButton(Context context) {
        this(context, null);
    }

    public IconButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The view is inflated without a parent and then added with match-parent width and
        // wrap-content height, so these params replace any on the layout's root.
        View mView = LayoutInflater.from(context).inflate(R.layout.view_icon_btn, null);
        addView(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleTv = findViewById(R.id.view_icon_btn_title_tv);
        subTitleTv = findViewById(R.id.view_icon_btn_sub_tv);

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                com.vellarex.datong.intelligence.travel.R.styleable.IconButton);
        // attribute indices within the IconButton styleable
        String title = mTypedArray.getString(2);
        String subTitle = mTypedArray.getString(1);
        mTypedArray.recycle();

        // An absent or empty attribute leaves the text that the layout file defines.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        if (!TextUtils.isEmpty(subTitle)) {
            subTitleTv.setText(subTitle);
        }
    }

    /**
     * The int overloads take a string resource id, not a number to display.
     */
    public void setSubTitleTv(int sub) {
        subTitleTv.setText(sub);
    }

    public void setSubTitleTv(CharSequence sub) {
        subTitleTv.setText(sub);
    }

    public void setTitle(int title) {

        titleTv.setText(title);

    }

    public void setTitle(CharSequence title) {

        titleTv.setText(title);
    }
}
