/*
 * Plain data holder for one search-history entry: an id, the searched text and the city code it
 * belongs to, filled either by the three-argument constructor or by setters after the empty one.
 */
package com.vellarex.busintelligentonline.model;

/**
 * 搜索历史（greenDAO 实体，表 HISTORY_KEYWORD：_id, name, cityCode）
 */
public class HistoryKeyword {

    /**
     * Boxed so a new entry can carry a null id.
     */
    private Long id;
    private String name;
    private String cityCode;

    public HistoryKeyword(Long id, String name, String cityCode) {
        this.id = id;
        this.name = name;
        this.cityCode = cityCode;
    }

    public HistoryKeyword() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
