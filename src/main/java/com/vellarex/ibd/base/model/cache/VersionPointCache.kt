/*
 * Persists the time of the last update prompt in preferences under the key updatePromptTime,
 * reading back an empty string when none is stored.
 */
package com.vellarex.ibd.base.model.cache

import com.vellarex.ibd.base.model.app.BaseModelApplication
import com.vellarex.ibd.base.model.util.PreferencesUtils

class VersionPointCache {

    companion object {
        /**
         * 更新提示的时间
         */
        var updatePromptTime: String
            get() = PreferencesUtils.getString(BaseModelApplication.getContext(), "updatePromptTime", "")
            set(time) = PreferencesUtils.putString(BaseModelApplication.getContext(), "updatePromptTime", time)
    }

}
