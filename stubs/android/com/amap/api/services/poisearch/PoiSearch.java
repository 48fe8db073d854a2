/*
 * Stand-in for the AMap search SDK class com.amap.api.services.poisearch.PoiSearch (not the real
 * SDK). It searches the stand-in place file pois.json instead of AMap's server: a place matches
 * when the keyword is contained in its name, address or type (and its type contains the category,
 * if one is given); with city limit on, only places of the query city are kept. Places keep the
 * file's order (the app sets no search bound, so there is no centre to sort by) and are paged by the query's page size and number (pages count from 1; 0 is taken
 * as the first page). A blank keyword or no match gives an empty result. The listener gets the
 * result and code 1000 on the main looper.
 */
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInData;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String ctgr;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;
        private boolean cityLimit;
        private boolean distanceSort = true;

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.ctgr = ctgr;
            this.city = city;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public boolean isCityLimit() {
            return cityLimit;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        /**
         * Kept for the caller's setting only: queries here have no search centre to sort around.
         * Named get..., not is..., because Kotlin callers write "query.distanceSort = true".
         */
        public boolean getDistanceSort() {
            return distanceSort;
        }

        public void setDistanceSort(boolean distanceSort) {
            this.distanceSort = distanceSort;
        }
    }

    private Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public Query getQuery() {
        return query;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final OnPoiSearchListener target = listener;
        if (target == null) {
            return;
        }
        PoiResult result;
        int code;
        if (query == null) {
            result = null;
            code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
        } else {
            try {
                result = search(query);
                code = AMapException.CODE_AMAP_SUCCESS;
            } catch (RuntimeException e) {
                System.err.println("AMap stand-in PoiSearch: " + e);
                result = null;
                code = AMapException.CODE_AMAP_CLIENT_UNKNOWN_ERROR;
            }
        }
        final PoiResult delivered = result;
        final int deliveredCode = code;
        StandInData.post(() -> target.onPoiSearched(delivered, deliveredCode));
    }

    static PoiResult search(Query query) {
        ArrayList<PoiItem> page = new ArrayList<>();
        String keyword = query.query == null ? "" : query.query.trim();
        if (keyword.isEmpty()) {
            return new PoiResult(page);
        }
        String category = query.ctgr == null ? "" : query.ctgr.trim();
        List<StandInData.Poi> matches = new ArrayList<>();
        for (StandInData.Poi p : StandInData.pois()) {
            boolean keywordHit = contains(p.name, keyword) || contains(p.address, keyword) || contains(p.type, keyword);
            boolean categoryHit = category.isEmpty() || contains(p.type, category);
            if (keywordHit && categoryHit && (!query.isCityLimit() || inCity(p, query.city))) {
                matches.add(p);
            }
        }
        int size = query.getPageSize() > 0 ? query.getPageSize() : 20;
        int first = (Math.max(query.getPageNum(), 1) - 1) * size;
        for (int i = first; i < matches.size() && i < first + size; i++) {
            StandInData.Poi p = matches.get(i);
            PoiItem item = new PoiItem(p.id, new LatLonPoint(p.lat, p.lng), p.name,
                    p.address == null ? "" : p.address);
            item.setAdName(p.adName == null ? "" : p.adName);
            page.add(item);
        }
        return new PoiResult(page);
    }

    private static boolean contains(String text, String part) {
        return text != null && text.contains(part);
    }

    /** The city may be given by name ("大同市" or "大同"), city code or adcode. */
    private static boolean inCity(StandInData.Poi p, String city) {
        if (city == null || city.trim().isEmpty()) {
            return true;
        }
        String c = city.trim();
        StandInData.City data = StandInData.city();
        if (c.equals(data.cityCode) || c.equals(data.adcode)) {
            return data.cityName.equals(p.cityName);
        }
        return p.cityName != null && (p.cityName.startsWith(c) || c.startsWith(p.cityName));
    }
}
