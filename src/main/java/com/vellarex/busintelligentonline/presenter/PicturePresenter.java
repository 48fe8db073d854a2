/*
 * Uploads a local image file as the user's profile photo and reports the outcome on a bound
 * PictureActivity. onBindView must be called first so the asynchronous callbacks have a screen to
 * act on. uploadIcon wraps the file and the login token as multipart parts and enqueues the
 * request through the Retrofit service declared below. On a successful head the activity finishes;
 * otherwise a long snackbar on the coordinator view shows either the server's message or a generic
 * data error.
 */
package com.vellarex.busintelligentonline.presenter;

import com.vellarex.baseapp.utlis.Language;
import com.vellarex.baseapp.utlis.LogUtil;
import com.vellarex.baseapp.utlis.SnackBarUtils;
import com.vellarex.busintelligentonline.http.RetrofitHelper;
import com.vellarex.busintelligentonline.model.BUserIconBean;
import com.vellarex.busintelligentonline.model.ResultBean;
import com.vellarex.datong.intelligence.travel.activity.PictureActivity;
import com.vellarex.ibd.base.model.cache.UserLoginCache;
import com.vellarex.user.R;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public class PicturePresenter {

    /**
     * Read only from the Retrofit callbacks; it stays null until onBindView runs, and until then
     * both callbacks return without doing anything.
     */
    private PictureActivity activity;

    public void onBindView(PictureActivity activity){
        this.activity=activity;
    }

    /**
     * Upload photos
     * @param path local path of the image file
     */
    public void uploadIcon(String path){
        File file = new File(path);
        // The file is sent as the request body under the multipart/form-data media type.
        RequestBody photoRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        RetrofitHelper.getUpLoadClient()
                .create(HKUploadUserIconService.class)
                .upload(photoRequestBody, RequestBody.create(null, UserLoginCache.getToken()))
                .enqueue(new Callback<ResultBean<BUserIconBean>>() {
                    @Override
                    public void onResponse(Call<ResultBean<BUserIconBean>> call, Response<ResultBean<BUserIconBean>> response) {
                        if (activity == null) {
                            return;
                        }
                        // Only HTTP 200 reaches the head check; any other status shows the generic
                        // error without reading the body.
                        if (response.code() == 200) {
                            LogUtil.i(response.body().toString()) ;
                            // The head carries the server's own verdict, so a 200 reply can still
                            // fail and show the message the server returned.
                            if(response.body().getHead().isSuccess() ){
                                activity.finish();
                            }else{
                                SnackBarUtils.LongSnackbar(
                                        activity.findViewById(R.id.coordinator),
                                        response.body().getHead().getMsg(),
                                        1).show();
                            }
                        }else{
                            SnackBarUtils.LongSnackbar(
                                    activity.findViewById(R.id.coordinator),
                                    Language.getResString(Language.GET_DATA_ERROR),
                                    1).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<ResultBean<BUserIconBean>> call, Throwable t) {
                        if (activity == null) {
                            return;
                        }
                        // Retrofit reports both network errors and failures to convert the body
                        // here, and both get the same generic snackbar.
                        LogUtil.e(t.getMessage());
                        SnackBarUtils.LongSnackbar(
                                activity.findViewById(R.id.coordinator),
                                Language.getResString(Language.GET_DATA_ERROR),
                                1).show();
                    }
                });
    }

    public interface HKUploadUserIconService {
        @Multipart
        @POST("user/photo")
        Call<ResultBean<BUserIconBean>> upload(@Part("photoImage\"; filename=\"image.png")RequestBody image, @Part("userId") RequestBody description);
    }

}
