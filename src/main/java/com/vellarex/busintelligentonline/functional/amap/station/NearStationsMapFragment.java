/*
 * Shows nearby bus stations on a map around an on-screen marker image, with a panel that slides up
 * from below. Once the views exist it centres the map on the configured city and asks the location
 * presenter for a fix. It then sends the located point, or the city centre, through the station
 * presenter; results return through onStationsSuccess and the overlay draws them. Dragging the map
 * queries again once the tip of the marker image is more than 300 from the last searched point,
 * and the zoom level decides whether stations are drawn. Tapping a station highlights it, posts a
 * click event, hides the marker image and raises the panel; back or a CloseStationsMarkerEvent
 * lowers the panel and turns searching back on.
 */
package com.vellarex.busintelligentonline.functional.amap.station;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.vellarex.baseapp.utlis.LogUtil;
import com.vellarex.busintelligentonline.config.LocationConfig;
import com.vellarex.busintelligentonline.functional.amap.loaction.AMapLocationCallback;
import com.vellarex.busintelligentonline.functional.amap.loaction.AMapLocationPresenter;
import com.vellarex.busintelligentonline.functional.amap.overlay.NearStationsOverlay;
import com.vellarex.busintelligentonline.functional.amap.util.DistanceUtils;
import com.vellarex.busintelligentonline.functional.amap.util.GPSUtils;
import com.vellarex.busintelligentonline.functional.forecast.city.CityConfigHelper;
import com.vellarex.datong.intelligence.travel.R;
import com.vellarex.ibd.base.model.base.BaseMvpFragment;
import com.vellarex.ibd.base.model.bean.custombus.CityVersionBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for two presenters: the base AMapLocationPresenter handles location, and a
 * separately bound NearStationsMapPresenter handles station queries.
 */
public class NearStationsMapFragment extends BaseMvpFragment<AMapLocationCallback, AMapLocationPresenter> implements AMapLocationCallback, NearStationsMapCallback {

