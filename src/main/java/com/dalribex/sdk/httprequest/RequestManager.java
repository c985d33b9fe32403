/*
 * Wraps one Volley request queue in a lazily created singleton and builds form GET/POST,
 * multipart, image and JSON POST requests on it. GET parameters are URL-encoded onto the query
 * string, while form POST bodies come from the map that getHashMap rebuilds from the same
 * parameters. Text responses from send, put, putFile and postJSONToJavaInterface pass through
 * doSuccess, which trims the body to its outermost JSON object or array before calling the
 * callback's _onSuccess. Errors pass through doFailure, which may show a toast and then calls
 * _onFailure. Requests that set TAG as their tag can be dropped together by cancelAllByTag, and
 * each form request's response overwrites the shared cookie field.
 */
package com.dalribex.sdk.httprequest;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.volley.DefaultRetryPolicy;
import android.volley.NetworkResponse;
import android.volley.NoConnectionError;
import android.volley.Request;
import android.volley.RequestParams;
import android.volley.RequestQueue;
import android.volley.Response;
import android.volley.VolleyError;
import android.volley.constant.Priority;
import android.volley.listener.ErrorListener;
import android.volley.listener.Listener;
import android.volley.toolbox.ImageRequest;
import android.volley.toolbox.JsonObjectRequest;
import android.volley.toolbox.MultipartEntity;
import android.volley.toolbox.MultipartRequest;
import android.volley.toolbox.StringRequest;
import android.volley.toolbox.Volley;

import com.dalribex.sdk.BaseApplication;
import com.dalribex.sdk.config.AppConfig;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.httprequest.CallBacks.HttpResponseHandlerI;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.NetUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.sdk.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeoutException;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

/**
 * Callers reach the single instance through getInstance; the context given on the first call is
 * the one the queue is built from, and contexts passed on later calls are ignored.
 */
@NBSInstrumented
public class RequestManager {
	
	private static final String TAG = "RequestManager";
	
	/**
	 * Codes passed as the method argument to doSuccess for requests that are not plain GET (0) or
	 * POST (1): put and putFile pass method_put, and the JSON post passes method_post_json.
	 */
	public static int method_put = 10000;
	public static int method_post_json = 10001;
    public static int method_post_json2 = 10002;
	
	private static Object _lock = new Object();
	private static RequestManager instance = null;
	/**
	 * Set by parseNetworkResponse in form requests to the Set-Cookie header up to its first ';',
	 * or null when the response has no such header.
	 */
	private String cookie = "";
	/**
	 * Sent as the User-Agent header by form requests and JSON posts.
	 */
	private String User_Agent = "Mozilla/5.0 (Windows NT 6.3; WOW64; Trident/7.0; rv:11.0) like Gecko";
	private RequestQueue requestQueue = null;
	
	/**
	 * Volley.newRequestQueue both creates and starts the queue, so requests added later begin
	 * dispatching at once.
	 */
	private RequestManager(Context context) {
		requestQueue = Volley.newRequestQueue(context);
	}

	/**
	 * Cancels queued form, image and JSON requests, which all set TAG; put and putFile never call
	 * setTag here.
	 */
	public void cancelAllByTag() {
		if(requestQueue != null) {
			requestQueue.cancelAll(TAG);
		}
	}
	
	/**
	 * The outer null check skips locking once the instance exists; the inner check stops two
	 * threads that race on the first call from each building a queue.
	 */
	public static RequestManager getInstance(Context context) {
		if (instance == null) {
			synchronized (_lock) {
				if (instance == null) {
					instance = new RequestManager(context);
				}
			}
		}
		return instance;
	}
	
