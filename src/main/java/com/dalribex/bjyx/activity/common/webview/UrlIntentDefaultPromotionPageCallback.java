/*
 * Handles the reply to the promotion page request for UrlIntentDefaultActivity and chooses which
 * page the activity loads. A status of 1 takes the url of the first entry in the data array. Any
 * other status shows the reply's info text and loads the url the activity already had. Any parsing
 * error, any error thrown by loadUrl itself, and any request failure fall back to the activity's
 * no-argument loadUrl with a network toast.
 */
package com.dalribex.bjyx.activity.common.webview;

import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
class UrlIntentDefaultPromotionPageCallback extends BaseCallback {
    final UrlIntentDefaultActivity activity;

    UrlIntentDefaultPromotionPageCallback(UrlIntentDefaultActivity activity){
        this.activity=activity;
    }
    @Override
    public void onSuccess(String content) {
        try {
            JSONObject jsonResult = NBSJSONObjectInstrumentation.init(content);
            int flag = jsonResult.getInt("status");
            if (flag == 1) {
                String dataString = jsonResult.getString("data");
                JSONArray dataJson = NBSJSONArrayInstrumentation.init(dataString);
                // An empty data array throws here, so control lands in the catch.
                activity.url = dataJson.getJSONObject(0).getString("url");
            } else {
                ToastUtil.showBottomtoast(activity, jsonResult.getString("info"));
            }
            activity.loadUrl(activity.url);
        } catch (Exception e) {
            e.printStackTrace();
            activity.loadUrl();
            ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
        }
    }

    @Override
    public void onFailure(Throwable t, String strMsg) {
        activity.loadUrl();
        ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
    }
}
