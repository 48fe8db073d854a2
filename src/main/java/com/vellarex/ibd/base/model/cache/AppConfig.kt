package com.vellarex.ibd.base.model.cache

import android.content.Context
import com.vellarex.ibd.base.model.app.BaseModelApplication
import com.vellarex.ibd.base.model.util.PreferencesUtils

/**
 * App-wide values that the host app sets before the base application starts.
 */
class AppConfig {
    companion object {
        var appLogo: Int = 0
        var appUpdateFolderName: String = ""
        var databaseName: String = ""

        private const val PROTOCOL_KEY = "isShowProtocol"

        /**
         * The stored privacy-protocol flag; it ends in "1" once the user agreed.
         */
        fun getIsShowProtocol(context: Context): String =
            PreferencesUtils.getString(context, PROTOCOL_KEY, "0") ?: "0"

        fun getIsShowProtocol(): String = getIsShowProtocol(BaseModelApplication.getContext())
    }
}
