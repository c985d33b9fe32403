package com.dalribex.bjyx.model;

import java.util.List;

public class CarInfos {
    private String groupName;
    private double lat;
    private double lng;
    private List<CarInfo> vehicleDetailVos;

    public String getGroupName() {
        return groupName;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public List<CarInfo> getVehicleDetailVos() {
        return vehicleDetailVos;
    }
}
