/*
 * Stand-in for the AMap location SDK class com.amap.api.location.AMapLocationClient (not the real
 * SDK). A device stand-in: after startLocation() it reports, on the main looper, the position
 * given by the system property "stub.location" ("lat,lng"), by default the city centre of the
 * stand-in data file city.json. The city, city code and adcode come from city.json; district,
 * street, address, poiName and aoiName from the nearest place of pois.json. The system property
 * "stub.location.error" (an error code such as "12") makes it report that error instead, with
 * errorCode and errorInfo set and no position. With once-location the client reports one fix and
 * stops; otherwise it reports again every interval (at least 1 s) until stopLocation() or
 * onDestroy().
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.StandInData;

public class AMapLocationClient {
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private Handler handler;
    private boolean started;
    /** Bumped by every start and stop, so reports scheduled before it are dropped. */
    private int generation;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option == null ? new AMapLocationClientOption() : option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        cancel();
        started = true;
        final int current = generation;
        handler.post(() -> report(current));
    }

    public void stopLocation() {
        started = false;
        cancel();
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void cancel() {
        generation++;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.removeCallbacksAndMessages(null);
    }

    private void report(final int current) {
        if (!started || current != generation) {
            return;
        }
        boolean once = option.isOnceLocation();
        if (once) {
            started = false;
        }
        AMapLocationListener target = listener;
        if (target != null) {
            target.onLocationChanged(locate());
        }
        if (!once && started && current == generation) {
            handler.postDelayed(() -> report(current), Math.max(1000L, option.getInterval()));
        }
    }

    static AMapLocation locate() {
        AMapLocation fix = new AMapLocation("lbs");
        fix.setTime(System.currentTimeMillis());
        String error = System.getProperty("stub.location.error");
        if (error != null && !error.trim().isEmpty()) {
            try {
                int code = Integer.parseInt(error.trim());
                if (code != 0) {
                    fix.setErrorCode(code);
                    fix.setErrorInfo(errorInfo(code));
                    return fix;
                }
            } catch (NumberFormatException e) {
                System.err.println("AMap stand-in: ignoring stub.location.error=" + error);
            }
        }

        StandInData.City city;
        try {
            city = StandInData.city();
        } catch (RuntimeException e) {
            fix.setErrorCode(4);
            fix.setErrorInfo(errorInfo(4) + " (" + e.getMessage() + ")");
            return fix;
        }
        double lat = city.center[0];
        double lng = city.center[1];
        String set = System.getProperty("stub.location");
        if (set != null && !set.trim().isEmpty()) {
            try {
                String[] parts = set.split(",");
                lat = Double.parseDouble(parts[0].trim());
                lng = Double.parseDouble(parts[1].trim());
            } catch (RuntimeException e) {
                System.err.println("AMap stand-in: ignoring stub.location=" + set + ", expected lat,lng");
            }
        }
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(30f);
        fix.setCity(city.cityName);
        fix.setCityCode(city.cityCode);
        fix.setAdCode(city.adcode);
        fix.setAddress(city.cityName);

        StandInData.Poi poi;
        try {
            poi = StandInData.nearestPoi(lat, lng);
        } catch (RuntimeException e) {
            poi = null;
        }
        if (poi != null) {
            String district = poi.adName == null ? "" : poi.adName;
            String address = poi.address == null ? "" : poi.address;
            fix.setDistrict(district);
            fix.setStreet(street(address));
            fix.setAddress(city.cityName + district + address);
            fix.setPoiName(poi.name == null ? "" : poi.name);
            if (StandInData.distance(lat, lng, poi.lat, poi.lng) <= 300) {
                fix.setAoiName(fix.getPoiName());
            }
        }
        return fix;
    }

    /** The street part of an address such as "新建南路12号": everything before the first digit. */
    private static String street(String address) {
        for (int i = 0; i < address.length(); i++) {
            if (Character.isDigit(address.charAt(i))) {
                return address.substring(0, i);
            }
        }
        return address;
    }

    private static String errorInfo(int code) {
        switch (code) {
            case 4:
                return "请求服务器过程中的异常，多为网络情况差";
            case 12:
                return "缺少定位权限";
            case 13:
                return "定位失败，由于未获得WIFI列表和可用的基站信息，且GPS当前不可用";
            default:
                return "定位失败，错误码" + code;
        }
    }
}