	/**
	 * Re-splits params.toString() on '&' and then on the first '='. Only values are URL-encoded;
	 * keys pass through as they are. For example, "a=x y&b=1" becomes "a=x+y&b=1". A piece with no
	 * '=' was an '&' inside the value before it and is joined back to it.
	 */
	private String getURLEncoderString(RequestParams params) {
		String data, temp, key, value, pa = "";
		int pos;
		if(params != null) {
			data = params.toString();
			do {
				pos = data.indexOf("&");
				if(pos >= 0) {
					temp = data.substring(0, pos);
					data = data.substring(pos + 1);
				} else {
					temp = data;
					data = "";
				}
				pos = temp.indexOf("=");
				if(pos > 0) {
					key = temp.substring(0, pos);
					value = temp.substring(pos + 1);
					try {
						pa += String.format("&%s=%s", key, URLEncoder.encode(value, "UTF-8"));
					} catch (Exception e) {}
				} else if (pa.length() > 0) {
					try {
						pa += URLEncoder.encode("&" + temp, "UTF-8");
					} catch (Exception e) {}
				}
			} while(data.length() > 0);
		}
		if(pa.startsWith("&")) pa = pa.substring(1);
		return pa;
	}
	
	/**
	 * Splits params.toString() like getURLEncoderString but keeps values raw. A piece with no '='
	 * after a key is glued back with '&' onto the last key's value, so "a=1&b=x&y" gives {a=1,
	 * b=x&y}. A repeated key keeps its last value. Returns null rather than an empty map when
	 * params is null or no piece has a key.
	 */
	private HashMap<String, String> getHashMap(RequestParams params){
		String data, temp, key = null, value;
		int pos;
		HashMap<String, String> map = null;
		if(params != null) {
			data = params.toString();
			do {
				pos = data.indexOf("&");
				if(pos >= 0) {
					temp = data.substring(0, pos);
					data = data.substring(pos + 1);
				} else {
					temp = data;
					data = "";
				}
				pos = temp.indexOf("=");
				if(pos > 0) {
					key = temp.substring(0, pos);
					value = temp.substring(pos + 1);
					if(map == null) map = new HashMap<String, String>();
					try {
						map.put(key, value);
					} catch (Exception e) {}
				} else if (key != null) {
					map.put(key, map.get(key) + "&" + temp);
				}
			} while(data.length() > 0);
		}
		return map;
	}
	
	/**
	 * Seconds; multiplied by 1000 for DefaultRetryPolicy's millisecond timeout with 0 retries and
	 * backoff 1.0, so each request gets one 60-second attempt.
	 */
	private static int READ_TIMEOUT = 60;
	/**
	 * get请求
	 */
	public Request<String> get(final Context context, String url, final RequestParams params, final BaseCallback callback){
	    Priority p = Priority.NORMAL;
	    return send(context, url, 0, params, callback, p);
    }
	
	/**
	 * Method code 1 is POST, so params travel as a form body through getParams instead of the
	 * query string.
	 */
	public Request<String> post(final Context context, String url, final RequestParams params, final BaseCallback callback){
	    Priority p = Priority.NORMAL;
	    return send(context, url, 1, params, callback, p);
    }
	
	/**
	 * The decoded bitmap or error goes straight to the handler; image requests never pass through
	 * doSuccess or doFailure.
	 */
	public ImageRequest getImg(final Context context, String url, final RequestParams params, final HttpResponseHandlerI handler){
		return sendImg(context, url, 0, params, handler);
    }
	
