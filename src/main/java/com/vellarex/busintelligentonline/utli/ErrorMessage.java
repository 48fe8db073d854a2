/*
 * Maps an exception from a network call or from response parsing to a short Chinese message for
 * the user. Null and unmatched types fall back to UNKNOW_ERROR. The checks run in order and the
 * first matching instanceof wins.
 */
package com.vellarex.busintelligentonline.utli;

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

public class ErrorMessage {
    public final static String UNKNOW_ERROR = "未知错误";

    public static String getExceptionMsg(Throwable e) {
        if (e == null)
            return UNKNOW_ERROR;

        // JsonSyntaxException and JsonIOException both extend JsonParseException, so any Gson
        // parse failure lands here.
        if (e instanceof JsonSyntaxException || e instanceof JsonParseException || e instanceof JsonIOException) {
            // 数据解析出错
            return "查询数据错误";

        } else if (e instanceof BindException) {
            // 绑定错误
            return "网络访问端口被占用";

        } else if (e instanceof HttpRetryException) {
            // 网络访问失败
            return "网络访问失败";

        } else if (e instanceof ConnectException) {
            // ConnectException, like BindException, NoRouteToHostException and
            // PortUnreachableException, is a SocketException. These branches must stay ahead of
            // the SocketException test, or all of them would get the generic failure message.
            return "无法连接服务器，请检查您的网络";

        } else if (e instanceof UnknownHostException) {
            return "无法解析的域名，请检查网络配置";

        } else if (e instanceof MalformedURLException) {
            return "网络访问地址错误，请检查网络配置";

        } else if (e instanceof NoRouteToHostException) {
            return "网络访问被拦截，请检查路由器配置";

        } else if (e instanceof PortUnreachableException) {
            return "端口异常错误";

        } else if (e instanceof ProtocolException || e instanceof UnknownServiceException
                || e instanceof URISyntaxException || e instanceof SocketException) {
            // SocketTimeoutException extends InterruptedIOException rather than SocketException,
            // so it skips this branch and reaches the timeout message below.
            return "网络访问失败";

        } else if (e instanceof SocketTimeoutException) {
            // 超时
            return "网络链接超时，请检查您的网络";
        } else if (e instanceof IllegalArgumentException) {
            // NumberFormatException and any other IllegalArgumentException subclass also get this
            // message.
            return "配置文件参数错误，请检查网络配置";

        } else {
            return UNKNOW_ERROR;
        }
    }
}