    private View rootView;
    private AMap aMap;
    private ImageView marker;
    private MapView mapView;
    private View stationRootView;
    /**
     * Set only when the current gesture has moved, so a plain tap does not trigger a search when
     * the finger lifts.
     */
    private boolean isTouch = false;
    /**
     * Set by the map-loaded listener; until then, zoom toggling and the marker-tip lookup are
     * skipped.
     */
    private boolean isMapLoaded;
    /**
     * Becomes true only once the panel reaches full height, and false again only once it has
     * shrunk to zero.
     */
    private boolean isOpen = false;
    /**
     * False from the moment the panel starts opening until it has fully closed; while it is false,
     * drags do not search.
     */
    private boolean isSearch = true;
    private NearStationsMapPresenter mapPresenter;
    /**
     * Point of the last station query; drag distance is measured from here.
     */
    private LatLng lastLatLng;
    private NearStationsOverlay stationsOverlay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy; without this registration
        // onCloseStationsView never fires.
        EventBus.getDefault().register(this);
    }

    @Override
    public AMapLocationPresenter initPresenter() {
        // The station presenter is not the one returned here, so it is bound here and must be
        // unbound by hand in onDestroy.
        mapPresenter = new NearStationsMapPresenter();
        mapPresenter.bindView(this);
        return new AMapLocationPresenter(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs each lifecycle call forwarded to it, which these overrides do.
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
        EventBus.getDefault().unregister(this);
        mapPresenter.unBindView();
        if (mapView != null)
            mapView.onDestroy();
    }

    /**
     * 初始化 rootView 布局，并返回
     */
    @Override
    public View initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.fragment_map, null);
        mapView = inflate.findViewById(R.id.aMap);
        marker = inflate.findViewById(com.vellarex.user.R.id.marker);
        rootView = inflate.findViewById(com.vellarex.user.R.id.rootView);
        stationRootView = inflate.findViewById(R.id.station_view);
        // mapView.onCreate must run before initChildView calls getMap.
        mapView.onCreate(savedInstanceState);
        return inflate;
    }

    /**
     * 初始化 子View
     */
    @Override
    public void initChildView() {
        aMap = mapView.getMap();
        //设置缩放级别
        aMap.setMinZoomLevel(10);
        aMap.setMaxZoomLevel(19);

        stationsOverlay = new NearStationsOverlay(mapView);

        //设置地图ui组件
        UiSettings settings = aMap.getUiSettings();
        settings.setScaleControlsEnabled(true);
        settings.setZoomControlsEnabled(false);

        CityVersionBean cityBean = CityConfigHelper.getCityConfigBeanFromCityCode(LocationConfig.getCityCode());
        //设置先显示城市中心
        LatLng latLng = new LatLng(Double.parseDouble(cityBean.getLat()),
                Double.parseDouble(cityBean.getLng()));
        // Seeded with the city centre, so drags before a location fix are measured from here.
        lastLatLng = latLng;
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17.5f));
        //触发定位
        presenter.onStartLocation();
    }

    /**
     * 初始化 监听器
     */
    @Override
    public void initListener() {
        aMap.setOnMapLoadedListener(() -> isMapLoaded = true);
        aMap.setOnMapTouchListener(motionEvent -> {
            // DOWN clears isTouch, any MOVE sets it, and UP acts on the whole gesture.
            int action = motionEvent.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    isTouch = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    isTouch = true;
                    break;
                case MotionEvent.ACTION_UP:
                    if (isMapLoaded){
                        CameraPosition cameraPosition = aMap.getCameraPosition();
                        // Below zoom 16.5 stations are hidden; at 16.5 or above they are shown.
                        // addToMap runs only when the flag flips: zooming from 17 to 16 hides them
                        // once, and a further zoom to 15 does nothing.
                        if (cameraPosition.zoom < 16.5f){
                            if (stationsOverlay.isShowStations()) {
                                stationsOverlay.setShowStations(false);
                                stationsOverlay.addToMap();
                            }
                        }else {
                            if (!stationsOverlay.isShowStations()){
                                stationsOverlay.setShowStations(true);
                                stationsOverlay.addToMap();
                            }

                        }
                    }
                    // A search may start only after a gesture that moved, and only while the panel
                    // is closed.
                    if (isTouch && isSearch)
                        getMarkerLatLng();
                    break;
            }
        });

        aMap.setOnMarkerClickListener(marker -> {
            LogUtil.w("点击执行");
            // The object of every tapped marker is cast to StationMarker, so any marker added to
            // this map must carry one.
            StationMarker stationMarker = (StationMarker) marker.getObject();
            StationsMarkerClickEvent event = new StationsMarkerClickEvent();
            // Highlights the station by its stored index, the same selection that
            // onStationsSuccess clears with -1.
            stationsOverlay.choseMarker(stationMarker.getIndex());
            event.setStationMarker(stationMarker);
            EventBus.getDefault().post(event);
            openStationsView(stationMarker);
            // Returning true marks the click as handled by this listener.
            return true;
        });

    }

    /**
     * Raises the panel from 0 to three quarters of the root height over 500 ms, hiding the marker
     * image and panning to the station; does nothing if the panel is already open.
     */
    private void openStationsView(StationMarker stationMarker) {

        if (!isOpen) {
            isSearch = false;
            ValueAnimator animator;
            // Dividing before multiplying truncates: a height of 1001 gives 250 * 3 = 750.
            int endHeight = rootView.getHeight() / 4 * 3;
            animator = ValueAnimator.ofInt(0, endHeight);
            marker.setVisibility(View.GONE);
            moveScreen(stationMarker);
            animator.addUpdateListener(animation -> {
                //获取当前动画的进度值，即控件当前高度
                int currentValue = (Integer) animation.getAnimatedValue();
                //设置控件的高度
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stationRootView.getLayoutParams();
                layoutParams.height = currentValue;
                stationRootView.setLayoutParams(layoutParams);
                // The animator's last frame equals endHeight, so isOpen turns true only when the
                // panel is fully open.
                if (currentValue == endHeight) {
                    isOpen = true;
                }
            });
            animator.setDuration(500);
            animator.start();

        }
    }

    /**
     * Pans so the station sits horizontally centred and one eighth of the height from the top,
     * above the panel; the new centre works out to (p.x, p.y + 3h/8). For a 1080x1600 root with
     * the station at (540, 800): height is 200, heightDvalue is -600 and currentY is 1400. Moving
     * the centre from 800 to 1400 shifts the station up to 200.
     */
    private void moveScreen(StationMarker stationMarker) {
        int rootViewHeight = rootView.getHeight();
        int rootViewWidth = rootView.getWidth();
        int width = rootView.getWidth() / 2;
        int height = rootViewHeight / 8;
        Projection projection = aMap.getProjection();
        // Uses sourceLat/sourceLng rather than stationLat/stationLng; a null or non-numeric value
        // throws from parseDouble.
        Point point = projection.toScreenLocation(new LatLng(Double.parseDouble(stationMarker.getSourceLat()),
                Double.parseDouble(stationMarker.getSourceLng())));
        int widthDvalue = width - point.x;
        int heightDvalue = height - point.y;
        int currentX = rootViewWidth / 2 - widthDvalue;
        int currentY = rootViewHeight / 2 - heightDvalue;
        LatLng latLng = projection.fromScreenLocation(new Point(currentX, currentY));
        aMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    /**
     * Reverse of openStationsView: shrinks the panel from three quarters of the height to 0 over
     * 500 ms, and does nothing unless the panel is fully open.
     */
    private void closeStationsView() {
        if (isOpen) {
            ValueAnimator animator;
            int heightSize = rootView.getHeight() / 4 * 3;
            animator = ValueAnimator.ofInt(heightSize, 0);

            animator.addUpdateListener(animation -> {
                //获取当前动画的进度值，即控件当前高度
                int currentValue = (Integer) animation.getAnimatedValue();
                //设置控件的高度
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stationRootView.getLayoutParams();
                layoutParams.height = currentValue;
                stationRootView.setLayoutParams(layoutParams);
                // The marker image, isOpen and isSearch are restored only on the last frame, so
                // searching stays off until the panel has fully closed.
                if (currentValue == 0) {
                    marker.setVisibility(View.VISIBLE);
                    isOpen = false;
                    isSearch = true;
                }
            });
            animator.setDuration(500);
            animator.start();

        }
    }

    @Override
    public void onLocationSuccess(AMapLocation mapLocation) {
        LatLng latLng;
        CityVersionBean cityBean = CityConfigHelper.getCityConfigBeanFromCityCode(LocationConfig.getCityCode());
        // The fix is used only when its city code matches the configured city's map code;
        // otherwise the city centre is used.
        if (cityBean.getAMapCode().equals(mapLocation.getCityCode())) {
            latLng = new LatLng(mapLocation.getLatitude(), mapLocation.getLongitude());
        } else {
            latLng = new LatLng(Double.parseDouble(cityBean.getLat()),
                    Double.parseDouble(cityBean.getLng()));
        }
        lastLatLng = latLng;
        //将地图移动到当前位置
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17.5f));
        // Unlike a drag, a location result always searches, with no distance check.
        searchMarker(latLng);
    }

    /**
     * Left empty: the camera stays at the city centre and no station search starts.
     */
    @Override
    public void onLocationFailed() {

    }

    @Override
    public void onRequestBegin(Object sender) {

    }

    @Override
    public void onRequestFinish(Object sender) {

    }

    /**
     * Failures reported by NearStationsMapPresenter are shown as a snackbar with the message
     * passed in.
     */
    @Override
    public void onFail(Object sender, String msg) {
        snackBarInfo(msg);
    }

    /**
     * Turns the tip of the marker image into a coordinate and searches only if it is more than 300
     * from lastLatLng, as DistanceUtils measures it. A move of 300 or less, or any call before the
     * map has loaded, does nothing.
     */
    private void getMarkerLatLng() {
        if (!isMapLoaded) {
            return;
        }
        // The tip is the bottom centre of the marker image, in its parent's coordinates.
        int x = marker.getLeft() + marker.getWidth() / 2;
        int y = marker.getTop() + marker.getHeight();
        Projection projection = aMap.getProjection();
        LatLng latLng = projection.fromScreenLocation(new Point(x, y));
        double distance = DistanceUtils.getDistance(latLng, lastLatLng);
        LogUtil.e("distance" + distance);
        // Updated only when a search starts, so distance is measured from the last searched point
        // and several short drags add up.
        if (distance > 300) {
            lastLatLng = latLng;
            LogUtil.e("开启查询");
            searchMarker(latLng);
        }
    }

    private void searchMarker(LatLng latLng) {
        // Converts the map coordinate with GPSUtils.gcj02_To_Bd09 before querying; index 0 of the
        // result is sent as latitude and index 1 as longitude, both as decimal strings.
        double[] bdDoubles = GPSUtils.gcj02_To_Bd09(latLng.latitude, latLng.longitude);
        String lat = String.valueOf(bdDoubles[0]);
        String log = String.valueOf(bdDoubles[1]);
        mapPresenter.getMarker(lat, log);
    }

    @Override
    public void onStationsSuccess(ArrayList<StationMarker> stations) {
        // Clears the selection with -1 before the list is replaced, so no old index stays selected
        // against the new list.
        stationsOverlay.choseMarker(-1);
        stationsOverlay.setStations(stations);
        stationsOverlay.addToMap();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open panel and consumes the key; otherwise it falls through, including
        // while the panel is still animating open.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (isOpen) {
                closeStationsView();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Delivered on the main thread because closing animates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseStationsView(CloseStationsMarkerEvent event){
        closeStationsView();
    }
}
