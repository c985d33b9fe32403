package com.dalribex.bjyx.activity.renterday;

import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.ShareCouponInfoUtil;

/**
 * Always shows the result message as a toast; only resultCode 1 also changes the share button
 * label.
 */
class DetailCarActivity$5$1 implements ShareCouponInfoUtil.OnShareComplete {
    final DetailCarActivity$5 parent;

    DetailCarActivity$5$1(DetailCarActivity$5 parent) {
        this.parent = parent;
    }

    @Override
    public void onShareCompleted(int resultCode, String message) {
        ToastUtil.showBottomtoast(parent.activity, message);
        if (resultCode == 1) {
            parent.activity.mShare.setText("邀请朋友得奖励");
        }
    }
}
