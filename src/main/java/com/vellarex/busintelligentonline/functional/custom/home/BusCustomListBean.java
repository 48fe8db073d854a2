/*
 * Paged request body for HKCustomListService.get; BusCustomPresenter fills it with the located
 * city name and code, page size 20 and the page number, all as strings.
 */
package com.vellarex.busintelligentonline.functional.custom.home;

import com.vellarex.busintelligentonline.model.EntryBean;

public class BusCustomListBean extends EntryBean {

    private String cityName;
    private String cityCode;
    private String pageSize;
    private String currentPage;

    public BusCustomListBean(String cityName, String cityCode, String pageSize, String currentPage) {
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.pageSize = pageSize;
        this.currentPage = currentPage;
    }
}
