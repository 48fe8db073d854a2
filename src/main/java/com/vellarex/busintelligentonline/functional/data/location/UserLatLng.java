/*
 * Request body for DataService.uploadUserLocation, holding both coordinates as strings set once.
 */
package com.vellarex.busintelligentonline.functional.data.location;

public class UserLatLng {

    private String latitude;
    private String longitude;

    public UserLatLng(String lat, String lng) {
        this.latitude = lat;
        this.longitude = lng;
    }
}
