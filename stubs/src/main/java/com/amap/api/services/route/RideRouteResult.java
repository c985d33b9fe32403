package com.amap.api.services.route;

/**
 * Stand-in for AMap's RideRouteResult (search SDK): the answer to a cycling route search. The app starts
 * none, so none is ever made; it is the type of a listener parameter.
 */
public class RideRouteResult {
    private RideRouteResult() {
    }
}
