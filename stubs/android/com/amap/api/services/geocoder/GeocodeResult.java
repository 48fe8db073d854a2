/*
 * Stand-in for the AMap search SDK class com.amap.api.services.geocoder.GeocodeResult (not the
 * real SDK). The app only names it in GeocodeSearch.OnGeocodeSearchListener and never runs a
 * forward geocode, so the stand-in never produces one.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
