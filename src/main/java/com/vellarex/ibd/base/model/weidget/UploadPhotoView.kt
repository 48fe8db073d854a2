/*
 * Provides a photo slot that uploads a local image through UploadPhotoPresenter. On a reply with
 * code 0 it shows that file and keeps the server's file name in fileName. The two-argument
 * constructor binds the presenter and stacks a centred add icon, a hidden progress bar and a
 * full-size image view. The presenter callbacks show the progress bar when a request begins and
 * hide it when it finishes. onDestroy unbinds the presenter from this view.
 */
package com.vellarex.ibd.base.model.weidget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.vellarex.ibd.base.model.R
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.user.UploadPhotoResponse
import com.vellarex.ibd.base.model.http.presenter.UploadPhotoPresenter
import java.io.File

class UploadPhotoView : FrameLayout,UploadPhotoPresenter.UploadPhotoCallback {
    /**
     * Kept from setImageView so the success callback can display the same local file; empty means
     * no upload has been started.
     */
    private var path = ""
    private val uploadPhotoPresenter = UploadPhotoPresenter()
    /**
     * Empty until a successful upload; a null name from the server is stored as "".
     */
    var fileName = ""
    private lateinit var progressBar: ProgressBar
    private lateinit var imageView: ImageView

    constructor(context: Context?) : super(context){}

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        uploadPhotoPresenter.bindView(this)
        var imageView = ImageView(context)
        imageView.setImageDrawable(context!!.resources.getDrawable(R.mipmap.add_icon))
        var layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER
        addView(imageView, layoutParams)


        progressBar = ProgressBar(context)
        addView(progressBar, layoutParams)

        var imageLayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        imageLayoutParams.gravity = Gravity.CENTER

        // Added last, so this image view is drawn above the add icon and the progress bar.
        this.imageView = ImageView(context)
        addView(this.imageView, imageLayoutParams)
        progressBar.visibility = View.GONE

        background =  context.resources.getDrawable(R.drawable.border_feedback_edt)



    }

    /**
     * type is passed to the presenter unchanged.
     */
    fun setImageView(type: Int, path: String) {
        this.path = path
        uploadPhotoPresenter.uploadIcon(type,path)
    }

    private fun showProgressBar() {
        progressBar.visibility = View.VISIBLE

    }

    private fun hideProgressBar() {
        progressBar.visibility = View.GONE
    }

    override fun onRequestBegin(arg: Any?) {
        showProgressBar()
    }

    override fun onFail(arg: Any?, message: String?) {
    }

    override fun onRequestFinish(arg: Any?) {
        hideProgressBar()
    }

    override fun uploadIconSuccess(data: ResultBean<UploadPhotoResponse>) {
        // Success here means code 0 and a path set earlier by setImageView.
        if (data.code ==0 && path.isNotEmpty()){
             fileName = data.data.fileName ?: ""
            var option = RequestOptions().centerCrop()
            // centerCrop fills the full-size image view, cropping the excess.
            Glide.with(context!!).load(File(path)).apply(option).into(imageView);
        }
    }
    fun onDestroy(){
        uploadPhotoPresenter.unBindView()
        
    }
    
    
}
