/*
 * Grid cell that shows a fixed icon and a card's name, and opens a screen for the bound card when
 * tapped. setMenu must run before a tap does anything, because the click handler reads the stored
 * PageCard. For card types "0", "1" and "8", the handler picks a fragment class and drops taps
 * flagged as fast double clicks. It then opens login if ActiveCache requires it for that class.
 * Otherwise it starts EasyMainActivity with the class name, title, card name and the card as JSON
 * in its extras.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.dy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.vellarex.ibd.base.model.bean.custombus.PageCard
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.modular.chartered.CharteredHomeFragment
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.home.CustomizedHomeFragment
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.recruit.RecruitLineFragment
import com.google.gson.Gson

class ItemInformationMenu @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Null until setMenu runs; while it is null, clicks do nothing.
     */
    private var bean: PageCard? = null

    init {
        inflate(context, R.layout.custom_view_customized_page_menu, this)

        // The listener is registered once and reads bean at click time, so rebinding to another
        // card changes the target without registering again.
        setOnClickListener {
            bean?.apply {
                val bundle = Bundle()
                bundle.putString("cardName", cardName)
                // The whole card is serialized with Gson so the opened screen receives it as a
                // String extra.
                bundle.putString("pageCard", Gson().toJson(this))
                // For any cardType other than "0", "1" or "8", the bundle is built but nothing is
                // started.
                when (cardType) {
                    "0" -> {
                        // A null cardName becomes an empty title.
                        val title = cardName ?: ""
                        val className = CharteredHomeFragment::class.java.name
                        // The double-click check comes before the login check, so a rejected tap
                        // opens neither the login screen nor the target screen.
                        if (!BtnClickUtils.isFastDoubleClick()) {
                            //需要登录
                            if (ActiveCache.needLogin(className)) {
                                UserLoginCache.openLogin(context)
                            } else {
                                bundle.putString("className", className)
                                bundle.putString("title", title)
                                //跳转
                                val intent = Intent(context, EasyMainActivity::class.java)
                                intent.putExtras(bundle)
                                context.startActivity(intent)
                            }
                        }
                    }
                    "1" -> {
                        val title = cardName ?: ""
                        val className = CustomizedHomeFragment::class.java.name
                        if (!BtnClickUtils.isFastDoubleClick()) {
                            //需要登录
                            if (ActiveCache.needLogin(className)) {
                                UserLoginCache.openLogin(context)
                            } else {
                                bundle.putString("className", className)
                                bundle.putString("title", title)
                                //跳转
                                val intent = Intent(context, EasyMainActivity::class.java)
                                intent.putExtras(bundle)
                                context.startActivity(intent)
                            }
                        }
                    }
                    "8" -> {
                        val title = cardName ?: ""
                        // Same flow as the cases above, with RecruitLineFragment as the target.
                        val className = RecruitLineFragment::class.java.name
                        if (!BtnClickUtils.isFastDoubleClick()) {
                            //需要登录
                            if (ActiveCache.needLogin(className)) {
                                UserLoginCache.openLogin(context)
                            } else {
                                bundle.putString("className", className)
                                bundle.putString("title", title)
                                //跳转
                                val intent = Intent(context, EasyMainActivity::class.java)
                                intent.putExtras(bundle)
                                context.startActivity(intent)
                            }
                        }
                    }
                }
            }
        }
    }

    fun setMenu(menu: PageCard) {
        bean = menu
        // A null cardType falls back to "1", though getImgId returns the same icon for every
        // input.
        findViewById<ImageView>(R.id.imageView).setImageResource(getImgId(menu.cardType ?: "1"))
        findViewById<TextView>(R.id.textView).text = menu.cardName
    }

    /**
     * Ignores img and returns one mipmap resource.
     */
    private fun getImgId(img: String): Int = R.mipmap.icon_custom_line_station

}
