package com.amap.api.services.core;

/**
 * Stand-in for AMap's PoiItem (search SDK): one place found by a POI search, made from an entry of the
 * local place list ({@link PlaceList}).
 */
public class PoiItem {
    private final PlaceList.Place place;
    private final LatLonPoint point;

    PoiItem(PlaceList.Place place) {
        this.place = place;
        point = new LatLonPoint(place.latitude, place.longitude);
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTitle() {
        return place.name;
    }

    /** The street address. */
    public String getSnippet() {
        return place.address;
    }

    public String getProvinceName() {
        return place.province;
    }

    public String getCityName() {
        return place.city;
    }

    /** The district. */
    public String getAdName() {
        return place.district;
    }

    public String getAdCode() {
        return place.adCode;
    }

    public String getPostcode() {
        return place.postcode;
    }

    @Override
    public String toString() {
        return place.name;
    }
}
