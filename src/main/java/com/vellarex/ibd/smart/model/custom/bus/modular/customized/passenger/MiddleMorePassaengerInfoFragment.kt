/*
 * Collects extra details for one passenger on a customized bus line: phone, address, an ID photo,
 * and for some line classes a grade and a class. A passenger comes either from the JSON "data"
 * argument at init or from a passenger picker opened through the router, whose reply arrives as a
 * RouteData event on EventBus; setPassengerInfo fills the views and the photo fields from it.
 * Tapping the photo opens the gallery, and the chosen image is uploaded through
 * UploadPhotoPresenter, whose success replaces fileName and filePath. The next button validates
 * the input, then either returns the unchanged passenger at once or posts a modify request and
 * waits for a ModifyPassengerStatusEvent before returning it. EventBus registration and the
 * presenter binding last from onCreate to onDestroy.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.passenger

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.vellarex.ibd.base.model.app.BaseModelApplication
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.user.ModifyPassengerInfo
import com.vellarex.ibd.base.model.bean.user.PassengerInfoResponse
import com.vellarex.ibd.base.model.bean.user.UploadPhotoResponse
import com.vellarex.ibd.base.model.event.ModifyPassengerInfoEvent
import com.vellarex.ibd.base.model.event.ModifyPassengerStatus
import com.vellarex.ibd.base.model.event.ModifyPassengerStatusEvent
import com.vellarex.ibd.base.model.http.presenter.UploadPhotoPresenter
import com.vellarex.ibd.base.model.router.RouteData
import com.vellarex.ibd.base.model.router.RouterRegister
import com.vellarex.ibd.base.model.router.RouterRelay
import com.vellarex.ibd.base.model.util.RealPathFromUriUtils
import com.vellarex.ibd.base.model.util.getFullPath
import com.vellarex.ibd.smart.activeregister.annotation.LoginIntercept
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.config.getMiddleInfoClass
import com.vellarex.ibd.smart.model.custom.bus.config.getMiddleInfoGrade
import com.vellarex.ibd.smart.model.custom.bus.event.AdditionalInfoEvent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.custom_fragment_middle_info.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@LoginIntercept
class MiddleMorePassaengerInfoFragment : BaseFragment(), UploadPhotoPresenter.UploadPhotoCallback {

    /**
     * Request code that onActivityResult checks to recognize the result of the gallery picker
     * started from the photo view.
     */
    private val REQUEST_PICK_IMAGE = 10000
    private lateinit var uploadPhotoPresenter: UploadPhotoPresenter
    /**
     * Set by the next button only when an edit differs from the passenger, and read back when the
     * success status arrives.
     */
    private var modifyInfoBean: ModifyPassengerInfo? = null
    private var passager: PassengerInfoResponse? = null
    /**
     * fileName is sent as the photo number and must be non-empty to proceed, filePath is copied
     * into passengerPhoto on success, and localPath is the device file shown after an upload.
     */
    private var fileName = ""
    private var filePath = ""
    private var localPath = ""
    /**
     * 4 hides grade and class, 3 shows them and makes both required, and any other value shows
     * them without requiring them.
     */
    private var lineClass = 4

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so both subscriber methods only receive events
        // during that span.
        EventBus.getDefault().register(this)
        uploadPhotoPresenter = UploadPhotoPresenter()
        // Binding makes this fragment the receiver of the upload callbacks at the end of the
        // class.
        uploadPhotoPresenter.bindView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        uploadPhotoPresenter.unBindView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModifyPassengerStatus(event: ModifyPassengerStatusEvent) {
        when (event.status) {
            ModifyPassengerStatus.OnSuccess -> {
                // The status content is a JSON ResultBean whose code 0 means the modification was
                // saved.
                val bean = Gson().fromJson<ResultBean<String>>(
                    event.content,
                    object : TypeToken<ResultBean<String>>() {}.type
                )
                if (bean.code == 0) {
                    modifyInfoBean?.let {
                        // passager is non-null here because modifyInfoBean is only assigned after
                        // the null check in the next button handler. The photo path comes from the
                        // selected passenger or the last successful upload, not from the request bean.
                        passager!!.apply {
                            address = it.address
                            passengerPhotoNo = it.passengerPhotoNo
                            passengerPhoto = filePath
                            className = it.className
                            gradeName = it.gradeName
                            phoneNumber = it.passengerMobileNum
                        }
                    }
                    // The same passenger object, now carrying the edited values, goes to
                    // AdditionalInfoEvent listeners before the screen closes.
                    EventBus.getDefault().post(AdditionalInfoEvent(passager!!))
                    finishThis()
                } else {
                    showLongToast(bean.message)
                }
            }
            // Errors reach onFail, which only toasts the event content.
            ModifyPassengerStatus.OnError -> onFail("!", event.content)
            else -> {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun passenger(routeData: RouteData) {
        // Only answers the picker this instance opened. The tag must equal the srcFlag put in the
        // bundle below, and FRAGMENT_USER_PASSENGER is the same router code used to open it.
        if (routeData.router == RouterRegister.FRAGMENT_USER_PASSENGER &&
            routeData.tag == this.toString()
        ) {
            // The picker reply is a JSON array; only its first entry is used, matching
            // allowSingleMaxNum of 1, and an empty array leaves the current passenger in place.
            val beans: ArrayList<PassengerInfoResponse> =
                BaseModelApplication.getGson().fromJson(
                    routeData.content,
                    object : TypeToken<ArrayList<PassengerInfoResponse>>() {}.type
                )
            if (beans.size >= 1) {
                setPassengerInfo(beans.first())
            }
        }
    }

    /**
     * Keeps the received object itself, so the success handler later writes edits directly into
     * it.
     */
    private fun setPassengerInfo(info: PassengerInfoResponse) {
        passager = info
        custom_name_tv.text = passager!!.passengerName
        telephone_tv.setText(passager!!.phoneNumber)
        tv_middle_info_grade.text = passager!!.gradeName
        tv_middle_info_class.text = passager!!.className
        tv_middle_info_address.setText(passager!!.address)
        // The photo is loaded only when a photo number exists; otherwise the pending Glide load is
        // cleared so an earlier passenger's image cannot land in the view after the placeholder is
        // set.
        val imgUrl = passager!!.passengerPhoto.getFullPath()
        if (passager!!.passengerPhotoNo.isNotEmpty()) {
            Glide.with(context!!)
                .load(imgUrl)
                .apply(
                    RequestOptions().placeholder(R.mipmap.icon_custom_add)
                        .centerCrop()
                )
                .into(iv_add_photo)
        } else {
            Glide.with(context!!).clear(iv_add_photo)
            iv_add_photo.setImageResource(R.mipmap.icon_custom_add)
        }
        // fileName and filePath follow the selected passenger until a new upload replaces them.
        fileName = passager!!.passengerPhotoNo
        // A null passengerPhoto is stored as an empty string.
        filePath = passager!!.passengerPhoto ?: ""
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == REQUEST_PICK_IMAGE) {
            // A cancelled pick gives no data and is ignored.
            if (intent != null && intent.getData() != null) {
                //获取该图片的路径
                val imagePath = RealPathFromUriUtils.getRealPathFromUri(context, intent.getData())
                if(!imagePath.isNullOrEmpty()) {
                    localPath = imagePath
                    // Starts the upload of the local file; onRequestBegin, uploadIconSuccess and
                    // onRequestFinish report its progress and result.
                    uploadPhotoPresenter.uploadIcon(2, localPath)
                }
            }
        }
    }

    override fun initRootView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater!!.inflate(R.layout.custom_fragment_middle_info, container, false)
    }

    override fun initChildView() {
        // Without arguments or the key, lineClass falls back to 4, which hides the grade and class
        // rows.
        lineClass = arguments?.getInt("lineClass", 4) ?: 4
        val gson = Gson()
        // Gson returns null for a missing "data" string, which the null check below handles.
        val passagers =
            gson.fromJson<ArrayList<PassengerInfoResponse>>(
                arguments?.getString("data"),
                object : TypeToken<ArrayList<PassengerInfoResponse>>() {}.type
            )
        if (passagers != null && passagers.isNotEmpty()) {
            setPassengerInfo(passagers.first())
        }

        if (lineClass == 4) {
            ll_grade.visibility = View.GONE
            ll_class.visibility = View.GONE
        } else {
            ll_grade.visibility = View.VISIBLE
            ll_class.visibility = View.VISIBLE
        }
    }

    override fun initListener() {
        custom_name_ll.setOnClickListener {
            // Reuses the fragment's own arguments when present, so these keys are also written
            // into them.
            val bundle = arguments ?: Bundle()
            bundle.putInt("status",2)
            bundle.putInt("allowSingleMaxNum",1)
            // The picker echoes this value back as the RouteData tag, which passenger() compares
            // against this.toString().
            bundle.putString("srcFlag",this.toString())
            RouterRelay.startFragmentRouter(context!!, RouterRegister.FRAGMENT_USER_PASSENGER, "添加购票人",bundle)
        }

        tv_middle_info_grade.setOnClickListener {
            // The first item is preselected whatever the current text, and the dialog cannot be
            // cancelled, so it closes only when an item is chosen.
            val dialog = AlertDialog.Builder(context!!)
                .setTitle("选择年级")
                .setSingleChoiceItems(getMiddleInfoGrade(),
                    0) { dialog, which ->
                    tv_middle_info_grade.text = getMiddleInfoGrade()[which]
                    dialog?.dismiss()
                }
                .create()
            dialog.setCancelable(false)
            dialog.show()
        }

        tv_middle_info_class.setOnClickListener {
            val dialog = AlertDialog.Builder(context!!)
                .setTitle("选择班级")
                .setSingleChoiceItems(getMiddleInfoClass(),
                    0) { dialog, which ->
                    tv_middle_info_class.text = getMiddleInfoClass()[which]
                    dialog?.dismiss()
                }
                .create()
            dialog.setCancelable(false)
            dialog.show()
        }

        iv_add_photo.setOnClickListener {
            val photoPickerIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            this@MiddleMorePassaengerInfoFragment.startActivityForResult(photoPickerIntent, REQUEST_PICK_IMAGE)
        }

        next_btn.setOnClickListener {
            // Checks run in order: passenger, phone, grade and class when lineClass is 3, then the
            // photo; the first failure toasts and stops.
            if (passager == null) {
                showLongToast("请选择联系人")
                return@setOnClickListener
            }
            val phoneNum = telephone_tv.text.toString().trim()
            if (phoneNum.isEmpty()) {
                showLongToast("请输入您的联系电话")
                return@setOnClickListener
            }
            val grade = tv_middle_info_grade.text.toString().trim()
            val classNo = tv_middle_info_class.text.toString().trim()
            if (lineClass == 3) {
                when {
                    grade.isEmpty() -> {
                        showLongToast("请选择年级")
                        return@setOnClickListener
                    }
                    classNo.isEmpty() -> {
                        showLongToast("请选择班级")
                        return@setOnClickListener
                    }
                }
            }

            // fileName comes from the passenger's existing photo number or from a successful
            // upload, so a passenger with neither must upload first.
            if (fileName.isEmpty()) {
                showLongToast("请上传证件照")
                return@setOnClickListener
            }
            val address = tv_middle_info_address.text.toString().trim()
            // 一样的直接列表显示就行了
            if (phoneNum == passager!!.phoneNumber &&
                grade ==  passager!!.gradeName &&
                classNo == passager!!.className &&
                address == passager!!.address &&
                fileName == passager!!.passengerPhotoNo) {
                // When phone, grade, class, address and photo number all equal the passenger's
                // values, no modify request is sent.
                EventBus.getDefault().post(AdditionalInfoEvent(passager!!))
                finishThis()
                return@setOnClickListener
            }
            // Carries the trimmed inputs, with fileName as the photo number and the passenger's
            // uuid to identify the record.
            modifyInfoBean = ModifyPassengerInfo(
                "",
                address,
                classNo,
                grade,
                phoneNum,
                fileName,
                passager!!.passengerUuid
                )
            // The request itself is handled by another EventBus subscriber, and its outcome
            // returns as the ModifyPassengerStatusEvent handled in onModifyPassengerStatus.
            EventBus.getDefault().post(ModifyPassengerInfoEvent(modifyInfoBean!!))
        }
    }

    /**
     * On code 0, filePath takes the server path, the view shows the local file that was just
     * uploaded, and fileName takes the server file name; any other code toasts the message and
     * keeps the previous values.
     */
    override fun uploadIconSuccess(data: ResultBean<UploadPhotoResponse>) {
        if (data.code == 0) {
            filePath = data.data!!.filePath
            Glide.with(context!!)
                .load(localPath)
                .apply(
                    RequestOptions().placeholder(R.mipmap.icon_custom_add)
                        .centerCrop()
                )
                .into(iv_add_photo)
            fileName = data.data.fileName!!
        } else {
            showLongToast(data.message)
        }
    }

    override fun onRequestBegin(presenter: Any?) {
        // The progress dialog stays up from the start of the upload until onRequestFinish closes
        // it.
        buildDialog("提示", "正在上传...")
    }

    override fun onRequestFinish(presenter: Any?) {
        closedDialog()
    }

    /**
     * Failures from the presenter and from the modify status both end here as a long toast of the
     * message.
     */
    override fun onFail(presenter: Any?, msg: String) {
        showLongToast(msg)
    }
}
