/*
 * Holds the route table for paths that start with "/1/". Each path maps to an IntentInfo that
 * carries the app's package name, a fully qualified component class name and a list of interceptor
 * classes. A single shared instance comes from getInstance and is filled by init with a Context.
 * It is then queried by path through getIntentInfo, or read whole through getAllIntentInfo.
 * Lookups made before init find nothing and return null, so init must run first.
 */
package com.dalribex.bjyx.route;

import android.content.Context;

import com.dalribex.sdk.bean.IntentInfo;
import com.dalribex.sdk.route.interceptors.LoginIntercept;

import java.util.ArrayList;
import java.util.Hashtable;

public class RouteConfirguation_1 {
    /**
     * Created lazily by getInstance on its first call and null until then.
     */
    private static RouteConfirguation_1 routeConfirguation = null;//单例
    /**
     * Keyed by route path, such as "/1/MainActivity". Hashtable synchronizes each single get and
     * put, and it rejects null keys and values.
     */
    private Hashtable<String, IntentInfo> intentInfos = new Hashtable<String, IntentInfo>();

    /**
     * Double-checked creation. The unlocked null test skips the lock once the instance exists. The
     * second test, inside the class lock, stops two threads that both saw null from each creating
     * an instance. Every later call returns the same object.
     */
    public static RouteConfirguation_1 getInstance() {
        if (routeConfirguation == null) {
            synchronized (RouteConfirguation_1.class) {
                if (routeConfirguation == null) {
                    routeConfirguation = new RouteConfirguation_1();
                }
            }
        }
        return routeConfirguation;
    }

    /**
     * Returns null both when the table is still empty (init has not run) and when the path has no
     * entry. A null path returns null while the table is empty, but once entries exist
     * Hashtable.get throws NullPointerException for it. Keys match exactly and case-sensitively,
     * so "/1/mainactivity" finds nothing.
     */
    public IntentInfo getIntentInfo(String content) {
        IntentInfo result = null;
        if (intentInfos != null && intentInfos.size() > 0) {
            result = intentInfos.get(content);
        }
        return result;
    }

    /**
     * Hands out the live table rather than a copy, so entries a caller adds or removes are seen by
     * later getIntentInfo calls.
     */
    public Hashtable<String, IntentInfo> getAllIntentInfo() {
        return intentInfos;
    }

