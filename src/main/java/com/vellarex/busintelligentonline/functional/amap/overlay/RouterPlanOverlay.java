/*
 * Draws one AMap bus route plan onto a MapView as textured polylines plus tap markers. The caller
 * stores a plan with setBusPath, then calls addToMap to draw each step's bus leg and walk leg, and
 * zoomToSpan to move the camera to where the trip starts. Icons and the line width are built once
 * in the constructor from the MapView's context and reused for every drawn leg. Drawn objects are
 * pushed into the polylines and markers collections inherited from OverlayManager.
 */
package com.vellarex.busintelligentonline.functional.amap.overlay;

import android.util.TypedValue;
import android.view.LayoutInflater;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.WalkStep;
import com.vellarex.busintelligentonline.functional.amap.util.AMapUtils;
import com.vellarex.busintelligentonline.functional.amap.util.BusPathUtils;
import com.vellarex.datong.intelligence.travel.R;

import java.util.ArrayList;
import java.util.List;

public class RouterPlanOverlay extends OverlayManager {

    /**
     * Plan read by addToMap and zoomToSpan; null until setBusPath is called.
     */
    private BusPath busPath;

    //线路图标
    private BitmapDescriptor busBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.car_pic_line);
    //公交图标
    private BitmapDescriptor busIcon;
    //线宽
    private int lineWidth;
    //步行图标
    private BitmapDescriptor walkIcon;

    public RouterPlanOverlay(MapView aMap) {
        super(aMap);
        // The bus and walk marker icons are rendered from inflated layouts, so editing those
        // layouts changes how the markers look.
        busIcon = BitmapDescriptorFactory.fromView(
                LayoutInflater.from(aMap.getContext()).inflate(R.layout.view_map_plan_bus, null));
        walkIcon = BitmapDescriptorFactory.fromView(
                LayoutInflater.from(aMap.getContext()).inflate(R.layout.view_map_plan_walk, null));
        // Converts 24 dp to pixels for the current screen, e.g. 24 × density 3.0 gives 72 px; the
        // int cast drops any fraction.
        lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                aMap.getContext().getResources().getDisplayMetrics());
    }

    public void setBusPath(BusPath path) {
        busPath = path;
    }

    /**
     * 添加线路绘制
     */
    @Override
    public void addToMap() {
        // removeAll() runs before the null check, so a call with no path still goes through the
        // inherited clearing step and then returns with nothing drawn.
        removeAll();
        if (busPath == null) {
            return;
        }
        List<BusStep> busStepList = busPath.getSteps();
        int size = busStepList.size();
        for (int i = 0; i < size; i++) {
            BusStep step = busStepList.get(i);
            // A step may have a bus leg, a walk leg, both or neither; the bus leg is drawn only
            // when at least one bus line is listed, and only the first listed line is used.
            if (step.getBusLines() != null
                    && !step.getBusLines().isEmpty()) {
                //获取站点线路
                RouteBusLineItem routeBusLineItem = step.getBusLines().get(0);
                ArrayList<LatLng> point = AMapUtils.convertArrList(routeBusLineItem.getPolyline());
                // Lines get z-index 1 and markers 3, so markers always sit above route lines.
                PolylineOptions polylineOptions = new PolylineOptions()
                        //添加公交线路坐标点
                        .addAll(point)
                        //设置线宽
                        .width(lineWidth)
                        //设置线路纹理
                        .setCustomTexture(busBitmapDescriptor)
                        .zIndex(1.0f);
                Polyline busPolyline = aMap.addPolyline(polylineOptions);
                polylines.add(busPolyline);
                MarkerOptions markerOption = new MarkerOptions()
                        //设置站点第一个点
                        .position(AMapUtils.convertPoint(routeBusLineItem.getDepartureBusStation().getLatLonPoint()))
                        .title(BusPathUtils.getBusLineName(step))
                        .snippet("上车站点：" + routeBusLineItem.getDepartureBusStation().getBusStationName()
                                + "--下车站点：" + routeBusLineItem.getArrivalBusStation().getBusStationName())
                        .icon(busIcon).zIndex(3.0f);
                Marker busMarker = aMap.addMarker(markerOption);

                markers.add(busMarker);

            }
            // Steps without a walk leg end here; a bus-only step has already been drawn above.
            if (step.getWalk() == null) {
                continue;
            }
            List<WalkStep> walkStepList = step.getWalk().getSteps();
            // Every sub-step of the walk is concatenated into one point list, so the whole walk
            // leg becomes a single polyline.
            ArrayList<LatLng> latLngArrayList = new ArrayList<>();
            for (WalkStep item : walkStepList) {
                latLngArrayList.addAll(AMapUtils.convertArrList(item.getPolyline()));
            }
            PolylineOptions polylineOptions = new PolylineOptions()
                    //添加步行线路坐标点
                    .addAll(latLngArrayList)
                    //设置线宽
                    .width(lineWidth)
                    //设置线路纹理
                    .setCustomTexture(busBitmapDescriptor)
                    .zIndex(1.0f);
            Polyline busPolyline = aMap.addPolyline(polylineOptions);
            polylines.add(busPolyline);
            // The walk polyline is already added at this point, so a walk with no origin is still
            // drawn, just without its marker.
            if (step.getWalk().getOrigin() == null) {
                continue;
            }
            MarkerOptions markerOption = new MarkerOptions()
                    //设置步行起点
                    .position(AMapUtils.convertPoint(step.getWalk().getOrigin()))
                    .title("步行" + BusPathUtils.getFriendlyLength((int) step.getWalk().getDistance()))
                    .snippet("大约" + BusPathUtils.getFriendlyTime((int) step.getWalk().getDuration()))
                    .icon(walkIcon).zIndex(3.0f);
            Marker walkMarker = aMap.addMarker(markerOption);
            markers.add(walkMarker);
        }

    }

    @Override
    public void zoomToSpan() {
        // Centers on where the trip begins at a fixed zoom of 18 instead of fitting the whole
        // route. It requires setBusPath with a path of at least one step, and the else branch also
        // needs that first step to list a bus line.
        BusStep busStep = busPath.getSteps().get(0);
        // If the first step starts with a walk that has an origin, the camera goes there;
        // otherwise it goes to the first bus line's departure station.
        if (busStep.getWalk() != null && busStep.getWalk().getOrigin() != null) {
            //从起点步行
            //设置步行路线第一个点
            LatLonPoint latLng = busStep.getWalk().getOrigin();
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtils.convertPoint(latLng), 18f));
        } else {
            //从公交站点开始
            //获取站点线路
            LatLonPoint latLng = busStep.getBusLines().get(0).getDepartureBusStation().getLatLonPoint();
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtils.convertPoint(latLng), 18f));
        }
    }

}
