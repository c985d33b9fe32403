/*
 * Base for HTTP response callbacks: holds the raw response, headers, status and body bytes, and
 * through _onSuccess records the request that produced a response so an interceptor can resend it.
 * _onSuccess pulls an error_code out of the JSON body and hands the callback to a chain of
 * interceptors, which decide whether onSuccess runs at once or a face verification step runs
 * first. Failures skip the chain and go straight to onFailure.
 */
package com.dalribex.sdk.httprequest.CallBacks;

import android.content.Context;
import android.volley.RequestParams;
import android.volley.constant.Priority;

import com.dalribex.sdk.httprequest.intercepters.CommonResponseIntercepter;
import com.dalribex.sdk.httprequest.intercepters.FaceVerifyResponseIntercepter;
import com.dalribex.sdk.httprequest.intercepters.ResponseIntercepterManager;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.apache.http.Header;
import org.json.JSONObject;

@NBSInstrumented
public abstract class BaseCallback{
    private String response = "";
    private Header[] headers;
    private int statusCode;
    private byte[] content;
    /**
     * The public fields from method to p are filled by _onSuccess and read back by the face
     * verification interceptor to repeat the same request. They stay unset until the first
     * response arrives.
     */
    public int method;
    public String rooturl;
    public JSONObject jsonobject;
    public RequestParams params;
    public String url;
    public Priority p;
    public String getResponse(){
        return response;
    }
    public Header[] getHeaders() {
        return headers;
    }
    public void setHeaders(Header[] headers) {
        this.headers = headers;
    }

    public int getStatusCode() {
        return statusCode;
    }
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
    public byte[] getContent() {
        return content;
    }
    public void setContent(byte[] content) {
        this.content = content;
    }

    public void onStart(){}
    public void _onSuccess(String rooturl,JSONObject jsonobject,Priority p,RequestParams params,int method,String url, Context context,String content){
        this.jsonobject=jsonobject;
        this.rooturl=rooturl;
        this.p=p;
        this.params=params;
        this.method=method;
        this.url=url;
        response=content;
        // errorcode stays -1 when the body is not JSON, has no error_code, or that value is not an
        // int. Since -1 is not 201612, such a body goes to the common interceptor.
        JSONObject responseobject =null;
        int errorcode=-1;
        try{
            responseobject =NBSJSONObjectInstrumentation.init(content);
        }catch(Exception e){}
        if(responseobject !=null){
            if(responseobject.has("error_code")){
                try{
                    errorcode=responseobject.getInt("error_code");
                }catch(Exception e){}
            }
        }

        // The manager stops at the first interceptor that accepts the code. These two accept
        // complementary sets, so exactly one runs: {"error_code":201612} goes to face
        // verification, and any other body goes to onSuccess.
        CommonResponseIntercepter comm=new CommonResponseIntercepter();
        FaceVerifyResponseIntercepter facev=new FaceVerifyResponseIntercepter();

        ResponseIntercepterManager manager=new ResponseIntercepterManager();
        manager.add(comm);
        manager.add(facev);

        manager.intercept(this,context,content,errorcode);
    }
    public abstract void onSuccess(String content);
    /**
     * url and context are ignored here, and no interceptor ever sees a failure.
     */
    public void _onFailure(String url, Context context,Throwable error,String content){
        onFailure(error,content);
    }
    /**
     * Empty hook, called by the face verification interceptor when the verification result has a
     * status other than 1.
     */
    public void interceptFailure(){

    }
    public abstract void onFailure(Throwable error,String content);
    public void onFinish(){}
    public void onRetry(int retryNo){

    }
    public void onProgress(int current, int total){

    }
}
