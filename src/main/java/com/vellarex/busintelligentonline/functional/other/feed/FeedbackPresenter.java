/*
 * Checks and uploads a feedback entry for the current city. onPostData rejects empty text or an
 * empty contact number with a toast. Otherwise it picks a form-encoded request when there is no
 * image and a multipart request when there is one, and both go through feedBack. feedBack shows
 * the fragment's dialog, enqueues the call, closes the dialog when the call finishes, and finishes
 * the hosting activity only when the server reports success.
 */
package com.vellarex.busintelligentonline.functional.other.feed;

import android.text.TextUtils;

import com.vellarex.baseapp.utlis.Language;
import com.vellarex.baseapp.utlis.LogUtil;
import com.vellarex.baseapp.utlis.ToastUtil;
import com.vellarex.busintelligentonline.config.LocationConfig;
import com.vellarex.busintelligentonline.http.RetrofitHelper;
import com.vellarex.busintelligentonline.model.CheckBean;
import com.vellarex.busintelligentonline.model.ResultBean;
import com.vellarex.datong.intelligence.travel.base.MyApp;
import com.vellarex.ibd.base.model.base.BasePresenter;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 意见反馈业务presenter
 */
public class FeedbackPresenter extends BasePresenter<FeedbackFragment> {

    /**
     * 提交反馈数据
     */
    public void onPostData(String content,String tel,String imagePath){
        // Validation runs before any network work, so an invalid entry never opens the dialog or
        // sends a request.
        CheckBean checkBean = check(content,tel);
        if (!checkBean.isCheck()){
            ToastUtil.showLongToast(MyApp.getContext(), checkBean.getMsg());
            return;
        }

        // TextUtils.isEmpty treats both null and "" as no image, which covers a fragment where no
        // photo was ever chosen.
        if (TextUtils.isEmpty(imagePath)){
            onPostTask(content,tel);
        }else {
            onPostTask(content,tel,imagePath);
        }

    }

    /**
     * 上传没有照片的情况
     * @param content 反馈内容
     * @param tel 联系电话
     */
    private void onPostTask(String content,String tel){
        // City name and code are read from LocationConfig when the request is built, not passed in
        // by the caller.
        Call<ResultBean<String>> feedProcess = RetrofitHelper.getEBusClient().create(HKFeedService.class).feed(LocationConfig.getCityName(), LocationConfig.getCityCode(), content, tel);
        feedBack(feedProcess);
    }

    /**
     * 发布消息
     * @param content 消息内容
     * @param tel 联系电话
     * @param imagePath 照片的路径
     */
    private void onPostTask(String content,String tel,String imagePath){
        File file = new File(imagePath);
        // The photo file is sent as it is on disk. A file the server finds too large comes back as
        // the 413 case in feedBack.
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // Each text value is wrapped in a RequestBody with no media type, so it goes out as a
        // plain multipart part next to the image.
        Call<ResultBean<String>> feedProcess = RetrofitHelper.getEBusClient().create(HKFeedPictureService.class).feed(fileBody,
                RequestBody.create(null,LocationConfig.getCityName()),
                RequestBody.create(null,LocationConfig.getCityCode()),
                RequestBody.create(null,content),
                RequestBody.create(null,tel));

        feedBack(feedProcess);
    }


    private void feedBack(Call<ResultBean<String>> feedProcess) {
        // The dialog opens before enqueue, and each callback path that passes the null check
        // closes it.
        instance.buildDialog();
        feedProcess.enqueue(new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                // When instance is null the result is dropped, so no dialog, toast or activity is
                // touched.
                if (instance ==null){
                    return;
                }
                instance.closedDialog();
                // Only an HTTP 200 reads the body. The server's head message is always shown, but
                // the screen closes only when head reports success, so a rejected entry keeps the
                // form open.
                if (response.code() == 200) {
                    LogUtil.i(response.toString());
                    ToastUtil.showLongToast(MyApp.getContext(), response.body().getHead().getMsg());
                    if (response.body().getHead().isSuccess()) {
                        instance.getActivity().finish();
                    }
                }else if (response.code() == 413){
                    ToastUtil.showLongToast(MyApp.getContext(),"照片过大，请裁剪后再试");
                }else {
                    LogUtil.e(response.toString());
                    ToastUtil.showLongToast(MyApp.getContext(), Language.getResString(Language.NETWORK_ERROR));
                }

            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                if (instance ==null){
                    return;
                }
                instance.closedDialog();
                LogUtil.e(t.getMessage());
                ToastUtil.showLongToast(MyApp.getContext(), Language.getResString(Language.NETWORK_ERROR));
            }
        });
    }

    /**
     * 检查数据的合法性
     */
    private CheckBean check(String content,String tel){
        // The checks run in order, so when both are empty only the missing-content message is
        // shown. For example, content "" and tel "" gives the content message.
        if (TextUtils.isEmpty(content)){
            return new CheckBean(false,"请您写点意见吧");
        }
        if (TextUtils.isEmpty(tel)){
            return new CheckBean(false,"亲请留个联系方式吧");
        }
        return new CheckBean(true,"");
    }



}
