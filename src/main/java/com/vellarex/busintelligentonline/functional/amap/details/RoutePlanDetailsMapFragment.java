/*
 * Shows one BusPath, picked by index from a list passed in the fragment arguments, on an AMap
 * MapView through a RouterPlanOverlay. initRootView creates the MapView and forwards onCreate, and
 * initChildView, which needs that view, reads the arguments and draws the starting path. The host
 * can call showMap with another index to redraw. The lifecycle callbacks are passed on to the
 * MapView, which relies on them to render and release its resources.
 */
package com.vellarex.busintelligentonline.functional.amap.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.vellarex.busintelligentonline.functional.amap.overlay.RouterPlanOverlay;
import com.vellarex.ibd.base.model.base.BaseFragment;

import java.util.ArrayList;

/**
 * 在地图上显示选中的公交方案
 */

public class RoutePlanDetailsMapFragment extends BaseFragment implements AMap.OnMapLoadedListener {

    private MapView mapView;
    private AMap aMap;
    private ArrayList<BusPath> data;
    private int position;
    private RouterPlanOverlay planOverlay;
    private BusRouteResult busRouteResult;

    private boolean isLoaded = false;

    @Override
    public View initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(getContext());
        mapView.onCreate(savedInstanceState);
        return mapView;
    }

    @Override
    public void initChildView() {
        aMap = mapView.getMap();
        aMap.setOnMapLoadedListener(this);
        // "object" must hold the BusPath list; "type" gives the starting index.
        data = getArguments().getParcelableArrayList("object");
        busRouteResult = getArguments().getParcelable("object2");
        // Defaults to 0 when absent; the index must lie within data, or data.get in showMap
        // throws.
        position = getArguments().getInt("type", 0);

        planOverlay = new RouterPlanOverlay(mapView);
        showMap();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the case where initRootView never ran and mapView was never created.
        if (mapView != null) {
            mapView.onDestroy();
        }
    }


    /**
     * Stores the index so later draws keep it, then redraws the path at that index.
     */
    public void showMap(int position) {
        this.position = position;
        showMap();
    }

    private void showMap() {
        BusPath busPath = data.get(position);
        // The path is set first because addToMap and zoomToSpan work on it.
        planOverlay.setBusPath(busPath);
        planOverlay.addToMap();
        planOverlay.zoomToSpan();
    }


    @Override
    public void onMapLoaded() {
        isLoaded = true;
    }

}
