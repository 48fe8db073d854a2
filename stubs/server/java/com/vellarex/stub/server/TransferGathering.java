/*
 * Part of the stand-in server (not the real server): the log of transfer searches,
 * POST gathering/transfer with GatheringSearchLineBean {startLatitude, startLongitude, endLatitude,
 * endLongitude}. Each search is kept in memory with its time and the user when a valid token came
 * with it; coordinates that are not numbers are refused with 400. POST user/gps/add with
 * UserLatLng {latitude, longitude}, the app's position upload, is checked the same way and answered.
 */
package com.vellarex.stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TransferGathering {

    public static class Search {
        public double startLatitude;
        public double startLongitude;
        public double endLatitude;
        public double endLongitude;
        public long time;
        public String userUuid;
    }

    private static final Map<Integer, TransferGathering> BY_PORT = new ConcurrentHashMap<>();

    private final List<Search> searches = Collections.synchronizedList(new ArrayList<>());

    public void install(StubServer s) {
        s.route("POST", "gathering/transfer", this::transfer);
        s.route("POST", "user/gps/add", r -> {
            number(r, "latitude");
            number(r, "longitude");
            return StubServer.ok("success", null);
        });
        BY_PORT.put(s.port, this);
    }

    /** The log of the server listening on that port (null when none was started there). */
    public static TransferGathering on(int port) {
        return BY_PORT.get(port);
    }

    /** The searches logged so far, oldest first. */
    public List<Search> searches() {
        synchronized (searches) {
            return new ArrayList<>(searches);
        }
    }

    private Object transfer(StubServer.Request r) {
        Search search = new Search();
        search.startLatitude = number(r, "startLatitude");
        search.startLongitude = number(r, "startLongitude");
        search.endLatitude = number(r, "endLatitude");
        search.endLongitude = number(r, "endLongitude");
        search.time = System.currentTimeMillis();
        search.userUuid = r.user == null ? null : r.user.userUuid;
        searches.add(search);
        return StubServer.ok("success", null);
    }

    private static double number(StubServer.Request r, String key) {
        String value = r.str(key);
        if (value == null || value.trim().isEmpty()) throw new IllegalArgumentException(key + " is missing");
        return Double.parseDouble(value.trim());
    }
}
