/*
 * Shows the logged-in user's gender, nickname and avatar from UserLoginCache and lets the user
 * edit them, change the password or log out. Gender and nickname edits update the screen at once
 * and send both current values through basicInfoPresenter. They are written back to the cache only
 * when basicInfoSuccess sees code 0. An avatar change runs as a chain: getImage opens the gallery,
 * onActivityResult resolves the picked file for uploadPhotoPresenter, uploadIconSuccess passes the
 * returned file name and path to uploadIconPresenter, and uploadSuccess caches the path and
 * reloads the image. Presenters and the EventBus subscription live from onCreate to onDestroy.
 */
package com.vellarex.user.account

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.realtimebus.UserBasicInfoBean
import com.vellarex.ibd.base.model.bean.user.ModifyAvatarRequest
import com.vellarex.ibd.base.model.bean.user.UploadPhotoResponse
import com.vellarex.ibd.base.model.bean.user.UserInfo
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.http.presenter.UploadPhotoPresenter
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.ibd.base.model.util.getGenderString
import com.vellarex.ibd.base.model.util.RealPathFromUriUtils
import com.vellarex.ibd.base.model.util.getFullPath
import com.vellarex.ibd.base.model.weidget.EditTextView
import com.vellarex.ibd.smart.activeregister.annotation.LoginIntercept
import com.vellarex.user.R
import com.vellarex.user.event.ExitLogin
import com.vellarex.user.http.BasicInfoPresenter
import com.vellarex.user.http.UploadIconPresenter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements three presenter callback interfaces so each presenter can report its results back to
 * this fragment.
 */
@LoginIntercept
class AccountInfoFragment : BaseFragment(), BasicInfoPresenter.BasicInfoCallBack, UploadPhotoPresenter.UploadPhotoCallback, UploadIconPresenter.UploadIconCallback {

    override fun getTabName(): String {
        return resources.getString(R.string.account_info)
    }

    /**
     * Labels for the gender picker. The chosen index (0, 1 or 2) is what genderWhich holds and
     * what is sent as the sex string, so index 2 is the fallback.
     */
    val gender = arrayOf("女", "男", "未知")
    /**
     * Last nickname taken from the cache or the dialog. It stays empty when the cached nickname is
     * empty, and it is sent with the gender in every basic-info request.
     */
    var nickName: String = ""
    /**
     * Kept within 0..2 so it is always a valid checked index for the single-choice dialog.
     */
    var genderWhich: Int = 0
    var loginUserInfo: UserInfo? = null
    /**
     * Links getImage to onActivityResult. Only results with this code are treated as a picked
     * avatar.
     */
    private val REQUEST_PICK_IMAGE = 10000
    private lateinit var uploadIconPresenter: UploadIconPresenter
    private lateinit var basicInfoPresenter: BasicInfoPresenter
    private lateinit var uploadPhotoPresenter: UploadPhotoPresenter

