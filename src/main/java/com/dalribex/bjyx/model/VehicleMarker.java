/*
 * Vehicle map marker: BaseMarker plus car item id and return code.
 */
package com.dalribex.bjyx.model;

public class VehicleMarker extends BaseMarker {
    public int carItemId;
    public int carReturnCode;//车辆可还车标记
}
