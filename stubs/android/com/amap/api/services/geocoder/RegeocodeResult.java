/*
 * Stand-in for the AMap search SDK class com.amap.api.services.geocoder.RegeocodeResult (not the
 * real SDK): the address found for a query by the GeocodeSearch stand-in.
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeAddress address;

    public RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