    /**
     * Registers one entry per component, each built the same way: the package name from the given
     * Context, the class name as a string and an empty interceptor list. Calling init again puts
     * fresh IntentInfo objects under the same keys, so they replace the old ones instead of adding
     * duplicates. The class names are not checked here, so a renamed class shows up only when
     * something tries to use its entry.
     */
    public void init(Context context) {
        IntentInfo QRRentalActivity = new IntentInfo();
        QRRentalActivity.pkgName = context.getPackageName();
        QRRentalActivity.fullClsName = "com.dalribex.bjyx.util.qrode.scan.QRRentalActivity";
        // The list is empty rather than null, so code that walks these interceptors needs no null
        // check.
        QRRentalActivity.interceptors = new ArrayList<>();
        intentInfos.put("/1/QRRentalActivity", QRRentalActivity);

        IntentInfo OtherFeeDetailActivity = new IntentInfo();
        OtherFeeDetailActivity.pkgName = context.getPackageName();
        OtherFeeDetailActivity.fullClsName = "com.dalribex.bjyx.activity.user.my.OtherFeeDetailActivity";
        OtherFeeDetailActivity.interceptors = new ArrayList<>();
        intentInfos.put("/1/OtherFeeDetailActivity", OtherFeeDetailActivity);

        IntentInfo OtherFeeListActivity = new IntentInfo();
        OtherFeeListActivity.pkgName = context.getPackageName();
        OtherFeeListActivity.fullClsName = "com.dalribex.bjyx.activity.user.my.OtherFeeListActivity";
        OtherFeeListActivity.interceptors = new ArrayList<>();
        intentInfos.put("/1/OtherFeeListActivity", OtherFeeListActivity);

        IntentInfo SearchActivity = new IntentInfo();
        SearchActivity.pkgName = context.getPackageName();
        SearchActivity.fullClsName = "com.dalribex.bjyx.activity.common.car.SearchActivity";
        SearchActivity.interceptors = new ArrayList<>();
        intentInfos.put("/1/SearchActivity", SearchActivity);

        IntentInfo IdentityAcitivity = new IntentInfo();
        IdentityAcitivity.pkgName = context.getPackageName();
        IdentityAcitivity.fullClsName = "com.dalribex.bjyx.activity.common.publish.IdentityAcitivity";
        IdentityAcitivity.interceptors = new ArrayList<>();
        intentInfos.put("/1/IdentityAcitivity", IdentityAcitivity);

        IntentInfo RenterHourScreenActivity = new IntentInfo();
        RenterHourScreenActivity.pkgName = context.getPackageName();
        RenterHourScreenActivity.fullClsName = "com.dalribex.bjyx.activity.renterhour.RenterHourScreenActivity";
        RenterHourScreenActivity.interceptors = new ArrayList<>();
        intentInfos.put("/1/RenterHourScreenActivity", RenterHourScreenActivity);

        IntentInfo RidingRangeNotMeBikeActivity = new IntentInfo();
        RidingRangeNotMeBikeActivity.pkgName = context.getPackageName();
        RidingRangeNotMeBikeActivity.fullClsName = "com.dalribex.bjyx.activity.renterhour.electricbike.order.RidingRangeNotMeBikeActivity";
        RidingRangeNotMeBikeActivity.interceptors = new ArrayList<>();
        intentInfos.put("/1/RidingRangeNotMeBikeActivity", RidingRangeNotMeBikeActivity);

        IntentInfo EBikeDrivingDetailsActivity = new IntentInfo();
        EBikeDrivingDetailsActivity.pkgName = context.getPackageName();
        EBikeDrivingDetailsActivity.fullClsName = "com.dalribex.bjyx.activity.renterhour.electricbike.order.EBikeDrivingDetailsActivity";
        EBikeDrivingDetailsActivity.interceptors = new ArrayList<>();
        intentInfos.put("/1/EBikeDrivingDetailsActivity", EBikeDrivingDetailsActivity);

        IntentInfo RidingRangeActivity = new IntentInfo();
        RidingRangeActivity.pkgName = context.getPackageName();
        RidingRangeActivity.fullClsName = "com.dalribex.bjyx.activity.renterhour.electricbike.order.RidingRangeActivity";
        RidingRangeActivity.interceptors = new ArrayList<>();
        intentInfos.put("/1/RidingRangeActivity", RidingRangeActivity);

        IntentInfo DestinationSearchActivity = new IntentInfo();
        DestinationSearchActivity.pkgName = context.getPackageName();
        DestinationSearchActivity.fullClsName = "com.dalribex.bjyx.activity.renterhour.electricbike.order.DestinationSearchActivity";
        DestinationSearchActivity.interceptors = new ArrayList<>();
        intentInfos.put("/1/DestinationSearchActivity", DestinationSearchActivity);

        IntentInfo EBikeRidingActivity = new IntentInfo();
        EBikeRidingActivity.pkgName = context.getPackageName();
        EBikeRidingActivity.fullClsName = "com.dalribex.bjyx.activity.renterhour.electricbike.order.EBikeRidingActivity";
        EBikeRidingActivity.interceptors = new ArrayList<>();
        intentInfos.put("/1/EBikeRidingActivity", EBikeRidingActivity);

        IntentInfo InputCodeActivity = new IntentInfo();
        InputCodeActivity.pkgName = context.getPackageName();
        InputCodeActivity.fullClsName = "com.dalribex.bjyx.activity.renterhour.electricbike.order.InputCodeActivity";
        InputCodeActivity.interceptors = new ArrayList<>();
        // LoginIntercept is added to this entry's list, which makes it the only entry in this
        // table with a non-empty interceptor list.
        InputCodeActivity.interceptors.add(LoginIntercept.class);
        intentInfos.put("/1/InputCodeActivity", InputCodeActivity);

        IntentInfo EBikeEndOfStokeActivity = new IntentInfo();
        EBikeEndOfStokeActivity.pkgName = context.getPackageName();
        EBikeEndOfStokeActivity.fullClsName = "com.dalribex.bjyx.activity.renterhour.electricbike.order.EBikeEndOfStokeActivity";
        EBikeEndOfStokeActivity.interceptors = new ArrayList<>();
        intentInfos.put("/1/EBikeEndOfStokeActivity", EBikeEndOfStokeActivity);

        IntentInfo BikeTroubleActivity = new IntentInfo();
        BikeTroubleActivity.pkgName = context.getPackageName();
        BikeTroubleActivity.fullClsName = "com.dalribex.bjyx.activity.renterhour.electricbike.order.BikeTroubleActivity";
        BikeTroubleActivity.interceptors = new ArrayList<>();
        intentInfos.put("/1/BikeTroubleActivity", BikeTroubleActivity);

        IntentInfo SupportCarsCateActivity = new IntentInfo();
        SupportCarsCateActivity.pkgName = context.getPackageName();
        SupportCarsCateActivity.fullClsName = "com.dalribex.bjyx.activity.renterhour.SupportCarsCateActivity";
        SupportCarsCateActivity.interceptors = new ArrayList<>();
        intentInfos.put("/1/SupportCarsCateActivity", SupportCarsCateActivity);

        IntentInfo NewRegActivity = new IntentInfo();
        NewRegActivity.pkgName = context.getPackageName();
        NewRegActivity.fullClsName = "com.dalribex.bjyx.activity.login.NewRegActivity";
        NewRegActivity.interceptors = new ArrayList<>();
        intentInfos.put("/1/NewRegActivity", NewRegActivity);

        IntentInfo RegByPhoneActivity = new IntentInfo();
        RegByPhoneActivity.pkgName = context.getPackageName();
        RegByPhoneActivity.fullClsName = "com.dalribex.bjyx.activity.login.RegByPhoneActivity";
        RegByPhoneActivity.interceptors = new ArrayList<>();
        intentInfos.put("/1/RegByPhoneActivity", RegByPhoneActivity);

        IntentInfo MainActivity = new IntentInfo();
        MainActivity.pkgName = context.getPackageName();
        MainActivity.fullClsName = "com.dalribex.bjyx.MainActivity";
        MainActivity.interceptors = new ArrayList<>();
        intentInfos.put("/1/MainActivity", MainActivity);

        // The class registered here is a Service, not an Activity, and its key matches the path in
        // LocationService's @Route annotation.
        IntentInfo LocationService = new IntentInfo();
        LocationService.pkgName = context.getPackageName();
        LocationService.fullClsName = "com.dalribex.bjyx.service.LocationService";
        LocationService.interceptors = new ArrayList<>();
        intentInfos.put("/1/LocationService", LocationService);

        IntentInfo TestActivity = new IntentInfo();
        TestActivity.pkgName = context.getPackageName();
        TestActivity.fullClsName = "com.dalribex.bjyx.TestActivity";
        TestActivity.interceptors = new ArrayList<>();
        intentInfos.put("/1/TestActivity", TestActivity);
    }
}
