/*
 * A list row that shows a tag's name and label and opens that tag's line screen when tapped.
 * setLabel stores the tag and tab fields that the click listener set up in init reads later. On a
 * tap the tag is serialized with Gson and sent with the tab id and name. The app's login cache
 * either opens login or starts EasyMainActivity, with extras that name CustomizedLineFragment as
 * the class to show.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.vellarex.ibd.base.model.bean.custombus.PageTagInfo
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.line.CustomizedLineFragment
import com.google.gson.Gson

class LabelView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    var tabName: String? = null
        private set
    var tabId: String? = null
        private set

    /**
     * This stays null until setLabel runs, and while it is null taps do nothing.
     */
    private var data: PageTagInfo? = null




    init {
        inflate(context, R.layout.view_line_lable, this)
        setOnClickListener {
            if (data == null) {
                return@setOnClickListener
            }
            val bundle = Bundle()
            bundle.putString("obj",  Gson().toJson(data))
            bundle.putString("tabId", tabId)
            bundle.putString("tabName", tabName)
            val className = CustomizedLineFragment::class.java.name
            // Taps that come too quickly after the last one are dropped, so a double tap opens one
            // screen.
            if (!BtnClickUtils.isFastDoubleClick()) {
                // Whether login is needed is checked by the target fragment's class name. If it
                // is, only the login screen opens and the line screen does not.
                if (ActiveCache.needLogin(className)) {
                    UserLoginCache.openLogin(context)
                } else {
                    // The class name and title are added only on this branch, next to the obj,
                    // tabId and tabName extras already in the bundle.
                    bundle.putString("className", className)
                    bundle.putString("title", "线路详情")
                    val intent = Intent(context, EasyMainActivity::class.java)
                    intent.putExtras(bundle)
                    context.startActivity(intent)
                }

            }
        }
    }


    /**
     * The adapter calls this on every bind. Because views are reused, it replaces the previous tag
     * and tab values as well as both texts.
     */
    fun setLabel(data: PageTagInfo, tabName: String, tabId: String) {
        this.data = data
        this.tabId = tabId
        this.tabName = tabName
        findViewById<TextView>(R.id.tv_line_name).text = data.tagName
        findViewById<TextView>(R.id.tv_base_line_last_name).text = data.tagLabel
    }

}
