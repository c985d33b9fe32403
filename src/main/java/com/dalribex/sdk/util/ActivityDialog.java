/*
 * A Dialog that keeps the Context it was built with, up to two in-flight network requests (one
 * string-typed, one JSON-typed) and a clicked View. When dismissed while its context is an
 * Activity, it cancels each stored request and drops the reference, so a closed dialog stops its
 * pending work.
 */
package com.dalribex.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.volley.Request;

import org.json.JSONObject;

public class ActivityDialog extends Dialog {


    private Context context = null;

    private Request<String> request = null;

    private Request<JSONObject> request2 = null;

    private View clickView = null;

    public ActivityDialog(Context context, int style) {
        super(context, style);
        this.context = context;
    }


    @Override
    public void dismiss() {
        // Any exception from the base dismiss or from a cancel is swallowed, so dismiss never
        // throws to its caller.
        try {
            super.dismiss();

            // Requests are cancelled only for an Activity context; with any other Context they
            // stay attached and keep running.
            if (this.getowerContext() instanceof Activity) {

                if (getRequest() != null) {
                    getRequest().cancel();
                    request = null;
                }

                if (getJSONRequest() != null) {
                    getJSONRequest().cancel();
                    request2 = null;
                }
            }

        } catch (Exception e) {
        }
    }

    public Context getowerContext() {
        return context;
    }

    /**
     * Changes only the context that dismiss checks; the one given to the Dialog superclass is
     * unaffected.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public Request<String> getRequest() {
        return request;
    }

    public void setRequest(Request<String> request) {
        this.request = request;
    }

    public void setJSONRequest(Request<JSONObject> request) {
        this.request2 = request;
    }

    public Request<JSONObject> getJSONRequest() {
        return this.request2;
    }


    public View getClickView() {
        return clickView;
    }

    public void setClickView(View clickView) {
        this.clickView = clickView;
    }


}
