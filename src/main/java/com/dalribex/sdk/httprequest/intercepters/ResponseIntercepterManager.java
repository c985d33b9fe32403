/*
 * Runs an ordered list of interceptors against one response: the first whose isNeedIntercept
 * accepts the error code handles it and the rest are skipped. If none accepts, nothing is called,
 * not even onSuccess.
 */
package com.dalribex.sdk.httprequest.intercepters;

import android.content.Context;

import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;

import java.util.ArrayList;
import java.util.List;

public class ResponseIntercepterManager {
    List<ResponseIntercepter> responseIntercepter=new ArrayList<ResponseIntercepter>();
    public void add(ResponseIntercepter incept){
        responseIntercepter.add(incept);
    }
    public void remove(){

    }
    public void intercept(BaseCallback callback, Context context, final String content,int errorCode){
        for (ResponseIntercepter inc:responseIntercepter) {
            // url is always passed as null here, so interceptors cannot rely on it.
            if(inc.isNeedIntercept(errorCode,null, context)){
                inc.intercept(callback,context,content,errorCode,null);
                break;
            }

        }
    }
}
