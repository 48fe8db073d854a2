/*
 * Keeps a history of transfer searches in an in-memory list backed by a file that holds one JSON
 * TransferInfo per line. The companion's init fills the cache from the file the first time the
 * companion is used. Saving appends a record only when no cached record has the same start and end
 * names. Clearing empties both the list and the file. The getter returns the live list, so callers
 * later see saves and clears.
 */
package com.vellarex.busintelligentonline.functional.forecast.transfer.dao

import com.vellarex.busintelligentonline.event.TransferInfo
import com.vellarex.datong.intelligence.travel.base.MyApp
import com.vellarex.busintelligentonline.utli.getFileContent
import com.vellarex.busintelligentonline.utli.getFilePath
import com.vellarex.busintelligentonline.utli.write

/**
 * 换乘历史记录
 */
class TransferDao {
    companion object {


        /**
         * 存储地址
         */
        private val path = getFilePath("TransferHistory")

        /**
         * 缓存数据
         */
        private val cache = ArrayList<TransferInfo>()

        init {
            val contents = getFileContent(path)
            //可以读取历史记录
            if (contents.isNotEmpty()) {
                try {
                    //做读取操作
                    contents.split("\n").forEach {
                        // Each line is parsed on its own, and lines that Gson turns into null are
                        // skipped.
                        val fromJson = MyApp.getGson().fromJson(it, TransferInfo::class.java)
                        if (fromJson != null) {
                            cache.add(fromJson)
                        }
                    }
                } catch (e: Throwable) {
                    // A line that fails to parse is rethrown, so the load stops and the error
                    // leaves the companion's initialisation.
                    throw e
                }
            }
        }

        /**
         * 缓存数据
         */
        fun geTransferHistory(): List<TransferInfo> {
            return cache
        }


        /**
         * 数据是否重复
         */
        private fun exits(poiInfo: TransferInfo): Boolean {
            var result: TransferInfo? = null
            for (transferInfo in cache) {
                // Duplicates are matched on start and end names only, so a repeat of the same pair
                // is not stored again even if other fields differ.
                if (transferInfo.start.name == poiInfo.start.name &&
                        transferInfo.end.name == poiInfo.end.name) {
                    result = transferInfo
                    break
                }
            }
            return result != null
        }

        /**
         * 存储新的换乘记录
         */
        fun saveTransferHistory(info: TransferInfo) {
            //先做缓存操作
            if (!exits(info)) {
                //内存缓存
                cache.add(info)
                //硬盘存储
                write(
                        path, MyApp.getGson().toJson(info), true)
            }
        }

        /**
         * 删除历史
         */
        fun clearHistory() {
            cache.clear()
            // Append is off here, so the stored content is replaced and matches the emptied cache.
            write(path, "", false)
        }
    }
}
