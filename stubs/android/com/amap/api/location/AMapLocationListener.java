/*
 * Stand-in for the AMap location SDK interface com.amap.api.location.AMapLocationListener (not the
 * real SDK): receives the positions the AMapLocationClient stand-in reports.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
