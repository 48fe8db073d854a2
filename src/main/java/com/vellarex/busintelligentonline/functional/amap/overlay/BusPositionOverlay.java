/*
 * Draws bus positions as markers on an AMap view and keeps them in step as new position data
 * arrives. setData replaces the held list. addToMap redraws every bus from scratch and highlights
 * the one at currentPosition. move animates existing markers to new coordinates matched by bus
 * number, adds markers for new buses, and removes markers for buses no longer in the data. Each
 * marker carries its PositionBean as the marker object, and move relies on this for matching.
 */
package com.vellarex.busintelligentonline.functional.amap.overlay;

import android.view.animation.LinearInterpolator;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.vellarex.busintelligentonline.functional.amap.line.ItemMapBusView;
import com.vellarex.busintelligentonline.functional.forecast.line.PositionBean;

import java.util.ArrayList;

/**
 * 描述：添加在高德地图上公交车位置
 */

public class BusPositionOverlay extends OverlayManager {
    private boolean showNum = true;
    private ArrayList<PositionBean> data = new ArrayList<>();
    private PositionBean lastPositionBean;
    /**
     * Index into data of the highlighted bus; -1 means none.
     */
    private int currentPosition = -1;

    public BusPositionOverlay(MapView mapView) {
        super(mapView);
    }

    public void setShowNum(boolean showNum) {
        this.showNum = showNum;
    }

    /**
     * The index must be -1 or valid for the current data, because the bean is read from data at
     * once. lastPositionBean is a snapshot that later setData calls do not refresh.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        if (this.currentPosition != -1) {
            lastPositionBean = data.get(this.currentPosition);
        } else {
            lastPositionBean = null;
        }
    }

    /**
     * Any negative index returns null; a non-negative index must be within data.
     */
    public PositionBean getIndexPositionBean(int index) {
        if (index > -1) {
            return data.get(index);
        }
        return null;
    }

    public PositionBean getLastPositionBean() {
        return lastPositionBean;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public ArrayList<PositionBean> getData() {
        return data;
    }

    /**
     * The caller's entries are added to the held list, so later changes to the caller's list
     * itself are not seen. A null argument just empties it.
     */
    public void setData(ArrayList<PositionBean> positionBeans) {
        data.clear();
        if (positionBeans != null) {
            data.addAll(positionBeans);
        }
    }

    @Override
    public void addToMap() {
        if (mapView == null) {
            return;
        }
        // Existing markers are cleared first, so repeated calls do not stack duplicate markers.
        removeAllMarkers();
        for (int i = 0; i < data.size(); i++) {
            PositionBean item = data.get(i);
            ItemMapBusView view = new ItemMapBusView(mapView.getContext());
            if (i == currentPosition) {
                view.setPositionBean(item, showNum,true);
            } else {
                view.setPositionBean(item, showNum,false);
            }

            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);

            // The anchor is centred horizontally and three quarters down the icon; markers that
            // move adds use the icon centre instead.
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(new LatLng(item.getLat(), item.getLng()))
                    .icon(bitmapDescriptor)
                    .anchor(0.5f, 0.75f)
                    .zIndex(5);
            Marker marker = aMap.addMarker(markerOptions);
            marker.setObject(item);
            markers.add(marker);
        }
    }

    @Override
    public void zoomToSpan() {

    }

    /**
     * Call this after setData with the new positions. Buses are identified by getBusNum compared
     * with equals, and each data entry is checked against every marker.
     */
    public void move() {
        for (PositionBean bean : data) {
            boolean isUpdate = false;
            for (Marker marker : markers) {
                if (((PositionBean) marker.getObject()).getBusNum().equals(bean.getBusNum())) {
                    isUpdate = true;
                    LatLng latLng = new LatLng(bean.getLat(), bean.getLng());
                    Animation translateAnimation = new TranslateAnimation(latLng);
                    translateAnimation.setInterpolator(new LinearInterpolator());
                    // A matched marker glides at constant speed to its new point over 6000 ms.
                    translateAnimation.setDuration(6000);
                    marker.setAnimation(translateAnimation);
                    marker.startAnimation();
                    break;
                }
            }
            // A bus with no marker yet gets a plain, non-highlighted marker, whatever
            // currentPosition is.
            if (!isUpdate) {
                ItemMapBusView view = new ItemMapBusView(mapView.getContext());
                view.setPositionBean(bean, showNum,false);

                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);

                MarkerOptions markerOptions = new MarkerOptions()
                        .position(new LatLng(bean.getLat(), bean.getLng()))
                        .icon(bitmapDescriptor)
                        .anchor(0.5f, 0.5f)
                        .zIndex(5);
                Marker marker = aMap.addMarker(markerOptions);
                marker.setObject(bean);
                markers.add(marker);
            }

        }
        // remove markers of buses no longer in the data, one per pass
        int markerSize = markers.size();
        // The loop runs while there are more markers than data entries. Each pass scans for the
        // first marker whose bus number is absent from data, removes it from the map and the list,
        // and breaks so the next pass starts a fresh iteration after the list has changed. For
        // example, 5 markers and 3 buses give two passes.
        while (data.size() < markerSize) {
            int i = 0;
            for (Marker marker : markers) {
                boolean isUpdate = false;
                for (PositionBean bean : data) {
                    if (((PositionBean) marker.getObject()).getBusNum().equals(bean.getBusNum())) {
                        isUpdate = true;
                        break;
                    }
                }
                if (!isUpdate) {
                    marker.remove();
                    // i tracks the for-each position, so the list entry for this marker is removed
                    // by index.
                    markers.remove(i);
                    markerSize--;
                    break;
                }
                i++;
            }
        }
    }
}
