/*
 * Posts a JSON body over HTTP through one lazily created DefaultHttpClient and returns the reply
 * text. postServerreceive adds appid, secret, uid and iflogin headers taken from the application's
 * user, sets a 60-second connection timeout on the shared client and posts the request. It then
 * reads the reply body as UTF-8. When that body's status field is 2001, it clears the user's login
 * state and alias, routes to the quick-login screen and finishes the current activity, and still
 * returns the body. postServerreceive is synchronized, so its calls never run at the same time on
 * the shared client.
 */
package com.dalribex.bjyx.util;

import android.content.Context;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.sdk.route.RouteManager;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

@NBSInstrumented
public class HttpAccessJava {
	/**
	 * Shared by every call; created on first use and never replaced afterwards.
	 */
	private static DefaultHttpClient httpClient;

	/**
	 * Lazy creation with no lock of its own; when reached from postServerreceive it runs under
	 * that method's class lock.
	 */
	public static HttpClient getHttpClient() throws Exception {
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
		}
		return httpClient;
	}

	public static synchronized String postServerreceive(String url,
			JSONObject jsonParam, Context context) {
		HttpPost httppost = new HttpPost(url);
		httppost.setHeader("appid", "2");
		httppost.setHeader("secret", "YOUR_SECRET");
		httppost.setHeader("uid", BJApplication.getInstance().mUser.getUid());
		httppost.setHeader("iflogin", BJApplication.getInstance().mUser.getIfLogin());
		try {
			// Called only to fill the httpClient field, which the following lines read directly.
			getHttpClient();
			// Set again on every call because the client is shared; the value is in milliseconds.
			httpClient.getParams().setParameter(
					"http.connection.timeout", 60000);// 设置请求超时60秒

			if (null != jsonParam)  {// 绑定JSON请求体
				String strTemp = null;
				if (jsonParam instanceof JSONObject) {
					strTemp = NBSJSONObjectInstrumentation.toString(jsonParam);
				} else {
					strTemp = jsonParam.toString();
				}
				StringEntity myEntity = new StringEntity(strTemp, "utf-8");
				myEntity.setContentEncoding("UTF-8");
				myEntity.setContentType("application/json");
				httppost.setEntity(myEntity);
			}
			HttpResponse response;
			if (!(httpClient instanceof HttpClient)) {
				response = httpClient.execute(httppost);
			} else {
				response = NBSInstrumentation.execute((HttpClient)httpClient, httppost);
			}
			if (response.getStatusLine().getStatusCode() != 200) {// 判断是否请求失败
				httppost.abort();
			}
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				// The body is always parsed as JSON, so a non-JSON body or one without a status
				// field throws, is caught below and yields null even on a 200 reply.
				String httpMessage = EntityUtils.toString(entity, "UTF-8");
				JSONObject json = NBSJSONObjectInstrumentation.init(httpMessage);
				if (json.getInt("status") == 2001) {
					BJApplication.getInstance().mUser.clearLogin();
					BJApplication.getShareData().isLogin = false;
					ParamsUtil.clearAlias(context);
					RouteManager.Builder.create()
							.path("/2/QuickLoginActivity").build(context).navigation();
					ActivityManager.finishCurrent();
				}
				return httpMessage;
			}
		} catch (Exception e) {
			// Every failure ends here and the method returns null; callers must treat null as any
			// kind of error.
			e.printStackTrace();
		} catch (Error e) {
		} catch (Throwable e) {
		}

		return null;
	}

}
