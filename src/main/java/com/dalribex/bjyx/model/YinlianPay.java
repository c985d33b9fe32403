/*
 * Starts a UnionPay payment for a transaction number, using the pay mode from Constants.
 */
package com.dalribex.bjyx.model;

import android.app.Activity;
import android.content.Context;

import com.dalribex.sdk.config.Constants;
import com.unionpay.UPPayAssistEx;

public class YinlianPay {
    private Context context;
    private String tn;

    public YinlianPay(Context context, String tn) {
        this.context = context;
        this.tn = tn;
    }

    public void startPay() {
        // The context is cast to Activity, so it must be one or this throws ClassCastException.
        UPPayAssistEx.startPay((Activity) context, null, null, tn, Constants.payMode);
    }
}
