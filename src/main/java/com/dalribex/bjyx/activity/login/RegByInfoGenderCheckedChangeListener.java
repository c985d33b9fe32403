/*
 * Turns a choice in the registration form's gender radio group into a code on
 * RegByInfoActivity.genderInt: the boy button gives 1 and the girl button gives 2. Any other
 * checked id, such as -1 after the group is cleared, leaves the code unchanged.
 */
package com.dalribex.bjyx.activity.login;

import android.widget.RadioGroup;

class RegByInfoGenderCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final RegByInfoActivity activity;

    RegByInfoGenderCheckedChangeListener(RegByInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == activity.boyRBtn.getId()) {
            activity.genderInt = 1;
        } else if (checkedId == activity.girlRBtn.getId()) {
            activity.genderInt = 2;
        }
    }
}
