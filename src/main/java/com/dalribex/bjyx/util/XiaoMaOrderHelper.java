/*
 * Opens the activity that fits an order's status, passing the order id as the orderId extra.
 * Statuses 2 through 5 each map to one activity started from the given Context; any other status
 * starts nothing.
 */
package com.dalribex.bjyx.util;

import android.content.Context;
import android.content.Intent;

import com.dalribex.bjyx.activity.renterhour.xiaoma.OrderConfirmActivity;
import com.dalribex.bjyx.activity.renterhour.xiaoma.RenterHourBikeMainActivity;
import com.dalribex.bjyx.activity.renterhour.xiaoma.UseCarActivity;
import com.dalribex.bjyx.activity.renterhour.xiaoma.UseFinishActivity;

public class XiaoMaOrderHelper {
    public static void jumpPage(Context mContext, int status,String orderId,boolean returnLastPage) {
        switch (status) {
            case 2:
                mContext.startActivity(new Intent(mContext, RenterHourBikeMainActivity.class)
                        .putExtra("orderId", orderId));
                break;
            case 3:
                mContext.startActivity(new Intent(mContext, UseCarActivity.class)
                            .putExtra("orderId", orderId));
                break;
            case 4:
                mContext.startActivity(new Intent(mContext, OrderConfirmActivity.class)
                        .putExtra("orderId", orderId));
                break;
            case 5:
                // Only this case also passes returnLastPage; for statuses 2 to 4 that argument is
                // ignored.
                mContext.startActivity(new Intent(mContext, UseFinishActivity.class)
                        .putExtra("orderId", orderId)
                        .putExtra("returnLastPage",returnLastPage));
                break;
        }
    }
}
