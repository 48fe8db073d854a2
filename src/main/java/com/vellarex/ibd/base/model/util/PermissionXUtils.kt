/*
 * Holds one shared instance for runtime permission requests built on PermissionX, plus a
 * photo-picker launcher. Every request overload first posts its work to the main looper through
 * postRequestSafely and drops it if the activity is already finishing or destroyed. Results reach
 * the caller as an Int status: 0 when every permission is granted and -1 otherwise. The explain
 * and settings dialogs are PermissionDialog instances. scopeString is shared by all requests and
 * keeps the go-to-settings dialog from being shown twice for the same scope.
 */
package com.vellarex.ibd.base.model.util

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.vellarex.ibd.base.model.picture.PermissionDialog
import com.permissionx.guolindev.PermissionX

class PermissionXUtils private constructor() {

    /**
     * Holds the toString of the last scope that showed a settings dialog. Because the class is a
     * singleton, this value carries over between all requests.
     */
    private var scopeString = ""

    /**
     * @description 获取定位权限
     */
    fun getPermissionArrays(): ArrayList<String> {
        // A new list is built on each call, so callers may change the result freely. It is also
        // the default permission set for the requestStart overloads.
        return arrayListOf<String>(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }

    /**
     * Turns permission strings into readable labels for the settings dialog. Permissions without a
     * matching branch add their short constant name.
     */
    private fun getPermissionName(permissionArrays: List<String>): String {
        // A set is used so that fine and coarse location, which share one label, show once. For
        // example, [FINE, COARSE] becomes just "获取定位".
        val permissionNameList = HashSet<String>()
        permissionArrays.forEach {
            when (it) {
                Manifest.permission.ACCESS_FINE_LOCATION -> permissionNameList.add("获取定位")
                Manifest.permission.ACCESS_COARSE_LOCATION -> permissionNameList.add("获取定位")
                Manifest.permission.CAMERA -> permissionNameList.add("使用相机")
                else -> permissionNameList.add(it.substringAfterLast('.'))
            }
        }
        return permissionNameList.joinToString(separator = "*") { it }
    }

    /**
     * Posting always defers the action to a later main-thread loop pass, even when called on the
     * main thread. This is why each caller checks the activity state again inside the action.
     */
    private fun postRequestSafely(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post {
            action()
        }
    }

    fun getPhone(): List<String> {
       return arrayListOf()
    }

    fun getCamera(): List<String> {
        return arrayListOf(Manifest.permission.CAMERA)
    }

    fun getCamera2(): List<String> {
        return arrayListOf(Manifest.permission.CAMERA)
    }

    fun getImagesPermission(): ArrayList<String> {
        return arrayListOf<String>()
    }


    /**
     * Asks PermissionX whether the single permission is currently granted; no request is made.
     */
    fun hasPermission(context: Context, permission: String): Boolean {
        return PermissionX.isGranted(context, permission)
    }

    //权限申请的入口方法
    /**
     * 权限申请
     * 根据自定义权限数组
     * @param activity Activity
     * @param permissions List<String> 自定义权限信息
     * @param explainRequestReason String 权限说明
     * @param callback [PermissionCallback]
     */

    fun requestStart(
        activity: FragmentActivity,
        permissions: List<String> = getPermissionArrays(),
        explainRequestReason: String = "为了给您带来更好的服务体验，需要使用定位权限，将在实时公交，导乘等模块根据您的实时位置为您提供导航，线路规划等服务!",
        callback: PermissionCallback? = null
    ) {
        // Asks for the permissions with a reason dialog before the system prompt and a settings
        // dialog for permanent denials. The result is reported through the optional callback.
        postRequestSafely {
            if (activity.isFinishing || activity.isDestroyed) return@postRequestSafely
            PermissionX.init(activity)
                .permissions(permissions)
                .explainReasonBeforeRequest()
                .onExplainRequestReason { scope, deniedList ->
                    val dialog = PermissionDialog(
                        activity,
                        explainRequestReason,
                        permissions,
                        "温馨提示"
                    )
                    // The dialog is given the full requested list, not deniedList.
                    scope.showRequestReasonDialog(dialog)
                }
                .onForwardToSettings { scope, deniedList ->
                    if (scopeString != scope.toString()) {
                        // Recording the scope here makes a later call with the same scope string
                        // skip the dialog.
                        scopeString = scope.toString()
                        val dialog = PermissionDialog(
                            activity,
                            "您需要手动设置授予以下必要的权限\n\n${getPermissionName(deniedList)} ",
                            permissions
                        )
                        scope.showForwardToSettingsDialog(dialog)
                    }
                }
                .request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        // The callback is nullable, so a request made without one still shows the
                        // denial toast but reports nothing.
                        callback?.onSuccess(0)
                    } else {
                        Toast.makeText(
                            activity,
                            "未同意授权可能导致服务异常！",
                            Toast.LENGTH_LONG
                        ).show()
                        callback?.onSuccess(-1)
                    }
                }
        }
    }

    //权限申请的入口方法
    /**
     * 权限申请
     * 根据自定义权限数组
     * @param activity Activity
     * @param permissions List<String> 自定义权限信息
     * @param onExplainRequestReason 申请前回调
     * @param onRequest Function1<Int, Unit/> 申请结果，0 为允许，-1 为拒绝
     */
    fun requestStart(
        activity: FragmentActivity,
        permissions: List<String> = getPermissionArrays(),
        onExplainRequestReason: () -> Unit = { },
        onRequest: (status: Int) -> Unit
    ) {
        // This is the lambda variant. It has no reason or settings dialogs, so a denial goes
        // straight to the result lambda.
        postRequestSafely {
            if (activity.isFinishing || activity.isDestroyed) return@postRequestSafely
            // Runs on the main thread right before PermissionX starts, so callers can show their
            // own explanation.
            onExplainRequestReason.invoke()
            PermissionX.init(activity)
                .permissions(permissions)
                .request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        onRequest.invoke(0)
                    } else {
                        Toast.makeText(
                            activity,
                            "未同意授权可能导致服务异常！",
                            Toast.LENGTH_LONG
                        ).show()
                        onRequest.invoke(-1)
                    }
                }
        }
    }


    /**
     * 权限申请
     * 默认地址权限
     * @param activity Activity
     * @param callback [PermissionCallback]
     */
    fun requestStart(
        activity: FragmentActivity,
        callback: PermissionCallback,
        permissions: List<String> = getPermissionArrays()
    ) {
        // Same flow as the first overload, but it uses the three-argument reason callback and a
        // fixed location message.
        postRequestSafely {
            if (activity.isFinishing || activity.isDestroyed) return@postRequestSafely
            var deniedReported = false
            PermissionX.init(activity)
                .permissions(permissions)
                .explainReasonBeforeRequest()
                .onExplainRequestReason { scope, deniedList, beforeRequest ->
                    if (beforeRequest) {
                        // beforeRequest is true only for the explanation PermissionX shows before
                        // the first system prompt, which explainReasonBeforeRequest enables.
                        val dialog = PermissionDialog(
                            activity,
                            "为了给您带来更好的服务体验，应用需要使用定位权限将在实时公交，导乘等模块将根据您的实时位置为您提供导航，线路规划等服务!",
                            getPermissionArrays(),
                            "温馨提示"
                        )
                        scope.showRequestReasonDialog(dialog)
                    } else {
                        // This branch runs when the reason callback fires after the user has
                        // already denied. It shows no dialog, only a toast and status -1.
                        Toast.makeText(
                            activity,
                            "您未同意授权,可以在设置中打开",
                            Toast.LENGTH_LONG
                        ).show()
                        callback.onSuccess(-1)
                        deniedReported = true
                    }
                }
                .onForwardToSettings { scope, deniedList ->
                    if (scopeString != scope.toString()) {
                        scopeString = scope.toString()
                        // The dialog lists the labels for deniedList and is passed the same
                        // denied permissions.
                        val dialog = PermissionDialog(
                            activity,
                            "您需要手动设置授予以下必要的权限\n\n${getPermissionName(deniedList)} ",
                            deniedList
                        )
                        scope.showForwardToSettingsDialog(dialog)
                    }
                }
                .request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        callback.onSuccess(0)
                    } else if (!deniedReported) {
                        Toast.makeText(
                            activity,
                            "未同意授权可能导致服务异常！",
                            Toast.LENGTH_LONG
                        ).show()
                        callback.onSuccess(-1)
                    }
                }
        }
    }


    fun request(
        activity: FragmentActivity,
        permissions: List<String>,
        callback: PermissionCallback
    ) {
        postRequestSafely {
            if (activity.isFinishing || activity.isDestroyed) return@postRequestSafely
            // This is the plain request, with no explanation, settings dialog or toast. Only the 0
            // or -1 status is delivered.
            PermissionX.init(activity)
                .permissions(permissions)
                .request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        callback.onSuccess(0)
                    } else {
                        callback.onSuccess(-1)
                    }
                }
        }
    }


    /**
     * @param fragment
     * @param requestCode
     * @param explainRequestReason
     * 打开本地相册
     */
    fun openLocalImage(
        fragment: Fragment,
        requestCode: Int,
        explainRequestReason: String = "为了提供更优质的服务体验，上传图片需要获取媒体访问权限以打开相册。"
    ) {
        // Builds a picker for images in external media storage. The chosen item comes back to the
        // fragment's onActivityResult under requestCode.
        val intent =
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")

        fragment.startActivityForResult(intent, requestCode)
    }


    /**
     * Being a fun interface, it lets Kotlin callers pass a lambda. status is 0 when everything is
     * granted and -1 otherwise.
     */
    fun interface PermissionCallback {
        fun onSuccess(status: Int)
    }

    companion object {
        /**
         * The instance is created lazily under a lock on first access, and the private constructor
         * makes it the only one.
         */
        @JvmStatic
        val instance: PermissionXUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PermissionXUtils() }
    }
}
