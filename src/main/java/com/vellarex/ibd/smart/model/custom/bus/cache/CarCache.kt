package com.vellarex.ibd.smart.model.custom.bus.cache

import com.vellarex.ibd.base.model.bean.custombus.CarType

/**
 * 包车车型缓存: 车型列表只请求一次, 之后车型选择直接读取这里
 */
object CarCache {

    private val carTypes = ArrayList<CarType>()

    /**
     * Never null: an empty list means the car types have not been loaded yet.
     */
    @JvmStatic
    fun getCarCache(): List<CarType> = carTypes

    /**
     * Replaces the cached car types; null leaves the cache as it is.
     */
    @JvmStatic
    fun addNewCache(list: List<CarType>?) {
        if (list != null) {
            carTypes.clear()
            carTypes.addAll(list)
        }
    }
}
