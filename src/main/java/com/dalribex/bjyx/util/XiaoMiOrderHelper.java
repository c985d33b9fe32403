/*
 * Opens the screen that fits an order's status through RouteManager paths instead of activity
 * classes, passing the order id as a string extra. Statuses 2 to 5 are handled, each building and
 * navigating one route from the given Context; any other status does nothing.
 */
package com.dalribex.bjyx.util;

import android.content.Context;

import com.dalribex.sdk.route.RouteManager;

public class XiaoMiOrderHelper {
    public static void jumpPage(Context mContext, int status,String orderId,boolean returnLastPage){
        switch (status){
            case 2:
                // Status 2 opens the main path with type set to the string "112" and, unlike the
                // other cases, without returnLastPage.
                RouteManager.Builder.create()
                        .path("/1/MainActivity")
                        .withString("orderId", orderId)
                        .withString("type", "112")
                        .build(mContext).navigation();
                break;
            case 3:
                RouteManager.Builder.create()
                        .path("/1/EBikeRidingActivity")
                        .withString("orderId", orderId)
                        .withBoolean("returnLastPage", returnLastPage)
                        .build(mContext).navigation();
                break;
            // Statuses 4 and 5 build the same route to the details path with identical extras.
            case 4:
                RouteManager.Builder.create()
                        .path("/1/EBikeDrivingDetailsActivity")
                        .withString("orderId", orderId)
                        .withBoolean("returnLastPage", returnLastPage)
                        .build(mContext).navigation();
                break;
            case 5:
                RouteManager.Builder.create()
                        .path("/1/EBikeDrivingDetailsActivity")
                        .withString("orderId", orderId)
                        .withBoolean("returnLastPage", returnLastPage)
                        .build(mContext).navigation();
                break;
        }
    }
}
