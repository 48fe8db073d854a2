/*
 * Stand-in helper for the AMap SDK stand-ins (not part of the real SDK). It finds and reads the
 * stand-in data files (city.json with stations and lines, pois.json with places), measures
 * distances, posts callbacks on the main looper and carries route objects through a Parcel as
 * JSON. Data directory: system property "stub.data.dir" if set, else the first "stubs/data"
 * found in the working directory or one of its parents.
 */
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class StandInData {

    /** city.json: the city, its bus stations and lines. */
    public static class City {
        public String cityName;
        public String cityCode;
        public String adcode;
        public double[] center;
        public List<Station> stations = new ArrayList<>();
        public List<Line> lines = new ArrayList<>();

        public Station station(String id) {
            for (Station s : stations) {
                if (s.stationId != null && s.stationId.equals(id)) {
                    return s;
                }
            }
            return null;
        }
    }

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
    }

    /** One place of pois.json. */
    public static class Poi {
        public String id;
        public String name;
        public String type;
        public String address;
        public double lat;
        public double lng;
        public String cityName;
        public String adcode;
        public String adName;
        public String township;
    }

    private static final Gson GSON = new Gson();
    /** Used when city.json is missing: the app's configured centre of 大同市. */
    private static final double[] DEFAULT_CENTER = {40.093475, 113.302382};

    private StandInData() {
    }

    /** The data directory, or null when none is found. */
    public static File dataDir() {
        String set = System.getProperty("stub.data.dir");
        if (set != null && !set.isEmpty()) {
            return new File(set);
        }
        File dir = new File(System.getProperty("user.dir", ".")).getAbsoluteFile();
        while (dir != null) {
            File candidate = new File(dir, "stubs" + File.separator + "data");
            if (candidate.isDirectory()) {
                return candidate;
            }
            dir = dir.getParentFile();
        }
        return null;
    }

    /** city.json, read afresh on each call; an empty city (no stations or lines) when missing. */
    public static City city() {
        City city = read("city.json", City.class);
        if (city == null) {
            city = new City();
        }
        if (city.cityName == null) city.cityName = "大同市";
        if (city.cityCode == null) city.cityCode = "0352";
        if (city.adcode == null) city.adcode = "140200";
        if (city.center == null || city.center.length < 2) city.center = DEFAULT_CENTER.clone();
        if (city.stations == null) city.stations = new ArrayList<>();
        if (city.lines == null) city.lines = new ArrayList<>();
        return city;
    }

    /** pois.json, read afresh on each call; empty when missing. */
    public static List<Poi> pois() {
        Poi[] pois = read("pois.json", Poi[].class);
        List<Poi> list = new ArrayList<>();
        if (pois != null) {
            for (Poi p : pois) {
                if (p != null) list.add(p);
            }
        }
        return list;
    }

    /**
     * The place of pois.json nearest to the point that can name an address (bus stops, whose
     * address is the list of their lines, are skipped), or null when there is none.
     */
    public static Poi nearestPoi(double lat, double lng) {
        Poi best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Poi p : pois()) {
            if (p.type != null && p.type.contains("公交车站")) {
                continue;
            }
            double d = distance(lat, lng, p.lat, p.lng);
            if (d < bestDistance) {
                bestDistance = d;
                best = p;
            }
        }
        return best;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000.0;
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    /** Runs the callback later on the main looper, as the SDK delivers its results. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** Writes a route object into a Parcel as JSON. */
    public static void writeJson(Parcel dest, Object value) {
        dest.writeString(GSON.toJson(value));
    }

    /** Reads back an object written by writeJson. */
    public static <T> T readJson(Parcel source, Class<T> type) {
        return GSON.fromJson(source.readString(), type);
    }

    private static <T> T read(String name, Class<T> type) {
        File dir = dataDir();
        File file = dir == null ? null : new File(dir, name);
        if (file == null || !file.isFile()) {
            System.err.println("AMap stand-in: data file " + name + " not found (dir "
                    + (dir == null ? "stubs/data not found from " + System.getProperty("user.dir") : dir) + ")");
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, type);
        } catch (Exception e) {
            throw new IllegalStateException("AMap stand-in: cannot read " + file + ": " + e, e);
        }
    }
}
