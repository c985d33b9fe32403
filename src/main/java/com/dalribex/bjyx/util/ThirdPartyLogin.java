/*
 * Runs a WeChat authorization through ShareSDK by requesting the user profile, and reports the
 * outcome as toasts. authorize creates the internal handler, so it must run before any callback
 * arrives, because the callbacks post to that handler. onComplete, onError and onCancel post
 * messages only for user-info actions, and handleMessage turns them into toasts on the handler's
 * thread. On completion, the profile map is forwarded to interfacehandler as message 10, so that
 * handler must be set beforehand.
 */
package com.dalribex.bjyx.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.FakeActivity;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

public class ThirdPartyLogin extends FakeActivity implements
		Handler.Callback, PlatformActionListener {

	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR = 3;
	private static final int MSG_AUTH_COMPLETE = 4;
	private Context activity;
	private Handler interfacehandler;

	public Handler getInterfacehandler() {
		return interfacehandler;
	}

	public void setInterfacehandler(Handler interfacehandler) {
		this.interfacehandler = interfacehandler;
	}

	private Handler handler;

	public ThirdPartyLogin(Context activity) {
		this.activity = activity;

	}

	public void authorize() {
		handler = new Handler(this);
		Platform plat = ShareSDK.getPlatform(Wechat.NAME);
		plat.setPlatformActionListener(this);
		boolean silent = true;
		plat.SSOSetting(silent);
		// 获取用户资料
		plat.showUser(null);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		t.printStackTrace();

	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_AUTH_CANCEL: {
			Toast.makeText(activity, "授权操作已取消", Toast.LENGTH_SHORT).show();
		}
			break;
		case MSG_AUTH_ERROR: {
			Toast.makeText(activity, "如微信登录，需要微信客户端", Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case MSG_AUTH_COMPLETE: {
			Toast.makeText(activity, "授权成功", Toast.LENGTH_SHORT).show();
			// A fresh Message is built because msg belongs to the internal handler and is recycled
			// once it has been handled.
			Message mss = new Message();
			mss.obj = msg.obj;
			mss.what = 10;
			interfacehandler.sendMessage(mss);

		}
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well; on a plain Handler
		// that does nothing.
		return false;
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// The message is obtained for every action but sent only for user-info results.
		Message mess = handler.obtainMessage(MSG_AUTH_COMPLETE);
		mess.obj = res;
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendMessage(mess);
		}

	}

}
