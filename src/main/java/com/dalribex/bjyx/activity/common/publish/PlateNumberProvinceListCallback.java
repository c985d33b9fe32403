/*
 * Handles the province list response: it parses the body as JSON, maps its "list" array into
 * ProviceClass objects on activity.list, then builds wheel 1 and wheel 2 from it.
 */
package com.dalribex.bjyx.activity.common.publish;

import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.model.ProviceClass;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONArray;

@NBSInstrumented
class PlateNumberProvinceListCallback extends BaseCallback {
	final PlateNumberActivity activity;

	PlateNumberProvinceListCallback(PlateNumberActivity plateNumberActivity) {
		activity = plateNumberActivity;
	}

	/**
	 * Failures are ignored, so activity.list and the wheels keep whatever they held before.
	 */
	public void onFailure(Throwable error, String content) {
	}

	public void onSuccess(String content) {
		try {

			JSONArray array = NBSJSONObjectInstrumentation.init(content).getJSONArray("list");

			// The instanceof check picks the NBS-instrumented toString for a JSONArray;
			// activity.list is replaced before either wheel is built.
			activity.list = JSON.parseArray(!(array instanceof JSONArray) ?  array.toString() : NBSJSONArrayInstrumentation.toString( array), ProviceClass.class);
			activity.initWheelData1();
			activity.initWheelData2();
		} catch (Exception e) {
		}
	}
}
