/*
 * Static gates that send the user to another screen when a precondition fails. checkLogin routes
 * to the quick-login screen and returns true only when already logged in. verifyRealNameAndYaJin
 * reads identification and deposit status from a server JSON object; when either is pending, it
 * opens the matching screen, finishes the current activity and returns true. The two methods
 * therefore return true in opposite situations.
 */
package com.dalribex.bjyx.util;

import android.app.Activity;
import android.content.Intent;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.activity.user.xiaoma.RealNameVerifyActivity;
import com.dalribex.bjyx.activity.user.xiaoma.YaJinActivity;
import com.dalribex.sdk.route.RouteManager;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class UserStateChecker {

    /**
     * 判断登录状态
     */
    public static boolean checkLogin(Activity ac) {
        // The returned value is the login flag at return time; false means navigation to login has
        // already started.
        if (!BJApplication.getShareData().isLogin) {
            RouteManager.Builder.create().path("/2/QuickLoginActivity").build(ac).navigation();
        }
        return BJApplication.getShareData().isLogin;
    }

    public static boolean verifyRealNameAndYaJin(JSONObject jsonObject, Activity currentAc) throws JSONException {
        boolean isVerifyYaJin, isReturn;
        // identification and deposit are parsed from their string form; a missing or null key
        // gives null, and a malformed value throws JSONException.
        JSONObject verifyInfo = jsonObject.isNull("identification") ? null : NBSJSONObjectInstrumentation.init(jsonObject.optString("identification"));
        JSONObject yaJinInfo = jsonObject.isNull("deposit") ? null : NBSJSONObjectInstrumentation.init(jsonObject.optString("deposit"));

        // -100 marks a missing payable_is_free and is passed on unchanged.
        int payable_is_free = jsonObject.isNull("payable_is_free") ? -100 : jsonObject.getInt("payable_is_free");
        double yaJinAmount = 0.0;
        isReturn = false;
        isVerifyYaJin = false;

        // Deposit status 0 means unpaid: the payable amount is read (optDouble gives NaN if
        // absent) and flagged for the next screen.
        if (!(yaJinInfo == null) && yaJinInfo.optInt("status") == 0) {
            yaJinAmount = yaJinInfo.optDouble("payable");
            isVerifyYaJin = true;
        }
        // Checked in order: an identification status of 0 goes to RealNameVerifyActivity whether
        // or not the deposit is also pending, carrying the deposit details. A pending deposit
        // alone goes to YaJinActivity. Missing objects or other statuses return false.
        if (!(verifyInfo == null) && verifyInfo.optInt("status") == 0 &&
                (!(yaJinInfo == null) && yaJinInfo.optInt("status") == 0)) {
            //实名认证没通过，押金没缴纳
            Intent i = new Intent(currentAc, RealNameVerifyActivity.class);
            i.putExtra("verifyYaJin", isVerifyYaJin);
            i.putExtra("payable", yaJinAmount);
            i.putExtra("payable_is_free", payable_is_free);
            currentAc.startActivity(i);
            // The current activity is finished, so a caller receiving true should stop its own
            // work.
            currentAc.finish();
            isReturn = true;
        } else if (!(verifyInfo == null) && verifyInfo.optInt("status") == 0) {
            //实名认证没通过
            Intent i = new Intent(currentAc, RealNameVerifyActivity.class);
            i.putExtra("verifyYaJin", isVerifyYaJin);
            i.putExtra("payable", yaJinAmount);
            i.putExtra("payable_is_free", payable_is_free);
            currentAc.startActivity(i);
            currentAc.finish();
            isReturn = true;
        } else if (!(yaJinInfo == null) && yaJinInfo.optInt("status") == 0) {
            //押金没缴纳
            Intent i = new Intent(currentAc, YaJinActivity.class);
            i.putExtra("verifyYaJin", isVerifyYaJin);
            i.putExtra("payable", yaJinAmount);
            currentAc.startActivity(i);
            currentAc.finish();
            isReturn = true;
        }
        return isReturn;
    }
}
