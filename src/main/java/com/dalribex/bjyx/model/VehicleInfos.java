package com.dalribex.bjyx.model;

import java.util.List;

public class VehicleInfos {
    private String groupName;
    private List<EbikeInfo> vehicleDetailVos;

    public String getGroupName() {
        return groupName;
    }

    public List<EbikeInfo> getVehicleDetailVos() {
        return vehicleDetailVos;
    }
}
