/*
 * Holds per-city settings: a map code, a search radius, link info and link type, city identifiers
 * and name, an administrative code, and a latitude/longitude pair.
 */
package com.vellarex.busintelligentonline.model;

/**
 * Only cityName has a setter. No constructor or method here assigns the other fields, so within
 * this class they stay null or 0 unless something sets them outside these accessors.
 */
public class CityConfigBean {

    private String aMapCode;
    private int radius;
    private String linkInfo;
    private String linkType;
    private String city;
    private String cityName;
    private double lat;
    private double lng;
    private String administrativeCode;
    private String cityCode;


    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAdministrativeCode() {
        return administrativeCode;
    }


    public String getLinkInfo() {
        return linkInfo;
    }


    public String getLinkType() {
        return linkType;
    }


    public String getCity() {
        return city;
    }


    public String getCityCode() {
        return cityCode;
    }

    public int getRadius() {
        return radius;
    }


    public double getLat() {
        return lat;
    }


    public double getLng() {
        return lng;
    }


    public String getaMapCode() {
        return aMapCode;
    }


}
