/*
 * Turns a map coordinate into an address asynchronously and stores the resulting city in the
 * application object. A single shared instance holds one lazily created GeocodeSearch with itself
 * as the listener. getAddressDetail sends the query, and onRegeocodeSearched later copies the city
 * into BJApplication.pinLocationCity when the search succeeds.
 */
package com.dalribex.bjyx.util;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dalribex.bjyx.BJApplication;

public class AMapReGeocoderUtil implements GeocodeSearch.OnGeocodeSearchListener {

    private Context mContext;
    private GeocodeSearch geocoderSearch;
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private volatile static AMapReGeocoderUtil mAMapReGeocoderUtil;

    private AMapReGeocoderUtil(Context context) {
        this.mContext = context;
    }

    /**
     * Only the first caller's context is stored. Later calls get the same instance whatever
     * context they pass.
     */
    public static AMapReGeocoderUtil getInstance(Context context) {
        if (mAMapReGeocoderUtil == null) {
            synchronized (AMapReGeocoderUtil.class) {
                if (mAMapReGeocoderUtil == null) {
                    mAMapReGeocoderUtil = new AMapReGeocoderUtil(context);
                }
            }
        }
        return mAMapReGeocoderUtil;
    }

    public GeocodeSearch getGeocoderSearch() {
        if (geocoderSearch == null) {
            geocoderSearch = new GeocodeSearch(mContext);
        }
        // Set on every call, not only on creation, so results always come back to this object.
        geocoderSearch.setOnGeocodeSearchListener(this);
        return geocoderSearch;
    }


    /**
     * Returns at once. The answer arrives later in onRegeocodeSearched, and callers should read
     * pinLocationCity only after that.
     */
    public void getAddressDetail(LatLng latlng) {
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(
                latlng.latitude, latlng.longitude), 200, "autonavi");
        getGeocoderSearch().getFromLocationAsyn(query);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int errorCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeResult, int errorCode) {
        // Treats only code 1000 as success.
        if (errorCode == 1000) {
            if (regeResult != null
                    && regeResult.getRegeocodeAddress() != null
                    && regeResult.getRegeocodeAddress().getFormatAddress() != null) {
                // Checks that the formatted address is present but stores the city field, which
                // may still be empty or null.
                BJApplication.getMYIntance().pinLocationCity = regeResult.getRegeocodeAddress().getCity();
            }
        }
    }

}
