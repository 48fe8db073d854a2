/*
 * A compound button made of a title TextView and a subtitle TextView inflated from view_icon_btn.
 * They are filled from the title and subTitle attributes at construction and can be changed later
 * through the setters.
 */
package com.vellarex.ibd.base.model.weidget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.vellarex.ibd.base.model.R

class IconButton @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0)
    : LinearLayout(context, attrs, defStyleAttr) {

    val titleTv: TextView
    val subTitleTv: TextView

    init {

        addView(LayoutInflater.from(context).inflate(R.layout.view_icon_btn, null), -1, -2)

        titleTv = findViewById<TextView>(R.id.view_icon_btn_title_tv)

        subTitleTv = findViewById<TextView>(R.id.view_icon_btn_sub_tv)

        var typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconButton)

        var title = typedArray.getString(R.styleable.IconButton_title)
        var subTitle = typedArray.getString(R.styleable.IconButton_subTitle)

        typedArray.recycle()

        // Only non-empty attribute values replace the text, so otherwise any text set in the
        // layout stays.
        if (!TextUtils.isEmpty(title)){
            titleTv.text = title
        }

        if (!TextUtils.isEmpty(subTitle)){
            subTitleTv.text = subTitle
        }

    }

    /**
     * Each setter has an Int overload that takes a string resource id and a CharSequence overload
     * that takes literal text.
     */
    fun setSubTitleTv(resid:Int) {
        subTitleTv.setText(resid)
    }

    fun setSubTitleTv(c:CharSequence) {
        subTitleTv.setText(c)
    }

    fun setTitle(resid:Int) {
        titleTv.setText(resid)
    }

    fun setTitle(c:CharSequence) {
        titleTv.setText(c)
    }
    }
