/*
 * Keeps a history of PoiInfo entries both in memory and in a file. The history is loaded once,
 * when the companion is first used. An entry is added to the list and appended to the file only if
 * no stored entry has the same name. Clearing empties the list and the file together.
 */
package com.vellarex.ibd.base.model.poi.dao

import com.vellarex.ibd.base.model.app.BaseModelApplication
import com.vellarex.ibd.base.model.bean.realtimebus.PoiInfo
import com.vellarex.busintelligentonline.utli.getFileContent
import com.vellarex.busintelligentonline.utli.getFilePath
import com.vellarex.busintelligentonline.utli.write

class PoiDao {
    companion object {
        private val path = getFilePath("poiHistory")

        private val cache = ArrayList<PoiInfo>()

        init {
            // One JSON-encoded PoiInfo per line
            getFileContent(path).let {
                // An empty file leaves the cache empty; otherwise each line is parsed on its own.
                if (it.isNotEmpty()) {
                    try {
                        it.split("\n").forEach {
                            val poiInfo = BaseModelApplication.getGson().fromJson(it, PoiInfo::class.java)
                            // Lines that Gson parses to null are skipped instead of being added.
                            poiInfo?.let { cache.add(it) }
                        }
                    } catch (e: Throwable) {
                        throw e
                    }
                }
            }
        }


        val poiHistory: ArrayList<PoiInfo>
            get() {
                // Returns the live list itself, so callers see later additions, and any change
                // they make through it alters the cache.
                return cache
            }

        private fun exits(poiInfo: PoiInfo): Boolean {
            return poiHistory
                .any {
                    // Matches on name alone, so two entries with the same name but other differing
                    // fields count as one.
                    it.name == poiInfo.name
                }
        }

        fun savePoiHistory(poiInfo: PoiInfo) {
            if (!exits(poiInfo)) {
                cache.add(poiInfo)
                // Appends only the new entry's JSON; the file is rewritten only by clearHistory.
                write(path, BaseModelApplication.getGson().toJson(poiInfo), true)
            }

        }

        fun clearHistory() {
            cache.clear()
            // Overwrites the file with an empty string, so the next load finds nothing to parse.
            write(path, "", false)
        }
    }

}