	/**
	 * When offline, the handler hears the failure at once and null is returned without queueing
	 * anything. Width and height 0 tell Volley's ImageRequest to decode at full size into
	 * ARGB_8888.
	 */
	private synchronized ImageRequest sendImg(final Context context, String url, int method, final RequestParams params, final HttpResponseHandlerI handler) {
		if (!NetUtil.isConnectNet()) {
			String err = "亲！请先连接好网络哦。";
			handler.onFailure(null, err);
			return null;
		}
		
		ImageRequest imageRequest = null;
		String t;
		int pos; 
		String s = url.trim();
		if(method == 0 && params != null) {
			try {
				String pa = getURLEncoderString(params);
				if(s.indexOf("?") > 0) {
					if(s.endsWith("?")) {
						s += pa;
					} else {
						s += "&" + pa;
					}
				} else {
					s += "?" + pa;
				}
			} catch (Exception e1) {
			}
		}
		if (Constants.DEBUG) {
			if(method == 0) {
				LogUtil.i("get", s);
			} else {
				if(params != null) LogUtil.i("post", s + params.toString());
			}
		}
		if (s.toLowerCase().startsWith("http://")) {
			pos = s.indexOf("/", 7);
			if (pos < 0) pos = s.length();
			t = s.substring(7, pos);
		}
		try {
			imageRequest = new ImageRequest(s, new Listener<Bitmap>() {
				@Override
				public void onResponse(Bitmap bitmap) {	
					handler.onSuccess(bitmap);
				}
			}, 0, 0, Bitmap.Config.ARGB_8888, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyerror) {
					handler.onFailure(volleyerror, volleyerror.toString());
				}
			});
			// One 60-second attempt, no Volley caching, and TAG so cancelAllByTag can drop it.
			imageRequest.setRetryPolicy(new DefaultRetryPolicy(READ_TIMEOUT * 1000, 0, 1.0f));
			imageRequest.setShouldCache(false);
			imageRequest.setTag(TAG);
			requestQueue.add(imageRequest);
		} catch (Exception e) {}
		return imageRequest;
	}

	/**
	 * Shared path for get and post; p becomes the request's Volley priority and is forwarded to
	 * the callback on success.
	 */
	private Request<String> send(final Context context, String url, final int method, final RequestParams params, final BaseCallback callback, final Priority p){
		if (!NetUtil.isConnectNet()) {
			String err = "亲！请先连接好网络哦。";
			callback.onFailure(null, err);
			return null;
		}
		final String originalUrl=url;
		StringRequest stringRequest = null;
		String t;
		int pos; 
		t = "api.service.example";
		final String fUrl;
		String s = url.trim();
		// Same query-string join as sendImg, but a failure here reports "解析url错误" to the callback
		// and returns null before anything is queued.
		if(method == 0 && params != null) {
			try {
				String pa = getURLEncoderString(params);
				if(s.indexOf("?") > 0) {
					if(s.endsWith("?")) {
						s += pa;
					} else {
						s += "&" + pa;
					}
				} else {
					s += "?" + pa;
				}
			} catch (Exception e1) {
				callback.onFailure(null, "解析url错误");
				return null;
			}
		}
		if (Constants.DEBUG) {
			if(method == 0) {
				LogUtil.i("get", s);
			} else {
				if(params != null) LogUtil.i("post", s + params.toString());
			}
		}
		fUrl = s;
		if (fUrl.toLowerCase().startsWith("http://")) {
			pos = fUrl.indexOf("/", 7);
			if (pos < 0) pos = fUrl.length();
			t = fUrl.substring(7, pos);
		} else if (fUrl.toLowerCase().startsWith("https://")) {
			pos = fUrl.indexOf("/", 8);
			if (pos < 0) pos = fUrl.length();
			t = fUrl.substring(8, pos);
		}
		final String host = t;
		try {
			stringRequest = new StringRequest(method, s.trim(), new Listener<String>(){
				@Override
				public void onResponse(String response) {
					// Success reports originalUrl, the URL as passed in without the added query,
					// while failures report fUrl, which has the query appended.
					doSuccess(null, null, p, params, method, originalUrl, context, callback, response);
				}
			}, new ErrorListener(){
				@Override
				public void onErrorResponse(VolleyError error) {
					doFailure(fUrl, context, callback, error);
				}
			}){
                @Override
                protected HashMap<String, String> getParams() {
                    return getHashMap(params);
                }

                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Accept", "*/*");
                    headers.put("Accept-Charset", "UTF-8");
                    headers.put("Accept-Language", "zh-CN");
                    headers.put("Accept-Encoding", "gzip,deflate");
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    headers.put("User-Agent", User_Agent);
                    headers.put("Host", host);
                    headers.put("Cache-Control", "no-cache");
                    // Sends the current time in GMT as If-Modified-Since, together with no-cache
                    // and a closed connection.
                    headers.put("If-Modified-Since", new Date().toGMTString());
                    headers.put("Connection", "close");
					headers.put("udid", SystemUtil.getDeviceId());
					headers.put("brandType", "100005");
                    return headers;
                }

                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    Map<String, String> headers = response.headers;
                    cookie = headers.get("Set-Cookie");
                    if (cookie != null && cookie.indexOf(";") > 0) {
                        cookie = cookie.substring(0, cookie.indexOf(";"));
                    }
                    return super.parseNetworkResponse(response);
                }

                @Override
                public Priority getPriority() {
                    return p;
                }
            };
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(READ_TIMEOUT * 1000, 0, 1.0f));
            stringRequest.setShouldCache(false);
            stringRequest.setTag(TAG);
            requestQueue.add(stringRequest);
        } catch (Exception ex) {
			doFailure(fUrl, context, callback, ex);
		}

        return stringRequest;
    }
	
	/**
	 * Keys named avatar or picture, in any case, are taken as a local file path and uploaded as a
	 * file part; every other parameter goes URL-encoded onto the query string. Each match
	 * overwrites imageKey and imagePath, so with both keys present only the one the HashMap yields
	 * last is attached.
	 */
	public Request<String> put(final Context context, String url, final RequestParams params, BaseCallback handler){
		final String originalUrl=url;
		MultipartRequest multipartRequest = null;
		HashMap<String, String> paras;
		Set<String> keys;
		String key, value; 
		final String fUrl;
		StringBuffer paramStr = new StringBuffer();
		String imageKey = null;
		String imagePath = null;
		
		paras = getHashMap(params);
		if (paras == null) paras = new HashMap<String, String>();
		keys = paras.keySet();
		for(Iterator<String> it = keys.iterator(); it.hasNext();) {
			key = it.next();
			value = paras.get(key);
			// Wrapping both sides in commas matches whole names only: "Avatar" matches, "pic" does
			// not.
			if(",avatar,picture,".indexOf("," + key.toLowerCase() + ",") == -1) {
				paramStr.append("&");
				paramStr.append(key);
				paramStr.append("=");
				try {
					value = URLEncoder.encode(value, "UTF-8");
					paramStr.append(value);
				} catch (Exception e) {
					paramStr.append(value);
				}
			} else {
				imageKey = key;
				imagePath = value;
			}
		}
		
		// substring(1) drops the leading '&' that the loop puts before every pair.
		if(paramStr.length() > 0) {
			if(url.indexOf("?") > 0) {
				if(url.endsWith("?")) {
					url += paramStr.substring(1);
				} else {
					url += "&" + paramStr.substring(1);
				}
			} else {
				url += "?" + paramStr.substring(1);
			}
		}
		LogUtil.i("put", url);
		
		fUrl = url;
		try {
			multipartRequest = new MultipartRequest(url, new Listener<String>(){
				@Override
				public void onResponse(String response) {
					// No priority is passed, and method_put lets the callback tell this path apart
					// from GET and POST.
					doSuccess(null, null, null, params, method_put, originalUrl, context, handler, response);
				}
			}, new ErrorListener(){
				@Override
				public void onErrorResponse(VolleyError error) {
					doFailure(fUrl, context, handler, error);
				}
			});
			multipartRequest.addHeader("udid", SystemUtil.getDeviceId());
			// A file part is added only when an avatar or picture key was found and its value was
			// not null.
			if(imageKey != null && imagePath != null) {
				MultipartEntity multi = multipartRequest.getMultiPartEntity();
				multi.addFilePart(imageKey, new File(imagePath));
			}
			requestQueue.add(multipartRequest);
		} catch (Exception e) {
			doFailure(fUrl, context, handler, e);
		}
		
		return multipartRequest;
    }
	
	/**
	 * Unlike put, every parameter goes onto the query string, and fileValue is attached as a
	 * binary part under fileKey only when both are non-null.
	 */
	public Request<String> putFile(final Context context, String url, final RequestParams params, String fileKey, byte[] fileValue, BaseCallback handler){
		final String originalUrl=url;
		MultipartRequest multipartRequest = null;
		HashMap<String, String> paras;
		Set<String> keys;
		String key, value; 
		final String fUrl;
		StringBuffer paramStr = new StringBuffer();
		paras = getHashMap(params);
		if (paras == null) paras = new HashMap<String, String>();
		keys = paras.keySet();
		for(Iterator<String> it = keys.iterator(); it.hasNext();) {
			key = it.next();
			value = paras.get(key);
			paramStr.append("&");
			paramStr.append(key);
			paramStr.append("=");
			try {
				value = URLEncoder.encode(value, "UTF-8");
				paramStr.append(value);
			} catch (Exception e) {
				paramStr.append(value);
			}
		}
		
		if(paramStr.length() > 0) {
			if(url.indexOf("?") > 0) {
				if(url.endsWith("?")) {
					url += paramStr.substring(1);
				} else {
					url += "&" + paramStr.substring(1);
				}
			} else {
				url += "?" + paramStr.substring(1);
			}
		}
		LogUtil.i("put", url);
		
		fUrl = url;
		try {
			multipartRequest = new MultipartRequest(url, new Listener<String>(){
				@Override
				public void onResponse(String response) {
					doSuccess(null, null, null, params, method_put, originalUrl, context, handler, response);
				}
			}, new ErrorListener(){
				@Override
				public void onErrorResponse(VolleyError error) {
					doFailure(fUrl, context, handler, error);
				}
			});
			multipartRequest.addHeader("udid", SystemUtil.getDeviceId());
			if(fileKey != null && fileValue != null) {
				MultipartEntity multi = multipartRequest.getMultiPartEntity();
				multi.addBinaryPart(fileKey, fileValue);
			}
			requestQueue.add(multipartRequest);
		} catch (Exception e) {
			doFailure(fUrl, context, handler, e);
		}
		
		return multipartRequest;
    }
	
	
	/**
	 * The filtered body is forwarded to _onSuccess together with the request's details. Any
	 * exception thrown by _onSuccess is turned into a failure callback.
	 */
	private void doSuccess(String rootUrl,JSONObject jsonobject,Priority p, RequestParams params, int method,String url, Context context,BaseCallback handler, String response) {
		try{
            String s = filterJsonIllegalCharacter(response);
            // If filtering leaves nothing (no JSON in the body), the callback hears a failure.
            if (!StringUtil.isEmpty(s)) {
                handler._onSuccess(rootUrl, jsonobject, p, params, method, url, context, s);
            } else {
                doFailure(url, context, handler, new VolleyError(response));
            }
        } catch (Exception e) {
			doFailure(url, context, handler, e);
		}
    }
	
	/**
	 * The toast is shown before the callback runs, err is passed as an empty string, and
	 * exceptions thrown by _onFailure are swallowed.
	 */
	private void doFailure(String url, Context context, BaseCallback handler, Exception e) {
		String err = "";
        handleExceptionTip(context, e);
        try{
        	handler._onFailure(url, context, e, err);
		} catch (Exception e2) {}
    }

	/**
	 * Shows a bottom toast only for a timeout or a no-connection error; any other exception shows
	 * nothing.
	 */
	private void handleExceptionTip(Context c, Exception error)
	{
		if(error instanceof TimeoutException)
		{
			ToastUtil.showBottomtoast(c, "请求超时");
		}else if(error instanceof NoConnectionError){
			ToastUtil.showBottomtoast(c, "网络连接失败,请检查网络连接");
		}
	}
    
    /**
     * Keeps the text from the first '{' or '[' through the last closer of that same kind, so
     * "cb({\"a\":1});" becomes "{\"a\":1}". Brackets in between are not checked for balance, and a
     * body with an opener but no matching closer also yields "".
     */
    private String filterJsonIllegalCharacter(String content) {
    	if (!StringUtil.isEmpty(content)) {
    		int startPos = -1, endPos = -1;
    		char c, lastChar = 0;
    		for (int i = 0; i < content.length(); i++) {
    			c = content.charAt(i);
    			if (c == '{') {
    				startPos = i;
    				lastChar = '}';
    				break;
    			} else if (c == '[') {
    				startPos = i;
    				lastChar = ']';
    				break;
    			}
    		}
    		// There is no JSON opener, so an empty string is returned and doSuccess reports a
    		// failure.
    		if (startPos < 0) return "";
    		for (int i = content.length() - 1; i > 0; i--) {
    			c = content.charAt(i);
    			if (c == lastChar) {
    				endPos = i;
    				break;
    			}
    		}
    		return endPos < 0 ? "" : content.substring(startPos, endPos + 1);
    	} else {
    		return "";
    	}
    }
    
    /**
     * Big-endian join of two bytes; data[1] is masked to stop sign extension, so 0x1f, 0x8b gives
     * 0x1f00 | 0x8b = 0x1f8b.
     */
    private int getShort(byte[] data) {
    	return (data[0] << 8) | data[1] & 0xff;
    }
    
    /**
     * Arrays shorter than two bytes are padded with 0 for the header test, so they are never
     * treated as gzip.
     */
    public String getRealString(byte[] data) {
    	byte[] h = new byte[2];
    	h[0] = data.length > 0 ? data[0] : 0;
    	h[1] = data.length > 1 ? data[1] : 0;
    	// gzip magic header
    	boolean t = (getShort(h) == 0x1f8b);
    	InputStream in;
    	BufferedReader r;
    	String line;
    	StringBuilder sb = new StringBuilder();
    	try {
    		ByteArrayInputStream bis = new ByteArrayInputStream(data);
    		if(t) {
    			in = new GZIPInputStream(bis); 
    		} else {
    			in = bis;
    		}
    		// Lines are joined without their line breaks and decoded with the platform's default
    		// charset. If reading throws, the text read so far is returned.
    		r = new BufferedReader(new InputStreamReader(in), 1000); 
    		for (line = r.readLine(); line != null; line = r.readLine()) {
    		    sb.append(line);
    		}
    		in.close();
        } catch (Exception e) {
        	e.printStackTrace();
        }
    	return sb.toString();
    }

    /**
     * Uses AppConfig.RootUrl as the prefix for the path.
     */
    public Request<JSONObject> postJSONToJavaInterface(Context context, String url, JSONObject jsonobject, final BaseCallback handler)
    {
        return this.postJSONToJavaInterface(AppConfig.RootUrl, context, url, jsonobject, handler);
    }
	
	/**
	 * POSTs the JSON object to rootUrl + url, joined with no separator added. The JSON response is
	 * turned back into a string so it follows the same doSuccess filtering as form responses.
	 */
	public Request<JSONObject> postJSONToJavaInterface(String rootUrl, final Context context, String url, final JSONObject jsonobject, final BaseCallback handler)
	{
		JsonObjectRequest jsonRequest = null;
		final String originalUrl=url;

        String urlAll = rootUrl + url;

		LogUtil.i("javaUrl", urlAll);
		if(jsonobject != null)
		{
			LogUtil.i("javaParams", jsonobject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonobject) : jsonobject.toString());
		}
		
		try {
			jsonRequest=new JsonObjectRequest(1, urlAll, jsonobject, new Listener<JSONObject>(){
				@Override
				public void onResponse(JSONObject response) {
					doSuccess(null, jsonobject, null, null, method_post_json, originalUrl, context, handler, response instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(response) : response.toString());
				}
			}, new ErrorListener(){
				@Override
				public void onErrorResponse(VolleyError error) {
					doFailure(originalUrl, context, handler, error);
				}
			}){
				@Override
				public Map<String, String> getHeaders() {
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("Accept", "*/*");
					headers.put("Accept-Charset", "UTF-8");
					headers.put("Accept-Language", "zh-CN");
					headers.put("Accept-Encoding", "gzip,deflate");
					headers.put("Content-Type", "application/json");
					headers.put("User-Agent",  User_Agent);
					headers.put("Cache-Control", "no-cache");
					headers.put("If-Modified-Since", new Date().toGMTString());
					headers.put("Connection", "close");
					headers.put("appid", AppConfig.JavaAppid);
					headers.put("secret", AppConfig.JavaSecret);
					headers.put("brandType", "100005");

					// uid and iflogin are sent only when the config value is not the empty string.
					if (!"".equals(AppConfig.Uid)){
						headers.put("uid",AppConfig.Uid);
                    }
					if (!"".equals(AppConfig.IfLogin)){
						headers.put("iflogin",AppConfig.IfLogin);
					}
					// If the package lookup fails, the error is only logged and the request goes
					// out without a version header.
					try {
						PackageInfo info = BaseApplication.getApplicationInstance().getPackageManager().getPackageInfo(BaseApplication.getApplicationInstance().getPackageName(), 0);
						headers.put("version",info.versionName);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					headers.put("udid", SystemUtil.getDeviceId());
					return headers;
				}
				
			};
			jsonRequest.setRetryPolicy(new DefaultRetryPolicy(READ_TIMEOUT * 1000, 0, 1.0f));
			jsonRequest.setShouldCache(false);
			jsonRequest.setTag(TAG);
		} catch (Exception e) {}
		
		requestQueue.add(jsonRequest);
		return jsonRequest;
	}
}