    /**
     * Binding here and unbinding in onDestroy lets presenter callbacks and ExitLogin events reach
     * the fragment for its whole lifetime.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        uploadIconPresenter = UploadIconPresenter()
        uploadIconPresenter.bindView(this)
        basicInfoPresenter = BasicInfoPresenter()
        basicInfoPresenter.bindView(this)
        uploadPhotoPresenter = UploadPhotoPresenter()
        uploadPhotoPresenter.bindView(this)
    }

    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_user_info, container, false)
    }

    override fun initChildView() {
        loginUserInfo = UserLoginCache.getUserInfo()
        loginUserInfo?.let { userInfo ->
            if(userInfo.sex.isNullOrEmpty()){
                userInfo.sex = "2"
            }
            genderWhich = userInfo.sex.toInt()
            if (genderWhich < 0 || 2 < genderWhich) {
                genderWhich = 2 //默认未知
            }
            requireView().findViewById<TextView>(R.id.tv_gender).text = getGenderString(genderWhich)
            if (!userInfo.nickName.isNullOrEmpty()) {
                nickName = userInfo.nickName
                requireView().findViewById<TextView>(R.id.tv_nick_name).text = nickName
            }else{
                // The phone number is only a display fallback; nickName stays empty.
                requireView().findViewById<TextView>(R.id.tv_nick_name).text = userInfo.phone
            }
            //加载头像
            val requestOption = RequestOptions()
                    .placeholder(R.mipmap.mine_icon_head)
                    .centerCrop()
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
            // The cached avatar path is expanded with getFullPath and drawn circular, with the
            // default head icon as a placeholder.
            Glide.with(requireContext()).load(userInfo.img.getFullPath())
                    .apply(requestOption).into(requireView().findViewById<ImageView>(R.id.iv_head))
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_item_modify_password).setOnClickListener {
            val context = requireContext()
            val tabName = resources.getString(R.string.modify_password)
            val bundle = Bundle()
            val className = ModifyPasswordFragment::class.java.name
            // Rapid repeat taps are ignored. If ActiveCache reports that the page needs login, the
            // login screen opens instead. Otherwise EasyMainActivity starts with the fragment
            // class name and title as extras.
            if (!BtnClickUtils.isFastDoubleClick()) {
                if (ActiveCache.needLogin(className)) {
                    UserLoginCache.openLogin(context)
                } else {
                    bundle.putString("className", className)
                    bundle.putString("title", tabName)
                    val intent = Intent(context, EasyMainActivity::class.java)
                    intent.putExtras(bundle)
                    context.startActivity(intent)
                }
            }


        }
        requireView().findViewById<Button>(R.id.btn_exit_login).setOnClickListener {
            val context = requireContext()
            AlertDialog.Builder(context).setMessage("确认退出登录?")
                    .setPositiveButton(resources.getString(R.string.confirm)) { _: DialogInterface?, _: Int ->
                        UserLoginCache.exitLogin()
                        // The cached login is cleared before the fragment finishes.
                        finishThis()
                    }
                    .setNegativeButton(resources.getString(R.string.cancel)) { dialog: DialogInterface?, _: Int ->
                        dialog?.dismiss()
                    }.show()
        }
    }

    override fun initListener() {
        requireView().findViewById<RelativeLayout>(R.id.rl_item_head_portrait).setOnClickListener {
            getImage()
        }

        //修改昵称
        requireView().findViewById<RelativeLayout>(R.id.rl_item_nick).setOnClickListener {
            val context = requireContext()
            // Configured with a length range of 1 to 12. Whether the input is accepted is decided
            // by isThroughVerification when Confirm is tapped.
            val editTextView = EditTextView(context)
            editTextView.minLength = 1
            editTextView.setMaxLength(12)
            editTextView.showTextError()
            editTextView.setLines(1)
            val drawable = ResourcesCompat.getDrawable(resources, R.mipmap.icon_nick, null)!!
            editTextView.setDrowables(drawable, null, null, null)
            // Re-read so the field is prefilled with the cached nickname, which basicInfoSuccess
            // may have changed since initChildView.
            loginUserInfo = UserLoginCache.getUserInfo()
            loginUserInfo?.let {
                editTextView.setTextString(it.nickName)
            }
            val context1 = requireContext()
            // The positive handler is empty here because the real one is attached after show().
            // Only then does getButton return the button, and replacing its listener keeps the
            // dialog open when verification fails.
            val dia = AlertDialog.Builder(context1).setTitle("请输入昵称").setView(editTextView as View)
                    .setPositiveButton(resources.getString(R.string.confirm)) { _, _ ->

                    }
                    .setNegativeButton(resources.getString(R.string.cancel)) { dialog: DialogInterface?, _: Int ->
                        dialog?.dismiss()
                    }.show()
            dia.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                //昵称校验成功的
                if (editTextView.isThroughVerification()) {
                    nickName = editTextView.getTextString()
                    requireView().findViewById<TextView>(R.id.tv_nick_name).text = nickName
                    loginUserInfo?.let {
                        // The new name is shown at once, but the cache changes only in
                        // basicInfoSuccess after the server accepts it.
                        basicInfoPresenter.basicInfo(UserBasicInfoBean(genderWhich.toString(), nickName))
                    }
                    dia.dismiss()
                }
            }
        }

        //修改性别
        requireView().findViewById<RelativeLayout>(R.id.rl_item_gender).setOnClickListener {
            // The selection goes to a local copy so Cancel leaves genderWhich alone. For example,
            // picking index 1 and then cancelling keeps the previous value.
            var checkedWhich = genderWhich
            AlertDialog.Builder(requireContext()).setTitle("请选择性别")
                    .setSingleChoiceItems(gender, genderWhich) { dialog: DialogInterface?, which: Int ->
                        checkedWhich = which
                    }
                    .setPositiveButton(resources.getString(R.string.confirm)) { _, _ ->
                        genderWhich = checkedWhich
                        requireView().findViewById<TextView>(R.id.tv_gender).text = getGenderString(genderWhich)
                        loginUserInfo?.let {
                            // Sends the new gender together with the current nickName.
                            basicInfoPresenter.basicInfo(UserBasicInfoBean(genderWhich.toString(), nickName))
                        }
                    }
                    .setNegativeButton(resources.getString(R.string.cancel), null).show()
        }
    }


    //上传头像成功
    override fun uploadSuccess(data: ResultBean<String>, path: String) {
        // Only code 0 has any effect. The cached user is copied with img set to the returned path,
        // and the avatar is reloaded without the circle crop used in initChildView.
        if (data.code == 0) {
            UserLoginCache.setUserInfo(UserLoginCache.getUserInfo().copy(img = path))
            //加载头像
            val requestOption = RequestOptions()
                    .placeholder(R.mipmap.mine_icon_head)
                    .centerCrop()
            Glide.with(requireContext())
                    .load(path.getFullPath())
                    .apply(requestOption)
                    .into(requireView().findViewById<ImageView>(R.id.iv_head))
        }
    }

    //从相册选择图片
    private fun getImage() {
        // Opens a gallery pick limited to images. The result returns to onActivityResult under
        // REQUEST_PICK_IMAGE.
        val intent2 = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        startActivityForResult(intent2, REQUEST_PICK_IMAGE)
    }


    //更新基本信息成功
    override fun basicInfoSuccess(data: ResultBean<String>) {
        if (data != null && data.code == 0) {
            // Cache is updated only after the server returns code 0, using the values that were
            // sent, applied to the latest cached user so other fields such as img are kept.
            UserLoginCache.setUserInfo(UserLoginCache.getUserInfo().copy(sex = genderWhich.toString(), nickName = nickName))
        } else {
            // Any other code shows the server message as a long toast. The screen keeps the edited
            // values.
            showLongToast(data?.message)
        }
    }

    /**
     * The presenter argument is ignored, so every request reported here calls buildDialog when it
     * starts and closedDialog when it finishes.
     */
    override fun onRequestBegin(presenter: Any?) {
        buildDialog()
    }

