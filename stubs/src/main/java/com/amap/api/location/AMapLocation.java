package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for AMap's AMapLocation (location SDK): a fix with its error code (0 is a fix) and the address
 * of the place, as {@link AMapLocationClient} delivers it. Latitude, longitude and the extras ("desc", the
 * address in words) are those of {@link Location}.
 */
public class AMapLocation extends Location {
    int errorCode;
    String errorInfo = "success";
    String province = "";
    String city = "";
    String cityCode = "";
    String district = "";
    String street = "";

    AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }
}
