/*
 * On every completion, shows the result's info text as a bottom toast. Only a result of 1 switches
 * the share button's label to the invite-friends-for-rewards text; other results leave the label
 * as it was.
 */
package com.dalribex.bjyx.activity.renterday;

import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.ShareCouponInfoUtil;

class DetailCarShareCompleteListener implements ShareCouponInfoUtil.OnShareComplete {
    final DetailCarShareClickListener listener;

    DetailCarShareCompleteListener(DetailCarShareClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onShareCompleted(int result, String info) {

        ToastUtil.showBottomtoast(listener.activity, info);
        if (result == 1) {
            listener.activity.mShare.setText("邀请朋友得奖励");
        }

    }
}
