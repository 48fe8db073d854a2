/*
 * Part of the stand-in server (stubs/server), not the real server: the custom-bus calls. Custom
 * lines, shifts, fares, dynamic-minibus attributes, chartered car types and dictionary pages come
 * from stubs/data/custom.json (stations by their city.json ids); seats sold, recruitments and
 * chartered requests are kept in memory. Every purchase becomes an unpaid order (or a chartered
 * order awaiting review) in the shared order model, Orders.
 *
 * Rules: fares are in fen; a one-way ticket costs the line's price, a long-term ticket the price of
 * its term. An order needs 1..allowSingleMaxNum passengers (named ones on real-name lines), a
 * boarding station before an alighting one, at most allowBuyMaxDays days, shifts that have not left,
 * dates within allowSearchMaxDays of today, and seats left. Chartered: the budget is base fare + km
 * rate over the stations' distance (doubled for a return trip) + hourly rate, times the days of a
 * multi-day charter; the purchase recomputes it and needs no more passengers than the car's seats.
 */
package com.vellarex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CustomBus {

    static final String P = "api/notAuthor/trip/lines/v1/";
    static final double NEARBY_METERS = 1500, NEAR_STATION_METERS = 5000;
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final StubServer s;
    private final JsonObject data;
    private final Map<String, JsonObject> lines = new LinkedHashMap<>();
    private final Map<String, Integer> sold = new HashMap<>();            // "line|date|time" -> seats
    private final Map<String, Integer> recruits = new HashMap<>();        // line -> people signed up
    private final List<Map<String, Object>> crowdLines = new ArrayList<>();

    public CustomBus(StubServer s) {
        this.s = s;
        data = CityData.readJson(CityData.dataFile("custom.json"));
        for (JsonElement e : data.getAsJsonArray("lines")) lines.put(str(e.getAsJsonObject(), "lineUuid"), e.getAsJsonObject());
    }

    public void install() {
        s.route("POST", P + "basicInfo", this::basicInfo);
        s.route("POST", P + "nearbyStation", this::nearbyLines);
        s.route("POST", P + "stationArray", r -> StubServer.ok("成功", stations(line(r), dir(r))));
        s.route("POST", P + "trackPoint", this::trackPoint);
        s.route("POST", P + "lineTicket", this::flowTickets);
        s.route("POST", P + "lineLongTicket", this::longTickets);
        s.route("POST", P + "shiftTicket", this::dayTickets);
        s.route("POST", P + "searchShift", this::searchShift);
        s.route("POST", P + "shiftTicketForDate", this::shiftTickets);
        s.route("POST", "trip/changeless/orderby", r -> Orders.refusing(() -> orderBy(r)));
        s.route("POST", "trip/dynamicCar/shiftsList", this::shiftsList);
        s.route("POST", "trip/dynamicCar/shifitsBuy", r -> Orders.refusing(() -> shiftsBuy(r)));
        s.route("POST", "trip/dynamicCar/lineDetailsJm", this::lineDetails);
        s.route("POST", "trip/dynamicCar/nearbyStation", this::nearStations);
        s.route("POST", "trip/dynamicCar/lineTicket", this::dynamicTickets);
        s.route("POST", "trip/dynamicCar/orderBuy", r -> Orders.refusing(() -> orderBuy(r)));
        s.route("POST", "api/author/crowdInfo/v1/saveCrowdLine", r -> Orders.refusing(() -> launchRecruit(r)));
        s.route("POST", "api/author/crowdInfo/v1/joinCrowd", r -> Orders.refusing(() -> joinRecruit(r)));
        s.route("POST", "user/car/type", r -> StubServer.ok("成功", carTypes()));
        s.route("POST", "trip/charteredCar/budget", r -> Orders.refusing(() -> StubServer.ok("成功", budget(r))));
        s.route("POST", "trip/charteredCar/purchase", r -> Orders.refusing(() -> charter(r)));
        s.route("POST", "service/other/dictionary", this::dictionary);
        s.routePrefix("GET", "custom/page/", this::page);
    }

    // ---- lines and stations ----

    JsonObject line(StubServer.Request r) {
        String id = r.str("lineUuid");
        if (id == null) id = r.str("lineId");
        JsonObject l = id == null ? null : lines.get(id);
        if (l == null) throw new Orders.Refused("线路不存在");
        return l;
    }

    static int dir(StubServer.Request r) {
        return "2".equals(r.str("directionType")) ? 2 : 1;
    }

    /** The line's stations in travel order; direction 2 is the reverse, boarding and alighting swapped. */
    List<Map<String, Object>> stations(JsonObject l, int dir) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : l.getAsJsonArray("stations")) {
            JsonArray a = e.getAsJsonArray();
            CityData.Station st = s.city.station(a.get(0).getAsString());
            String type = a.get(1).getAsString();
            if (dir == 2 && !type.equals("2")) type = type.equals("0") ? "1" : "0";
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("stationUuid", str(l, "lineUuid") + "-" + st.stationId);
            m.put("lat", String.valueOf(st.lat));
            m.put("lng", String.valueOf(st.lng));
            m.put("photos", new ArrayList<>());
            m.put("remark", "");
            m.put("stationName", st.stationName);
            m.put("stationType", type);
            m.put("tag", "");
            if (dir == 2) out.add(0, m); else out.add(m);
        }
        return out;
    }

    double lengthMeters(JsonObject l) {
        double sum = 0;
        List<Map<String, Object>> st = stations(l, 1);
        for (int i = 1; i < st.size(); i++) sum += dist(st.get(i - 1), st.get(i));
        return sum;
    }

    static double dist(Map<String, Object> a, Map<String, Object> b) {
        return CityData.distanceMeters(Double.parseDouble((String) a.get("lat")), Double.parseDouble((String) a.get("lng")),
                Double.parseDouble((String) b.get("lat")), Double.parseDouble((String) b.get("lng")));
    }

    Map<String, Object> lineInfo(JsonObject l) {
        List<Map<String, Object>> up = stations(l, 1);
        JsonArray shifts = l.getAsJsonArray("shifts");
        String first = shifts.get(0).getAsString(), last = shifts.get(shifts.size() - 1).getAsString();
        if (l.has("useWindow")) {
            first = l.getAsJsonArray("useWindow").get(0).getAsString();
            last = l.getAsJsonArray("useWindow").get(1).getAsString();
        }
        long meters = Math.round(lengthMeters(l));
        long seconds = Math.round(meters / (25 / 3.6));
        boolean both = "1".equals(str(l, "directionType"));
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"lineName", "lineUuid", "lineStatus", "directionType", "lineType", "upTicketExplain", "downTicketExplain"}) m.put(k, str(l, k));
        for (String k : new String[]{"lineClass", "allowBuyMaxDays", "allowSearchMaxDays", "allowSingleMaxNum", "isNeedRealName"}) m.put(k, l.get(k).getAsInt());
        m.put("upDuration", String.valueOf(seconds));
        m.put("upDistance", String.valueOf(meters));
        m.put("downDuration", String.valueOf(seconds));
        m.put("downDistance", String.valueOf(meters));
        m.put("upFirstBusTime", first);
        m.put("upLastBusTime", last);
        m.put("upOriginatingStationName", up.get(0).get("stationName"));
        m.put("upTerminalStationName", up.get(up.size() - 1).get("stationName"));
        m.put("downFirstBusTime", both ? first : null);
        m.put("downLastBusTime", both ? last : null);
        m.put("downOriginatingStationName", both ? up.get(up.size() - 1).get("stationName") : null);
        m.put("downTerminalStationName", both ? up.get(0).get("stationName") : null);
        m.put("ticketAgreement", "custom/page/XADZXZ-1");
        return m;
    }

    Object basicInfo(StubServer.Request r) {
        List<Object> out = new ArrayList<>();
        JsonElement ids = r.params.get("lineUuid");
        if (ids == null || !ids.isJsonArray()) throw new IllegalArgumentException("lineUuid");
        for (JsonElement e : ids.getAsJsonArray()) {
            JsonObject l = lines.get(e.getAsString());
            if (l != null) out.add(lineInfo(l));
        }
        return StubServer.ok("成功", out);
    }

    /** Lines with a station within NEARBY_METERS of {lat,lng}. */
    Object nearbyLines(StubServer.Request r) {
        double lat = num(r, "lat"), lng = num(r, "lng");
        List<Object> out = new ArrayList<>();
        for (JsonObject l : lines.values()) {
            for (Map<String, Object> st : stations(l, 1)) {
                if (CityData.distanceMeters(lat, lng, Double.parseDouble((String) st.get("lat")), Double.parseDouble((String) st.get("lng"))) <= NEARBY_METERS) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("lineName", str(l, "lineName"));
                    m.put("lineUuid", str(l, "lineUuid"));
                    out.add(m);
                    break;
                }
            }
        }
        return StubServer.ok("成功", out);
    }

    /** The road between the stations, a point every ~200 m. */
    Object trackPoint(StubServer.Request r) {
        List<Map<String, Object>> st = stations(line(r), dir(r));
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < st.size(); i++) {
            double lat = Double.parseDouble((String) st.get(i).get("lat")), lng = Double.parseDouble((String) st.get(i).get("lng"));
            if (i > 0) {
                double plat = Double.parseDouble((String) st.get(i - 1).get("lat")), plng = Double.parseDouble((String) st.get(i - 1).get("lng"));
                int n = Math.max(1, (int) (dist(st.get(i - 1), st.get(i)) / 200));
                for (int k = 1; k < n; k++) out.add(point(plat + (lat - plat) * k / n, plng + (lng - plng) * k / n));
            }
            out.add(point(lat, lng));
        }
        return StubServer.ok("成功", out);
    }

    static Map<String, Object> point(double lat, double lng) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("lat", String.format(Locale.ROOT, "%.6f", lat));
        m.put("lng", String.format(Locale.ROOT, "%.6f", lng));
        return m;
    }

    // ---- tickets ----

    LocalDateTime now() {
        return LocalDateTime.now(s.orders.clock);
    }

    LocalDate date(String text, String what) {
        try {
            return LocalDate.parse(text.trim());
        } catch (RuntimeException e) {
            throw new Orders.Refused(what + "错误");
        }
    }

    /** Dates from start to end, clipped to today .. today + allowSearchMaxDays - 1. */
    List<LocalDate> days(JsonObject l, String start, String end) {
        LocalDate today = now().toLocalDate(), last = today.plusDays(l.get("allowSearchMaxDays").getAsInt() - 1);
        LocalDate a = start == null || start.isEmpty() ? today : date(start, "开始日期");
        LocalDate b = end == null || end.isEmpty() ? last : date(end, "结束日期");
        if (a.isBefore(today)) a = today;
        if (b.isAfter(last)) b = last;
        List<LocalDate> out = new ArrayList<>();
        for (LocalDate d = a; !d.isAfter(b); d = d.plusDays(1)) out.add(d);
        return out;
    }

    int left(JsonObject l, String date, String time) {
        return l.get("seats").getAsInt() - sold.getOrDefault(str(l, "lineUuid") + "|" + date + "|" + time, 0);
    }

    Map<String, Object> ticket(JsonObject l, String kind, String date, String time, String name, int price,
                               String startUse, String endUse, String alias) {
        int left = left(l, date, time);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("date", date);
        m.put("shiftTime", time);
        m.put("ticketName", name);
        m.put("shiftId", str(l, "lineUuid") + "~" + time);
        m.put("ticketId", String.join("~", str(l, "lineUuid"), kind, date, time));
        m.put("originalPrice", price);
        m.put("discountPrice", price);
        m.put("ticketSurplus", String.valueOf(Math.max(0, left)));
        m.put("ticketTotal", String.valueOf(l.get("seats").getAsInt()));
        m.put("startUseTime", startUse);
        m.put("endUseTime", endUse);
        m.put("useTimeAlias", alias);
        return m;
    }

    boolean departed(String date, String time) {
        return !LocalDateTime.parse(date + " " + time, MINUTE).isAfter(now());
    }

    /** Flow line: one ticket a day, valid in the line's service window (today only until it closes). */
    Object flowTickets(StubServer.Request r) {
        JsonObject l = line(r);
        String from = l.getAsJsonArray("useWindow").get(0).getAsString(), to = l.getAsJsonArray("useWindow").get(1).getAsString();
        List<Object> out = new ArrayList<>();
        for (LocalDate d : days(l, r.str("startDate"), r.str("endDate"))) {
            if (departed(d.toString(), to)) continue;
            out.add(ticket(l, "F", d.toString(), from, "当日票", l.get("price").getAsInt(), from, to, d + " " + from + "~" + to));
        }
        return StubServer.ok("成功", out);
    }

    /** Long-term tickets: one per term, starting tomorrow. */
    Object longTickets(StubServer.Request r) {
        JsonObject l = line(r);
        LocalDate start = now().toLocalDate().plusDays(1);
        List<Object> out = new ArrayList<>();
        JsonArray terms = l.getAsJsonArray("longTickets");
        for (int i = 0; terms != null && i < terms.size(); i++) {
            JsonObject t = terms.get(i).getAsJsonObject();
            LocalDate end = start.plusDays(t.get("days").getAsInt() - 1);
            Map<String, Object> m = ticket(l, "L" + i, start.toString(), l.getAsJsonArray("shifts").get(0).getAsString(),
                    str(t, "ticketName"), t.get("price").getAsInt(), start.toString(), end.toString(), start + "至" + end);
            m.put("ticketSurplus", String.valueOf(l.get("seats").getAsInt()));
            out.add(m);
        }
        return StubServer.ok("成功", out);
    }

    /** The shifts of one day that have not left. */
    Object dayTickets(StubServer.Request r) {
        JsonObject l = line(r);
        List<LocalDate> d = days(l, r.str("searchDate"), r.str("searchDate"));
        List<Object> out = new ArrayList<>();
        for (LocalDate day : d) {
            for (JsonElement t : l.getAsJsonArray("shifts")) {
                if (!departed(day.toString(), t.getAsString())) out.add(shiftTicket(l, day.toString(), t.getAsString()));
            }
        }
        return StubServer.ok("成功", out);
    }

    Map<String, Object> shiftTicket(JsonObject l, String day, String time) {
        return ticket(l, "S", day, time, "单程票", l.get("price").getAsInt(), day + " " + time, day + " " + time, time);
    }

    Object searchShift(StubServer.Request r) {
        List<Object> out = new ArrayList<>();
        for (JsonElement t : line(r).getAsJsonArray("shifts")) out.add(java.util.Collections.singletonMap("shiftTime", t.getAsString()));
        return StubServer.ok("成功", out);
    }

    /** One shift on every day of the range that it has not left. */
    Object shiftTickets(StubServer.Request r) {
        JsonObject l = line(r);
        String time = r.str("shiftTime");
        if (!hasShift(l, time)) throw new Orders.Refused("班次不存在");
        List<Object> out = new ArrayList<>();
        for (LocalDate d : days(l, r.str("startDate"), r.str("endDate"))) {
            if (!departed(d.toString(), time)) out.add(shiftTicket(l, d.toString(), time));
        }
        return StubServer.ok("成功", out);
    }

    static boolean hasShift(JsonObject l, String time) {
        for (JsonElement t : l.getAsJsonArray("shifts")) if (t.getAsString().equals(time)) return true;
        return false;
    }

    // ---- ordering ----

    /** The named station of the line in the direction, with its index; refuses a wrong kind. */
    int stationIndex(List<Map<String, Object>> st, String uuid, boolean boarding) {
        for (int i = 0; i < st.size(); i++) {
            if (!st.get(i).get("stationUuid").equals(uuid)) continue;
            String type = (String) st.get(i).get("stationType");
            if (type.equals(boarding ? "1" : "0")) throw new Orders.Refused(boarding ? "该站点不能上车" : "该站点不能下车");
            return i;
        }
        throw new Orders.Refused(boarding ? "上车站点不在线路上" : "下车站点不在线路上");
    }

    List<Orders.Passenger> passengers(JsonObject l, StubServer.Request r) {
        JsonElement arr = r.params.get("passengerArray");
        List<Orders.Passenger> out = new ArrayList<>();
        if (arr != null && arr.isJsonArray()) {
            for (JsonElement e : arr.getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                out.add(Orders.Passenger.of(str(p, "name"), str(p, "phone"), str(p, "idCard")));
            }
        }
        int max = l.get("allowSingleMaxNum").getAsInt();
        if (out.isEmpty()) throw new Orders.Refused("请选择乘车人");
        if (out.size() > max) throw new Orders.Refused("每单最多" + max + "人");
        if (l.get("isNeedRealName").getAsInt() == 1) {
            for (Orders.Passenger p : out) if (p.name == null || p.name.isEmpty()) throw new Orders.Refused("该线路需实名乘车，请选择乘车人");
        }
        return out;
    }

    Orders.NewOrder spec(JsonObject l, int dir, String up, String down) {
        Orders.NewOrder o = new Orders.NewOrder();
        List<Map<String, Object>> st = stations(l, dir);
        int a = stationIndex(st, up, true), b = stationIndex(st, down, false);
        if (a >= b) throw new Orders.Refused("下车站点须在上车站点之后");
        o.lineUuid = str(l, "lineUuid");
        o.lineName = str(l, "lineName");
        o.lineType = str(l, "lineType");
        o.lineClass = l.get("lineClass").getAsString();
        o.lineFirstStationName = (String) st.get(0).get("stationName");
        o.lineLastStationName = (String) st.get(st.size() - 1).get("stationName");
        o.upStation = (String) st.get(a).get("stationName");
        o.downStation = (String) st.get(b).get("stationName");
        return o;
    }

    Map<String, Object> placed(StubServer.Request r, Orders.NewOrder spec, List<String> seats) {
        for (String k : seats) if (sold.getOrDefault(k, 0) + spec.passengers.size() > lines.get(spec.lineUuid).get("seats").getAsInt()) throw new Orders.Refused("余票不足");
        Orders.Order o = s.orders.create(r.user, spec);
        for (String k : seats) sold.merge(k, spec.passengers.size(), Integer::sum);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("isAdvance", "0");
        m.put("orderId", o.orderId);
        m.put("realCost", Orders.money(o.realCost));
        m.put("totalPrice", Orders.money(o.realCost));
        return StubServer.ok("下单成功", m);
    }

    /** ChangelessOrderByRequest: the tickets chosen on a fixed line. */
    Object orderBy(StubServer.Request r) {
        JsonObject l = line(r);
        if (!"1".equals(str(l, "lineStatus"))) throw new Orders.Refused("线路已停运");
        // ChangelessOrderByRequest carries the direction ("1" up, "2" down) in its lineType field.
        Orders.NewOrder o = spec(l, "2".equals(r.str("lineType")) ? 2 : 1, r.str("upStationUuid"), r.str("downStationUuid"));
        o.passengers = passengers(l, r);
        JsonElement ts = r.params.get("ticket");
        if (ts == null || !ts.isJsonArray() || ts.getAsJsonArray().size() == 0) throw new Orders.Refused("请选择车票");
        List<String> seats = new ArrayList<>();
        int fare = -1;
        for (JsonElement e : ts.getAsJsonArray()) {
            String[] id = String.valueOf(str(e.getAsJsonObject(), "ticketId")).split("~");
            if (id.length != 4 || !id[0].equals(o.lineUuid)) throw new Orders.Refused("车票不存在");
            LocalDate day = date(id[2], "乘车日期");
            if (id[1].startsWith("L")) {
                JsonArray terms = l.getAsJsonArray("longTickets");
                int i = Integer.parseInt(id[1].substring(1));
                if (terms == null || i >= terms.size()) throw new Orders.Refused("车票不存在");
                JsonObject t = terms.get(i).getAsJsonObject();
                o.ticketType = Orders.LONG_TERM;
                o.ticketName = str(t, "ticketName");
                o.startDate = day.toString();
                o.endDate = day.plusDays(t.get("days").getAsInt() - 1).toString();
                for (JsonElement x : l.getAsJsonArray("shifts")) o.departures.add(x.getAsString());
                fare = t.get("price").getAsInt();
            } else {
                if (days(l, day.toString(), day.toString()).isEmpty()) throw new Orders.Refused("只能购买" + l.get("allowSearchMaxDays").getAsInt() + "天内的车票");
                String time = id[1].equals("F") ? l.getAsJsonArray("useWindow").get(1).getAsString() : id[3];
                if (id[1].equals("S") && !hasShift(l, time)) throw new Orders.Refused("班次不存在");
                if (departed(day.toString(), time)) throw new Orders.Refused("该班次已发车");
                o.departures.add(day + " " + time);
                seats.add(o.lineUuid + "|" + day + "|" + id[3]);
                fare = l.get("price").getAsInt();
            }
        }
        if (o.departures.size() > l.get("allowBuyMaxDays").getAsInt() && !Orders.LONG_TERM.equals(o.ticketType)) {
            throw new Orders.Refused("购买日期不能超过" + l.get("allowBuyMaxDays").getAsInt() + "天");
        }
        if (Orders.LONG_TERM.equals(o.ticketType) && ts.getAsJsonArray().size() > 1) throw new Orders.Refused("每单只能购买一种期票");
        o.shiftId = str(ts.getAsJsonArray().get(0).getAsJsonObject(), "shiftId");
        o.price = fare / 100.0;
        o.remark = r.str("remark");
        return placed(r, o, seats);
    }

    // ---- dynamic minibus ----

    /** ShiftsListRequest {lineUuid, pageNum}: the coming shifts, 10 a page. */
    Object shiftsList(StubServer.Request r) {
        JsonObject l = line(r);
        Integer page = StubServer.page(r.str("pageNum"));
        if (page == null) return StubServer.fail(1, "页码错误");
        List<Object> all = new ArrayList<>();
        for (LocalDate d : days(l, null, null)) {
            for (JsonElement t : l.getAsJsonArray("shifts")) {
                String time = t.getAsString();
                if (departed(d.toString(), time)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("departureTime", d + " " + time);
                m.put("isNeedRealName", l.get("isNeedRealName").getAsString());
                m.put("lineName", str(l, "lineName"));
                m.put("lineUuid", str(l, "lineUuid"));
                m.put("shiftsId", str(l, "lineUuid") + "~" + d + "~" + time);
                m.put("stationList", stations(l, 1));
                m.put("surplusTicket", String.valueOf(Math.max(0, left(l, d.toString(), time))));
                m.put("ticketId", String.join("~", str(l, "lineUuid"), "S", d.toString(), time));
                m.put("ticketPrice", Orders.money(l.get("price").getAsInt() / 100.0));
                m.put("ticketType", "0");
                m.put("ticketAgreement", "custom/page/XADZXZ-1");
                m.put("allowSingleMaxNum", l.get("allowSingleMaxNum").getAsInt());
                m.put("ticketExplain", "");
                all.add(m);
            }
        }
        return StubServer.ok("成功", StubServer.page(all, page));
    }

    /** ShiftsBuyRequest: seats on one shift of a dynamic line. */
    Object shiftsBuy(StubServer.Request r) {
        JsonObject l = line(r);
        String[] id = String.valueOf(r.str("shiftsId")).split("~");
        if (id.length != 3 || !id[0].equals(str(l, "lineUuid")) || !hasShift(l, id[2])) throw new Orders.Refused("班次不存在");
        if (days(l, id[1], id[1]).isEmpty() || departed(id[1], id[2])) throw new Orders.Refused("该班次已发车");
        Orders.NewOrder o = spec(l, 1, r.str("upStationUuid"), r.str("downStationUuid"));
        o.passengers = passengers(l, r);
        o.departures.add(id[1] + " " + id[2]);
        o.shiftId = r.str("shiftsId");
        o.price = l.get("price").getAsInt() / 100.0;
        return placed(r, o, java.util.Collections.singletonList(o.lineUuid + "|" + id[1] + "|" + id[2]));
    }

    Object lineDetails(StubServer.Request r) {
        JsonObject l = line(r);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("isNeedRealName", l.get("isNeedRealName").getAsString());
        m.put("lineUuid", str(l, "lineUuid"));
        m.put("stationList", stations(l, 1));
        m.put("ticketId", str(l, "lineUuid") + "~D");
        m.put("ticketPrice", Orders.money(l.get("price").getAsInt() / 100.0));
        m.put("ticketType", "0");
        m.put("ticketAgreement", "custom/page/XADZXZ-1");
        m.put("allowSingleMaxNum", l.get("allowSingleMaxNum").getAsString());
        m.put("ticketExplain", "");
        m.put("attributes", l.get("attributes"));
        return StubServer.ok("成功", m);
    }

    /** The line's stations within NEAR_STATION_METERS of {lat,lng}, nearest first. */
    Object nearStations(StubServer.Request r) {
        double lat = num(r, "lat"), lng = num(r, "lng");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> st : stations(line(r), 1)) {
            double d = CityData.distanceMeters(lat, lng, Double.parseDouble((String) st.get("lat")), Double.parseDouble((String) st.get("lng")));
            if (d <= NEAR_STATION_METERS) {
                st.put("remark", String.valueOf(Math.round(d)));
                out.add(st);
            }
        }
        out.sort((a, b) -> Long.compare(Long.parseLong((String) a.get("remark")), Long.parseLong((String) b.get("remark"))));
        return StubServer.ok("成功", out);
    }

    /** One ticket a day in the range: seats left on the day's busiest shift. */
    Object dynamicTickets(StubServer.Request r) {
        JsonObject l = line(r);
        List<Object> out = new ArrayList<>();
        for (LocalDate d : days(l, r.str("startDate"), r.str("endDate"))) {
            int left = Integer.MAX_VALUE;
            for (JsonElement t : l.getAsJsonArray("shifts")) left = Math.min(left, left(l, d.toString(), t.getAsString()));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("date", d.toString());
            m.put("ticketId", str(l, "lineUuid") + "~D~" + d);
            m.put("ticketPrice", Orders.money(l.get("price").getAsInt() / 100.0));
            m.put("ticketSurplus", String.valueOf(Math.max(0, left)));
            m.put("ticketTotal", String.valueOf(l.get("seats").getAsInt()));
            m.put("ticketType", "0");
            out.add(m);
        }
        return StubServer.ok("成功", out);
    }

    /** OrderBuyRequest: a dynamic line booked by day and shift ("yyyy-MM-dd HH:mm"). */
    Object orderBuy(StubServer.Request r) {
        JsonObject l = line(r);
        String[] id = String.valueOf(r.str("ticketId")).split("~");
        LocalDateTime at;
        try {
            at = LocalDateTime.parse(String.valueOf(r.str("departureTime")).trim(), MINUTE);
        } catch (RuntimeException e) {
            throw new Orders.Refused("请选择乘车时间");
        }
        String day = at.toLocalDate().toString(), time = at.toLocalTime().toString();
        if (id.length != 3 || !id[0].equals(str(l, "lineUuid")) || !id[2].equals(day)) throw new Orders.Refused("车票与乘车日期不符");
        if (!hasShift(l, time)) throw new Orders.Refused("班次不存在");
        if (days(l, day, day).isEmpty() || departed(day, time)) throw new Orders.Refused("该班次已发车");
        boolean down = "2".equals(r.str("lineType"));
        Orders.NewOrder o = spec(l, 1, down ? r.str("downStationUuid") : r.str("upStationUuid"), down ? r.str("upStationUuid") : r.str("downStationUuid"));
        if (down) {
            String x = o.upStation;
            o.upStation = o.downStation;
            o.downStation = x;
        }
        o.passengers = passengers(l, r);
        o.departures.add(day + " " + time);
        o.price = l.get("price").getAsInt() / 100.0;
        return placed(r, o, java.util.Collections.singletonList(o.lineUuid + "|" + day + "|" + time));
    }

    // ---- recruitment ----

    static String hhmm(String t, String what, boolean required) {
        if ((t == null || t.isEmpty()) && !required) return "";
        try {
            return LocalTime.parse(t.trim()).toString();
        } catch (RuntimeException e) {
            throw new Orders.Refused("请选择" + what);
        }
    }

    static int people(String n, int max) {
        int k;
        try {
            k = Integer.parseInt(String.valueOf(n).trim());
        } catch (NumberFormatException e) {
            throw new Orders.Refused("请填写正确的人数");
        }
        if (k < 1 || k > max) throw new Orders.Refused("人数须在1到" + max + "之间");
        return k;
    }

    /** LaunchRecruitRequest: a user proposes a new line between two places. */
    synchronized Object launchRecruit(StubServer.Request r) {
        String up = r.str("upStationName"), down = r.str("dropStationName");
        if (up == null || up.isEmpty() || down == null || down.isEmpty()) throw new Orders.Refused("请选择上下车地点");
        num(r, "upStationLat");
        num(r, "dropStationLat");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("crowdId", "crowd-" + (crowdLines.size() + 1));
        m.put("userPhone", r.user.phone);
        m.put("upStationName", up);
        m.put("dropStationName", down);
        m.put("goDepartTime", hhmm(r.str("goDepartTime"), "乘车时刻", true));
        m.put("backTime", hhmm(r.str("backTime"), "返程时刻", false));
        m.put("peerTotal", people(r.str("peerTotal"), 5));
        crowdLines.add(m);
        return StubServer.ok("发起成功，等待其他乘客加入", m.get("crowdId"));
    }

    /** ApplyLaunchQRequest: joining a line in recruitment (lineType 1100). */
    synchronized Object joinRecruit(StubServer.Request r) {
        JsonObject l = line(r);
        if (!"1100".equals(str(l, "lineType"))) throw new Orders.Refused("该线路不在招募中");
        spec(l, 1, r.str("upStationUuid"), r.str("dropStationUuid"));
        hhmm(r.str("goDepartTime"), "乘车时间", true);
        hhmm(r.str("backTime"), "返程时间", false);
        int n = people(r.str("peerTotal"), l.get("allowSingleMaxNum").getAsInt());
        int total = recruits.merge(str(l, "lineUuid"), n, Integer::sum);
        return StubServer.ok("报名成功，已报名" + total + "/" + l.get("recruitTarget").getAsInt() + "人", String.valueOf(total));
    }

    // ---- chartered car ----

    List<Object> carTypes() {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("carTypes")) {
            JsonObject c = e.getAsJsonObject();
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : new String[]{"carImg", "carType", "carTypeName", "seatNumber"}) m.put(k, str(c, k));
            out.add(m);
        }
        return out;
    }

    JsonObject car(String type) {
        for (JsonElement e : data.getAsJsonArray("carTypes")) if (e.getAsJsonObject().get("carType").getAsString().equals(type)) return e.getAsJsonObject();
        throw new Orders.Refused("请选择包车车型");
    }

    /** PriceBudget {sumMiles (km), sumPrice (yuan), sumSeconds} of a PriceBudgetRequest. */
    Map<String, Object> budget(StubServer.Request r) {
        JsonObject car = car(r.str("carType"));
        JsonElement arr = r.params.get("stationArray");
        if (arr == null || !arr.isJsonArray() || arr.getAsJsonArray().size() < 2) throw new Orders.Refused("请选择出发点和目的地");
        double meters = 0;
        JsonObject prev = null;
        for (JsonElement e : arr.getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            if (prev != null) meters += CityData.distanceMeters(dbl(prev, "lat"), dbl(prev, "lng"), dbl(p, "lat"), dbl(p, "lng"));
            prev = p;
        }
        boolean back = "0".equals(r.str("isReturn"));
        if (back) meters *= 2;
        double km = meters / 1000;
        long seconds = Math.round(km / data.get("charterSpeedKmh").getAsDouble() * 3600);
        int days = 1;
        if ("1".equals(r.str("charteredType"))) {
            try {
                days = Math.max(1, Integer.parseInt(String.valueOf(r.str("timeInterval")).trim()));
            } catch (NumberFormatException e) {
                throw new Orders.Refused("包车天数错误");
            }
        }
        String dep = r.str("departureTime");
        try {
            LocalDateTime start = LocalDateTime.parse(String.valueOf(dep).trim(), MINUTE);
            if (!start.isAfter(now())) throw new Orders.Refused("出发时刻须晚于现在");
            if (back && "0".equals(r.str("charteredType")) && !LocalDateTime.parse(r.str("returnTime").trim(), MINUTE).isAfter(start)) {
                throw new Orders.Refused("返程时刻需要大于去程时刻");
            }
        } catch (java.time.format.DateTimeParseException e) {
            throw new Orders.Refused("请选择出发时刻");
        }
        double price = (car.get("base").getAsDouble() + km * car.get("perKm").getAsDouble() + seconds / 3600.0 * car.get("perHour").getAsDouble()) * days;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("sumMiles", String.format(Locale.ROOT, "%.1f", km));
        m.put("sumPrice", Orders.money(price));
        m.put("sumSeconds", String.valueOf(seconds));
        return m;
    }

    /** PriceBudgetRequest with the customer's details: a chartered order awaiting review. */
    Object charter(StubServer.Request r) {
        Map<String, Object> b = budget(r);
        JsonObject car = car(r.str("carType"));
        int n = people(r.str("passengerNum"), car.get("seatNumber").getAsInt());
        String phone = r.str("userPhone");
        if (r.str("userName") == null || r.str("userName").isEmpty()) throw new Orders.Refused("请输入联系人姓名");
        if (phone == null || !phone.matches("\\d{11}")) throw new Orders.Refused("请输入正确的电话号码");
        JsonObject info = new JsonObject();
        info.addProperty("charteredType", r.str("charteredType"));
        info.addProperty("emergencyPhone", r.str("emergencyPhone"));
        info.addProperty("isReturn", r.str("isReturn"));
        String dep = r.str("departureTime").trim();
        LocalDate start = LocalDate.parse(dep.substring(0, 10));
        int days = "1".equals(r.str("charteredType")) ? Math.max(1, Integer.parseInt(r.str("timeInterval").trim())) : 1;
        info.addProperty("operateStartDate", start.toString());
        info.addProperty("operateEndDate", start.plusDays(days - 1).toString());
        info.addProperty("passengerNum", String.valueOf(n));
        JsonArray shifts = new JsonArray();
        shifts.add(dep);
        if (r.str("returnTime") != null && !r.str("returnTime").isEmpty()) shifts.add(r.str("returnTime"));
        info.add("shiftsTime", shifts);
        JsonArray names = new JsonArray();
        for (JsonElement e : r.params.getAsJsonArray("stationArray")) names.add(str(e.getAsJsonObject(), "stationName"));
        info.add("stationList", names);
        info.addProperty("timeInterval", String.valueOf(days));
        info.addProperty("userName", r.str("userName"));
        info.addProperty("userOrgName", r.str("userOrg"));
        info.addProperty("userPhone", phone);
        Orders.NewOrder o = new Orders.NewOrder();
        o.orderType = "0";
        o.charteredInfo = info;
        o.remark = r.str("remark");
        o.price = Double.parseDouble((String) b.get("sumPrice"));
        Orders.Order order = s.orders.create(r.user, o);
        order.realCost = o.price;
        return StubServer.ok("包车申请已提交，请等待审核", order.orderId);
    }

    // ---- dictionary ----

    Object dictionary(StubServer.Request r) {
        JsonArray list = data.getAsJsonObject("dictionary").getAsJsonArray(String.valueOf(r.str("code")));
        List<Object> out = new ArrayList<>();
        for (int i = 0; list != null && i < list.size(); i++) {
            JsonObject e = list.get(i).getAsJsonObject();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("key", str(e, "title"));
            m.put("value", "custom/page/" + str(e, "key"));
            m.put("status", "1");
            m.put("remark", str(e, "key"));
            out.add(m);
        }
        return StubServer.ok("成功", out);
    }

    /** GET custom/page/<key>: a dictionary entry as an HTML page. */
    Object page(StubServer.Request r) {
        String key = r.path.substring("custom/page/".length());
        for (Map.Entry<String, JsonElement> en : data.getAsJsonObject("dictionary").entrySet()) {
            for (JsonElement e : en.getValue().getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                if (!str(o, "key").equals(key)) continue;
                String html = "<html><head><meta charset=\"utf-8\"><title>" + str(o, "title") + "</title></head><body><h3>"
                        + str(o, "title") + "</h3><p>" + str(o, "text") + "</p></body></html>";
                return new StubServer.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new StubServer.Raw(404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers ----

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static double dbl(JsonObject o, String k) {
        try {
            return Double.parseDouble(String.valueOf(str(o, k)).trim());
        } catch (NumberFormatException e) {
            throw new Orders.Refused("地点坐标错误");
        }
    }

    static double num(StubServer.Request r, String k) {
        return dbl(r.params, k);
    }
}
