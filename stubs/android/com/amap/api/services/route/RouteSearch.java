/*
 * Stand-in for the AMap search SDK class com.amap.api.services.route.RouteSearch (not the real
 * SDK). It plans routes itself instead of asking AMap's server:
 * - bus (calculateBusRouteAsyn): from the stations and lines of city.json. A plan walks from the
 *   start to a station within WALK_RADIUS metres, rides ONE line that serves that station and a
 *   later station (up = upStationIds order, down = the reverse) within WALK_RADIUS metres of the
 *   end, and walks on. Each such (line, direction, boarding, alighting) choice is a plan; the
 *   MAX_PATHS fastest are returned, fastest first. Walking is 1.2 m/s along straight lines, the
 *   ride goes station to station at the line's speedKmh, the fare is the line's price. No joining
 *   line gives an empty plan list, still with code 1000. Plans are made only in the query's city,
 *   named as in city.json (cityName, with or without 市, cityCode or adcode); another city gives
 *   an empty plan list. The mode and night flag are not used.
 * - walk and ride (calculateWalkRouteAsyn, calculateRideRouteAsyn): one path along the straight
 *   line between the points, at 1.2 m/s walking and 4 m/s riding.
 * The listener gets the result and code 1000 on the main looper (1901 for a query without
 * points, 1900 when the data files cannot be read).
 */
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.StandInData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RouteSearch {
    public static final int BusDefault = 0;
    public static final int BusLeaseChange = 2;
    public static final int BusLeaseWalk = 3;

    static final double WALK_SPEED = 1.2;
    static final double RIDE_SPEED = 4.0;
    static final double WALK_RADIUS = 1000;
    static final int MAX_PATHS = 5;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;
        private final String city;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.city = city;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class RideRouteQuery {
        private final FromAndTo fromAndTo;

        public RideRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }
    }

    private OnRouteSearchListener listener;

    /**
     * The context is ignored here, whereas the SDK's constructor uses it to reach AMap's service.
     */
    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The plan is computed at once on the calling thread and only the callback is posted, whereas
     * the SDK runs the search on its own worker thread; a large city.json therefore blocks the
     * caller here.
     */
    public void calculateBusRouteAsyn(BusRouteQuery query) {
        final OnRouteSearchListener target = listener;
        if (target == null) {
            return;
        }
        BusRouteResult result = null;
        int code = codeFor(query == null ? null : query.fromAndTo);
        if (code == AMapException.CODE_AMAP_SUCCESS) {
            try {
                result = busRoute(query.fromAndTo.from, query.fromAndTo.to, query.city);
            } catch (RuntimeException e) {
                System.err.println("AMap stand-in RouteSearch: " + e);
                code = AMapException.CODE_AMAP_CLIENT_UNKNOWN_ERROR;
            }
        }
        final BusRouteResult delivered = result;
        final int deliveredCode = code;
        StandInData.post(() -> target.onBusRouteSearched(delivered, deliveredCode));
    }

    /**
     * The walk path is built on the calling thread, unlike the SDK, which works it out on its
     * server along real streets and footpaths; here it is a single straight step.
     */
    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        final OnRouteSearchListener target = listener;
        if (target == null) {
            return;
        }
        final int code = codeFor(query == null ? null : query.fromAndTo);
        final WalkRouteResult result = code == AMapException.CODE_AMAP_SUCCESS
                ? walkRoute(query.fromAndTo.from, query.fromAndTo.to) : null;
        StandInData.post(() -> target.onWalkRouteSearched(result, code));
    }

    /**
     * The ride path is built at once on the calling thread, whereas the SDK asks its server for a
     * cycling route along roads; here it is a single straight step.
     */
    public void calculateRideRouteAsyn(RideRouteQuery query) {
        final OnRouteSearchListener target = listener;
        if (target == null) {
            return;
        }
        final int code = codeFor(query == null ? null : query.fromAndTo);
        final RideRouteResult result = code == AMapException.CODE_AMAP_SUCCESS
                ? rideRoute(query.fromAndTo.from, query.fromAndTo.to) : null;
        StandInData.post(() -> target.onRideRouteSearched(result, code));
    }

    private static int codeFor(FromAndTo fromAndTo) {
        return fromAndTo == null || fromAndTo.from == null || fromAndTo.to == null
                ? AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER : AMapException.CODE_AMAP_SUCCESS;
    }

    /** One workable choice: a line, the stations in the direction ridden, and where to board and alight. */
    private static final class Choice {
        StandInData.Line line;
        List<StandInData.Station> stations;
        int board;
        int alight;
        double walkBefore;
        double ride;
        double walkAfter;
        double seconds;
    }

    static BusRouteResult busRoute(LatLonPoint from, LatLonPoint to, String queryCity) {
        StandInData.City city = StandInData.city();
        List<Choice> choices = new ArrayList<>();
        String named = queryCity == null ? "" : queryCity.trim();
        boolean inCity = named.equals(city.cityName) || named.equals(city.cityName.replaceFirst("市$", ""))
                || named.equals(city.cityCode) || named.equals(city.adcode);
        for (StandInData.Line line : inCity ? city.lines : new ArrayList<StandInData.Line>()) {
            if (line == null || line.upStationIds == null) {
                continue;
            }
            List<StandInData.Station> up = new ArrayList<>();
            for (String id : line.upStationIds) {
                StandInData.Station station = city.station(id);
                if (station != null) {
                    up.add(station);
                }
            }
            List<StandInData.Station> down = new ArrayList<>(up);
            Collections.reverse(down);
            for (List<StandInData.Station> stations : Arrays.asList(up, down)) {
                addChoices(line, stations, from, to, choices);
            }
        }
        choices.sort(Comparator.comparingDouble(c -> c.seconds));
        BusRouteResult result = new BusRouteResult();
        List<BusPath> paths = new ArrayList<>();
        for (int i = 0; i < choices.size() && i < MAX_PATHS; i++) {
            paths.add(toPath(choices.get(i), from, to));
        }
        result.setPaths(paths);
        return result;
    }

    private static void addChoices(StandInData.Line line, List<StandInData.Station> stations,
                                   LatLonPoint from, LatLonPoint to, List<Choice> choices) {
        double speed = (line.speedKmh > 0 ? line.speedKmh : 20) / 3.6;
        for (int i = 0; i < stations.size(); i++) {
            double walkBefore = distance(from, stations.get(i));
            if (walkBefore > WALK_RADIUS) {
                continue;
            }
            double ride = 0;
            for (int j = i + 1; j < stations.size(); j++) {
                ride += StandInData.distance(stations.get(j - 1).lat, stations.get(j - 1).lng,
                        stations.get(j).lat, stations.get(j).lng);
                double walkAfter = distance(to, stations.get(j));
                if (walkAfter > WALK_RADIUS) {
                    continue;
                }
                Choice c = new Choice();
                c.line = line;
                c.stations = stations;
                c.board = i;
                c.alight = j;
                c.walkBefore = walkBefore;
                c.ride = ride;
                c.walkAfter = walkAfter;
                c.seconds = walkBefore / WALK_SPEED + ride / speed + walkAfter / WALK_SPEED;
                choices.add(c);
            }
        }
    }

    private static BusPath toPath(Choice c, LatLonPoint from, LatLonPoint to) {
        StandInData.Station first = c.stations.get(0);
        StandInData.Station last = c.stations.get(c.stations.size() - 1);
        RouteBusLineItem item = new RouteBusLineItem();
        item.setBusLineName(c.line.lineName + "(" + first.stationName + "--" + last.stationName + ")");
        // Every ride gets this same fixed line type, whereas the SDK reports each line's own type,
        // such as a metro line.
        item.setBusLineType("普通公交线路");
        item.setDepartureBusStation(stationItem(c.stations.get(c.board)));
        item.setArrivalBusStation(stationItem(c.stations.get(c.alight)));
        List<LatLonPoint> polyline = new ArrayList<>();
        List<BusStationItem> passed = new ArrayList<>();
        for (int k = c.board; k <= c.alight; k++) {
            StandInData.Station s = c.stations.get(k);
            polyline.add(new LatLonPoint(s.lat, s.lng));
            if (k != c.board && k != c.alight) {
                passed.add(stationItem(s));
            }
        }
        item.setPolyline(polyline);
        item.setPassStations(passed);
        item.setPassStationNum(passed.size());

        BusStep ride = new BusStep();
        ride.setWalk(walkItem(from, item.getDepartureBusStation().getLatLonPoint(), c.walkBefore));
        List<RouteBusLineItem> lines = new ArrayList<>();
        lines.add(item);
        ride.setBusLines(lines);
        BusStep walkOn = new BusStep();
        walkOn.setWalk(walkItem(item.getArrivalBusStation().getLatLonPoint(), to, c.walkAfter));
        walkOn.setBusLines(new ArrayList<>());

        BusPath path = new BusPath();
        List<BusStep> steps = new ArrayList<>();
        steps.add(ride);
        steps.add(walkOn);
        path.setSteps(steps);
        path.setCost((float) c.line.price);
        path.setWalkDistance((float) (c.walkBefore + c.walkAfter));
        path.setDistance((float) (c.walkBefore + c.ride + c.walkAfter));
        path.setDuration(Math.round(c.seconds));
        return path;
    }

    private static BusStationItem stationItem(StandInData.Station s) {
        return new BusStationItem(s.stationName, new LatLonPoint(s.lat, s.lng));
    }

    /** The walk between two points, or null when they are less than a metre apart. */
    private static RouteBusWalkItem walkItem(LatLonPoint a, LatLonPoint b, double metres) {
        if (metres < 1) {
            return null;
        }
        RouteBusWalkItem walk = new RouteBusWalkItem();
        walk.setOrigin(a);
        walk.setDestination(b);
        walk.setDistance((float) metres);
        walk.setDuration(Math.round(metres / WALK_SPEED));
        List<WalkStep> steps = new ArrayList<>();
        steps.add(walkStep(a, b));
        walk.setSteps(steps);
        return walk;
    }

    private static WalkStep walkStep(LatLonPoint a, LatLonPoint b) {
        WalkStep step = new WalkStep();
        List<LatLonPoint> line = new ArrayList<>();
        line.add(a);
        line.add(b);
        step.setPolyline(line);
        return step;
    }

    static WalkRouteResult walkRoute(LatLonPoint from, LatLonPoint to) {
        double metres = distance(from, to);
        WalkPath path = new WalkPath();
        path.setDistance((float) metres);
        path.setDuration(Math.round(metres / WALK_SPEED));
        List<WalkStep> steps = new ArrayList<>();
        steps.add(walkStep(from, to));
        path.setSteps(steps);
        WalkRouteResult result = new WalkRouteResult();
        List<WalkPath> paths = new ArrayList<>();
        paths.add(path);
        result.setPaths(paths);
        return result;
    }

    static RideRouteResult rideRoute(LatLonPoint from, LatLonPoint to) {
        double metres = distance(from, to);
        RidePath path = new RidePath();
        path.setDistance((float) metres);
        path.setDuration(Math.round(metres / RIDE_SPEED));
        RideStep step = new RideStep();
        List<LatLonPoint> line = new ArrayList<>();
        line.add(from);
        line.add(to);
        step.setPolyline(line);
        List<RideStep> steps = new ArrayList<>();
        steps.add(step);
        path.setSteps(steps);
        RideRouteResult result = new RideRouteResult();
        List<RidePath> paths = new ArrayList<>();
        paths.add(path);
        result.setPaths(paths);
        return result;
    }

    private static double distance(LatLonPoint p, StandInData.Station s) {
        return StandInData.distance(p.getLatitude(), p.getLongitude(), s.lat, s.lng);
    }

    private static double distance(LatLonPoint a, LatLonPoint b) {
        return StandInData.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
    }
}
