/*
 * Shows a single-image picker and sends the picked or camera-shot path on to its next step. If the
 * intent extra "type" is 0 or absent, the path goes out as a PictureEvent over EventBus and the
 * activity closes. Any other value opens CutFragment with the path instead. A CameraEvent received
 * on the main thread passes its path to the presenter's uploadIcon. The presenter binding and the
 * EventBus registration both start in initView and end in onDestroy, so CameraEvents reach this
 * activity only between those two calls.
 */
package com.vellarex.datong.intelligence.travel.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.vellarex.baseapp.utlis.LogUtil
import com.vellarex.busintelligentonline.event.CameraEvent
import com.vellarex.busintelligentonline.functional.other.cut.CutFragment
import com.vellarex.busintelligentonline.functional.other.feed.PictureEvent
import com.vellarex.busintelligentonline.presenter.PicturePresenter
import com.vellarex.busintelligentonline.view.ToolbarView
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.base.ActiveOpenUtils
import com.vellarex.ibd.base.model.base.BaseActivity
import com.umeng.analytics.MobclickAgent
import me.nereo.multi_image_selector.MultiImageSelectorFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

class PictureActivity : BaseActivity(), MultiImageSelectorFragment.Callback {
    private var picturePresenter: PicturePresenter? = null

    override fun initView() {
        // This registration must be matched by the unregister in onDestroy, or EventBus keeps a
        // reference to the destroyed activity.
        EventBus.getDefault().register(this)
        if (picturePresenter == null) {
            picturePresenter = PicturePresenter()
        }
        // The presenter holds this activity as its view until onDestroy binds null.
        picturePresenter!!.onBindView(this)
        // The layout must be set before the fragment transaction and findViewById, since both need
        // R.id.container and R.id.toolbar from it.
        setContentView(R.layout.activity_manager)
        var bundle = Bundle();
        // single selection, camera entry shown
        bundle.putInt("max_select_count", 1);
        bundle.putInt("select_count_mode", 0);
        bundle.putBoolean("show_camera", true);
        val manager = supportFragmentManager
        // The picker fragment is created by class name with the bundle above as its arguments, and
        // is added into R.id.container.
        manager.beginTransaction()
                .add(R.id.container, Fragment.instantiate(this,
                        MultiImageSelectorFragment::class.java.getName(), bundle))
                .commit();
        var titleBar = findViewById<ToolbarView>(R.id.toolbar)
        titleBar.setTitle("")
        titleBar.setBackClick(object : ToolbarView.BackClick {
            override fun onBack() {
                finishThis()
            }
        })
    }

    override fun initListener() {
    }

    override fun onImageSelected(path: String) {
    }

    override fun onImageUnselected(path: String) {
    }

    override fun onSingleImageSelected(path: String) {
        // A gallery pick and a camera shot both end in fileModel, so they take the same route.
        fileModel(path)
    }

    /**
     * Camera path callback
     *
     * @param imageFile captured image file
     */
    override fun onCameraShot(imageFile: File) {
        LogUtil.i(imageFile.path)
        this.fileModel(imageFile.path)
    }

    /**
     * start crop image
     */
    private fun startCrop(path: String) {
        var bundle = Bundle()
        bundle.putString("object", path)
        ActiveOpenUtils.startFragment(this, CutFragment::class.java.name, bundle)
    }

    private fun fileModel(path: String) {
        // "type" decides the route. For example, a launch with no "type" extra reads 0, posts
        // PictureEvent(path, ARG1 or 0) and closes, while type 1 opens the crop screen.
        if (intent.getIntExtra("type", 0) == 0) {
            var pageArg1 = intent.getIntExtra("ARG1", 0)
            EventBus.getDefault().post(PictureEvent(path, pageArg1))
            finishThis()
        } else {
            startCrop(path)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CameraEvent) {
        LogUtil.i("${javaClass.simpleName}->CameraEvent${event.path}")
        // The path comes from the event, not from the picker, so this upload also runs for
        // CameraEvents posted from elsewhere while this activity is registered.
        picturePresenter!!.uploadIcon(event.path)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        picturePresenter!!.onBindView(null)
    }

    private fun finishThis() {
        // overridePendingTransition is called right after finish so the close animation replaces
        // the default exit transition.
        finish();
        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The default back handling runs first, then finishThis applies the same close animation
        // used by the toolbar back button.
        finishThis()
    }

    override fun onResume() {
        super.onResume()
        // The page start here pairs with the page end in onPause under the same name, so each
        // visible period is counted once.
        MobclickAgent.onResume(this)
        MobclickAgent.onPageStart("PictureActivity")

    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
        MobclickAgent.onPageEnd("PictureActivity")

    }
}
