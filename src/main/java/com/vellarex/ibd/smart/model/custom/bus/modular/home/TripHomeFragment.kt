package com.vellarex.ibd.smart.model.custom.bus.modular.home

import android.os.Bundle
import com.vellarex.busintelligentonline.functional.forecast.home.HomeFragment
import com.vellarex.ibd.base.model.base.BaseFragment

/**
 * 出行首页: 即 HomeFragment (实时公交页签 + 每个定制公交页面卡片一个页签), 首页样式放在 arguments 的 "style" 中
 */
class TripHomeFragment private constructor() {

    companion object {
        fun getInstance(style: String): BaseFragment {
            val fragment = HomeFragment()
            fragment.arguments = Bundle().apply { putString("style", style) }
            return fragment
        }
    }
}
