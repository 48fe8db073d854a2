/*
 * Part of the server stand-in (not the real server): the travel tab's stations, lines at a
 * station, arrival forecasts, notices, announcements, keyword data, page cards and the old
 * favourites, all from stubs/data/city.json, the Fleet's timetable and the clock.
 *
 * Line stations follow RealTimeLines' conventions (lineType "1" up, "2" down, lineStationId
 * "lineId_lineType_stationId") and are built by it. Positions from the app are BD-09
 * (GPSUtils.gcj02_To_Bd09); city.json holds GCJ-02, so they are converted back first.
 */
package com.vellarex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TravelStations {

    /** Stations within this distance are "nearby"; with none in reach, the nearest few are given. */
    static final double NEARBY_METRES = 1500;
    static final int NEARBY_MAX = 10;
    static final int NEARBY_FALLBACK = 3;

    private final StubServer s;
    private final RealTimeLines lines;
    final Map<String, Integer> noticeReads = new ConcurrentHashMap<>();

    public TravelStations(StubServer s) {
        this.s = s;
        this.lines = new RealTimeLines(s.city, s.fleet);
    }

    public void install() {
        s.route("POST", "line/station/nearby", this::nearby);
        s.route("POST", "station/line/list", this::stationLines);
        s.route("POST", "station/line/listNew", this::stationLines);
        s.route("POST", "line/bus/linesPredictList", this::linesPredict);
        s.route("POST", "line/bus/temNotice", this::temNotice);
        s.route("POST", "line/station/update", this::keywords);
        s.route("POST", "line/collect/list", this::oldCollections);
        s.route("POST", "api/notAuthor/notice/v1/busHeadlines", this::headlines);
        s.route("POST", "gathering/notice/bus", this::gatheringNotice);
        s.route("POST", "trip/card/pageList", this::pageList);
        s.routePrefix("GET", "notice/page/", this::noticePage);
    }

    static String distanceText(double metres) {
        return metres < 1000 ? Math.round(metres) + "米" : String.format("%.1f公里", metres / 1000);
    }

    /** The app's LineStation, built as travel-b's RealTimeLines builds it (one convention). */
    Map<String, Object> lineStation(CityData.Line line, String lineType, String stationId) {
        int d = RealTimeLines.direction(lineType), i = line.stationIds(d).indexOf(stationId);
        return i < 0 ? null : lines.lineStation(line, d, i);
    }

    /** Every line and direction a passenger can board at the station (not where it terminates). */
    List<Map<String, Object>> linesAt(String stationId, double sourceLat, double sourceLng) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (CityData.Line line : s.city.lines) {
            for (String type : new String[]{"1", "2"}) {
                List<String> ids = line.stationIds(RealTimeLines.direction(type));
                int i = ids.indexOf(stationId);
                if (i < 0 || i == ids.size() - 1) continue;
                Map<String, Object> ls = lineStation(line, type, stationId);
                ls.put("sourceLat", sourceLat);
                ls.put("sourceLng", sourceLng);
                out.add(ls);
            }
        }
        return out;
    }

    private static double num(StubServer.Request r, String key) {
        String v = r.str(key);
        if (v == null || v.isEmpty()) throw new IllegalArgumentException(key + " missing");
        return Double.parseDouble(v);
    }

    /** NearStationBean {longitude, latitude (BD-09), cityName, cityCode, userId} -> NearStationResultBean. */
    Object nearby(StubServer.Request r) {
        double[] gcj = RealTimeLines.bdToGcj(num(r, "latitude"), num(r, "longitude"));
        List<Map<String, Object>> stations = new ArrayList<>();
        if (!s.otherCity(r)) {
            List<CityData.Station> sorted = new ArrayList<>(s.city.stations);
            sorted.sort(Comparator.comparingDouble(st -> CityData.distanceMeters(gcj[0], gcj[1], st.lat, st.lng)));
            for (CityData.Station st : sorted) {
                double d = CityData.distanceMeters(gcj[0], gcj[1], st.lat, st.lng);
                if (stations.size() >= NEARBY_MAX || (d > NEARBY_METRES && stations.size() >= NEARBY_FALLBACK)) break;
                List<Map<String, Object>> lines = linesAt(st.stationId, gcj[0], gcj[1]);
                if (lines.isEmpty()) continue;
                for (Map<String, Object> l : lines) l.put("distance", distanceText(d));
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("stationId", st.stationId);
                info.put("stationName", st.stationName);
                info.put("distance", distanceText(d));
                info.put("lineStations", lines);
                stations.add(info);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("stations", stations);
        return StubServer.envelope(true, "成功", data);
    }

    /** MapLineStationBean {userId, stationId, lineType, cityCode, stationName, sourceLat, sourceLng} -> {lines}. */
    Object stationLines(StubServer.Request r) {
        String id = r.str("stationId");
        if (id == null || s.city.station(id) == null) return StubServer.envelope(false, "没有该站点", null);
        double lat = r.str("sourceLat") == null || r.str("sourceLat").isEmpty() ? 0 : num(r, "sourceLat");
        double lng = r.str("sourceLng") == null || r.str("sourceLng").isEmpty() ? 0 : num(r, "sourceLng");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("lines", linesAt(id, lat, lng));
        return StubServer.envelope(true, "成功", data);
    }

    /**
     * One forecast for the line, direction and station from the fleet: busStatus 1 arriving (at
     * most a minute, or no station between), 2 on its way (arrivalTime minutes, diffSeq stations),
     * 4 waiting for dispatch (next bus not yet left, or no more buses today).
     */
    public Map<String, Object> forecast(String lineId, String lineType, String stationId, int now) {
        Map<String, Object> m = new LinkedHashMap<>();
        CityData.Line line = s.city.line(lineId);
        m.put("lineName", line == null ? null : line.lineName);
        m.put("startStationName", line == null ? null : s.city.station(line.stationIds(RealTimeLines.direction(lineType)).get(0)).stationName);
        List<Fleet.Forecast> next = line == null ? new ArrayList<>() : s.fleet.forecasts(lineId, RealTimeLines.direction(lineType), stationId, now, 1);
        Fleet.Forecast f = next.isEmpty() ? null : next.get(0);
        if (f == null || !f.departed) {
            m.put("busStatus", 4);
            m.put("arrivalTime", f == null ? null : String.valueOf(f.minutes));
            m.put("diffSeq", f == null ? 0 : f.stationsAway);
        } else {
            m.put("busStatus", f.minutes <= 1 || f.stationsAway == 0 ? 1 : 2);
            m.put("arrivalTime", String.valueOf(f.minutes));
            m.put("diffSeq", f.stationsAway);
        }
        return m;
    }

    /** LineInfo {cityCode, lines[{lineId, lineType, lineStationId}]} -> {lineBusPredicts} in request order. */
    Object linesPredict(StubServer.Request r) {
        JsonElement lines = r.params.get("lines");
        if (lines == null || !lines.isJsonArray()) throw new IllegalArgumentException("lines missing");
        int now = Fleet.nowSecond();
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : lines.getAsJsonArray()) {
            JsonObject l = e.getAsJsonObject();
            String lsId = l.has("lineStationId") && !l.get("lineStationId").isJsonNull() ? l.get("lineStationId").getAsString() : "";
            String[] p = lsId.split("_", 3).length == 3 ? lsId.split("_", 3) : null;
            String lineId = l.has("lineId") ? l.get("lineId").getAsString() : p == null ? null : p[0];
            String type = l.has("lineType") && !l.get("lineType").isJsonNull() ? l.get("lineType").getAsString() : p == null ? "1" : p[1];
            out.add(forecast(lineId, type, p == null ? null : p[2], now));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("lineBusPredicts", out);
        return StubServer.envelope(true, "成功", data);
    }

    private JsonArray rawList(String key) {
        JsonElement e = s.city.json.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** BusNoticeBean {cityName, cityCode} -> NoticeInfoBean {notices[NoticeBean]}. */
    Object temNotice(StubServer.Request r) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("notices", s.otherCity(r) ? new JsonArray() : rawList("notices"));
        return StubServer.envelope(true, "成功", data);
    }

    /** UpDataBean {cityName, cityCode} -> KeyWordResultBean {lineStations[Keyword]}: one per line. */
    Object keywords(StubServer.Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (!s.otherCity(r)) {
            for (CityData.Line line : s.city.lines) {
                Map<String, Object> k = new LinkedHashMap<>();
                k.put("lineId", line.lineId);
                k.put("lineName", line.lineName);
                k.put("cityMapCode", s.city.adcode);
                k.put("cityId", s.city.cityCode);
                k.put("cityName", s.city.cityName);
                out.add(k);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("lineStations", out);
        return StubServer.envelope(true, "成功", data);
    }

    /**
     * UserIdBean {userId = the login token} -> CollectionResultBean {collections[{categoryId,
     * categoryName, lineStations}]}: the user's favourites kept by the old server (city.json
     * users[].collections: [{categoryName, items[{lineId, lineType, stationId}]}]).
     */
    Object oldCollections(StubServer.Request r) {
        Accounts.User u = s.accounts.userForToken(r.str("userId"));
        if (u == null) return StubServer.envelope(false, "请重新登录", null);
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement ue : rawList("users")) {
            JsonObject uo = ue.getAsJsonObject();
            if (!uo.has("phone") || !u.phone.equals(uo.get("phone").getAsString()) || !uo.has("collections")) continue;
            int n = 0;
            for (JsonElement ce : uo.getAsJsonArray("collections")) {
                JsonObject c = ce.getAsJsonObject();
                List<Map<String, Object>> ls = new ArrayList<>();
                for (JsonElement ie : c.getAsJsonArray("items")) {
                    JsonObject i = ie.getAsJsonObject();
                    CityData.Line line = s.city.line(i.get("lineId").getAsString());
                    Map<String, Object> one = line == null ? null : lineStation(line, i.get("lineType").getAsString(), i.get("stationId").getAsString());
                    if (one != null) ls.add(one);
                }
                Map<String, Object> cat = new LinkedHashMap<>();
                cat.put("categoryId", String.valueOf(++n));
                cat.put("categoryName", c.has("categoryName") ? c.get("categoryName").getAsString() : "");
                cat.put("lineStations", ls);
                out.add(cat);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("collections", out);
        return StubServer.envelope(true, "成功", data);
    }

    /** TodayHeadBean {pageNum} -> AnnouncementMessage list (ibd envelope); url is this server's page. */
    Object headlines(StubServer.Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : rawList("announcements")) {
            JsonObject a = e.getAsJsonObject();
            Map<String, Object> m = new LinkedHashMap<>();
            String id = a.get("id").getAsString();
            m.put("id", id);
            m.put("image", a.has("image") ? a.get("image").getAsString() : null);
            m.put("publishTime", a.get("publishTime").getAsString());
            m.put("subTitle", a.has("subTitle") ? a.get("subTitle").getAsString() : null);
            m.put("title", a.get("title").getAsString());
            m.put("url", "/notice/page/" + id);
            out.add(m);
        }
        return StubServer.ok("成功", out);
    }

    /** GatheringNoticeBusBean {noticeId}: counts a read of the announcement. */
    Object gatheringNotice(StubServer.Request r) {
        String id = r.str("noticeId");
        if (id == null || id.isEmpty()) return StubServer.fail(400, "noticeId missing");
        int n = noticeReads.merge(id, 1, Integer::sum);
        return StubServer.ok("成功", String.valueOf(n));
    }

    /** GET notice/page/<id>: the announcement as an HTML page (what NoticeWebViewActivity loads). */
    Object noticePage(StubServer.Request r) {
        String id = r.path.substring("notice/page/".length());
        for (JsonElement e : rawList("announcements")) {
            JsonObject a = e.getAsJsonObject();
            if (!a.get("id").getAsString().equals(id)) continue;
            String img = a.has("image") ? "<p><img src=\"" + a.get("image").getAsString() + "\" width=\"100%\"/></p>" : "";
            String html = "<html><head><meta charset=\"utf-8\"><title>" + a.get("title").getAsString() + "</title></head><body><h3>"
                    + a.get("title").getAsString() + "</h3><p>" + a.get("publishTime").getAsString() + "</p>" + img + "<p>"
                    + (a.has("content") ? a.get("content").getAsString() : "") + "</p></body></html>";
            return new StubServer.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
        return new StubServer.Raw(404, "text/plain", "no such notice".getBytes(StandardCharsets.UTF_8));
    }

    /** No body -> PageInfo with city.json's pageCards (the app filters them by useOrg). */
    Object pageList(StubServer.Request r) {
        Map<String, Object> tripPage = new LinkedHashMap<>();
        tripPage.put("pageCard", rawList("pageCards"));
        Map<String, Object> ui = new LinkedHashMap<>();
        ui.put("tripPage", tripPage);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("city", s.city.cityName);
        info.put("code", s.city.cityCode);
        info.put("isEffective", "1");
        info.put("uiConfig", ui);
        return StubServer.ok("成功", info);
    }
}
