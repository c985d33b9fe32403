/*
 * Routes an ad click to a screen, chosen by an integer channel code. A web ad opens an in-app
 * browser with the given URI. The two rental-tab codes send an INDEX_PAGE_VIEW_STATE_AND_JUMP
 * broadcast with a position extra. Two further codes start fixed activities.
 */
package com.dalribex.bjyx.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.activity.renterday.RenterDayRVActivity;
import com.dalribex.bjyx.activity.user.SelectMoneyActivity;

public class AdSkipperUtils {


    /**
     * The uri argument is used only for NOT_Native_APP. A channel value outside the five constants
     * does nothing.
     */
    public static void skip(int appChannel, String uri, Context context) {
        Intent intent = new Intent();
        switch (appChannel) {
            // This branch, RENT_RV and BABY_MONEY cast context to Activity to set the slide
            // transition, so they need an Activity context or they throw ClassCastException. The
            // broadcast branches work with any Context.
            case NOT_Native_APP:
                // An empty or null uri makes the web branch do nothing at all.
                if (!com.dalribex.sdk.util.StringUtil.isEmpty(uri)) {
                    intent.setClass(context, UrlIntentDefaultActivity.class);
                    intent.putExtra("url", uri);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(
                            R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                }
                break;
            // No target class is set. Whatever receiver is registered for this action handles the
            // tab switch, using the position extra.
            case RENT_HOUR:
                intent.putExtra("position", 12);
                intent.setAction("INDEX_PAGE_VIEW_STATE_AND_JUMP");
                context.sendBroadcast(intent);
                break;
            case RENT_DAY:
                intent.putExtra("position", 13);
                intent.setAction("INDEX_PAGE_VIEW_STATE_AND_JUMP");
                context.sendBroadcast(intent);
                break;
            case RENT_RV:
                intent.setClass(context, RenterDayRVActivity.class);
                context.startActivity(intent);
                ((Activity)context). overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                break;
            case BABY_MONEY:
                intent.setClass(context, SelectMoneyActivity.class);
                context.startActivity(intent);
                ((Activity)context). overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                break;
        }
    }

    /**
     * Channel codes that callers pass to skip, values 0 through 4.
     */
    public static final int RENT_HOUR = 1;
    public static final int NOT_Native_APP = 0;
    public static final int RENT_DAY = 2;
    public static final int RENT_RV = 3;
    public static final int BABY_MONEY = 4;

}
