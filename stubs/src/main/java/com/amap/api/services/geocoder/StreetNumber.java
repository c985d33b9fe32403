package com.amap.api.services.geocoder;

/**
 * Stand-in for AMap's StreetNumber (search SDK): the street part of an address.
 */
public class StreetNumber {
    private final String street;

    StreetNumber(String street) {
        this.street = street;
    }

    public String getStreet() {
        return street;
    }
}