    override fun onRequestFinish(presenter: Any?) {
        closedDialog()
    }


    //图片上传成功，提交头像修改
    override fun uploadIconSuccess(data: ResultBean<UploadPhotoResponse>) {
        if (data.code == 0) {
            // data and fileName are forced non-null with !!, so a code-0 response without them
            // throws. The filePath is passed along with the request.
            val fileName = data.data!!.fileName
            uploadIconPresenter.uploadIcon(ModifyAvatarRequest(fileName!!), data.data!!.filePath)
        }
    }

    /**
     * Undoes each registration made in onCreate, so no EventBus event or presenter callback
     * reaches a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        uploadIconPresenter.unBindView()
        basicInfoPresenter.unBindView()
        uploadPhotoPresenter.unBindView()
    }

    /**
     * Any ExitLogin event posted on the bus closes this screen on the main thread, including a
     * logout made elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun exitActivity(exitLogin: ExitLogin) {
        finishThis()
    }

    override fun onFail(presenter: Any?, msg: String?) {
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Requires both the matching request code and a returned URI. The URI is converted to a
        // file path, and a null or empty path skips the upload.
        if (requestCode == REQUEST_PICK_IMAGE && data != null && data.data != null) {
            //从intent中获取图片path
            val path = data.data?.let { RealPathFromUriUtils.getRealPathFromUri(context, it) }
            //上传头像
            if (!path.isNullOrEmpty()) {
                uploadPhotoPresenter.uploadIcon(0, path)
            }
        }
    }
}
