/*
 * Collects a bus-service evaluation from the user and sends it through EvaluationPresenter.
 * onCreate binds the presenter to this fragment and onDestroy unbinds it, so the presenter's
 * callbacks belong between those two. The submit button checks the type and description, gathers
 * up to three picked photo file names and builds an EvaluationRequest. The presenter reports back
 * through onRequestBegin, onRequestFinish, onFail or evaluationSuccess. Each photo slot opens the
 * system picker with its own request code, and onActivityResult uses that code to fill the
 * matching slot.
 */
package com.vellarex.user.customerservice

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioGroup

import androidx.appcompat.widget.AppCompatButton

import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.realtimebus.EvaluationRequest
import com.vellarex.ibd.base.model.util.RealPathFromUriUtils
import com.vellarex.ibd.base.model.weidget.UploadPhotoView
import com.vellarex.user.R
import com.vellarex.user.http.EvaluationPresenter

class EvaluationFragment : BaseFragment(), EvaluationPresenter.EvaluationCallback {
    private lateinit var evaluationPresenter: EvaluationPresenter
    /**
     * Request codes 1 to 3 tie each picker launch to one upload slot, so onActivityResult knows
     * which UploadPhotoView to fill.
     */
    private val REQUEST_PICK_IMAGE1 = 1
    private val REQUEST_PICK_IMAGE2 = 2
    private val REQUEST_PICK_IMAGE3 = 3
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        evaluationPresenter = EvaluationPresenter()
        // Binding here, before any request is made, lets the presenter call back into this
        // fragment.
        evaluationPresenter.bindView(this)
    }

    override fun initRootView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater!!.inflate(
            R.layout.fragment_evaluation, container, false
        )
    }

    override fun initChildView() {
    }


    override fun initListener() {
        requireView().findViewById<AppCompatButton>(R.id.btn_submit).setOnClickListener {
            val group = requireView().findViewById<RadioGroup>(R.id.rg_evaluation_type)
            val checkedRadioButtonId = group.checkedRadioButtonId
            // Maps the checked button to a type code: suggestion 1, praise 2, complaint 0. When
            // nothing is checked the code is -1, which the range check below rejects.
            val evaluationType: String = if (checkedRadioButtonId == R.id.rb_suggest) {
                "1"
            } else {
                if (checkedRadioButtonId == R.id.rb_praise) {
                    "2"
                } else {
                    if (checkedRadioButtonId == R.id.rb_complaint) {
                        "0"
                    } else {
                        "-1"
                    }
                }
            }
            val message = requireView().findViewById<EditText>(R.id.et_contact_information).text.toString()
            val describe = requireView().findViewById<EditText>(R.id.et_event).text.toString()
            val routeName = requireView().findViewById<EditText>(R.id.et_line_name).text.toString()
            val busNumber = requireView().findViewById<EditText>(R.id.et_bus_num).text.toString()
            val check = Integer.parseInt(evaluationType)
            var checkIt = true
            // Every check runs even after an earlier one fails, so an unchosen type plus an empty
            // description shows two toasts; checkIt only records whether any check failed.
            if (!(check in 0..2)) {
                showLongToast("请选择评价类型")
                checkIt = false
            }
            if (describe.isEmpty()) {
                showLongToast("请描述事件情况")
                checkIt = false
            }
            // length counts UTF-16 chars, so 300 Chinese characters pass and 301 are rejected.
            if(describe.length>300){
                showLongToast("描述内容不能超过300个字符")
                checkIt = false
            }
            if (checkIt) {
                // Only slots with a non-empty fileName are added, in slot order, so the list holds
                // 0 to 3 names; filling slots 1 and 3 gives two entries.
                val list = ArrayList<String>()
                val iv_upload_image1 =
                    requireView().findViewById<UploadPhotoView>(R.id.iv_upload_image1).fileName
                if (!iv_upload_image1.isNullOrEmpty()) {
                    list.add(iv_upload_image1)
                }
                val iv_upload_image2 =
                    requireView().findViewById<UploadPhotoView>(R.id.iv_upload_image2).fileName
                if (!iv_upload_image2.isNullOrEmpty()) {
                    list.add(iv_upload_image2)
                }
                val iv_upload_image3 =
                    requireView().findViewById<UploadPhotoView>(R.id.iv_upload_image3).fileName
                if (!iv_upload_image3.isNullOrEmpty()) {
                    list.add(iv_upload_image3)
                }
                // The contact field's text is passed as message; the outcome arrives through the
                // callbacks below.
                evaluationPresenter.evaluation(
                    EvaluationRequest(
                        busNumber,
                        message,
                        describe,
                        routeName,
                        evaluationType,
                        list
                    )
                )
            }
        }
        requireView().findViewById<UploadPhotoView>(R.id.iv_upload_image1).setOnClickListener {
            getImage(REQUEST_PICK_IMAGE1)
        }
        requireView().findViewById<UploadPhotoView>(R.id.iv_upload_image2).setOnClickListener {
            getImage(REQUEST_PICK_IMAGE2)
        }
        requireView().findViewById<UploadPhotoView>(R.id.iv_upload_image3).setOnClickListener {
            getImage(REQUEST_PICK_IMAGE3)
        }
    }

    override fun evaluationSuccess(data: ResultBean<String>) {
        // Only code 0 closes the screen, while the server message is shown in every case, so on
        // other codes the form stays filled.
        if (data.code == 0) {
            finishThis()
        }
        Log.d("hutao", data.toString())
        showLongToast(data.message)
    }


    override fun onRequestBegin(presenter: Any?) {
        buildDialog()
    }

    override fun onRequestFinish(presenter: Any?) {
        closedDialog()
    }

    override fun onFail(presenter: Any?, msg: String?) {
        showLongToast(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        evaluationPresenter.unBindView()
    }

    private fun getImage(requestCode: Int) {
        val intent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        intent.setDataAndType(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            "image/*"
        )  //设置选择图片及Type字段
        startActivityForResult(intent, requestCode)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result is used whenever it carries a URI. The URI becomes a file path first; an empty
        // path or an unmatched request code leaves every slot unchanged.
        if (data != null && data.data != null) {
            //把相册选择的图片添加到现有图片列表中
            val imgPath = RealPathFromUriUtils.getRealPathFromUri(context, data.data)
            if (!imgPath.isNullOrEmpty()) {
                if (requestCode == REQUEST_PICK_IMAGE1) {
                    requireView().findViewById<UploadPhotoView>(R.id.iv_upload_image1)
                        .setImageView(4, imgPath)
                } else if (requestCode == REQUEST_PICK_IMAGE2) {
                    requireView().findViewById<UploadPhotoView>(R.id.iv_upload_image2)
                        .setImageView(4, imgPath)
                } else if (requestCode == REQUEST_PICK_IMAGE3) {
                    requireView().findViewById<UploadPhotoView>(R.id.iv_upload_image3)
                        .setImageView(4, imgPath)
                }
            }
        }
    }
}
