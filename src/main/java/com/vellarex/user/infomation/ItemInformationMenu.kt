/*
 * Grid cell showing an icon and a name for one menu entry. setMenu stores the entry and chooses
 * the icon from its action code. A click on an entry with action "1" either opens login or starts
 * EasyMainActivity hosting BusCompanyInformationFragment.
 */
package com.vellarex.user.infomation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.user.R
import com.vellarex.user.event.InfomationMenu
import kotlinx.android.synthetic.main.view_user_information_menu.view.*

class ItemInformationMenu @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // Null until setMenu runs, so a click before binding matches no branch and does nothing.
    private var bean: InfomationMenu? = null
    init {
        inflate(context, R.layout.view_user_information_menu, this)
        // Registered once in init. It reads bean at click time, so a recycled cell acts on
        // whichever entry was bound last.
        setOnClickListener {
            when (bean?.action) {
                "1" -> {
                    var bundle = Bundle()
                    val name = BusCompanyInformationFragment::class.java.name
                    // A fast repeated tap skips the whole branch: no login and no navigation.
                    if (!BtnClickUtils.isFastDoubleClick()) {
                        // Asks ActiveCache about the target fragment's class name. When login is
                        // required, the login screen opens instead of the page.
                        if (ActiveCache.needLogin(name)) {
                            UserLoginCache.openLogin(context)
                        } else {
                            // EasyMainActivity receives the fragment to host under "className" and
                            // the screen title under "title".
                            bundle.putString("className", name)
                            bundle.putString("title", "资讯")
                            val intent =
                                Intent(context, EasyMainActivity::class.java)
                            intent.putExtras(bundle)
                            context.startActivity(intent)
                        }
                    }
                }
            }

        }
    }

    fun setMenu(menu: InfomationMenu) {
        this.bean = menu
        // The icon comes from the action code rather than from a separate image field.
        imageView.setImageResource(getImgId(menu.action))
        textView.text = menu.menuName
    }

    private fun getImgId(img: String): Int {
        // Codes "1" to "9" each map to their own icon. Any other value falls back to the same icon
        // as "1".
        return when (img) {
            "1" -> R.mipmap.ic_bus_head
            "2" -> R.mipmap.user_info_icon_publish
            "3" -> R.mipmap.ic_attractions
            "4" -> R.mipmap.ic_car_market
            "5" -> R.mipmap.user_info_icon_ele
            "6" -> R.mipmap.user_info_icon_meituan
            "7" -> R.mipmap.user_info_icon_hospital
            "8" -> R.mipmap.user_info_icon_jy
            "9" -> R.mipmap.user_info_icon_zw
            else -> R.mipmap.ic_bus_head
        }
    }

}
