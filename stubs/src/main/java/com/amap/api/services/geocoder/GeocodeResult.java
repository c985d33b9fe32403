package com.amap.api.services.geocoder;

/**
 * Stand-in for AMap's GeocodeResult (search SDK): the answer to an address search. The app starts none,
 * so none is ever made; it is the type of a listener parameter.
 */
public class GeocodeResult {
    private GeocodeResult() {
    }
}
