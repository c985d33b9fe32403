/*
 * Checks, 500 ms after the host activity is created, how many cars the logged-in user has, and
 * opens MineCarActivity when there is at least one. All UI changes go through handler: message 0
 * shows the loading dialog and runs init, 1 hides the failure view, and -1 shows it so a tap can
 * send 0 again. init reports the request outcome back as 1 or -1, and skips the request entirely
 * for a user who is not logged in. The dialog is created in onActivityCreated before the timer is
 * scheduled, because message 0 uses it.
 */
package com.dalribex.bjyx.publish;

import com.dalribex.bjyx.activity.common.publish.BaseFragment;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.chedong.center.MineCarActivity;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PublishFragment extends BaseFragment
{
	public static boolean isFromUpdate = false;
	public static boolean isShowButton = true;
	private Activity mActivity;
	ActivityDialog dialog;
	private LinearLayout lv_fail;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
                case 0:
                    dialog.show();
                    init();
                    break;
               case 1:
                  dialog.dismiss();
                  lv_fail.setVisibility(View.GONE);
                break;
               case -1:
                   dialog.dismiss();
                   lv_fail.setVisibility(View.VISIBLE);
                   break;
			}
		};
	};
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isFromUpdate = false;
		View view = inflater.inflate(R.layout.publish_step_first_brand, container, false);
		return view;		
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		dialog = Loading.transparentLoadingDialog(mActivity);
		// The TimerTask runs on the Timer's own thread, so it only posts message 0 instead of
		// touching the dialog directly.
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		}, 500);
		lv_fail = (LinearLayout) getView().findViewById(R.id.lv_fail);
		// The failure view doubles as a retry button: a tap repeats the same message 0 path.
		lv_fail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(0);
			}
		});
		
	}
	private void init(){

		// Logged-out users get no request and no failure view; the dialog is just closed.
		if (!BJApplication.getInstance().mUser.isLogin())
		{
			dialog.dismiss();
			return;
		}

		dialog.setRequest(BJApplication.getHttpClientProcessor().get(this.getActivity(), Constants.INTER + "Publish/GetUserCarCount?",
				ParamsUtil.getSignParams("get",params), new HttpResponseHandlerS()
				{
					@Override
					public void onSuccess(String response) {
						try {
							JSONObject js = NBSJSONObjectInstrumentation.init(response);
							if (js.getInt("status") == 1) {
								int car_count = js.getInt("car_count");
								if (car_count > 0) {
									// btn_showmore is a static flag on MineCarActivity, set before
									// that activity starts. It is true only for two or more cars:
									// 2 gives true, 1 gives false.
									if(car_count > 1){
										MineCarActivity.btn_showmore = true;
									}else{
										MineCarActivity.btn_showmore = false;
									}
									isHascar = true;
                                    Intent intent = new Intent(getActivity(), MineCarActivity.class);
                                    startActivity(intent);
								} else{
									CarInfo.isUpdata = false;
									isHascar = false;
								}
								// Sent for any car count once status is 1, so the failure view is
								// hidden even after MineCarActivity has been started.
								handler.sendEmptyMessage(1);
							} else{
								handler.sendEmptyMessage(-1);
							}
						} catch (Exception e) {
							handler.sendEmptyMessage(-1);
						} 
					}

					@Override
					public void onFailure(Throwable e, String data) {
						handler.sendEmptyMessage(-1);
					}
				}));

	}

}
