/*
 * Base interceptor: isNeedIntercept decides from the error code whether this interceptor handles a
 * response, and intercept, empty by default, does the handling.
 */
package com.dalribex.sdk.httprequest.intercepters;

import android.content.Context;

import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;

public abstract class ResponseIntercepter {
    private int  code=5;
    public abstract boolean isNeedIntercept(int errorCode,String url,Context ctx);

    public void intercept(BaseCallback callback, Context context, String content,int errorCode,String url){

    }
}
