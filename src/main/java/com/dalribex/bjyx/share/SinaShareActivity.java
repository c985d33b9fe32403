/*
 * Lets the user edit and post a Sina Weibo share. onCreate builds the default text from the intent
 * extras, prefixed with an @ mention, and stores the image URL in the share parameters. Pressing
 * commit copies the edited text into those parameters and shares through ShareSDK, with this
 * activity as listener; on completion a toast is shown and the activity finishes, while the back
 * button finishes it with RESULT_OK.
 */
package com.dalribex.bjyx.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.util.ToastUtil;

import java.util.HashMap;

public class SinaShareActivity extends BaseActivity implements
		PlatformActionListener {
	@AbIocView(id = R.id.share_content)
	EditText share_content;
	@AbIocView(id = R.id.come_back,click="myClick")
	Button come_back;
	@AbIocView(id = R.id.come_commit,click="myClick")
	TextView come_commit;
	private Platform.ShareParams sp;

	/**
	 * Created with the activity, so its messages are handled on the main thread, letting the toast
	 * and finish run there after onComplete.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			ToastUtil.showBottomtoast(SinaShareActivity.this, "分享成功");
			ActivityManager.finishCurrent();
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sinashare_view);
		boolean isDetailA = getIntent().getBooleanExtra("isDetailA", false);
		String msg = getIntent().getStringExtra("msg");
		String address = getIntent().getStringExtra("address");
		String title = getIntent().getStringExtra("title");
		String imgUrl = getIntent().getStringExtra("imgUrl");
		String content = "";
		if (isDetailA) {
			// From the trip detail page the text is "@宝驾悦行 title,msg" plus the address; otherwise
			// msg is left out and the title is followed directly by the address.
			content = "@宝驾悦行 " + title + "," + msg + address;
		} else {
			content = "@宝驾悦行 " + title + address;
		}
		share_content.setText(content);
		// Places the cursor after the last character so the user can append to the text.
		share_content.setSelection(content.length());
		sp = new Platform.ShareParams();
		// Only the image is set here; the text is set at commit time so the user's edits are what
		// gets shared.
		sp.setImageUrl(imgUrl); //设置图片的网路地址
	}

	public void myClick(View view) {
		switch (view.getId()) {
		case R.id.come_back:
			Intent backIntent = new Intent(this, getIntent().getClass());
			setResult(RESULT_OK, backIntent);
			ActivityManager.finishCurrent();
			break;
		case R.id.come_commit:
			// Reads the text box when commit is pressed, so any edits made after onCreate are
			// included.
			sp.setText(share_content.getText().toString());
			Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
			plat.setPlatformActionListener(this);
			plat.share(sp);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
	}

	@Override
	public void onComplete(Platform arg0, int arg1,
			HashMap<String, Object> arg2) {
		// Hands the result to the handler instead of showing the toast directly from the ShareSDK
		// callback.
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {

	}

	@Override
	public boolean isLogin() {
		return false;
	}

}
