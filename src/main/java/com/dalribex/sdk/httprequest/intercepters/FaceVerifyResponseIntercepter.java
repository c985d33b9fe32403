/*
 * Interceptor for error code 201612: it opens a face verification activity and, when a result
 * broadcast arrives, either resends the original request or reports failure to the callback.
 * Pending verifications live in a static map keyed by a random request code; each entry holds a
 * weak context, the response body and the receiver registered on that context. intercept first
 * drops earlier entries, then starts the activity with the new code and registers a receiver. The
 * receiver matches the broadcast's reqcode to its entry, unregisters and removes it, and acts on
 * the status. Map changes are made under the class lock.
 */
package com.dalribex.sdk.httprequest.intercepters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.httprequest.RequestManager;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Description:人脸识别拦截器
 */
public class FaceVerifyResponseIntercepter extends ResponseIntercepter {

    /**
     * Holds the most recently generated request code.
     */
    private static int regFaceVerifyCode = 0;
    private static final SecureRandom reqCodeRandom = new SecureRandom();
    /**
     * Static, so entries are shared by every instance and survive between responses.
     */
    private static HashMap<Integer,CtxInfo> hm=new HashMap<>();
    @Override
    public boolean isNeedIntercept(int errorCode, String url, Context ctx) {
        if (errorCode == 201612) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void intercept(final BaseCallback callback, final Context context, String content, int errorCode,String url) {
        synchronized (FaceVerifyResponseIntercepter.class) {
            if (hm == null) {
                hm = new HashMap<Integer, CtxInfo>();
            }
            Log.i("conteaant", "FaceVerifyResponseIntercepter");

            // Before a new verification starts, each earlier entry whose context is still
            // reachable has its receiver unregistered and is removed, so that earlier request no
            // longer gets a result.
            Iterator<Map.Entry<Integer, CtxInfo>> iter = hm.entrySet().iterator();

            List<Integer> removeArray = new ArrayList<Integer>();
            while (iter.hasNext()) {

                Map.Entry<Integer, CtxInfo> entry = iter.next();

                Integer key = entry.getKey();
                CtxInfo val = entry.getValue();

                if (val != null && val.broadcastReceiver !=null&&val.ctx!=null&&val.ctx.get()!=null) {
                    Context ctx = val.ctx.get();
                    ctx.unregisterReceiver(val.broadcastReceiver);
                    val.ctx.clear();
                    val.broadcastReceiver = null;
                    removeArray.add(key);
                }
            }
            // Keys are collected first and removed after the loop, because removing through the
            // map while iterating its entry set would throw ConcurrentModificationException.
            for (Integer i1 : removeArray) {
                hm.remove(i1);
            }
        }
        int  newReqCode=genReqCode();
        final CtxInfo info = new CtxInfo();
        info.ctx = new WeakReference<>(context);
        info.content = content;
        info.broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i("xassasd","onReceive");
                if (intent.getAction().equals("com.dalribex.broadcast.open.faceverfiy")) {
                    String msg = intent.getStringExtra("msg");
                    int _status = intent.getIntExtra("status", -1);
                    int reCode = intent.getIntExtra("reqcode", -1);
                    Log.i("xassasd","reCode--"+reCode);
                    // -1 is the default for a missing extra and is never produced by genReqCode. A
                    // code with no entry, or whose context is already gone, means that
                    // verification was dropped, so the broadcast is ignored.
                    if (reCode == -1||hm.get(reCode)==null||hm.get(reCode).ctx==null||hm.get(reCode).ctx.get()==null) {
                        return;
                    } else {
                        CtxInfo info1 = hm.get(reCode);
                        BroadcastReceiver re=hm.get(reCode).broadcastReceiver;
                        if(re!=null){
                            hm.get(reCode).ctx.get().unregisterReceiver(re);
                        }
                        hm.get(reCode).ctx.clear();
                        hm.get(reCode).ctx=null;

                        hm.get(reCode).broadcastReceiver=null;
                        synchronized (FaceVerifyResponseIntercepter.class) {
                            hm.remove(reCode);
                        }
                        Log.i("xassasd","onReceive-_status-"+_status);
                        // Status 1 resends the original request with the same callback. The
                        // context passed is the one given to onReceive, which shadows the outer
                        // parameter. Any other status calls interceptFailure.
                        if(_status==1){
                            handleVerifySuccess(callback, context);
                        }else{
                            callback.interceptFailure();
                        }
                    }
                }
            }
        };
        synchronized (FaceVerifyResponseIntercepter.class) {
            // The entry is stored before the activity starts, so a result broadcast for this code
            // can find it.
            hm.remove(newReqCode);
            hm.put(newReqCode, info);
        }

        // Starts the activity by implicit action with the request code and the response body. The
        // receiver below only acts on a broadcast carrying this same reqcode.
        Intent i = new Intent("com.dalribex.activity.face.LivenessActivityPre");
        i.putExtra("reqcode", newReqCode);
        i.putExtra("msg", content);
        context.startActivity(i);

        IntentFilter filter_dynamic = new IntentFilter();
        filter_dynamic.addAction("com.dalribex.broadcast.open.faceverfiy");
        Log.i("xassasd","context.registerReceiver(info.broadcastReceiver, filter_dynamic);");
        context.registerReceiver(info.broadcastReceiver, filter_dynamic);
    }

    /**
     * Resends using the method, url, params, JSON body and root url that _onSuccess stored on the
     * callback. A method value matching none of the five branches sends nothing, and the callback
     * is not notified.
     */
    private void handleVerifySuccess(BaseCallback callback, Context context){
        if(callback.method== RequestManager.method_put){
            AppContext.getInstance().getRequestManager().put(context, callback.url, callback.params, callback);
        }else if(callback.method==RequestManager.method_post_json2){
            AppContext.getInstance().getRequestManager().postJSONToJavaInterface(callback.rooturl,context,callback.url,callback.jsonobject,callback);
        }else if(callback.method==RequestManager.method_post_json){
            AppContext.getInstance().getRequestManager().postJSONToJavaInterface(context,callback.url,callback.jsonobject,callback);
        }else if(callback.method==0){
            AppContext.getInstance().getRequestManager().get(context, callback.url, callback.params, callback);
        }else if(callback.method==1){
            AppContext.getInstance().getRequestManager().post(context, callback.url, callback.params, callback);
        }
    }
    /**
     * nextInt(Integer.MAX_VALUE) yields 0 to 2147483646, so -1 never occurs. Draws repeat until a
     * code not already in the map is found.
     */
    private  int  genReqCode(){
        int  newReqCode=0;
        synchronized (FaceVerifyResponseIntercepter.class){
            do {
                newReqCode=reqCodeRandom.nextInt(Integer.MAX_VALUE);
            } while (hm != null && hm.containsKey(newReqCode));
            regFaceVerifyCode=newReqCode;
        }
        return  newReqCode;
    }
    /**
     * Inner class whose fields are read and cleared both by intercept and by the receiver.
     */
    public class CtxInfo {
        WeakReference<Context> ctx;
        String content;
        BroadcastReceiver broadcastReceiver;
    }

}
