/*
 * Abstract base for map overlays. Subclasses draw onto the AMap taken from the MapView and record
 * every Marker and Polyline they add in these lists. removeAll can then take them all off the map
 * in one call.
 */
package com.vellarex.busintelligentonline.functional.amap.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：地图覆盖物管理基类，子类把点和线加到 markers/polylines 中，便于统一移除
 */
public abstract class OverlayManager {
    protected MapView mapView;
    protected AMap aMap;
    protected List<Marker> markers = new ArrayList<>();
    protected List<Polyline> polylines = new ArrayList<>();

    public OverlayManager(MapView mapView) {
        this.mapView = mapView;
        if (mapView != null) {
            // A null MapView leaves aMap null, so subclasses have to check aMap before drawing.
            this.aMap = mapView.getMap();
        }
    }

    /**
     * 添加覆盖物到地图
     */
    public abstract void addToMap();

    /**
     * 缩放地图使覆盖物可见
     */
    public abstract void zoomToSpan();

    /**
     * 移除所有覆盖物（点和线）
     */
    public void removeAll() {
        removeAllMarkers();
        removeAllPolylines();
    }

    /**
     * 移除所有点
     */
    public void removeAllMarkers() {
        for (Marker marker : markers) {
            marker.remove();
        }
        // Clearing after removal drops the references to markers that are no longer on the map, so
        // a second call does nothing.
        markers.clear();
    }

    /**
     * 移除所有线
     */
    public void removeAllPolylines() {
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        polylines.clear();
    }
}
