package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

/**
 * Stand-in for AMap's PoiSearch (search SDK; the real one asks AMap's web service): finds the places of the
 * stand-ins' local place list ({@link PlaceList}) whose name or address holds the query's words, in the
 * query's city, one page at a time (pages count from 0). The result reaches the listener on the main looper
 * with code 1000.
 */
public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String query;
        final String city;
        int pageSize = 20;
        int pageNum;

        /** The words, a category (not used by the local list) and a city name or city code ("" for anywhere). */
        public Query(String query, String category, String city) {
            this.query = query;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        ArrayList<PoiItem> found = new ArrayList<PoiItem>();
        for (PlaceList.Place place : PlaceList.all()) {
            if (matches(place, query.query, query.city)) {
                found.add(place.toPoiItem());
            }
        }
        int from = Math.min(found.size(), query.pageNum * query.pageSize);
        final PoiResult result = new PoiResult(query,
                new ArrayList<PoiItem>(found.subList(from, Math.min(found.size(), from + query.pageSize))));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, 1000);
                }
            }
        });
    }

    /** Whether the place's name or address holds the words, and the place lies in the city (when one is given). */
    public static boolean matches(PlaceList.Place place, String words, String city) {
        boolean inCity = city == null || city.isEmpty() || city.equals(place.cityCode) || city.equals(place.adCode)
                || place.city.startsWith(city) || city.startsWith(place.city);
        return inCity && words != null && !words.isEmpty() && (place.name.contains(words) || place.address.contains(words));
    }
}
