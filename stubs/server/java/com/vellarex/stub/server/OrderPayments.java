/*
 * Part of the stand-in server (stubs/server), not the real server: the user's order list, an
 * order's details and tickets, and the start of a payment, over the order model of Orders.java.
 *
 * Lists: searchType "0" (待出行) holds the orders still under way (review "0", unpaid "1", paid with
 * tickets to use "2", being revoked "13"); "1" (已完成) the others; newest first, 10 a page.
 * Payment: the server hands out what the pay SDK needs (a WeChat prepay order, an Alipay order
 * string, both signed with this server's own keys) for the caller's own unpaid order at its price.
 * Billing itself is not rebuilt: no pay provider can reach this server, so no payment notice ever
 * arrives, and an order is paid only through Orders.pay (which nothing here calls); the WeChat
 * check answers "未支付" until then.
 */
package com.vellarex.stub.server;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OrderPayments {

    static final List<String> UNDER_WAY = Arrays.asList("0", "1", "2", "13");
    static final List<String> FINISHED = Arrays.asList("3", "10", "11", "12", "14");
    /** The app's ids at the two providers (the WeChat one is WXPayEntryActivity's). */
    static final String WECHAT_APP_ID = "WECHAT_APP_ID_PLACEHOLDER";
    static final String WECHAT_MCH_ID = "1900000109";
    static final String ALIPAY_APP_ID = "2021000000000000";

    private final StubServer s;
    private final SecureRandom random = new SecureRandom();
    private final byte[] wechatKey = new byte[32];
    private final KeyPair alipayKey;

    public OrderPayments(StubServer s) {
        this.s = s;
        random.nextBytes(wechatKey);
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048, random);
            alipayKey = g.generateKeyPair();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public void install() {
        s.route("POST", "user/order/list", this::list);
        s.route("POST", "user/order/details", r -> Orders.refusing(() -> StubServer.ok("成功", s.orders.orderJson(own(r)))));
        s.route("POST", "user/order/tickets", r -> Orders.refusing(() -> StubServer.ok("成功", s.orders.ticketsJson(s.orders.tickets(own(r).orderId)))));
        s.route("POST", "user/pay/wechat", r -> Orders.refusing(() -> StubServer.ok("成功", wechatPrepay(payable(r)))));
        s.route("POST", "user/pay/wechat/check", r -> Orders.refusing(() -> check(own(r))));
        s.route("POST", "api/author/user/pay/alipay", r -> Orders.refusing(() -> StubServer.ok("成功", alipayOrder(payable(r)))));
    }

    /** OrderListRequest {searchType, pagNumber} -> [OrderListResponse]. */
    Object list(StubServer.Request r) {
        String type = String.valueOf(r.str("searchType"));
        if (!type.equals("0") && !type.equals("1")) return StubServer.fail(1, "查询类型错误");
        Integer page = StubServer.page(r.str("pagNumber"));
        if (page == null) return StubServer.fail(1, "页码错误");
        List<Orders.Order> all = s.orders.list(r.user.phone, type.equals("0") ? UNDER_WAY : FINISHED);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Orders.Order o : StubServer.page(all, page)) out.add(s.orders.orderJson(o));
        return StubServer.ok("成功", out);
    }

    /** The caller's order named by "orderId". */
    private Orders.Order own(StubServer.Request r) {
        Orders.Order o = s.orders.order(r.str("orderId"));
        if (o == null || !o.userPhone.equals(r.user.phone)) throw new Orders.Refused("订单不存在");
        return o;
    }

    /** PayRequest {orderId, payPrice}: the caller's unpaid order at its price. */
    private Orders.Order payable(StubServer.Request r) {
        Orders.Order o = own(r);
        String state = s.orders.state(o);
        if (Orders.ORDER_VOID.equals(state) && Orders.ORDER_UNPAID.equals(o.stored)) throw new Orders.Refused("订单已超时，请重新下单");
        if (!Orders.ORDER_UNPAID.equals(state)) throw new Orders.Refused("订单" + Orders.statusText(state) + "，无需支付");
        double price;
        try {
            price = Double.parseDouble(String.valueOf(r.str("payPrice")).trim());
        } catch (NumberFormatException e) {
            throw new Orders.Refused("支付金额错误");
        }
        if (Math.abs(price - o.realCost) > 0.005) throw new Orders.Refused("支付金额与订单金额不符");
        return o;
    }

    private Object check(Orders.Order o) {
        String state = s.orders.state(o);
        if (Orders.ORDER_UNPAID.equals(state) || Orders.ORDER_VOID.equals(state) && Orders.ORDER_UNPAID.equals(o.stored)) {
            return StubServer.fail(1, "订单未支付");
        }
        return StubServer.ok("订单" + Orders.statusText(state), state);
    }

    /** WXPayResponse {appid, noncestr, partnerid, prepayid, sign, timestamp, tradeType}, signed as WeChat's APP pay asks. */
    private Map<String, Object> wechatPrepay(Orders.Order o) {
        TreeMap<String, String> f = new TreeMap<>();
        f.put("appid", WECHAT_APP_ID);
        f.put("noncestr", hex(16));
        f.put("package", "Sign=WXPay");
        f.put("partnerid", WECHAT_MCH_ID);
        f.put("prepayid", "wx" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("ddHHmmss")) + hex(12) + o.orderNumber.substring(o.orderNumber.length() - 4));
        f.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : f.entrySet()) text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        text.append("key=").append(Base64.getEncoder().encodeToString(wechatKey));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("appid", f.get("appid"));
        m.put("noncestr", f.get("noncestr"));
        m.put("partnerid", f.get("partnerid"));
        m.put("prepayid", f.get("prepayid"));
        m.put("sign", hmac(text.toString()));
        m.put("timestamp", f.get("timestamp"));
        m.put("tradeType", f.get("package"));
        return m;
    }

    /** The Alipay APP pay order string (alipay.trade.app.pay, RSA2-signed). */
    private String alipayOrder(Orders.Order o) {
        String subject = o.spec.lineName == null ? "大同公交订单" : o.spec.lineName;
        String biz = "{\"out_trade_no\":\"" + o.orderNumber + "\",\"total_amount\":\"" + Orders.money(o.realCost)
                + "\",\"subject\":\"" + subject + "\",\"product_code\":\"QUICK_MSECURITY_PAY\",\"timeout_express\":\"15m\"}";
        TreeMap<String, String> f = new TreeMap<>();
        f.put("app_id", ALIPAY_APP_ID);
        f.put("biz_content", biz);
        f.put("charset", "utf-8");
        f.put("method", "alipay.trade.app.pay");
        f.put("notify_url", "http://127.0.0.1:" + s.port + "/user/pay/alipay/notify");
        f.put("sign_type", "RSA2");
        f.put("timestamp", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        f.put("version", "1.0");
        StringBuilder text = new StringBuilder(), query = new StringBuilder();
        for (Map.Entry<String, String> e : f.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
                query.append('&');
            }
            text.append(e.getKey()).append('=').append(e.getValue());
            query.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        try {
            Signature sig = Signature.getInstance("SHA256withRSA");
            sig.initSign(alipayKey.getPrivate());
            sig.update(text.toString().getBytes(StandardCharsets.UTF_8));
            String sign = Base64.getEncoder().encodeToString(sig.sign());
            return query + "&sign=" + URLEncoder.encode(sign, StandardCharsets.UTF_8);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private String hmac(String text) {
        try {
            Mac m = Mac.getInstance("HmacSHA256");
            m.init(new SecretKeySpec(wechatKey, "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte x : m.doFinal(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", x));
            return sb.toString();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
