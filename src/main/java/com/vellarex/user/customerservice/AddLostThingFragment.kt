/*
 * Collects a lost-item report (contact name, phone, description, place, time, type and up to three
 * pictures) and submits it through SubLostPresenter. Each picture slot opens the system image
 * picker with its own request code, and onActivityResult sends the resolved file path back to the
 * matching slot. The time field is filled by a date picker followed by a time picker. On submit,
 * the fields are checked in order and the first empty one stops the request with a toast.
 * Otherwise the slots' file names and the selected type form a SubLostRequest, a dialog covers the
 * request, and a zero result code closes the screen.
 */
package com.vellarex.user.customerservice

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.realtimebus.SubLostRequest
import com.vellarex.ibd.base.model.util.RealPathFromUriUtils
import com.vellarex.ibd.base.model.util.TimePickerHelper
import com.vellarex.user.R
import com.vellarex.user.http.SubLostPresenter
import kotlinx.android.synthetic.main.fragment_add_lost_thing.*

class AddLostThingFragment : BaseFragment(), SubLostPresenter.SubLostCallback {

    // Request codes passed to startActivityForResult. onActivityResult compares against them to
    // choose which image slot gets the picked picture, so the three must stay distinct.
    private val REQUEST_PICK_IMAGE1 = 1
    private val REQUEST_PICK_IMAGE2 = 2
    private val REQUEST_PICK_IMAGE3 = 3
    private lateinit var subLostPresenter: SubLostPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subLostPresenter = SubLostPresenter()
        subLostPresenter.bindView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        subLostPresenter.unBindView()
    }

    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_add_lost_thing, null)
    }

    override fun initListener() {
        iv_upload_image1.setOnClickListener { getImage(REQUEST_PICK_IMAGE1) }
        iv_upload_image2.setOnClickListener { getImage(REQUEST_PICK_IMAGE2) }
        iv_upload_image3.setOnClickListener { getImage(REQUEST_PICK_IMAGE3) }
        // The time picker opens only after a date is chosen. The field then gets the date text, a
        // space, the picker's time text and ":00" appended as seconds.
        publish_info_time.setOnClickListener {
            TimePickerHelper.showDatePicker(context!!, object : TimePickerHelper.DatePickerCallback {
                override fun callback(year: Int, month: Int, day: Int, date: String) {
                    TimePickerHelper.showTimePicker(context!!, object : TimePickerHelper.TimePickerCallback {
                        override fun callback(hour: Int, minute: Int, text: String) {
                            publish_info_time.setText("$date $text:00")
                        }
                    })

                }
            })
        }
        publish_info_ok_btn!!.setOnClickListener {
            val publish_info_user_edtStr = publish_info_user_edt!!.text.toString()
            val publish_info_tel_edtStr = publish_info_tel_edt!!.text.toString()
            val publish_info_content_edtStr = publish_info_content_edt!!.text.toString()
            val publish_info_addressStr = publish_info_address.text.toString()
            val publish_info_timeStr = publish_info_time.text.toString()
            // The checks run in this order and only the first empty field is reported. The text is
            // not trimmed, so input made only of spaces counts as filled.
            if (TextUtils.isEmpty(publish_info_user_edtStr)) {
                showLongToast("请输入联系人名字后再试")
            } else if (TextUtils.isEmpty(publish_info_tel_edtStr)) {
                showLongToast("请输入联系人电话后再试")
            } else if (TextUtils.isEmpty(publish_info_content_edtStr)) {
                showLongToast("请输入内容描述后再试")
            } else if (TextUtils.isEmpty(publish_info_addressStr)) {
                showLongToast("请填写地点")
            } else if (TextUtils.isEmpty(publish_info_timeStr)) {
                showLongToast("请填写时间")
            } else {
                // Only slots holding a non-empty file name are added, so the list keeps slot order
                // but skips gaps; pictures in slots 1 and 3 give a two-element list.
                val imgList = mutableListOf<String>()
                if (!iv_upload_image1.fileName.isNullOrEmpty()) {
                    imgList.add(iv_upload_image1.fileName)
                }
                if (!iv_upload_image2.fileName.isNullOrEmpty()) {
                    imgList.add(iv_upload_image2.fileName)
                }
                if (!iv_upload_image3.fileName.isNullOrEmpty()) {
                    imgList.add(iv_upload_image3.fileName)
                }
                subLostPresenter.subLost(SubLostRequest(publish_info_user_edtStr, publish_info_tel_edtStr, publish_info_content_edtStr,
                        "", imgList, publish_info_addressStr, publish_info_timeStr, getRadioGroupType()))
            }
        }
    }

    // Maps the radio choice to the type code sent with the report: "2" when left_rb1 is checked,
    // otherwise "1", including when left_rb2 is checked.
    private fun getRadioGroupType(): String {
        var type = "1"
        if (left_rb1.isChecked) {
            type = "2"
        } else if (left_rb2.isChecked) {

        }
        return type
    }

    // number also serves as the request code, which is how onActivityResult finds the slot the
    // picture belongs to.
    private fun getImage(number: Int) {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        startActivityForResult(intent, number)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled picks or results without a URI are ignored. resultCode is not checked, so any
        // result that carries data is used, and a path that resolves to null or empty leaves every
        // slot untouched.
        if (data != null && data.data != null) {
            val pathFromUri = RealPathFromUriUtils.getRealPathFromUri(context, data.data)
            if (!pathFromUri.isNullOrEmpty()) {
                if (requestCode == REQUEST_PICK_IMAGE1) {
                    iv_upload_image1.setImageView(3, pathFromUri)
                } else if (requestCode == REQUEST_PICK_IMAGE2) {
                    iv_upload_image2.setImageView(3, pathFromUri)
                } else if (requestCode == REQUEST_PICK_IMAGE3) {
                    iv_upload_image3.setImageView(3, pathFromUri)
                }
            }
        }

    }

    // Only SubLostPresenter requests open and close the dialog, so buildDialog and closedDialog
    // are called as a pair through these two callbacks.
    override fun onRequestBegin(p: Any) {
        if (p is SubLostPresenter) {
            buildDialog()
        }
    }

    override fun onRequestFinish(p: Any) {
        if (p is SubLostPresenter) {
            closedDialog()
        }
    }

    // Only a zero code shows the returned message and closes the screen; with any other code the
    // form stays open and this method shows nothing.
    override fun subLost(data: ResultBean<String>) {
        if (data.code == 0) {
            showLongToast(data.message)
            finishThis()
        }
    }

    override fun onFail(p: Any, msg: String) {
        showLongToast(msg)
    }
}
