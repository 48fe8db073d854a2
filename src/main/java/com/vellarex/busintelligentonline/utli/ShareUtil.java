/*
 * Shares a web link through the Umeng social SDK and opens a QQ group chat. share builds a web
 * card with title, thumbnail and description, then shows a SharePopupWindow; the platform the user
 * picks there starts a ShareAction. Each share reports to umShareListener, which toasts the
 * result. jumpQQGroup sends a view intent with a QQ chat link and shows the share-failure toast
 * when starting it throws.
 */
package com.vellarex.busintelligentonline.utli;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.vellarex.baseapp.utlis.ToastUtil;
import com.vellarex.busintelligentonline.view.SharePopupWindow;
import com.vellarex.datong.intelligence.travel.R;
import com.vellarex.datong.intelligence.travel.base.MyApp;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareUtil {
    public void share(Activity activity,String image,String title,String url,String content){
        UMImage thumb = new UMImage(activity, image);
        final UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(thumb);
        web.setDescription(content);
        // The popup calls back with the platform the user picked, and every pick shares the same
        // card built above.
        SharePopupWindow sharePopupWindow = new SharePopupWindow(activity, type ->
                new ShareAction(activity)
                        .setPlatform(type)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share());
        sharePopupWindow.show();
    }

    public void jumpQQGroup(Context context,String qqGroup){
        try {
            String url="mqqwpa://im/chat?chat_type=group&uin="+qqGroup+"&version=1";
            // Any exception from starting the intent, such as ActivityNotFoundException when no
            // app handles the mqqwpa scheme, shows the share-failure toast.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }catch (Exception e){
            ToastUtil.showLongToast(MyApp.getContext(), "分享失败");
        }
    }

    /**
     * Shared by every ShareAction this instance starts; onStart does nothing, and each of the
     * other three shows one long toast on the application context.
     */
    private  UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtil.showLongToast(MyApp.getContext(), R.string.share_success);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtil.showLongToast(MyApp.getContext(), "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtil.showLongToast(MyApp.getContext(), R.string.share_cancel);
        }
    };
}
