/*
 * Bottom sheet that hands a route to one of two installed map apps. Each option dismisses the
 * popup, checks the app's package with AppUtils.isAvilible, builds that app's URI scheme and
 * starts an activity for it; a missing app or any exception shows the same toast. startlatlon and
 * endlatlon hold latitude at index 0 and longitude at index 1, as the second option's lat and lon
 * parameters show. show() casts the stored context to Activity, so the popup must be built from
 * one.
 */
package com.vellarex.busintelligentonline.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.vellarex.baseapp.utlis.AppUtils;
import com.vellarex.baseapp.utlis.ToastUtil;
import com.vellarex.busintelligentonline.functional.amap.util.GPSUtils;
import com.vellarex.datong.intelligence.travel.R;
import com.vellarex.datong.intelligence.travel.base.MyApp;

/**
 * 导航地图选择
 */
public class NavigationPopupWindow extends PopupWindow {

    /**
     * Kept for starting the map intents and for show().
     */
    private Context context;

    /**
     * 构造方法
     */
    public NavigationPopupWindow(Context context, double[] startlatlon, double[] endlatlon) {
        super(context);

        this.context = context;

        // Inflated without a parent, so the size comes from setWidth and setHeight below.
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_navigation, null);

        contentView.findViewById(R.id.popup_baidu_map).setOnClickListener(v -> {
            // Dismissed first, so the popup closes whether or not the launch succeeds.
            this.dismiss();
                if (AppUtils.isAvilible(context, "com.baidu.BaiduMap")) {//传入指定应用包名
                    try {
                        //高德与百度经纬度不匹配
                        double[] down_bd = GPSUtils.gcj02_To_Bd09(startlatlon[0], startlatlon[1]);
                        // Both points pass through GPSUtils.gcj02_To_Bd09 before going into the
                        // first app's URI, as origin and destination pairs in the order of the
                        // returned arrays.
                        double[] up_bd = GPSUtils.gcj02_To_Bd09(endlatlon[0], endlatlon[1]);
                        //将功能Scheme以URI的方式传入data
                        StringBuilder stringBuffer = new StringBuilder(64)
                                .append("baidumap://map/walknavi?")
                                .append("origin=").append(down_bd[0]).append(",").append(down_bd[1])
                                .append("&destination=")
                                .append(up_bd[0]).append(",").append(up_bd[1]);
                        // No action or component is set, so the target activity is resolved from
                        // the URI data alone.
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(stringBuffer.toString()));
                        context.startActivity(intent);

                    } catch (Exception e) {
                        // Any failure while building or launching, including no matching activity,
                        // ends here with the not-installed message.
                        ToastUtil.showLongToast(MyApp.getContext(),"您未安装百度地图，请安装后再试");
                    }
                } else {//未安装
                    ToastUtil.showLongToast(MyApp.getContext(),"您未安装百度地图，请安装后再试");
                }
        });

        contentView.findViewById(R.id.popup_gaode_map).setOnClickListener(v -> {
            this.dismiss();
                if (AppUtils.isAvilible(context, "com.autonavi.minimap")) {//传入指定应用包名
                    try {
                        // Only the destination goes into this URI; startlatlon is not used by this
                        // option.
                        StringBuilder stringBuffer = new StringBuilder(64)
                                .append("androidamap://navi?")
                                .append("sourceApplication=").append("易公交")
                                .append("&lat=").append(endlatlon[0])
                                .append("&lon=").append(endlatlon[1])
                                .append("&dev=0")
                                .append("&style=2");
                        // parseUri with flags 0 turns the scheme string into an intent.
                        Intent intent = Intent.parseUri(stringBuffer.toString(), 0);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        ToastUtil.showLongToast(MyApp.getContext(), "您未安装高德地图，请安装后再试");
                    }
                } else {//未安装
                    ToastUtil.showLongToast(MyApp.getContext(), "您未安装高德地图，请安装后再试");
                }

        });
        // Cancel and the cover view both close the popup without launching anything.
        contentView.findViewById(R.id.cancel).setOnClickListener(v -> {
            this.dismiss();
        });
        contentView.findViewById(R.id.cover).setOnClickListener(v -> {
            this.dismiss();
        });

        this.setContentView(contentView);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focusable, so the popup receives key input, including Back.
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
        // Anchored at the bottom centre of the activity's content root; the cast throws if context
        // is not an Activity.
        showAtLocation((View) ((Activity) context).findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
    }
}
