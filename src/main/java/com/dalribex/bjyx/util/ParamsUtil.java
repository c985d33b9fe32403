/*
 * Builds and signs the common request parameters sent to the server, and handles responses saying
 * the login is no longer valid. getParams and getStringParams add user, device and location fields
 * without a signature. getSignParams and getStringSignParams also add session fields, then a sign
 * from getSign, which hashes the method URL, the key-sorted text from getOrder and the user's
 * session key. The isLoginBy* methods check a response with isOtherLoginCode, clear the stored
 * login, reset the push alias through clearAlias and route to the quick login screen. All of them
 * read and change shared state through the BJApplication singleton, its user object and its
 * preference store.
 */
package com.dalribex.bjyx.util;

import com.dalribex.sdk.util.PublishWiFi;
import com.dalribex.sdk.util.LogUtil;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.volley.RequestParams;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.MainActivity;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.route.RouteManager;
import com.dalribex.sdk.util.Md5;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.usercenter.QuickLoginActivity;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

@NBSInstrumented
public class ParamsUtil {

	/**
	 * Turns an "a=1&b=2" style string into the text that gets signed. Pairs are sorted by key in
	 * the TreeMap's case-sensitive order and joined with no separator, so "b=2&sign=x&a=1" yields
	 * "a=1b=2". A piece with no "=", or with "=" as its first character, is dropped, and a
	 * repeated key keeps its last value.
	 */
	public static String getOrder(String str) {
		String[] array = str.split("&");
		Map<String, String> kv_map = new TreeMap<String, String>();
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < array.length; i++) {
			int eq_index = array[i].indexOf("=");
			if (eq_index > 0) {
				String key = array[i].substring(0, eq_index);
				String value = array[i].substring(eq_index + 1);
				// The key is wrapped in commas so that only a whole key matches: sign, avatar and
				// picture are skipped whatever their case, but "signature" is kept because
				// ",signature," is not in the list.
				if (! ",sign,avatar,picture,".toLowerCase().contains("," + key.toLowerCase() + ",")) {
					kv_map.put(key, value);
				}
			}
		}
		Set<String> set = kv_map.keySet();
		Iterator<String> it = set.iterator();
		while (it.hasNext()) {
			String key = it.next();
			String value = kv_map.get(key);
			stringBuilder.append(key + "=" + value);
		}
		LogUtil.d("Order","OrderBy:"+stringBuilder.toString());
		return stringBuilder.toString();
	}

	public static void Sysout(Object string) {
		if (Constants.DEBUG) {
			System.out.println(string);
		}
	}

	/**
	 * Lowercases the URL and appends the ordered params and the current user's session key. It
	 * then URL-encodes the whole text as UTF-8, hashes it with Md5.MD5 and lowercases the result.
	 * If any step throws, the exception is swallowed and the initial empty string is returned.
	 */
	public static String getSign(String url, String params) {
		String sign = "";
		try {
			sign = Md5
					.MD5(URLEncoder.encode(url.toLowerCase() + getOrder(params)
							+ BJApplication.getInstance().mUser.getSession_key(),
							"utf-8")).toLowerCase();
		} catch (Exception e) {

		}
		return sign;
	}

	/**
	 * Whole seconds since the Unix epoch; integer division drops the milliseconds, so 12345678 ms
	 * gives "12345".
	 */
	public static String getTimestamp() {
		return String.valueOf(System.currentTimeMillis()/1000);
	}

	/**
	 * Returns true only when the JSON body's error_code equals one of the three listed codes.
	 * optString gives an empty string when the field is missing, and text that fails to parse
	 * makes the catch return false.
	 */
	public static boolean isOtherLoginCode(String content) {
		try {
			String code = NBSJSONObjectInstrumentation.init(content).optString("error_code");
			return "4004".equals(code) || "4001".equals(code) || "5000".equals(code);
		} catch (Exception e) {
			return false;
		}
	}
	/*
	 *设置没有签名的params
	 */
	public static RequestParams getParams(RequestParams params){
		// Mutates and returns the same params object. Unlike getSignParams, it adds no iflogin,
		// session_id or sign.
		params.put("client_id", Constants.client_id);
		params.put("user_token", BJApplication.getInstance().mUser.getUser_token());
		params.put("version", Constants.version);
		params.put("uid", BJApplication.getInstance().mUser.getUid());
		params.put("udid",  SystemUtils.getDeviceId());
		// Location comes from the stored lng and lat preferences, with the shared data's
		// coordinates passed as the default value.
		params.put("gis_lng", BJApplication.getPerferenceUtil().getNokeyString("lng", ""+BJApplication.getShareData().lon));
		params.put("gis_lat", BJApplication.getPerferenceUtil().getNokeyString("lat", ""+BJApplication.getShareData().lat));
		// Spaces are stripped from the OS version and model strings before they are sent.
		params.put("device_os", SystemUtils.getSdkVersion().replaceAll(" ", ""));
		params.put("device_model", SystemUtils.getModel().replaceAll(" ", ""));
		params.put("timestamp", getTimestamp());
		params.put("app_id", Constants.app_id);
		params.put("qudao_id", Constants.qudaoId);
		return  params;
	}

	public static RequestParams getNUllParams(RequestParams params){
		return  params;
	}
	/*
	 *设置没有签名的params ，参数为字符串类型
	 */
	public static String getStringParams(String params){
		// Appends each common field only when its name is absent from params. contains is a plain
		// substring test, so a name found anywhere, even inside a value or a longer key,
		// suppresses the field. udid is always appended and no timestamp is added. Every field
		// starts with "&", so an empty params string gives a result that starts with "&".
		StringBuilder stringBuilder=new StringBuilder();
		stringBuilder.append(params);
		if (!params.contains("client_id")){
			stringBuilder.append("&client_id="+ Constants.client_id);
		}
		if (!params.contains("version")){
			stringBuilder.append("&version="+Constants.version);
		}
		if (!params.contains("user_token")){
			stringBuilder.append("&user_token="+BJApplication.getInstance().mUser.getUser_token());
		}
		if (!params.contains("uid")){
			stringBuilder.append("&uid="+BJApplication.getInstance().mUser.getUid());
		}
		 stringBuilder.append("&udid="+SystemUtils.getDeviceId());
		if (!params.contains("gis_lng")){
			stringBuilder.append("&gis_lng="+ BJApplication.getPerferenceUtil().getNokeyString("lng", "" + BJApplication.getShareData().lon));
		}
		if (!params.contains("gis_lat")){
			stringBuilder.append("&gis_lat="+  BJApplication.getPerferenceUtil().getNokeyString("lat", ""+BJApplication.getShareData().lat));
		}
		if (!params.contains("device_os")){
			stringBuilder.append("&device_os="+SystemUtils.getSdkVersion().replaceAll(" ", ""));
		}
		if (!params.contains("device_model")){
			stringBuilder.append("&device_model="+SystemUtils.getModel().replaceAll(" ", "") );
		}

		if (!params.contains("app_id")){
			stringBuilder.append("&app_id="+Constants.app_id);
		}
		if (!params.contains("qudao_id")){
			stringBuilder.append("&qudao_id="+Constants.qudaoId);
		}

		return  stringBuilder.toString();
	}
	/*
	 * 设置有签名的params
	 */
	public static RequestParams getSignParams(String methodname,RequestParams params) {

		// Fills every common field, including the login flag, session id and a fresh timestamp,
		// before the sign is added. sign must be put last so that it covers all of them.
		params.put("client_id", Constants.client_id);
		params.put("user_token", BJApplication.getInstance().mUser.getUser_token());
		params.put("version", Constants.version);
		params.put("uid", BJApplication.getInstance().mUser.getUid());
		params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
		params.put("timestamp", getTimestamp());
		params.put("session_id", BJApplication.getInstance().mUser.getSession_id());
		params.put("udid", SystemUtils.getDeviceId());
		params.put("gis_lng", BJApplication.getPerferenceUtil().getNokeyString("lng", ""+BJApplication.getShareData().lon));
		params.put("gis_lat", BJApplication.getPerferenceUtil().getNokeyString("lat", "" + BJApplication.getShareData().lat));
		params.put("device_os", SystemUtils.getSdkVersion().replaceAll(" ", ""));
		params.put("device_model", ""+SystemUtils.getModel().replaceAll(" ", ""));
		params.put("app_id", Constants.app_id);
		params.put("qudao_id", Constants.qudaoId);
		// The sign covers params.toString(), which getOrder splits on & and =. Any sign key
		// already present is skipped by getOrder, so a recomputed sign never hashes an old one.
		params.put("sign", getSign(methodname, params.toString()));
		return params;
	}

	/*
	 * 设置有签名的params
	 */
	public static String getStringSignParams(String methodname,String params) {
		// Follows the same substring rules as getStringParams, but here udid and timestamp are
		// also guarded and iflogin and session_id are added. A value the caller already supplied
		// for a name wins over the default.
		StringBuilder stringBuilder=new StringBuilder();
		stringBuilder.append(params);
		if (!params.contains("client_id")){
			stringBuilder.append("&client_id="+ Constants.client_id);
		}
		if (!params.contains("version")){
			stringBuilder.append("&version="+Constants.version);
		}
		if (!params.contains("user_token")){
			stringBuilder.append("&user_token="+BJApplication.getInstance().mUser.getUser_token());
		}
		if (!params.contains("uid")){
			stringBuilder.append("&uid="+BJApplication.getInstance().mUser.getUid());
		}
		if (!params.contains("iflogin")){
			stringBuilder.append("&iflogin="+BJApplication.getInstance().mUser.getIfLogin());
		}
		if (!params.contains("timestamp")){
			stringBuilder.append("&timestamp="+getTimestamp());
		}
		if (!params.contains("session_id")){
			stringBuilder.append("&session_id="+BJApplication.getInstance().mUser.getSession_id());
		}
		if (!params.contains("udid")){
			stringBuilder.append("&udid="+SystemUtils.getDeviceId());
		}
		if (!params.contains("gis_lng")){
			stringBuilder.append("&gis_lng="+ BJApplication.getPerferenceUtil().getNokeyString("lng", "" + BJApplication.getShareData().lon));
		}
		if (!params.contains("gis_lat")){
			stringBuilder.append("&gis_lat="+  BJApplication.getPerferenceUtil().getNokeyString("lat", ""+BJApplication.getShareData().lat));
		}
		if (!params.contains("device_os")){
			stringBuilder.append("&device_os="+SystemUtils.getSdkVersion().replaceAll(" ", ""));
		}
		if (!params.contains("device_model")){
			stringBuilder.append("&device_model="+SystemUtils.getModel().replaceAll(" ", "") );
		}

		if (!params.contains("app_id")){
			stringBuilder.append("&app_id="+Constants.app_id);
		}
		if (!params.contains("qudao_id")){
			stringBuilder.append("&qudao_id="+Constants.qudaoId);
		}
		// Signed last, over everything built so far, so every appended field is covered; getOrder
		// ignores the sign key itself.
		stringBuilder.append("&sign="+getSign(methodname, stringBuilder.toString()));
		return stringBuilder.toString();
	}

	/**
	 *
	 * 判断是否异地登录
	 *
	 * @return 返回 true表达异地登录，false 没有异地登录
	 */
	public static boolean isLoginByOther(String content, Activity activity) {
		// Returns true, and logs the user out, when content holds error_code at a position past 0
		// and the code is one that isOtherLoginCode accepts. Login state is cleared before any UI
		// step. If reading "info" or routing fails, the error is swallowed, yet the flag is still
		// set and the sidebar_json and schedule_status preferences are still removed.
		boolean flg = false;
		if (content.indexOf("error_code") > 0) {
			if (isOtherLoginCode(content)) {
				// 清理数据

				 BJApplication.getInstance().mUser.clearLogin();
				 BJApplication.getShareData().isLogin = false;
				clearAlias(activity);

				try {
					ToastUtil.showBottomtoast(activity, NBSJSONObjectInstrumentation.init(content).getString("info"));
					// Opens the quick login route with return value 890; the sibling methods
					// differ mainly in this value.
					RouteManager.Builder.create().path("/2/QuickLoginActivity").withReturn(890).build(activity).navigation();
				} catch (Exception e) {

				}
				flg = true;
				BJApplication.getPerferenceUtil().removePerKey("sidebar_json");
				BJApplication.getPerferenceUtil().removePerKey("schedule_status");

			}
		}
		return flg;
	}


	public static boolean isLoginByOtherActivity(String content, Activity activity) {

		// Follows the same logout path as isLoginByOther, but routes with return value 2583
		// instead of 890.
		boolean flg = false;
		if (content.indexOf("error_code") > 0) {
			if (isOtherLoginCode(content)) {
				// 清理数据

				 BJApplication.getInstance().mUser.clearLogin();
				 BJApplication.getShareData().isLogin = false;
				clearAlias(activity);
				try {
					ToastUtil.showBottomtoast(activity, NBSJSONObjectInstrumentation.init(content).getString("info"));
					RouteManager.Builder.create().path("/2/QuickLoginActivity").withReturn(2583).build(activity).navigation();
				} catch (Exception e) {

				}
				flg = true;
				BJApplication.getPerferenceUtil().removePerKey("sidebar_json");
				BJApplication.getPerferenceUtil().removePerKey("schedule_status");
			}
		}
		return flg;
	}


	/**
	 * Shared by every alias call in this class. On result code 6002, and only while the network
	 * check passes, the same alias is set again after 5000 ms on a new Timer with this same
	 * callback, so each further 6002 schedules another retry. Every other code is ignored.
	 */
	public static TagAliasCallback callback = new TagAliasCallback(){

		@Override
		public void gotResult(int code,final String alias,Set<String> tags) {
			switch (code) {
				case 6002:
					// 超时，网络可用时 5 秒后重试
					Context applicationContext = BJApplication.getInstance();
					if (PublishWiFi.CheckNetworkState(applicationContext)) {
						new Timer().schedule(new TimerTask(){
							@Override
							public void run() {

								JPushInterface.setAliasAndTags(BJApplication.getInstance(), alias, null, callback);
							}
						}, 5 * 1000);
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 清除异地登录添加数据
	 * */
	public static void clearAlias(){
		// Uses the application instance as the context for the broadcast.
		clearAlias(BJApplication.getInstance());
	}

	public static void clearAlias(Context activity){
		// Sends the broadcast before the alias reset. The JPush call runs on a new background
		// thread so the caller is not held up, and its outcome goes to the shared callback.
		Intent intent = new Intent("bd.action.dialog.closekuaijie");
		activity.sendBroadcast(intent);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 清空别名
				JPushInterface.setAliasAndTags(BJApplication.getInstance(), "", null, callback);
			}
		}).start();
	}


	public static boolean isLoginByOtherActivityFinish(String content, Activity activity) {

		// Works like isLoginByOtherActivity, but first finishes any QuickLoginActivity instance
		// and routes with return value 990. It then finishes the calling activity unless its class
		// name ends with MainActivity's name, which keeps the main screen in the stack.
		boolean flg = false;
		if (content.indexOf("error_code") > 0) {
			if (isOtherLoginCode(content)) {
				// 清理数据

				 BJApplication.getInstance().mUser.clearLogin();
				 BJApplication.getShareData().isLogin = false;
				clearAlias(activity);
				try {
					ToastUtil.showBottomtoast(activity, NBSJSONObjectInstrumentation.init(content).getString("info"));
					ActivityManager.finishByActivityName(QuickLoginActivity.class.getName());
					RouteManager.Builder.create().path("/2/QuickLoginActivity").withReturn(990).build(activity).navigation();
					if(!activity.getClass().getName().endsWith(MainActivity.class.getName())){
						ActivityManager.finishByActivityName(activity.getClass().getName());
					}
				} catch (Exception e) {

				}
				flg = true;
				BJApplication.getPerferenceUtil().removePerKey("sidebar_json");
				BJApplication.getPerferenceUtil().removePerKey("schedule_status");
			}
		}
		return flg;
	}
}
