/*
 * Holds the relative endpoint paths for the navigation menu and lost-and-found requests, fixed
 * user-facing message strings, and a helper that turns a failure into a short message for display.
 * The helper tests the throwable's type against a chain of instanceof checks and returns the
 * message of the first branch that matches.
 */
package com.vellarex.busintelligentonline.functional.life;

import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

public class HttpConfig {

    //网络错误提示
    public static final String NETWORK_ERROR = "请检查您的网络连接是否正常";
    //抓取异常失败提示
    public static final String GRAP_EXP_ERROR = "抓取异常失败";
    //整个导航菜单
    public static final String NAVIGATION_MENU = "navigation/bar/getNew";
    //我的失物招领信息
    public static final String MY_PUBLISH_INFO = "claim/info/user/list";
    //失物招领流通信息
    public static final String LOST_AND_FOUND = "claim/info/list";
    //失物招领发布信息
    public static final String PUBLISH_INFO = "claim/info/add";
    //失物招领触发公告信息接口
    public static final String PUBLISH_NOTICE = "claim/notice/get";
    //关闭我发布的失物招领信息
    public static final String CLOSE_MY_PUBLISH = "claim/info/close";

    public static final String UNKNOW_ERROR = "未知错误";
    public static final String UNKNOW_PARAMS_ERROR = "未知参数错误";

    /**
     * Returns a user-facing message for any throwable, and the result is never null: a null
     * throwable and any type not listed both map to UNKNOW_ERROR. Only the throwable's own class
     * is tested, not its cause, so a network error wrapped in another exception falls through to
     * the unknown message.
     */
    public static String getExceptionMsg(Throwable throwable) {
        if (null == throwable)
            return UNKNOW_ERROR;
        if ((throwable instanceof JsonSyntaxException) || (throwable instanceof JsonParseException)
                || (throwable instanceof JsonIOException)) {
            return "查询数据错误";
        } else if (throwable instanceof BindException) {
            return "网络访问端口被占用";
        } else if (throwable instanceof HttpRetryException) {
            return "网络访问失败";
        } else if (throwable instanceof ConnectException) {
            return "无法连接服务器，请检查您的网络";
        } else if (throwable instanceof UnknownHostException) {
            return "无法解析的域名，请检查网络配置";
        } else if (throwable instanceof MalformedURLException) {
            return "网络访问地址错误，请检查网络配置";
        } else if (throwable instanceof NoRouteToHostException) {
            return "网络访问被拦截，请检查路由器配置";
        } else if (throwable instanceof PortUnreachableException) {
            return "端口异常错误";
        } else if ((throwable instanceof ProtocolException) || (throwable instanceof UnknownServiceException)
                || (throwable instanceof URISyntaxException) || (throwable instanceof SocketException)) {
            return "网络访问失败";
        } else if (throwable instanceof SocketTimeoutException) {
            // SocketTimeoutException is an InterruptedIOException, not a SocketException, so the
            // earlier combined branch does not catch it.
            return "网络链接超时，请检查您的网络";
        } else if (throwable instanceof IllegalArgumentException) {
            return "配置文件参数错误，请检查网络配置";
        } else {
            return UNKNOW_ERROR;
        }
    }
}
