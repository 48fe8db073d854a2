package com.vellarex.ibd.base.model.util

import com.vellarex.ibd.base.model.http.getCustomBustBaseUrl

/**
 * A server path such as "/file/agreement/userAgreement.html" as a full URL on the service that
 * stores the app's files and pictures; a full URL stays as it is, and null or "" gives "".
 */
fun getFullPath(path: String?): String {
    if (path.isNullOrEmpty()) return ""
    if (path.startsWith("http://") || path.startsWith("https://")) return path
    return getCustomBustBaseUrl().trimEnd('/') + "/" + path.trimStart('/')
}

@JvmName("getFullPathOf")
fun String?.getFullPath(): String = getFullPath(this)
