/*
 * Share button handler for the car detail page. A logged-out user is routed to the quick-login
 * path with a return code. A logged-in user gets a new ShareCouponInfoUtil, which fetches its data
 * and reports completion to DetailCarShareCompleteListener.
 */
package com.dalribex.bjyx.activity.renterday;

import android.view.View;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.view.ShareCouponInfoUtil;
import com.dalribex.sdk.route.RouteManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DetailCarShareClickListener implements View.OnClickListener {
    final DetailCarActivity activity;

    DetailCarShareClickListener(DetailCarActivity detailCarActivity) {
        this.activity = detailCarActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (!BJApplication.getShareData().isLogin) {
            RouteManager.Builder.create().path("/2/QuickLoginActivity").withReturn(2023).build(activity).navigation();
        } else {
            // Each tap builds a fresh util and replaces any earlier one held in
            // mShareCouponInfoUtil.
            activity.mShareCouponInfoUtil = new ShareCouponInfoUtil(activity, true, "", activity.car_detail_title_bar, 1, 13, 2,activity.pop_activity);
            activity.mShareCouponInfoUtil.getData();
            activity.mShareCouponInfoUtil.setOnShareComplete(new DetailCarShareCompleteListener(this));

        }

        NBSEventTraceEngine.onClickEventExit();
    }
}
