package com.vellarex.ibd.base.model.config

import com.vellarex.ibd.base.model.R

/**
 * The header background of the main screen's home and user tabs.
 */
object BackgroundConfig {
    @JvmStatic
    fun getHomeResId(): Int = R.mipmap.bg_home_header

    @JvmStatic
    fun getUserHomeResId(): Int = R.mipmap.bg_user_header
}
