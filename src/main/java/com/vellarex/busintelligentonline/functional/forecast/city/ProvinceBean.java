/*
 * Groups a province's name and id with its CityConfigBean entries in area; there are no setters,
 * and getArea returns the stored list itself.
 */
package com.vellarex.busintelligentonline.functional.forecast.city;

import java.util.ArrayList;

public class ProvinceBean {

    private String provinceName;
    private String provinceId;
    private ArrayList<CityConfigBean> area;


    public String getProvinceName() {
        return provinceName;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public ArrayList<CityConfigBean> getArea() {
        return area;
    }


}
