/*
 * Scales down an image read from a path, writes the scaled copy to disk and uploads it as a
 * multipart request tagged with an upload type. Control runs from uploadIcon through compressScale
 * and saveBitmap to NetExecute.execute. The anonymous callback maps onStart, onFinish, onError and
 * onSuccess onto the attached view callback held in instance.
 */
package com.vellarex.ibd.base.model.http.presenter

import android.graphics.BitmapFactory

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.user.UploadPhotoResponse
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getUserApiService
import com.vellarex.ibd.base.model.util.compressScale
import com.vellarex.ibd.base.model.util.saveBitmap

import java.io.File

import okhttp3.MediaType
import okhttp3.RequestBody

class UploadPhotoPresenter : BasePresenter<UploadPhotoPresenter.UploadPhotoCallback>() {

    /**
     * One executor per presenter, shared by every upload it starts.
     */
    private val netExecute = NetExecute()

    interface UploadPhotoCallback : BaseCallback {
        //上传头像成功
        fun uploadIconSuccess(data: ResultBean<UploadPhotoResponse>)
    }

    /**
     * 上传图片
     */
    fun uploadIcon(type: Int, path: String) {
        uploadPhoto(type, path)
    }

    /**
     * 上传图片
     */
    private fun uploadPhoto(type: Int, path: String) {
        // Only the name of this File is used later, to name the scaled copy.
        val file = File(path)
        val bitmap = BitmapFactory.decodeFile(path)
        val compress = compressScale(bitmap)
        // When scaling fails, the view hears onFail with an empty message and no request is made.
        if (compress == null) {
            instance?.onFail(this, "")
            return
        }
        // For example, "/sdcard/DCIM/photo.jpg" gives "photo.jpg" as the name of the saved copy.
        val fileName = file.name
        val saved = saveBitmap(compress, fileName)
        // A null or empty saved path also aborts with an empty failure message.
        if (saved.isNullOrEmpty()) {
            instance?.onFail(this, "")
            return
        }
        val fileSave = File(saved)
        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), fileSave)
        // The type is sent as a plain-text part with no media type, so type 2 travels as the
        // string "2".
        netExecute.execute(getUserApiService().uploadPhoto(RequestBody.create(null, type.toString()), requestFile),
                object : NetExecute.Callback<ResultBean<UploadPhotoResponse>>() {
                    override fun onStart() {
                        // this@UploadPhotoPresenter is needed because a bare this here would be
                        // the anonymous callback object; every instance?. call is skipped when no
                        // view is attached.
                        instance?.onRequestBegin(this@UploadPhotoPresenter)
                    }

                    override fun onFinish() {
                        instance?.onRequestFinish(this@UploadPhotoPresenter)
                    }

                    override fun onError(e: String) {
                        instance?.onFail(this@UploadPhotoPresenter, e)
                    }

                    override fun onSuccess(data: ResultBean<UploadPhotoResponse>) {
                        instance?.uploadIconSuccess(data)
                    }
                })
    }

}
