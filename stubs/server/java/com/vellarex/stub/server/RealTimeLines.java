/*
 * Part of the server stand-in: the real-time line paths of the older ("bi") API that the app's search,
 * line page, line map, nearby-stations map and reminders call. Lines, stations and timetables come
 * from stubs/data/city.json, bus positions from the Fleet and the clock. Not the real server.
 *
 * Conventions (shared with any other part of the stand-in that hands out LineStation rows):
 * lineType "1" is the up direction (Fleet direction 0) and "2" the down one (direction 1); seq is the
 * 1-based place of the station in its direction; lineStationId is "lineId_lineType_stationId"; a bus
 * number is "晋B" + lineId + direction + departure HHmm. "source" coordinates are the map's (GCJ-02,
 * as in city.json), "station" coordinates and request positions are BD-09. The encoded fields of
 * line/bus/positionsencode (seqEncode, the bus number after its first character, relativePosition,
 * lat/lng) use the identity encoding that com.vellarex.single.sign.SignAgint decodes.
 */
package com.vellarex.stub.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RealTimeLines {

    static final double MAP_RADIUS_M = 1000;
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private final CityData city;
    private final Fleet fleet;
    private final List<Map<String, Object>> complaints = new ArrayList<>();

    public RealTimeLines(CityData city, Fleet fleet) {
        this.city = city;
        this.fleet = fleet;
    }

    public void install(StubServer s) {
        s.route("POST", "line/station/search", this::search);
        s.route("POST", "line/station/map", this::map);
        s.route("POST", "line/station/infos", this::infos);
        s.route("POST", "line/station/linestationGPS", this::lineGps);
        s.route("POST", "line/bus/positionsencode", this::positions);
        s.route("POST", "line/bus/predict", this::predict);
        s.route("POST", "line/station/share", this::share);
        s.route("POST", "api/author/user/v1/complaintSubmit", this::complaint);
    }

    // ---- conventions ----

    public static int direction(String lineType) {
        return "2".equals(lineType) ? 1 : 0;
    }

    public static String lineType(int direction) {
        return direction == 1 ? "2" : "1";
    }

    public static String lineStationId(String lineId, int direction, String stationId) {
        return lineId + "_" + lineType(direction) + "_" + stationId;
    }

    public static String busNum(String lineId, int direction, String departureHm) {
        return "晋B" + lineId + direction + departureHm.replace(":", "");
    }

    /** {lat, lng} in BD-09 from GCJ-02 (the app's GPSUtils.gcj02_To_Bd09). */
    public static double[] gcjToBd(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    /** {lat, lng} in GCJ-02 from BD-09. */
    public static double[] bdToGcj(double lat, double lng) {
        double x = lng - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    /** The app's LineStation for the station at index (0-based) of the line's direction. */
    public Map<String, Object> lineStation(CityData.Line line, int direction, int index) {
        List<String> ids = line.stationIds(direction);
        CityData.Station st = city.station(ids.get(index));
        double[] bd = gcjToBd(st.lat, st.lng);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("lineId", line.lineId);
        m.put("lineName", line.lineName);
        m.put("stationName", st.stationName);
        m.put("stationId", st.stationId);
        m.put("firstStationName", city.station(ids.get(0)).stationName);
        m.put("lastStationName", city.station(ids.get(ids.size() - 1)).stationName);
        m.put("firstBusTime", line.firstBus);
        m.put("lastBusTime", line.lastBus);
        m.put("downFirstBusTime", line.firstBus);
        m.put("downLastBusTime", line.lastBus);
        m.put("startPrice", String.valueOf(line.price));
        m.put("highestPrice", String.valueOf(line.price));
        m.put("lineType", lineType(direction));
        m.put("lineStationId", lineStationId(line.lineId, direction, st.stationId));
        m.put("seq", index + 1);
        m.put("nextStationName", index + 1 < ids.size() ? city.station(ids.get(index + 1)).stationName : null);
        m.put("previousStationName", index > 0 ? city.station(ids.get(index - 1)).stationName : null);
        m.put("previousStationId", index > 0 ? ids.get(index - 1) : null);
        m.put("sourceLat", st.lat);
        m.put("sourceLng", st.lng);
        m.put("stationLat", bd[0]);
        m.put("stationLng", bd[1]);
        m.put("cityCode", city.cityCode);
        return m;
    }

    private CityData.Line lineOf(StubServer.Request r) {
        CityData.Line line = city.line(String.valueOf(r.str("lineId")));
        if (line == null) throw new IllegalArgumentException("no such line " + r.str("lineId"));
        return line;
    }

    // ---- handlers ----

    /** SearchBean {keyword, cityName, cityCode, userId} -> BSearchBean {lineStations}. */
    Object search(StubServer.Request r) {
        String key = r.str("keyword") == null ? "" : r.str("keyword").trim();
        if (key.isEmpty()) return StubServer.envelope(false, "请输入线路或站点", null);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (CityData.Line line : city.lines) {
            if (line.lineName.contains(key) || line.lineId.equals(key)) {
                for (int d = 0; d < 2; d++) rows.add(lineStation(line, d, 0));
            }
        }
        for (CityData.Station st : city.stations) {
            if (!st.stationName.contains(key)) continue;
            for (CityData.Line line : city.lines) {
                for (int d = 0; d < 2; d++) {
                    int i = line.stationIds(d).indexOf(st.stationId);
                    if (i >= 0) rows.add(lineStation(line, d, i));
                }
            }
        }
        if (rows.isEmpty()) return StubServer.envelope(false, "没有找到“" + key + "”相关的线路或站点", null);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("lineStations", rows);
        return StubServer.envelope(true, "成功", data);
    }

    /** NearStationBean {longitude, latitude (BD-09), cityName, cityCode} -> {stations: [StationMarker]} within 1 km. */
    Object map(StubServer.Request r) {
        double[] at = bdToGcj(Double.parseDouble(String.valueOf(r.str("latitude"))),
                Double.parseDouble(String.valueOf(r.str("longitude"))));
        List<Map<String, Object>> markers = new ArrayList<>();
        List<CityData.Station> near = new ArrayList<>();
        for (CityData.Station st : city.stations) {
            if (CityData.distanceMeters(at[0], at[1], st.lat, st.lng) <= MAP_RADIUS_M) near.add(st);
        }
        near.sort(Comparator.comparingDouble(st -> CityData.distanceMeters(at[0], at[1], st.lat, st.lng)));
        for (CityData.Station st : near) {
            String lsId = null;
            for (CityData.Line line : city.lines) {
                if (line.upStationIds.contains(st.stationId)) {
                    lsId = lineStationId(line.lineId, 0, st.stationId);
                    break;
                }
            }
            double[] bd = gcjToBd(st.lat, st.lng);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("stationName", st.stationName);
            m.put("stationId", st.stationId);
            m.put("stationLat", String.valueOf(bd[0]));
            m.put("stationLng", String.valueOf(bd[1]));
            m.put("lineStationId", lsId);
            m.put("lineType", "1");
            m.put("sourceLat", String.valueOf(st.lat));
            m.put("sourceLng", String.valueOf(st.lng));
            markers.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("stations", markers);
        return StubServer.envelope(true, "成功", data);
    }

    /** StationInfoBean {lineId, lineType} -> {lineStations} in travel order. */
    Object infos(StubServer.Request r) {
        CityData.Line line = lineOf(r);
        int d = direction(r.str("lineType"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = 0; i < line.upStationIds.size(); i++) rows.add(lineStation(line, d, i));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("lineStations", rows);
        return StubServer.envelope(true, "成功", data);
    }

    /** StationInfoBean {lineId, lineType} -> LocationGpsBean {lineGps, lineStations}. */
    Object lineGps(StubServer.Request r) {
        CityData.Line line = lineOf(r);
        int d = direction(r.str("lineType"));
        List<String> ids = line.stationIds(d);
        List<Map<String, Object>> gps = new ArrayList<>(), stations = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            CityData.Station st = city.station(ids.get(i));
            double[] bd = gcjToBd(st.lat, st.lng);
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("lat", bd[0]);
            g.put("lng", bd[1]);
            g.put("sourceLat", st.lat);
            g.put("sourceLng", st.lng);
            gps.add(g);
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("stationName", st.stationName);
            s.put("lineStationId", lineStationId(line.lineId, d, st.stationId));
            s.put("stationLat", bd[0]);
            s.put("stationLng", bd[1]);
            s.put("sourceLat", st.lat);
            s.put("sourceLng", st.lng);
            s.put("seq", i + 1);
            stations.add(s);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("lineGps", gps);
        data.put("lineStations", stations);
        return StubServer.envelope(true, "成功", data);
    }

    /** BusPositionBean {lineId, lineType, cityCode} -> {busInfos: [PositionBean]}, ascending by place. */
    Object positions(StubServer.Request r) {
        CityData.Line line = lineOf(r);
        int d = direction(r.str("lineType"));
        List<Fleet.BusPosition> buses = fleet.positions(line.lineId, d, Fleet.nowSecond());
        buses.sort(Comparator.comparingDouble(b -> b.fromIndex + b.progress));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Fleet.BusPosition b : buses) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("lineId", line.lineId);
            m.put("lineType", lineType(d));
            m.put("busNum", busNum(line.lineId, d, b.departure));
            m.put("seqEncode", String.valueOf(b.fromIndex + 1));
            m.put("relativePosition", String.valueOf(b.progress));
            m.put("lat", b.lat);
            m.put("lng", b.lng);
            m.put("gpsTime", Fleet.formatHm(Fleet.nowSecond()));
            m.put("loadRateStatus", 0);
            out.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("busInfos", out);
        return StubServer.envelope(true, "成功", data);
    }

    /**
     * BusInfoBean {lineId, lineStationId, busNum} -> {busInfo: ForecastInfo}: where the bus is and when
     * it reaches the station. busStatus 4 = at (or past) the station, 1 = entering it (within 0.2 of
     * the last segment), 2 = on its way (arrivalTime in minutes).
     */
    Object predict(StubServer.Request r) {
        CityData.Line line = lineOf(r);
        String[] ls = String.valueOf(r.str("lineStationId")).split("_");
        String num = String.valueOf(r.str("busNum"));
        String prefix = "晋B" + line.lineId;
        if (ls.length != 3 || !num.startsWith(prefix) || num.length() != prefix.length() + 5) {
            return StubServer.envelope(false, "没有该车辆的信息", null);
        }
        int d = direction(ls[1]);
        List<String> ids = line.stationIds(d);
        int target = ids.indexOf(ls[2]);
        if (target < 0 || num.charAt(prefix.length()) - '0' != d) return StubServer.envelope(false, "没有该车辆的信息", null);
        String hhmm = num.substring(prefix.length() + 1);
        int dep = Fleet.parseHm(hhmm.substring(0, 2) + ":" + hhmm.substring(2));
        double[] cum = fleet.cumulativeSeconds(line, d);
        int now = Fleet.nowSecond();
        double t = Math.max(0, Math.min(now - dep, cum[cum.length - 1]));
        int i = 0;
        while (i < cum.length - 1 && cum[i + 1] <= t) i++;
        double progress = i < cum.length - 1 ? (t - cum[i]) / (cum[i + 1] - cum[i]) : 0;
        double place = i + progress;                       // 0-based
        Map<String, Object> info = new LinkedHashMap<>();
        int minutes = (int) Math.max(0, Math.ceil((dep + cum[target] - now) / 60.0));
        int status = place >= target ? 4 : target - place <= 0.2 ? 1 : 2;
        info.put("arrivalTime", String.valueOf(minutes));
        info.put("lineName", line.lineName);
        info.put("busStatus", status);
        info.put("lineStationId", lineStationId(line.lineId, d, ls[2]));
        info.put("busNum", num);
        info.put("seq", i + 1);
        info.put("diffSeq", Math.max(0, target - i));
        info.put("relativeposition", progress);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("busInfo", info);
        return StubServer.envelope(true, "成功", data);
    }

    /** No body -> ShareStationBean {share: {shareAbstract, shareUrl, shareImageUrl, shareText}}. */
    Object share(StubServer.Request r) {
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("shareAbstract", "我正在乘坐" + city.cityName + "公交，看看车到哪儿了");
        share.put("shareUrl", "http://127.0.0.1/share/line");
        share.put("shareImageUrl", "");
        share.put("shareText", city.cityName + "公交实时位置");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("share", share);
        return StubServer.envelope(true, "成功", data);
    }

    /** EvaluationRequest {compBusNum, compContactMethod, compContent, compLineName, compType, imageArray}; logged-in only. */
    synchronized Object complaint(StubServer.Request r) {
        String content = r.str("compContent");
        if (content == null || content.trim().isEmpty()) return StubServer.fail(1, "请填写评价内容");
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("user", r.user.phone);
        for (String k : new String[]{"compBusNum", "compContactMethod", "compContent", "compLineName", "compType", "imageArray"}) {
            c.put(k, r.params.get(k));
        }
        complaints.add(c);
        return StubServer.ok("提交成功", String.valueOf(complaints.size()));
    }
}
