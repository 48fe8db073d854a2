/*
 * Runs the feedback form, where the user types feedback text and a contact number and can attach
 * one photo. Tapping the image area opens PictureActivity; the chosen photo comes back as a
 * PictureEvent over EventBus, is shown as a preview, and its path is stored. The submit button
 * goes through onViewClicked and onCommit to FeedbackPresenter.onPostData, which checks the input
 * and uploads it. The fragment is registered with EventBus from onCreate to onDestroy, so photo
 * events are only received in that span.
 */
package com.vellarex.busintelligentonline.functional.other.feed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vellarex.datong.intelligence.travel.R;
import com.vellarex.datong.intelligence.travel.activity.PictureActivity;
import com.vellarex.ibd.base.model.base.BaseMvpFragment;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 意见反馈对应的fragment
 */
public class FeedbackFragment extends BaseMvpFragment<FeedbackFragment, FeedbackPresenter>implements View.OnClickListener {

    EditText contentEdt;
    EditText telEdt;
    /**
     * 选择图片的控件
     */
    View cameraView;
    /**
     * 用来显示照片的ImageView
     */
    ImageView pictureIv;
    /**
     * 图片的地址路径
     */
    private String imagePath;

    @Override
    public FeedbackPresenter initPresenter() {
        return new FeedbackPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fields below are assigned here, so any code that uses them, such as initListener,
        // must run after this method.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragmet_feedback,null);
        //内容输入框
        contentEdt = view.findViewById(R.id.fg_feedback_content_edt);
        //手机号输入框
        telEdt = view.findViewById(R.id.fg_feedback_tel_edt);
        //选择图片的view
        cameraView = view.findViewById(R.id.fg_feedback_img_layout);
        //图片的显示位置
        pictureIv = view.findViewById(R.id.fg_feedback_iv);
        //点击提交后的监听
        view.findViewById(R.id.fg_line_evaluate_ok_btn).setOnClickListener(view1 -> {
            onViewClicked();
        });
        return view;
    }

    @Override
    public void initChildView() {

    }


    @Override
    public void initListener() {
        // cameraView is only assigned in initRootView, so this call throws if it runs before the
        // view has been created.
        cameraView.setOnClickListener(this);
    }

    private void onCommit(){
        //先获取内容以及手机号
        String content = contentEdt.getText().toString();
        String tel = telEdt.getText().toString();
        // The text is passed as typed, with no trimming. The presenter rejects only empty strings,
        // so a value made only of spaces still passes its check.
        presenter.onPostData(content,tel,imagePath);
    }


    @Override
    public void onClick(View view) {
        // Only the image area is routed through this listener; the submit button has its own
        // lambda in initRootView.
        if (view.getId() == R.id.fg_feedback_img_layout) {   //点击了选择相机按钮
            Intent intent = new Intent(getContext(),PictureActivity.class);
            // The extra "type" with value 0 is passed to PictureActivity as it stands.
            intent.putExtra("type",0);
            startActivity(intent);
            // Called right after startActivity so the custom open animations replace the default
            // transition for this launch.
            getActivity().overridePendingTransition(com.vellarex.baseapp.R.anim.activity_open_enter, com.vellarex.baseapp.R.anim.activity_open_exit);
        }
    }

    /**
     * Delivery on the main thread lets Glide and the ImageView be used directly. Each new event
     * replaces the stored path, so only the last chosen photo is uploaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PictureEvent pictureEvent){
        File file = new File(pictureEvent.getFilePath());
        //记录图片路径
        imagePath = pictureEvent.getFilePath();
        // override(160,160) limits the size of the decoded preview. The file itself is unchanged
        // and is uploaded at full size.
        Glide.with(this).load(file).apply(new RequestOptions().override(160,160))
                .into(pictureIv);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onViewClicked() {
        onCommit();
    }
}
