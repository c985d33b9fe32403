/*
 * Callback with one method that hands a string message to its implementer.
 */
package com.dalribex.bjyx.util;

public interface VehicleAndSiteDetailCallBack {
    public void execute(String msg);
}
