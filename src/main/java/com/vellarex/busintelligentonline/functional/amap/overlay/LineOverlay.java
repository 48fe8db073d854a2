/*
 * Draws one bus line on an AMap view as a textured polyline through the line's GPS points, plus a
 * marker for each station. The current station is shown in a highlighted style. gpsBean supplies
 * the geometry and stations. checkCurrentStation picks the current station from lineStation,
 * stationChange rebuilds all station markers, and stationClick swaps icons between the previous
 * and current station in place. zoomToSpan centres the camera on the current station. addToMap
 * returns early until setGpsBean has been called.
 */
package com.vellarex.busintelligentonline.functional.amap.overlay;

import android.util.TypedValue;
import android.widget.LinearLayout;

import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.vellarex.busintelligentonline.functional.amap.line.ItemBusStationCheckView;
import com.vellarex.busintelligentonline.functional.amap.line.ItemBusStationNormalView;
import com.vellarex.busintelligentonline.functional.amap.line.LineGpsInfo;
import com.vellarex.busintelligentonline.functional.amap.line.LocationGpsBean;
import com.vellarex.busintelligentonline.functional.amap.line.StationGpsInfo;
import com.vellarex.busintelligentonline.model.LineStation;
import com.vellarex.busintelligentonline.utli.LineStationUtils;
import com.vellarex.datong.intelligence.travel.R;

import java.util.ArrayList;

/**
 * 描述：添加公交线路
 */

public class LineOverlay extends OverlayManager {
    private LocationGpsBean gpsBean;
    private boolean showInfo;
    private BitmapDescriptor busBitmapDescriptor;
    private LineStation lineStation;
    private StationGpsInfo currentStation;
    /**
     * Holds the previous current station, recorded by setCurrentStation so that stationClick can
     * restore its normal icon.
     */
    private StationGpsInfo lastStation;
    /**
     * Polyline width in pixels, converted from 24 dp at construction.
     */
    private int lineWidth;

    public void setShowInfo(boolean showInfo) {
        this.showInfo = showInfo;
    }

    public StationGpsInfo getCurrentStation() {
        return currentStation;
    }

    public void setLineStation(LineStation lineStation) {
        this.lineStation = lineStation;
    }

    public void setCurrentStation(StationGpsInfo currentStation) {
        // Only this setter records lastStation; checkCurrentStation replaces currentStation
        // without updating it.
        lastStation = this.currentStation;
        this.currentStation = currentStation;
    }

    public void setGpsBean(LocationGpsBean gpsBean) {
        this.gpsBean = gpsBean;
    }

    /**
     * Needs both lineStation and gpsBean, and otherwise leaves currentStation untouched. The index
     * from LineStationUtils.getNearStation is clamped to the last station, and a negative index
     * clears the selection. For example, 12 stations and a returned 15 select index 11.
     */
    public void checkCurrentStation() {
        if (lineStation != null && gpsBean != null) {
            int seq = LineStationUtils.getNearStation(gpsBean.getLineStations(), lineStation);
            if (seq >= gpsBean.getLineStations().size()) {
                seq = gpsBean.getLineStations().size() - 1;
            }
            if (seq > -1) {
                currentStation = gpsBean.getLineStations().get(seq);
            } else {
                currentStation = null;
            }

        }
    }

    public LineOverlay(MapView mapView) {
        super(mapView);
        // Uses the map's display metrics, so on a screen with density 3 the 24 dp width becomes 72
        // pixels.
        lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, mapView.getContext().getResources().getDisplayMetrics());
        busBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.car_pic_line);

        showInfo = true;
    }



    @Override
    public void addToMap() {
        if (mapView == null || gpsBean == null) {
            return;
        }

        ArrayList<LatLng> latLngs = new ArrayList<>();
        // Points are added in the order getLineGps returns them, and that order is the drawn path.
        for (LineGpsInfo gpsInfo : gpsBean.getLineGps()) {
            latLngs.add(new LatLng(gpsInfo.getSourceLat(), gpsInfo.getSourceLng()));
        }

        // The line uses z-index 1 so that station markers at z-index 2 draw above it.
        PolylineOptions polylineOptions = new PolylineOptions()
                .addAll(latLngs)
                .width(lineWidth)
                .setCustomTexture(busBitmapDescriptor)
                .zIndex(1);
        polylines.add(aMap.addPolyline(polylineOptions));

        stationChange();
    }

    @Override
    public void zoomToSpan() {
        // Does nothing until a current station exists; once one does, it animates the camera to
        // that station at zoom level 16.
        if(mapView == null || gpsBean == null||currentStation==null)
        {
            return;
        }
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(currentStation.getSourceLat(), currentStation.getSourceLng()), 16f);
        aMap.animateCamera(cameraUpdate);
    }

    public void stationChange() {
        if(mapView == null || gpsBean == null)
        {
            return;
        }
        // Markers are rebuilt in getLineStations order, and stationClick depends on this when it
        // indexes markers by seq.
        removeAllMarkers();
        LinearLayout linearLayout;
        for(StationGpsInfo item:gpsBean.getLineStations())
        {
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(new LatLng(item.getSourceLat(),item.getSourceLng()))
                    .zIndex(2);

            // A station is matched to the current one by seq, not by object identity.
            if (currentStation != null && item.getSeq() == currentStation.getSeq()) {
                ItemBusStationCheckView view = new ItemBusStationCheckView(mapView.getContext());
                linearLayout = view;
                view.setGpsInfo(item,showInfo);

            } else {
                ItemBusStationNormalView view = new ItemBusStationNormalView(mapView.getContext());
                linearLayout = view;
                view.setGpsInfo(item, showInfo);
            }

            // With info shown, the anchor sits 80% down the icon; otherwise the icon is centred on
            // the station point.
            if(showInfo){
                markerOptions.anchor(0.5f, 0.8f);
            }else{
                markerOptions.anchor(0.5f, 0.5f);
            }

            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(linearLayout);
            markerOptions.icon(descriptor);
            Marker marker = aMap.addMarker(markerOptions);
            marker.setObject(item);
            markers.add(marker);
        }
    }

    /**
     * Updates only two markers instead of rebuilding them all. It requires currentStation to be
     * set and expects the marker for seq n at index n - 1, with stations numbered from 1 and drawn
     * in seq order by stationChange. For example, moving from seq 3 to seq 5 resets the marker at
     * index 2 to normal and sets the marker at index 4 to checked.
     */
    public void stationClick() {
        if(mapView == null || gpsBean == null)
        {
            return;
        }
        if(lastStation!=null) {
            Marker lastMarker = markers.get(lastStation.getSeq() - 1);
            ItemBusStationNormalView normalView = new ItemBusStationNormalView(mapView.getContext());
            normalView.setGpsInfo(lastStation, showInfo);
            lastMarker.setIcon(BitmapDescriptorFactory.fromView(normalView));
            lastMarker.setVisible(true);
            markers.set(lastStation.getSeq() - 1, lastMarker);
        }

        Marker currentMarker = markers.get(currentStation.getSeq() - 1);
        ItemBusStationCheckView checkView = new ItemBusStationCheckView(mapView.getContext());
        checkView.setGpsInfo(currentStation,showInfo);
        currentMarker.setIcon(BitmapDescriptorFactory.fromView(checkView));
        currentMarker.setVisible(true);

        markers.set(currentStation.getSeq() - 1, currentMarker);
    }

}
