package com.amap.api.services.route;

/**
 * Stand-in for AMap's BusRouteResult (search SDK): the answer to a bus route search. The app starts none,
 * so none is ever made; it is the type of a listener parameter.
 */
public class BusRouteResult {
    private BusRouteResult() {
    }
}
