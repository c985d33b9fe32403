/*
 * Turns a tap on one of RentCalendarActivity's time-range buttons into an activity result. The
 * view id finds the label in time_range, and the label yields an index and a time type. Both are
 * returned with RESULT_OK, and the calendar screen is then finished.
 */
package com.dalribex.bjyx.activity.common.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalribex.bjyx.util.SystemUtils;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TimeRangeClickListener implements View.OnClickListener {
	TimeRangeClickListener(RentCalendarActivity activity) {this.activity = activity;}
	final RentCalendarActivity activity;
	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		int postion = view.getId();
		// Ids below 2000 are ignored. The exit call before return keeps the trace enter and exit
		// paired.
		if (postion < 2000) {
			// 时间段按钮的id从2000开始
			NBSEventTraceEngine.onClickEventExit();
			return;
		}
		
		// The list index is the id minus 2000; for example, id 2003 reads time_range.get(3). An id
		// past the end of the list throws.
		activity.rentGuide  =  activity.time_range.get(postion - 2000);
		
		// The label is kept in rentGuide, and currentIndex is parsed by SystemUtils.parseInt from
		// what getTelnum returns for it.
		activity.currentIndex = SystemUtils.parseInt(activity.getTelnum(activity.rentGuide));
	
		// Units are checked in this order and the first match wins: hours 11, days 7, months 2,
		// years 1. A label matching none leaves the earlier timeType unchanged.
		if(activity.rentGuide.contains("小时")){
			activity.timeType = 11;
		}else if(activity.rentGuide.contains("天")){
			activity.timeType = 7;
		}else if(activity.rentGuide.contains("个月")){
			activity.timeType = 2;
		}else if(activity.rentGuide.contains("年")){
			activity.timeType = 1;
		}		
		Intent i = new Intent();
		i.putExtra("timeIndex", activity.currentIndex);
		i.putExtra("timeType", activity.timeType);
		i.putExtra("isClickGuideButton", true);
		// The result carries timeIndex, timeType and isClickGuideButton=true.
		// ActivityManager.finishCurrent then closes the screen so the caller receives it.
		activity.setResult(Activity.RESULT_OK,i);
		ActivityManager.finishCurrent();
		NBSEventTraceEngine.onClickEventExit();
	}


}
