/*
 * Stand-in bus fleet for the app's real-time bus server: buses leave each terminal at firstBus +
 * k * interval until lastBus and drive at the line's speed along straight segments between
 * stations. Positions and arrival forecasts come from that timetable and the clock; this is not
 * the real server's vehicle tracking.
 */
package com.vellarex.stub.server;

import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

public class Fleet {

    /** A running bus, between station fromIndex and fromIndex + 1 of its direction. */
    public static class BusPosition {
        public String busId;
        public String lineId;
        public int direction;
        public String departure;      // "HH:mm" at the first station
        public int fromIndex;         // last station passed (0-based in direction order)
        public String fromStationId;
        public String toStationId;    // null when the bus stands at the final station
        public double progress;       // 0..1 along the segment
        public double lat;
        public double lng;
    }

    /** A forecast arrival of one bus at one station. */
    public static class Forecast {
        public String busId;
        public String lineId;
        public int direction;
        public String stationId;
        public int arrivalSecond;     // second of day
        public int minutes;           // rounded up, 0 = arriving now
        public int stationsAway;      // stations between the bus and the station, 0 = at it
        public boolean departed;      // false when the bus still waits at the first station
    }

    private final CityData city;

    public Fleet(CityData city) {
        this.city = city;
    }

    /** Second of day in the city's zone; system property "stub.time" (HH:mm[:ss]) fixes it for tests. */
    public static int nowSecond() {
        String fixed = System.getProperty("stub.time");
        LocalTime t = fixed != null && !fixed.isEmpty() ? LocalTime.parse(fixed)
                : LocalTime.now(ZoneId.of(System.getProperty("stub.zone", "Asia/Shanghai")));
        return t.toSecondOfDay();
    }

    public static int parseHm(String hm) {
        return LocalTime.parse(hm).toSecondOfDay();
    }

    public static String formatHm(int second) {
        return String.format("%02d:%02d", second / 3600 % 24, second / 60 % 60);
    }

    /** Seconds of travel from the first station to each station of the direction. */
    public double[] cumulativeSeconds(CityData.Line line, int direction) {
        List<String> ids = line.stationIds(direction);
        double[] cum = new double[ids.size()];
        double metresPerSecond = line.speedKmh / 3.6;
        for (int i = 1; i < ids.size(); i++) {
            double d = CityData.distanceMeters(city.station(ids.get(i - 1)), city.station(ids.get(i)));
            cum[i] = cum[i - 1] + d / metresPerSecond;
        }
        return cum;
    }

    private static int departures(CityData.Line line) {
        return (parseHm(line.lastBus) - parseHm(line.firstBus)) / (line.intervalMinutes * 60) + 1;
    }

    private static String busId(CityData.Line line, int direction, int departure) {
        return line.lineId + "-" + direction + "-" + formatHm(departure).replace(":", "");
    }

    /** Buses of the line and direction on the road at second nowSec. */
    public List<BusPosition> positions(String lineId, int direction, int nowSec) {
        List<BusPosition> out = new ArrayList<>();
        CityData.Line line = city.line(lineId);
        if (line == null) return out;
        List<String> ids = line.stationIds(direction);
        double[] cum = cumulativeSeconds(line, direction);
        int first = parseHm(line.firstBus), step = line.intervalMinutes * 60;
        for (int k = 0; k < departures(line); k++) {
            int dep = first + k * step;
            double t = nowSec - dep;
            if (t < 0 || t > cum[cum.length - 1]) continue;
            int i = 0;
            while (i < cum.length - 1 && cum[i + 1] <= t) i++;
            BusPosition p = new BusPosition();
            p.busId = busId(line, direction, dep);
            p.lineId = lineId;
            p.direction = direction;
            p.departure = formatHm(dep);
            p.fromIndex = i;
            p.fromStationId = ids.get(i);
            CityData.Station a = city.station(ids.get(i));
            if (i < cum.length - 1) {
                p.toStationId = ids.get(i + 1);
                p.progress = (t - cum[i]) / (cum[i + 1] - cum[i]);
                CityData.Station b = city.station(ids.get(i + 1));
                p.lat = a.lat + (b.lat - a.lat) * p.progress;
                p.lng = a.lng + (b.lng - a.lng) * p.progress;
            } else {
                p.lat = a.lat;
                p.lng = a.lng;
            }
            out.add(p);
        }
        return out;
    }

    /** The next (at most max) arrivals at the station for the line and direction, soonest first. */
    public List<Forecast> forecasts(String lineId, int direction, String stationId, int nowSec, int max) {
        List<Forecast> out = new ArrayList<>();
        CityData.Line line = city.line(lineId);
        if (line == null) return out;
        int idx = line.stationIds(direction).indexOf(stationId);
        if (idx < 0) return out;
        double[] cum = cumulativeSeconds(line, direction);
        int first = parseHm(line.firstBus), step = line.intervalMinutes * 60;
        for (int k = 0; k < departures(line) && out.size() < max; k++) {
            int dep = first + k * step;
            double arrival = dep + cum[idx];
            if (arrival < nowSec) continue;
            Forecast f = new Forecast();
            f.busId = busId(line, direction, dep);
            f.lineId = lineId;
            f.direction = direction;
            f.stationId = stationId;
            f.arrivalSecond = (int) Math.round(arrival);
            f.minutes = (int) Math.ceil((arrival - nowSec) / 60.0);
            f.departed = nowSec >= dep;
            int passed = 0;
            while (f.departed && passed < idx && dep + cum[passed + 1] <= nowSec) passed++;
            f.stationsAway = idx - passed;
            out.add(f);
        }
        return out;
    }
}
