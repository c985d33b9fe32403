/*
 * Swaps the fragment shown in the my_Linear container when the selected tab changes, using the
 * fragment list and fragment manager of the owning WithdrawalsActivity.
 */
package com.dalribex.bjyx.activity.user;

import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.dalribex.bjyx.R;

class WithdrawalsTabListener implements RadioGroup.OnCheckedChangeListener {
    final WithdrawalsActivity activity;

    WithdrawalsTabListener(WithdrawalsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            // mytext3 shows fragment 2 and mytext2 shows fragment 1; any other id falls back to
            // fragment 0. commitAllowingStateLoss lets the swap commit even after the activity's
            // state is saved.
            case R.id.mytext3:
                activity.mFragmentMgr.beginTransaction()
                        .replace(R.id.my_Linear, activity.mFragments.get(2)).commitAllowingStateLoss();
                break;
            case R.id.mytext2:
                activity.mFragmentMgr.beginTransaction()
                        .replace(R.id.my_Linear, activity.mFragments.get(1)).commitAllowingStateLoss();
                break;
            default:
                activity.mFragmentMgr.beginTransaction()
                        .replace(R.id.my_Linear, activity.mFragments.get(0)).commitAllowingStateLoss();
        }
    }
}
