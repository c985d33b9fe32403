/*
 * Default interceptor: accepts every error code except 201612, including the -1 used when the body
 * has no code, and passes the raw body to the callback's onSuccess.
 */
package com.dalribex.sdk.httprequest.intercepters;

import android.content.Context;
import android.util.Log;

import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;

public class CommonResponseIntercepter extends ResponseIntercepter {
    @Override
    public boolean isNeedIntercept(int errorCode, String url, Context ctx) {
        if (errorCode!=201612){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public void intercept(BaseCallback callback, Context context, String content, int errorCode,String url) {
        Log.i("asdasdas","CommonResponseIntercepter");

        if(callback!=null){
            // A null callback is skipped silently.
            callback.onSuccess(content);
        }
    }
}
