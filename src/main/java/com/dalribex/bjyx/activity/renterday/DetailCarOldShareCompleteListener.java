/*
 * Shows the share result message as a bottom toast on the detail screen and, only when the result
 * code is 1, changes the share label text, reaching the activity through the click listener that
 * created it.
 */
package com.dalribex.bjyx.activity.renterday;

import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.ShareCouponInfoUtil;

class DetailCarOldShareCompleteListener implements ShareCouponInfoUtil.OnShareComplete {
    final DetailCarOldShareClickListener parent;

    DetailCarOldShareCompleteListener(DetailCarOldShareClickListener parent) {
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
