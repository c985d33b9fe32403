/*
 * Responds to a click on the car detail screen. A user who is not logged in is sent to
 * LoginActivity for a result. A logged-in user gets a new ShareCouponInfoUtil stored on the
 * activity, which loads its data and reports back through a DetailCarOldShareCompleteListener.
 */
package com.dalribex.bjyx.activity.renterday;

import android.content.Intent;
import android.view.View;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.member.LoginActivity;
import com.dalribex.bjyx.view.ShareCouponInfoUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class DetailCarOldShareClickListener implements View.OnClickListener {
    /**
     * Owning screen; its share helper, title bar, popup view and share label are read and written
     * directly by these listeners.
     */
    final DetailCarActivity activity;

    DetailCarOldShareClickListener(DetailCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The NBSEventTraceEngine enter and exit calls bracket both branches, so any early return
        // added here must still reach the exit call.
        if (!BJApplication.getMYIntance().isLogin) {
            Intent mIntent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(mIntent, 2023);// 请求码
        } else {
            activity.mShareCouponInfoUtil = new ShareCouponInfoUtil(activity, true, "",
                    activity.car_detail_title_bar, 1, 13, 2, activity.pop_activity);
            activity.mShareCouponInfoUtil.getData();
            activity.mShareCouponInfoUtil.setOnShareComplete(new DetailCarOldShareCompleteListener(this));
        }
        NBSEventTraceEngine.onClickEventExit();

    }
}
