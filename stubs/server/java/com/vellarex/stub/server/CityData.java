/*
 * Stand-in data for the app's servers: loads stubs/data/city.json (stations, lines with
 * timetables, seed users). Test data only, not the real city's bus network.
 */
package com.vellarex.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CityData {

    public static class Station {
        public String stationId;
        public String stationName;
        public double lat;
        public double lng;
    }

    public static class Line {
        public String lineId;
        public String lineName;
        public List<String> upStationIds = new ArrayList<>();
        public String firstBus;
        public String lastBus;
        public int intervalMinutes;
        public double speedKmh;
        public double price;

        /** Station ids in travel order; direction 0 = up, 1 = down (the reverse of up). */
        public List<String> stationIds(int direction) {
            List<String> ids = new ArrayList<>(upStationIds);
            if (direction == 1) Collections.reverse(ids);
            return ids;
        }
    }

    public String cityName;
    public String cityCode;
    public String adcode;
    public double[] center;
    public List<Station> stations = new ArrayList<>();
    public List<Line> lines = new ArrayList<>();
    public List<JsonObject> users = new ArrayList<>();
    /** city.json as read, for the parts that this model leaves out (notices, announcements, cards, config). */
    public transient JsonObject json;

    public Station station(String id) {
        for (Station s : stations) if (s.stationId.equals(id)) return s;
        return null;
    }

    public Line line(String id) {
        for (Line l : lines) if (l.lineId.equals(id)) return l;
        return null;
    }

    /** Great-circle distance in metres. */
    public static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    public static double distanceMeters(Station a, Station b) {
        return distanceMeters(a.lat, a.lng, b.lat, b.lng);
    }

    /** Finds city.json: system property "stub.data", else ./stubs/data/city.json, else up the parent dirs. */
    public static File locate() {
        String prop = System.getProperty("stub.data");
        if (prop != null && !prop.isEmpty()) return new File(prop);
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        for (; dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/data/city.json");
            if (f.isFile()) return f;
        }
        return new File("stubs/data/city.json");
    }

    public static CityData load() {
        JsonObject json = readJson(locate());
        CityData city = new Gson().fromJson(json, CityData.class);
        city.json = json;
        return city;
    }

    /** A file of the stand-in's data folder, the one that holds city.json. */
    public static File dataFile(String name) {
        return new File(locate().getAbsoluteFile().getParentFile(), name);
    }

    public static JsonObject readJson(File f) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("stub data not readable: " + f, e);
        }
    }
}
