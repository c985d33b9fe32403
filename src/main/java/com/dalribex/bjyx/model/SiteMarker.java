/*
 * Site map marker: BaseMarker plus group id, vehicle list and count.
 */
package com.dalribex.bjyx.model;

import java.util.List;

/**
 * 站点的marker
 */
public class SiteMarker extends BaseMarker{

    public String groupId;

    public List<VehicleInfo> corporCarList;
    public int num;
}
