/*
 * Reacts to the real-time location switch by posting 1 when it turns on and 0 when it turns off;
 * turning it on while shizuStatus is neither empty nor "0" instead opens a confirmation dialog
 * whose buttons post 1 or uncheck the switch.
 */
package com.dalribex.bjyx.activity.common.publish;

import android.text.TextUtils;
import android.widget.CompoundButton;

import com.dalribex.sdk.util.MyTools;

class SetJiaocheLocationShareSwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
	final SetJiaocheLocationActivity activity;

	SetJiaocheLocationShareSwitchChangeListener(
			SetJiaocheLocationActivity setJiaocheLocationActivity) {
		activity = setJiaocheLocationActivity;
	}

	public void onCheckedChanged(CompoundButton arg0,
			boolean arg1) {
		// When isCheckInload is set this call posts nothing and clears the flag, so only one
		// change is skipped.
		if (!activity.isCheckInload)
			if (activity.share_switch.isChecked()) {
				if ((TextUtils.isEmpty(activity.shizuStatus))
						|| (activity.shizuStatus.equals("0"))) {
					activity.postHttpData(1);
				} else {
					activity.ad = MyTools.showDialogue(activity, "只有1小时起租的车辆才可以开启实时位置，确定设置为1小时起租吗？",
							"确定", "取消", new  SetJiaocheLocationShareConfirmClickListener(this),
							new  SetJiaocheLocationShareCancelClickListener(this) , null,
							0, true, true, false);
				}
			} else
				activity.postHttpData(0);
			
		else
			activity.isCheckInload = false;
	}
}
