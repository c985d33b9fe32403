package com.amap.api.services.core;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Part of the AMap stand-ins, not of the SDK: the small local place list (amap-places.txt beside this class,
 * on the class path) from which the search stand-ins compute their answers and the location stand-in names
 * the address of a fix. One place a line: name|lat|lng|address|province|city|cityCode|district|adCode|postcode.
 */
public final class PlaceList {
    public static final class Place {
        public final String name, address, province, city, cityCode, district, adCode, postcode;
        public final double latitude, longitude;

        Place(String[] f) {
            name = f[0];
            latitude = Double.parseDouble(f[1]);
            longitude = Double.parseDouble(f[2]);
            address = f[3];
            province = f[4];
            city = f[5];
            cityCode = f[6];
            district = f[7];
            adCode = f[8];
            postcode = f[9];
        }

        public PoiItem toPoiItem() {
            return new PoiItem(this);
        }

        public float distanceTo(double latitude, double longitude) {
            return AMapUtils.calculateLineDistance(new LatLng(this.latitude, this.longitude), new LatLng(latitude, longitude));
        }
    }

    private static List<Place> places;

    private PlaceList() {
    }

    public static synchronized List<Place> all() {
        if (places == null) {
            InputStream in = PlaceList.class.getResourceAsStream("amap-places.txt");
            if (in == null) {
                throw new IllegalStateException("amap-places.txt is not on the class path");
            }
            List<Place> list = new ArrayList<Place>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    if (!line.trim().isEmpty() && !line.startsWith("#")) {
                        list.add(new Place(line.split("\\|", -1)));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }

    public static Place nearest(double latitude, double longitude) {
        Place nearest = null;
        for (Place place : all()) {
            if (nearest == null || place.distanceTo(latitude, longitude) < nearest.distanceTo(latitude, longitude)) {
                nearest = place;
            }
        }
        return nearest;
    }
}
