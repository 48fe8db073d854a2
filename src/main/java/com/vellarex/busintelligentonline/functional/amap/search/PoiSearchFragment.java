/*
 * Screen for choosing a route start or end point, where the "type" argument is 0 for start and
 * anything else for end. It first lists cached POI history, then switches the list to live search
 * results as the user types, and it can also use the current location or open a map picker.
 * Choosing the current location stores the point as start or end, saves it to history and posts a
 * PoiChoseEvent. This fragment receives that event through EventBus, as it does any other, and
 * finishes its activity. The location presenter is created in initPresenter, stopped in
 * onDestroyView and unbound in onDestroy.
 */
package com.vellarex.busintelligentonline.functional.amap.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.poisearch.PoiResult;
import com.vellarex.baseapp.utlis.KeyBoardUtils;
import com.vellarex.busintelligentonline.config.LocationConfig;
import com.vellarex.busintelligentonline.functional.amap.dao.PoiLocalDaoUtils;
import com.vellarex.busintelligentonline.functional.amap.dao.RoutePlanCache;
import com.vellarex.busintelligentonline.functional.amap.loaction.AMapLocationCallback;
import com.vellarex.busintelligentonline.functional.amap.loaction.AMapLocationPresenter;
import com.vellarex.busintelligentonline.functional.amap.poi.PoiChoseEvent;
import com.vellarex.busintelligentonline.functional.amap.poi.PoiInfo;
import com.vellarex.busintelligentonline.functional.amap.poi.PoiMapSearchFragment;
import com.vellarex.busintelligentonline.functional.amap.util.AMapUtils;
import com.vellarex.busintelligentonline.functional.amap.util.FilterUtils;
import com.vellarex.busintelligentonline.functional.forecast.city.CityConfigHelper;
import com.vellarex.datong.intelligence.travel.R;
import com.vellarex.datong.intelligence.travel.base.ActiveOpenUtils;
import com.vellarex.ibd.base.model.base.BaseMvpFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PoiSearchFragment extends BaseMvpFragment<PoiSearchCallback, PoiSearchPresenter>
        implements PoiSearchCallback, AMapLocationCallback {
    private EditText searchEdt;
    private RecyclerView recyclerView;
    private TextView searchPoint, searchPointMap;
    private RouteSearchPointResultAdapter resultAdapter;
    private PoiHistoryAdapter historyAdapter;
    /**
     * Second presenter, outside the MVP base types, that delivers onLocationSuccess and
     * onLocationFailed; onDestroyView and onDestroy assume it has been created.
     */
    private AMapLocationPresenter aMapLocationPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate until onDestroy, so PoiChoseEvent from any poster reaches this
        // fragment while it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        aMapLocationPresenter.unBindView();
    }


    @Override
    public View initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_route_search_point, null);
        // Three of the ids come from com.vellarex.user.R and the recycler id from the app's R;
        // each must exist in the inflated layout.
        searchEdt = view.findViewById(com.vellarex.user.R.id.fg_route_search_point_edt);
        recyclerView = view.findViewById(R.id.fg_route_search_point_recycler);
        searchPoint = view.findViewById(com.vellarex.user.R.id.fg_route_search_point_current_view);
        searchPointMap = view.findViewById(com.vellarex.user.R.id.fg_route_search_point_map_view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        aMapLocationPresenter.onStopLocation();
    }

    @Override
    public void initChildView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置终点起点类型
        int type = getArguments().getInt("type", 0);
        // Both adapters are built up front and the recycler swaps between them: history at first,
        // search results after the first result arrives.
        resultAdapter = new RouteSearchPointResultAdapter(type);
        historyAdapter = new PoiHistoryAdapter(type);
        //查询缓存
        ArrayList<PoiInfo> poiInfoArrayList = PoiLocalDaoUtils.getPoiInfoList();
        // With no cached history, the recycler has no adapter until a search returns.
        if (poiInfoArrayList != null && !poiInfoArrayList.isEmpty()) {
            recyclerView.setAdapter(historyAdapter);
            historyAdapter.setNewData(poiInfoArrayList);
        }
    }

    @Override
    public void initListener() {
        //监听EditText文字变化
        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //输入内容监听
                presenter.onSearchPoint(getContext(), s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //当前位置搜索监听
        searchPoint.setOnClickListener((v) -> {
            // Closes the keyboard, then requests a location fix; the outcome arrives in
            // onLocationSuccess or onLocationFailed.
            KeyBoardUtils.closeKeyboard(searchEdt);
            aMapLocationPresenter.onStartLocation();

        });
        //地图位置搜索监听
        searchPointMap.setOnClickListener((v) -> {
            startMapView();
        });
    }

    private void startMapView() {
        // Writes the title into the fragment's own arguments Bundle and passes that same Bundle,
        // type included, to the map picker.
        Bundle arguments = getArguments();
        if (getArguments().getInt("type", 0) == 0) {
            arguments.putString("title", getString(R.string.fragment_route_plan_start_click));
        } else {
            arguments.putString("title", getString(R.string.fragment_route_plan_end_click));
        }
        ActiveOpenUtils.INSTANCE.startFragment(getContext(), PoiMapSearchFragment.class.getName(), arguments);
    }


    @Override
    public PoiSearchPresenter initPresenter() {
        aMapLocationPresenter = new AMapLocationPresenter(getContext());
        aMapLocationPresenter.bindView(this);
        return new PoiSearchPresenter();
    }


    @Override
    public void onPoiSearched(PoiResult poiResult) {
        // A null result is ignored and the current list stays on screen.
        if (poiResult == null) {
            return;
        }
        recyclerView.setAdapter(resultAdapter);
        // POI items go through FilterUtils.filterInArea and AMapUtils.convertPoiItem before they
        // replace the list.
        resultAdapter.setNewData(AMapUtils.convertPoiItem(FilterUtils.filterInArea(poiResult.getPois())));
    }


    //poi选择起点终点点击事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPoiChoseEvent(PoiChoseEvent event) {
        // Finishes the hosting activity for every PoiChoseEvent, including the one this fragment
        // posts itself after a location pick.
        getActivity().finish();
    }


    @Override
    public void onLocationSuccess(AMapLocation aMapLocation) {

        // Uses the current location only when its AMap city code equals the AMap code configured
        // for the selected city.
        if (CityConfigHelper.getCityConfigBeanFromCityCode(LocationConfig.getCityCode()).getAMapCode()
                .equals(aMapLocation.getCityCode())) {

            PoiInfo info = new PoiInfo();
            info.setName(aMapLocation.getPoiName());
            info.setAds(aMapLocation.getAddress());
            info.setLat(aMapLocation.getLatitude());
            info.setLng(aMapLocation.getLongitude());
            // Type 0 stores the point as the route start; any other type stores it as the end.
            if (getArguments().getInt("type", 0) == 0) {
                RoutePlanCache.setStartPoi(info);
            } else {
                RoutePlanCache.setEndPoi(info);
            }
            // Saves the point to history, then posts the event that closes this screen.
            PoiLocalDaoUtils.savePoiInfo(info);
            PoiChoseEvent event = new PoiChoseEvent();
            EventBus.getDefault().post(event);
        } else {
            // Shown when the located city differs from the selected city, saying the current
            // location cannot be used.
            showLongToast("您当前所在位置不在该城市，无法使用当前位置");
        }
    }

    @Override
    public void onLocationFailed() {
        // Shown when no location fix is obtained, asking the user to turn on the network and
        // retry.
        showLongToast("获取当前位置失败，请打开网络后再试");
    }
}
