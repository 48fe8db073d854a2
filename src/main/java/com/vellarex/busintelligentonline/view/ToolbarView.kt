/*
 * Builds a title bar from one inflated layout: a back button, a title, a right icon, a right text
 * and a second right icon. The constructor caches the views and wires the click listeners once.
 * Those listeners forward to callbacks that can be set later, so clicks before setMenuClick or
 * setBackClick do nothing. The right icon and the right text share the single MenuClick callback.
 * The setters only make the right-side views visible and never hide them.
 */
package com.vellarex.busintelligentonline.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.vellarex.datong.intelligence.travel.R

class ToolbarView : LinearLayout{
    /**
     * Cached in the constructor. The setters dereference these with !!, so the layout must contain
     * each id.
     */
    internal var toolbarTitle : TextView? = null
    var toolbarRightIcon : ImageButton? = null
        internal set
    var toolbarRightTitle : TextView? = null
        internal set
    var toolbarRight2Icon : ImageButton? = null
        internal set
    private var menuClick : MenuClick? = null
    private var backClick : BackClick? = null

    constructor(context: Context) : this(context,null)
    constructor(context: Context,set: AttributeSet?) : this(context,set,0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflated without a parent and added with explicit params, full width and wrapped height.
        addView(
            LayoutInflater.from(context).inflate(R.layout.toolbar_view, null),
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        toolbarTitle = findViewById(R.id.toolbar_title)
        toolbarRightIcon = findViewById(R.id.toolbar_right_icon)
        toolbarRightTitle = findViewById(R.id.toolbar_right_title)
        toolbarRight2Icon = findViewById(R.id.toolbar_right_2_icon)
        // backClick is read at click time rather than when the listener is wired, so a later
        // setBackClick takes effect.
        findViewById<ImageButton>(
            R.id.toolbar_back
        ).setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                backClick?.onBack()
            }
        })
        // The right icon and the right text below both call the same MenuClick, so the receiver
        // cannot tell which one was tapped.
        findViewById<ImageButton>(
            R.id.toolbar_right_icon
        ).setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                menuClick?.onClick()
            }
        })
        findViewById<TextView>(
            R.id.toolbar_right_title
        ).setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                menuClick?.onClick()
            }
        })
    }

    interface BackClick{
        fun onBack()
    }
    interface MenuClick{
        fun onClick()
    }

     fun setTitle(title : String){
        toolbarTitle!!.text = title
    }

    /**
     * Makes the right text visible as well as setting it.
     */
    fun setRightTitle(title: String) {
        toolbarRightTitle!!.text = title
        toolbarRightTitle!!.visibility = View.VISIBLE
    }

    fun setRightIcon(resId: Int){
        toolbarRightIcon!!.visibility = View.VISIBLE
        toolbarRightIcon!!.setImageResource(resId)
    }

    /**
     * This icon gets no click listener in this class, so tapping it calls no callback.
     */
    fun setToolbarRight2Icon(resId: Int) {
        toolbarRight2Icon!!.visibility = View.VISIBLE
        toolbarRight2Icon!!.setImageResource(resId)
    }


    /**
     * Replaces any earlier callback; only one is held at a time.
     */
    fun setMenuClick(menuClick: MenuClick){
        this.menuClick = menuClick
    }

    fun setBackClick(backClick: BackClick){
        this.backClick = backClick
    }
}
