package com.amap.api.services.geocoder;

import com.amap.api.services.core.PlaceList;

/**
 * Stand-in for AMap's RegeocodeAddress (search SDK): the address of a point, taken from the nearest place
 * of the local place list.
 */
public class RegeocodeAddress {
    private final PlaceList.Place place;

    RegeocodeAddress(PlaceList.Place place) {
        this.place = place;
    }

    /** Province, city (where it differs), district, street and the place, in one string. */
    public String getFormatAddress() {
        return place.province + (place.city.equals(place.province) ? "" : place.city) + place.district
                + place.address + place.name;
    }

    public String getProvince() {
        return place.province;
    }

    public String getCity() {
        return place.city;
    }

    public String getDistrict() {
        return place.district;
    }

    public StreetNumber getStreetNumber() {
        return new StreetNumber(place.address);
    }
}
