/*
 * Bottom share menu whose four platform icons, cancel button and background all use one click
 * listener. The listener maps the tapped view's id to a SHARE_MEDIA value and passes it to the
 * ShareListener given at construction. It dismisses on every tap, so cancel and the background
 * only close the menu. show() needs the context to be an Activity.
 */
package com.vellarex.busintelligentonline.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.vellarex.datong.intelligence.travel.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享菜单
 */
public class SharePopupWindow extends PopupWindow{

    private Context context;

    /**
     * Called for the four share icons without a null check, so share taps need a non-null
     * listener.
     */
    private ShareListener shareListener;
    /**
     * 构造方法
     */
    public SharePopupWindow(Context context, ShareListener shareListener) {
        super(context);

        this.context = context;
        this.shareListener = shareListener;

        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_share_menu, null);

        // listener is a field initialiser, which Java runs after super(context) and before this
        // constructor body, so it is already set when attached here.
        contentView.findViewById(R.id.share_weixin_iv).setOnClickListener(listener);
        contentView.findViewById(R.id.share_wxcircle_iv).setOnClickListener(listener);
        contentView.findViewById(R.id.share_qq_iv).setOnClickListener(listener);
        contentView.findViewById(R.id.share_qzone_iv).setOnClickListener(listener);

        contentView.findViewById(R.id.cancel).setOnClickListener(listener);
        // This id comes from com.vellarex.user.R. Tapping the background matches no share case and
        // only dismisses.
        contentView.findViewById(com.vellarex.user.R.id.rootView).setOnClickListener(listener);

        this.setContentView(contentView);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setFocusable(true);

        this.setAnimationStyle(R.style.AnimBottom);

        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);

        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    /**
     * 展示
     */
    public void show() {
        // Anchored at the bottom centre of the activity's content root; a non-Activity context
        // fails at the cast.
        showAtLocation((View) ((Activity) context).findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
    }

    /**
     * 按钮点击事件
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ids not listed here, such as cancel and the background, skip the share call and go
            // straight to dismiss.
            switch (v.getId()){
                case R.id.share_weixin_iv:
                    shareListener.share(SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.share_wxcircle_iv:
                    shareListener.share(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case R.id.share_qq_iv:
                    shareListener.share(SHARE_MEDIA.QQ);
                    break;
                case R.id.share_qzone_iv:
                    shareListener.share(SHARE_MEDIA.QZONE);
                    break;
            }
            dismiss();
        }
    };

    /**
     * 分享
     */
    public interface ShareListener{

         /**
          * Receives the chosen platform; the menu is dismissed right after this returns.
          */
         void share(SHARE_MEDIA shareModel);
    }
}
