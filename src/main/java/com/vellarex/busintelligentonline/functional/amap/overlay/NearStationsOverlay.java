/*
 * Shows nearby stations as markers on an AMap view and lets one of them be highlighted.
 * setStations replaces the held list, and addToMap numbers each StationMarker by its position and
 * redraws all markers. choseMarker restores the normal icon of the previously chosen marker before
 * giving the new one the chosen-style icon. oldMarker remembers the chosen index between calls and
 * is reset whenever addToMap rebuilds the markers.
 */
package com.vellarex.busintelligentonline.functional.amap.overlay;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.vellarex.busintelligentonline.functional.amap.station.StationChoseView;
import com.vellarex.busintelligentonline.functional.amap.station.StationMarker;
import com.vellarex.busintelligentonline.functional.amap.station.StationView;

import java.util.ArrayList;

/**
 * 描述：添加周边站点
 */

public class NearStationsOverlay extends OverlayManager {
    /**
     * The field starts false, but the constructor sets it to true, so stations begin in the shown
     * style.
     */
    private boolean showStations = false;
    private ArrayList<StationMarker> data = new ArrayList<>();
    /**
     * Index in markers of the currently chosen marker, or -1 for none.
     */
    private int oldMarker = -1;

    public NearStationsOverlay(MapView mapView) {
        super(mapView);
        showStations = true;
    }

    public void setShowStations(boolean showStations) {
        this.showStations = showStations;
    }

    public boolean isShowStations() {
        return showStations;
    }

    /**
     * Holds the most recently built icon; every draw overwrites it.
     */
    private BitmapDescriptor stationIcon;

    public void setStations(ArrayList<StationMarker> data) {
        this.data.clear();
        if (data != null && !data.isEmpty()) {
            this.data.addAll(data);
        }
    }
    @Override
    public void addToMap() {
        if (mapView == null) {
            return;
        }
        removeAllMarkers();
        oldMarker = -1;
        StationView stationView;
        int i = 0;
        for (StationMarker entity : data) {
            // The stored index matches this marker's index in markers, because both are appended
            // in the same loop.
            entity.setIndex(i);
            stationView = new StationView(mapView.getContext());
            stationView.setStationMarker(entity,showStations);
            // When stations are shown, the icon's bottom edge sits on the point; otherwise the
            // icon's centre does.
            float anchorV = 1f;
            if (!showStations) {
                anchorV = 0.5f;
            }
            stationIcon = BitmapDescriptorFactory.fromView(stationView);
            // Coordinates are strings, so Double.parseDouble throws NumberFormatException on a
            // malformed value and stops the loop there.
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(new LatLng(Double.parseDouble(entity.getSourceLat()),
                            Double.parseDouble(entity.getSourceLng())))
                    .icon(stationIcon)
                    .anchor(0.5f, anchorV).zIndex(2);
            Marker marker = aMap.addMarker(markerOptions);
            marker.setObject(entity);
            markers.add(marker);
            i++;
        }
    }

    @Override
    public void zoomToSpan() {

    }

    /**
     * position must be -1 or a valid marker index, and -1 only clears the selection. For example,
     * choosing 2 and then 4 redraws marker 2 normally and marker 4 as chosen, leaving oldMarker at
     * 4.
     */
    public void choseMarker(int position) {
        if (oldMarker != -1) {
            Marker lastMarker = markers.get(oldMarker);

            StationMarker lastEntity = (StationMarker) lastMarker.getObject();
            StationView view = new StationView(mapView.getContext());
            view.setStationMarker(lastEntity,showStations);
            stationIcon = BitmapDescriptorFactory.fromView(view);
            lastMarker.setIcon(stationIcon);
            lastMarker.setVisible(true);
            markers.set(oldMarker, lastMarker);
        }
        if (position != -1) {
            Marker nowMarker = markers.get(position);
            //新的点
            StationMarker entity = (StationMarker) nowMarker.getObject();
            StationChoseView choseView = new StationChoseView(mapView.getContext());
            choseView.setStationMarker(entity,showStations);
            stationIcon = BitmapDescriptorFactory.fromView(choseView);
            nowMarker.setIcon(stationIcon);
            nowMarker.setVisible(true);
            markers.set(position, nowMarker);
        }
        oldMarker = position;
    }
}
