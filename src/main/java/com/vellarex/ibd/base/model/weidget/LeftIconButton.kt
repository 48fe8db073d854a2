/*
 * Builds a compound button by inflating a layout that holds an icon, a title, a subtitle and a
 * sign view, then fills them from LeftIconButton XML attributes. All three constructors lead into
 * the three-argument one, so the child views are looked up once and kept in the lateinit fields.
 * Later calls only change the subtitle, show or hide the sign view, or hand out the child views
 * for direct edits.
 */
package com.vellarex.ibd.base.model.weidget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.vellarex.ibd.base.model.R

class LeftIconButton : RelativeLayout {
    private lateinit var iconIv: ImageView
    private lateinit var titleTv: TextView
    private lateinit var subTitleTv: TextView
    private lateinit var signView: View

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

        // The layout is inflated with no parent, so its root layout params are dropped; addView
        // applies -1 (MATCH_PARENT) width and -2 (WRAP_CONTENT) height instead.
        addView(LayoutInflater.from(context).inflate(R.layout.view_left_icon_button, null), -1, -2)

        titleTv = findViewById<View>(R.id.view_icon_btn_title_tv) as TextView
        subTitleTv = findViewById<View>(R.id.view_icon_btn_sub_tv) as TextView
        iconIv = findViewById<View>(R.id.left_icon) as ImageView

        signView = findViewById(R.id.view_icon_sign_view)

        // attrs is null when the one-argument constructor is used, so every attribute below comes
        // back null and the layout's own text and icon stay.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LeftIconButton)

        val title = typedArray.getString(R.styleable.LeftIconButton_title)
        val subTitle = typedArray.getString(R.styleable.LeftIconButton_subTitle)


        val leftIcon = typedArray.getDrawable(R.styleable.LeftIconButton_iconBtn)


        // Null or empty attributes leave the text defined in the layout untouched.
        if (!TextUtils.isEmpty(title))
            titleTv.text = title
        if (!TextUtils.isEmpty(subTitle))
            subTitleTv.text = subTitle

        if (leftIcon != null) {
            iconIv.setImageDrawable(leftIcon)
        }


        // The TypedArray is recycled only after every value has been read from it.
        typedArray.recycle()


    }

    /**
     * An empty string is ignored, so this cannot clear the subtitle; use getSubTitleTv for that.
     */
    fun setSubTitleTv(subTitle: String) {
        if (!TextUtils.isEmpty(subTitle))
            subTitleTv.text = subTitle
    }

    fun getSubTitleText() = if (subTitleTv.text == null) "" else subTitleTv.text.toString()


    fun setSignViewStatus(isShow: Boolean) {
        // GONE also frees the sign view's space in the layout.
        if (isShow) signView.visibility = View.VISIBLE else signView.visibility = View.GONE
    }

    fun getIconIv() = iconIv

    fun getTitleTv() = titleTv

    fun getSubTitleTv() = subTitleTv




}
