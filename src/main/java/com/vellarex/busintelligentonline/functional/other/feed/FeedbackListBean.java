/*
 * Holds the city name, city code and problem type that HelperPresenter sends as the request body
 * for the help-question list.
 */
package com.vellarex.busintelligentonline.functional.other.feed;

/**
 * 用于解决通过cityCode获取 对应反馈列表的参数实体类
 */
public class FeedbackListBean {
    // 反馈问题归属地
    private String cityName;
    private String cityCode;
    // 问题类型
    private String problemType;



    public FeedbackListBean(String cityName, String cityCode, String problemType) {
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.problemType = problemType;
    }
}
