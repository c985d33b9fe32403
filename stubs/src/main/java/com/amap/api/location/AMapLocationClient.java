package com.amap.api.location;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceList;

/**
 * Stand-in for AMap's AMapLocationClient (location SDK). A device finds its position by GPS or network; here
 * the position is the system property {@code amap.location} ("lat,lng"), read at every fix, by default
 * 39.904989,116.405285 (central Beijing, Dongcheng). The value "none" makes every fix fail with error 12, as
 * a device with location switched off does. Once started, the client posts a fix to its listener on the
 * main looper at once and then every interval of its option, until it is stopped. The address of a fix is
 * that of the nearest place in the stand-ins' place list.
 */
public class AMapLocationClient {
    public static final String PROPERTY = "amap.location";
    public static final String DEFAULT_POSITION = "39.904989,116.405285";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, option.interval);
            if (listener != null) {
                listener.onLocationChanged(locate());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(fix);
        handler.post(fix);
    }

    public void stopLocation() {
        handler.removeCallbacks(fix);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation locate() {
        String setting = System.getProperty(PROPERTY, DEFAULT_POSITION).trim();
        AMapLocation location = new AMapLocation("lbs");
        location.setTime(System.currentTimeMillis());
        if ("none".equals(setting)) {
            location.errorCode = 12;
            location.errorInfo = "location is switched off";
            return location;
        }
        String[] latLng = setting.split(",");
        location.setLatitude(Double.parseDouble(latLng[0].trim()));
        location.setLongitude(Double.parseDouble(latLng[1].trim()));
        location.setAccuracy(30);
        PlaceList.Place place = PlaceList.nearest(location.getLatitude(), location.getLongitude());
        location.province = place.province;
        location.city = place.city;
        location.cityCode = place.cityCode;
        location.district = place.district;
        location.street = place.address;
        Bundle extras = new Bundle();
        // "desc" names the province (the city too where it differs), district, street and the place nearby.
        extras.putString("desc", place.province + " " + (place.city.equals(place.province) ? "" : place.city + " ")
                + place.district + " " + place.address + " 靠近" + place.name);
        location.setExtras(extras);
        return location;
    }
}
