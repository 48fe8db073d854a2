/*
 * Maps integer page numbers to fully qualified class names of target pages. The map is filled once
 * in a static block and read through getRouter, which falls back to an error page class for any
 * number not registered.
 */
package com.vellarex.ibd.base.model.router;

import android.util.SparseArray;

/**
 * <b>Description:</b> 页面跳转路由注册<br/>
 */
public class RouterRegister {

    /**
     * Keys are appended in ascending order, which SparseArray.append handles as a cheap add at the
     * end.
     */
    private static SparseArray<String> router = new SparseArray<>();
    /**
     * 乘车人 Fragment
     */
    public final static int FRAGMENT_USER_PASSENGER = 0x100;
    /**
     * POI 搜索页面
     */
    public final static int FRAGMENT_POI_SEARCH = 0x101;
    /**
     * 首页订单
     */
    public final static int FRAGMENT_ORDER = 0x102;
    /**
     *  用户车票列表页
     */
    public final static int FRAGMENT_USER_TICKETS = 0x103;
    /**
     *  电子发票
     */
    public final static int FRAGMENT_INVOICE = 0x104;
    /**
     *  发票主页
     */
    public final static int FRAGMENT_INVOICE_INFO = 0x106;
    /**
     *  未使用车票列表页
     */
    public final static int FRAGMENT_FRAGMENT_TICKETS = 0x107;
    /**
     *  IC卡操作主页
     */
    public final static int FRAGMENT_IC_CARD_HOME = 0x108;
    /**
     * 登录 Fragment
     */
    public final static int FRAGMENT_USER_LOGIN = 0x109;


    /**
     * Not registered in the static block, so getRouter(ACTIVITY_LOGIN) returns the error page
     * fallback.
     */
    public final static int ACTIVITY_LOGIN = 0x105;

    static {
        // Class names are plain strings, so a renamed or moved target class is not caught at
        // compile time and must be updated here by hand.
        router.append(FRAGMENT_USER_PASSENGER, "com.vellarex.user.passenger.PassengerFragment");
        router.append(FRAGMENT_POI_SEARCH, "");
        router.append(FRAGMENT_ORDER, "com.vellarex.ibd.smart.model.custom.bus.modular.order.home.OrderHomeFragment");
        router.append(FRAGMENT_USER_TICKETS, "com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.UserTicketsFragment");
        router.append(FRAGMENT_INVOICE, "com.vellarex.ibd.smart.model.custom.bus.modular.invoice.home.ElectronicInvoiceFragment");
        router.append(FRAGMENT_INVOICE_INFO, "com.vellarex.user.invoice.home.InvoiceHomeFragment");
        router.append(FRAGMENT_FRAGMENT_TICKETS, "com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.style1.UserUnusedTicketsFragment");
        router.append(FRAGMENT_IC_CARD_HOME, "com.vellarex.customize.bus.buscard.ic.CardFragment");
        router.append(FRAGMENT_USER_LOGIN, "com.vellarex.user.login.LoginFragment");
    }

    /**
     * 找到跳转页面 Fragment Class
     *
     * @param routerPageNo 跳转页面编号
     * @return 跳转页面 Class
     */
    public static String getRouter(int routerPageNo) {
        // Example: getRouter(0x102) gives the order home class name, while getRouter(0x10A) or any
        // other unknown number gives the ErrorInfoFragment name.
        return router.get(routerPageNo, "com.vellarex.ibd.base.model.easy.ErrorInfoFragment");

    }
}
