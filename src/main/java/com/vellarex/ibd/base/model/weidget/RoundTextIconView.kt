/*
 * Shows an icon on a background drawable next to a title, all taken from RoundTextIconView XML
 * attributes.
 */
package com.vellarex.ibd.base.model.weidget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.vellarex.ibd.base.model.R

class RoundTextIconView : LinearLayout {
    constructor(context: Context?) : super(context)

    /**
     * Only this constructor inflates the layout and reads attributes. Attributes that are not set
     * come back null, which leaves the image or the text empty.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        addView(LayoutInflater.from(context).inflate(R.layout.base_view_round_text_icon, null), -1, -2)
        val typedArray = context!!.obtainStyledAttributes(attrs, R.styleable.RoundTextIconView)
        val drawBackGround = typedArray.getDrawable(R.styleable.RoundTextIconView_round_text_bg)
        val  title = typedArray.getString(R.styleable.RoundTextIconView_text_title)
        val  drawIcon = typedArray.getDrawable(R.styleable.RoundTextIconView_round_text_icon)
        
        findViewById<ImageView>(R.id.imageView).background = drawBackGround
        findViewById<ImageView>(R.id.imageView).setImageDrawable(drawIcon)
        findViewById<TextView>(R.id.textView).text = title

        typedArray.recycle()

    }
}
