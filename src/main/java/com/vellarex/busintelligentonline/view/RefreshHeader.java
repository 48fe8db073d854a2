package com.vellarex.busintelligentonline.view;

import cn.bingoogolapple.refreshlayout.BGAMeiTuanRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.vellarex.datong.intelligence.travel.base.MyApp;
import com.vellarex.user.R;

/**
 * 刷新头部
 */
public class RefreshHeader {

    /**
     * 获取刷新头部
     */
    public static BGARefreshViewHolder getHeaderView(){
        //自定义刷新头部
        BGAMeiTuanRefreshViewHolder meiTuanRefreshViewHolder = new BGAMeiTuanRefreshViewHolder(MyApp.getContext(), true);
        // Each call returns a new holder on the application context. The pull-down image comes
        // from com.vellarex.user.R and both animations come from the app's R.
        meiTuanRefreshViewHolder.setPullDownImageResource(R.mipmap.refresh01);
        meiTuanRefreshViewHolder.setChangeToReleaseRefreshAnimResId(com.vellarex.datong.intelligence.travel.R.drawable.bga_refresh_mt_change_to_release_refresh);
        meiTuanRefreshViewHolder.setRefreshingAnimResId(com.vellarex.datong.intelligence.travel.R.drawable.bga_refresh_mt_refreshing);
        return meiTuanRefreshViewHolder;
    }
}
