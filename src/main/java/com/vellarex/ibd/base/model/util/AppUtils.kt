package com.vellarex.ibd.base.model.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.StrictMode
import android.util.TypedValue
import com.vellarex.baseapp.utlis.AppUtils
import java.io.File

/**
 * A meta-data value of the application's manifest entry, as text; null when the key is absent.
 * This and the other app / device facts below hand over to com.vellarex.baseapp.utlis.AppUtils.
 */
fun getAppMetaDataValue(context: Context, key: String): String? = AppUtils.getAppMetaDataValue(context, key)

/**
 * A meta-data value of the application's manifest entry as stored (a number stays a number); null
 * when the key is absent or the package can't be read.
 */
fun getAppMetaDataValueAny(context: Context, key: String): Any? {
    return try {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        info.metaData?.get(key)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * The application's label ("" when unknown).
 */
fun getAppName(context: Context): String = AppUtils.getAppName(context) ?: ""

@JvmName("getAppNameOf")
fun Context.getAppName(): String = getAppName(this)

/**
 * versionName of the installed app ("" when unknown).
 */
fun getVersionName(context: Context): String = AppUtils.getVersionName(context)

/**
 * versionCode of the installed app (0 when unknown).
 */
fun getVersionCode(context: Context): Int = AppUtils.getVerCode(context)

/**
 * Looks in dirPath (and its sub folders) for an APK of this app with the given versionCode, such as
 * one downloaded before. Returns its path, or null when there is none.
 */
@Suppress("DEPRECATION")
fun getApkVersionCode(context: Context, versionCode: Int, dirPath: String): String? {
    val dir = File(dirPath)
    if (!dir.exists()) return null
    val apks = dir.walkTopDown().filter { it.isFile && it.name.endsWith(".apk", true) }
    for (apk in apks) {
        val info = context.packageManager.getPackageArchiveInfo(apk.absolutePath, 0) ?: continue
        if (info.packageName == context.packageName && info.versionCode == versionCode) {
            return apk.absolutePath
        }
    }
    return null
}

/**
 * Opens the system installer for the APK at filePath (a plain path or a file:// / content:// uri).
 */
fun installApk(context: Context, filePath: String?) {
    if (filePath.isNullOrEmpty()) return
    val uri = if (filePath.startsWith("file://") || filePath.startsWith("content://")) {
        Uri.parse(filePath)
    } else {
        Uri.fromFile(File(filePath))
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // As in UpdateVersionService: an empty VM policy lets a file:// uri leave the app.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
    }
    val intent = Intent(Intent.ACTION_VIEW)
    intent.setDataAndType(uri, "application/vnd.android.package-archive")
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
    try {
        context.startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 手机品牌
 */
fun getDeviceBrand(): String = AppUtils.getDeviceBrand() ?: ""

/**
 * 手机型号
 */
fun getSystemModel(): String = AppUtils.getSystemModel() ?: ""

/**
 * 系统版本，如 "10"
 */
fun getSystemVersion(): String = AppUtils.getSystemVersion() ?: ""

/**
 * Height of the status bar in pixels (0 when the system does not say).
 */
fun getStatusBarHeight(context: Context): Int {
    val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
}

/**
 * Sets the brightness of this activity's window: 0..1 from dark to full, below 0 the user's own
 * setting.
 */
fun setWindowBrightness(activity: Activity, brightness: Float) {
    val window = activity.window
    val lp = window.attributes
    lp.screenBrightness = brightness
    window.attributes = lp
}

/**
 * dp to px for this context's display.
 */
fun dp2px(context: Context, dp: Float): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}

@JvmName("dp2pxOf")
fun Context.dp2px(dp: Float): Float = dp2px(this, dp)
