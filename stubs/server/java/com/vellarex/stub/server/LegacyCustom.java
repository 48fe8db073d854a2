/*
 * Part of the stand-in server (stubs/server), not the real server: the older API's custom-bus lines
 * (functional/custom: the list, sponsoring a line, joining one, cancelling a booking), its latest
 * notices (line/bus/notices, city.json's notices) and the ibd API's city config
 * (api/notAuthor/mobile/v1/config, city.json's city with its "config" block).
 * The custom lines start as the recruitment lines of stubs/data/custom.json (lineType 1100, from
 * their first to their last station); sponsored lines and bookings are kept in memory.
 * Rules: sponsoring, joining and cancelling need a logged-in user (userId is the token); a line needs
 * both places, a start time and a later return time (milliseconds) and an 11-digit phone; the sponsor
 * holds a booking of the line; a user books a line once and cancels only a booking held. The list
 * (newest first, pages of pageSize) shows custStatus "1" for lines the caller has booked, else "0";
 * a city other than the stand-in's has no lines and no notices.
 */
package com.vellarex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LegacyCustom {

    /** One custom line and who has booked it. */
    public static class Line {
        public String custId, startPlace, dest, sponsor;
        public long startTime, returnTime;
        /** Phone of the account -> the mobile number given with the booking. */
        public final Map<String, String> bookings = new LinkedHashMap<>();
    }

    private final StubServer s;
    /** Newest first. */
    public final List<Line> lines = new ArrayList<>();
    private int next = 1;

    public LegacyCustom(StubServer s) {
        this.s = s;
        for (JsonElement e : CityData.readJson(CityData.dataFile("custom.json")).getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject();
            if (!"1100".equals(l.get("lineType").getAsString())) continue;
            JsonArray st = l.getAsJsonArray("stations");
            Line line = new Line();
            line.custId = l.get("lineUuid").getAsString();
            line.startPlace = stationName(st.get(0).getAsJsonArray().get(0).getAsString());
            line.dest = stationName(st.get(st.size() - 1).getAsJsonArray().get(0).getAsString());
            lines.add(0, line);
        }
    }

    private String stationName(String id) {
        CityData.Station st = s.city.station(id);
        return st == null ? id : st.stationName;
    }

    public void install() {
        s.route("POST", "line/bus/list", this::list);
        s.route("POST", "line/bus/custome", this::sponsor);
        s.route("POST", "line/bus/join", this::join);
        s.route("POST", "line/bus/cancel", this::cancel);
        s.route("POST", "line/bus/notices", this::notices);
        s.route("POST", "api/notAuthor/mobile/v1/config", this::config);
    }

    /** The user of the body's userId (the app's token), else of the Authorization header. */
    private Accounts.User user(StubServer.Request r) {
        Accounts.User u = s.accounts.userForToken(r.str("userId"));
        return u != null ? u : r.user;
    }

    private Line line(String custId) {
        for (Line l : lines) if (l.custId.equals(custId)) return l;
        return null;
    }

    private static long millis(String v) {
        try {
            return Long.parseLong(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Checks the times and phone of a sponsor or join request; null when they are right. */
    private static String badRequest(long start, long back, String phone) {
        if (start <= 0) return "请选择出发时间";
        if (back <= 0) return "请输入返程时间";
        if (back <= start) return "返程时间须晚于出发时间";
        if (phone == null || !phone.matches("\\d{11}")) return "手机号错误";
        return null;
    }

    /** BusCustomListBean {cityName, cityCode, pageSize, currentPage} -> BusCustomResultBean {custLines[CustomLine]}. */
    synchronized Object list(StubServer.Request r) {
        int size = (int) Math.max(1, millis(r.str("pageSize")));
        int page = (int) Math.max(1, millis(r.str("currentPage")));
        List<Map<String, Object>> out = new ArrayList<>();
        if (!s.otherCity(r)) {
            for (int i = (page - 1) * size; i < Math.min(lines.size(), page * size); i++) {
                Line l = lines.get(i);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("startPlace", l.startPlace);
                m.put("dest", l.dest);
                m.put("custId", l.custId);
                m.put("custStatus", r.user != null && l.bookings.containsKey(r.user.phone) ? "1" : "0");
                out.add(m);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("custLines", out);
        return StubServer.envelope(true, "成功", data);
    }

    /** BusCustomBean {startPlace, dest, startTime, returnTime, mobilePhone, cityName, cityCode, userId}. */
    synchronized Object sponsor(StubServer.Request r) {
        Accounts.User u = user(r);
        if (u == null) return StubServer.envelope(false, "请先登录", null);
        String start = r.str("startPlace"), dest = r.str("dest"), phone = r.str("mobilePhone");
        if (start == null || start.trim().isEmpty()) return StubServer.envelope(false, "请输入出发地", null);
        if (dest == null || dest.trim().isEmpty()) return StubServer.envelope(false, "请输入目的地", null);
        if (s.otherCity(r)) return StubServer.envelope(false, "该城市未开通定制公交", null);
        long go = millis(r.str("startTime")), back = millis(r.str("returnTime"));
        String bad = badRequest(go, back, phone);
        if (bad != null) return StubServer.envelope(false, bad, null);
        Line l = new Line();
        l.custId = "cust-" + next++;
        l.startPlace = start.trim();
        l.dest = dest.trim();
        l.startTime = go;
        l.returnTime = back;
        l.sponsor = u.phone;
        l.bookings.put(u.phone, phone);
        lines.add(0, l);
        return StubServer.envelope(true, "发起成功", l.custId);
    }

    /** BusCustomJoinBean {custId, startTime, returnTime, mobilePhone, userId}. */
    synchronized Object join(StubServer.Request r) {
        Accounts.User u = user(r);
        if (u == null) return StubServer.envelope(false, "请先登录", null);
        Line l = line(String.valueOf(r.str("custId")));
        if (l == null) return StubServer.envelope(false, "班线不存在", null);
        if (l.bookings.containsKey(u.phone)) return StubServer.envelope(false, "您已预约该班线", null);
        String bad = badRequest(millis(r.str("startTime")), millis(r.str("returnTime")), r.str("mobilePhone"));
        if (bad != null) return StubServer.envelope(false, bad, null);
        l.bookings.put(u.phone, r.str("mobilePhone"));
        return StubServer.envelope(true, "预约成功", l.custId);
    }

    /** BusCustomCancelBean {custId, userId}. */
    synchronized Object cancel(StubServer.Request r) {
        Accounts.User u = user(r);
        if (u == null) return StubServer.envelope(false, "请先登录", null);
        Line l = line(String.valueOf(r.str("custId")));
        if (l == null) return StubServer.envelope(false, "班线不存在", null);
        if (l.bookings.remove(u.phone) == null) return StubServer.envelope(false, "您未预约该班线", null);
        return StubServer.envelope(true, "已取消预约", l.custId);
    }

    /** BusNoticeBean {cityName, cityCode} -> NoticeInfoBean {notices[NoticeBean]}, newest first. */
    Object notices(StubServer.Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        JsonElement all = s.city.json.get("notices");
        if (!s.otherCity(r) && all != null && all.isJsonArray()) {
            for (JsonElement e : all.getAsJsonArray()) {
                JsonObject n = e.getAsJsonObject();
                Map<String, Object> m = new LinkedHashMap<>();
                for (String k : new String[]{"noticeId", "noticeTitle", "noticeContent", "publishTime"}) {
                    m.put(k, n.has(k) && !n.get(k).isJsonNull() ? n.get(k).getAsString() : null);
                }
                out.add(m);
            }
            out.sort((a, b) -> String.valueOf(b.get("publishTime")).compareTo(String.valueOf(a.get("publishTime"))));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("notices", out);
        return StubServer.envelope(true, "成功", data);
    }

    /** No body -> CityVersionBean (ibd ResultBean): the city, its codes and centre, and city.json's "config". */
    Object config(StubServer.Request r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("aMapAdministrativeCode", s.city.adcode);
        m.put("aMapCode", s.city.cityCode);
        m.put("administrativeCode", s.city.adcode);
        m.put("city", s.city.cityName);
        m.put("cityCode", s.city.cityCode);
        m.put("lat", String.valueOf(s.city.center[0]));
        m.put("lng", String.valueOf(s.city.center[1]));
        JsonElement conf = s.city.json.get("config");
        if (conf != null && conf.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : conf.getAsJsonObject().entrySet()) {
                m.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
            }
        }
        return StubServer.ok("成功", m);
    }
}
