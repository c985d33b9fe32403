/*
 * Shows the car-owner verification screen as a three-row list for mobile, identity and car
 * verification, filled from one signed GET request. getData runs from init and again from every
 * onResume, and also when the failure panel is tapped. Its success callback clears and refills the
 * shared verifyScores list, then posts message 0 so the handler shows the main layout, decides
 * whether the remark notice is visible and attaches a fresh adapter. Parse errors and request
 * failures post -1, which shows the failure panel instead. Row taps use the list position to pick
 * the next screen from activities_cd, which follows the same row order.
 */
package com.dalribex.bjyx.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.publish.CarInfoActivity;
import com.dalribex.bjyx.activity.common.publish.IdentityActivity;
import com.dalribex.bjyx.adapter.ImchedongAdapter;
import com.dalribex.bjyx.auth.MobileA;
import com.dalribex.bjyx.activity.common.chedong.center.AllCarActivity;
import com.dalribex.bjyx.activity.common.chedong.center.MineCarActivity;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.VerifyScores;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.MyListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *
 * 车东认证详情
 *
 */
public class DetailsChedongActivity extends BaseActivity implements AdapterView.OnItemClickListener
{

	@AbIocView(id = R.id.auth_details_listView)
	private MyListView lvDetails;

	@AbIocView(id = R.id.lv_fail)
	private LinearLayout lv_fail;
	@AbIocView(id = R.id.layout_main)
	private LinearLayout lv_main;
	/**
	 * Written by the request callback and read by the handler and onItemClick; rows are always
	 * added as mobile, identity, car, so index 2 is the car row.
	 */
	ArrayList<VerifyScores> verifyScores = new ArrayList<VerifyScores>();

	@AbIocView(id = R.id.renzheng_info)
	private TextView renzheng_info;
	/**
	 * Last car_count from the server; onItemClick uses it to choose between publishing, one car's
	 * screen or the car list.
	 */
	private int car_count = 0;

	@AbIocView(id = R.id.normal)
	ScrollView normal;

	ActivityDialog dialog;
	private List<Class<?>> activities_cd = null;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// Failure: hide the list, show the tappable retry panel and close the loading
				// dialog.
				case -1:
					lv_main.setVisibility(View.GONE);
					lv_fail.setVisibility(View.VISIBLE);
					dialog.dismiss();
					break;
				case 0:
					lv_main.setVisibility(View.VISIBLE);
					lv_fail.setVisibility(View.GONE);
					// The notice stays hidden unless some row has status -1, 0 or 1. For example,
					// mobile 2 and identity 1 shows it at the identity row; if all three rows are
					// 2 it stays hidden.
					renzheng_info.setGravity(Gravity.LEFT);
					renzheng_info.setVisibility(View.GONE);
					for (VerifyScores score : verifyScores) {
						if (-1 == SystemUtil.parseInt(score.getVerify_status())) {
							renzheng_info.setVisibility(View.VISIBLE);
							break;
						} else if (SystemUtil.parseInt(score.getVerify_status())==0){
                            renzheng_info.setVisibility(View.VISIBLE);
							break;
						} else if (1==SystemUtil.parseInt(score.getVerify_status())){
							renzheng_info.setVisibility(View.VISIBLE);
							break;
						}
					}

					// A new adapter is built on each refresh over the refilled list.
					lvDetails.setAdapter(new ImchedongAdapter(context,verifyScores,false));
					dialog.dismiss();
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth_details);
		initTitle();
		my_title.setText("车东认证");
		init();
	}

	private void init()
	{

		// The order must match the row order built in getData, because onItemClick indexes this
		// list by row position.
		activities_cd = new ArrayList<Class<?>>();
		activities_cd.add(MobileA.class);
		activities_cd.add(IdentityActivity.class);
		activities_cd.add(MineCarActivity.class);
		dialog = Loading.transparentLoadingDialog(context);

		lvDetails.setOnItemClickListener(this);
		lv_fail.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				NBSEventTraceEngine.onClickEventEnter(v, this);
				getData();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// The first display requests twice, once here and once from onResume.
		getData();
		normal.setVisibility(View.VISIBLE);
	}


	private void getData()
	{
		dialog.show();
		RequestParams p = ParamsUtil.getSignParams("get", new RequestParams());
		dialog.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "MemberUser/GetChedongVerify?",
				ParamsUtil.getSignParams("get", p), new HttpResponseHandlerS()
        {

					@Override
					public void onSuccess(String content)
					{
						// Goes on only when the login check does not end this screen.
						if (!ParamsUtil.isLoginByOtherActivityFinish(content, DetailsChedongActivity.this))
						{
							try
							{
								JSONObject demoJson = NBSJSONObjectInstrumentation.init(content);
								// A status above 0 is success; otherwise the server's info text is
								// shown as a toast and the list is left as it was.
								if (demoJson.getInt("status") > 0)
								{

									// Cleared first so that repeated refreshes, one per resume, do
									// not stack duplicate rows.
									if (!verifyScores.isEmpty())
									{
										verifyScores.clear();
									}
									VerifyScores mobileScore = new VerifyScores();
									mobileScore.setName("手机认证");
									mobileScore.setVerify_status(demoJson.getString("mobile_status"));
									// The mobile status is mapped onto the same scale as the other
									// rows: server 1 becomes 2 (verified), and any other value
									// becomes -1. onItemClick treats 2 as done.
									switch ( SystemUtil.parseInt(mobileScore.getVerify_status()))
									{
										case 1:
											mobileScore.setDesc("已认证");
											mobileScore.setVerify_status("2");
											break;
										default:
											mobileScore.setVerify_status("-1");
											mobileScore.setDesc("未认证");
											break;
									}
									verifyScores.add(mobileScore);

									VerifyScores identityScore = new VerifyScores();
									identityScore.setName("身份证认证");
									identityScore.setVerify_status(demoJson.getString("identity_status"));
									// Values outside -1 to 2 leave the description unset.
									switch ( SystemUtil.parseInt( identityScore.getVerify_status()))
									{
										case -1:
											identityScore.setDesc("请上传证件");
											break;
										case 0:
											identityScore.setDesc("请重新上传");
											break;
										case 1:
											identityScore.setDesc("请等待审核");
											break;
										case 2:
											identityScore.setDesc("已认证");
											break;
									}
									verifyScores.add(identityScore);
									VerifyScores carScore = new VerifyScores();
									carScore.setName("座驾认证");
									// car_count 0 gives -1, and a positive count gives 1. Any
									// car_online_count above 0 overrides either to 2. Example: 3
									// cars with 0 online gives 1, "complete info"; 3 cars with 1
									// online gives 2.
									car_count = demoJson.getInt("car_count");
									if (car_count == 0)
									{
										carScore.setVerify_status("-1");
										carScore.setDesc("请发布您的座驾");
									}
									if (car_count > 0)
									{
										carScore.setVerify_status("1");
										carScore.setDesc("请完善座驾信息");
									}
									if (demoJson.getInt("car_online_count") > 0)
									{
										carScore.setVerify_status("2");
										carScore.setDesc("已认证");
									}
									verifyScores.add(carScore);
									renzheng_info.setText(demoJson.getString("remark"));
									handler.sendEmptyMessage(0);
								} else
								{
									dialog.dismiss();
									ToastUtil.showBottomtoast(context, demoJson.getString("info"));
								}

							} catch (Exception e)
							{
								// Any JSON error, such as a missing key, shows the failure panel.
								handler.sendEmptyMessage(-1);
							}
						}
					}

					@Override
					public void onFailure(Throwable e, String content)
					{

						handler.sendEmptyMessage(-1);
					}
				}));

	}

    /**
     * 跳转到发布车辆页面
     */
    public void toFache(){
        // Clears the shared publish state so the car form opens empty for a new car.
        CarInfoActivity.isUpdata=false;
        BJApplication.publishCarParams.reset();
        startActivity(new Intent(context, CarInfoActivity.class).putExtra("isNewUser",true));
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		VerifyScores score=verifyScores.get(position);
		// Rows already at status 2 ignore taps.
		if (score!=null&& 2!=SystemUtil.parseInt(score.getVerify_status()))
		{
			// Car row: one car opens activities_cd[2] directly, zero cars starts publishing, and
			// any other count opens the full car list with rentId "0".
			if (position==2)//跳转到车辆列表
			{
				if (car_count ==1)
				{
					Intent intent = new Intent();
					intent.putExtra("desc", score.getDesc());
					intent.setClass(context, activities_cd.get(position));
					startActivity(intent);
				}else if (car_count == 0)
				{
					toFache();
				}
				else
				{
					Intent intent = new Intent();
					intent.putExtra("desc", score.getDesc());
					intent.setClass(context, AllCarActivity.class);
					intent.putExtra("rentId", "0");
					startActivity(intent);
				}
			} else
			{
				Intent intent = new Intent();
				intent.putExtra("desc", score.getDesc());
				intent.setClass(context, activities_cd.get(position));
				startActivity(intent);
			}
		}
		NBSEventTraceEngine.onItemClickExit();
	}


	@Override
	protected void onResume()
	{
		super.onResume();
		// Refreshes so that statuses changed on the screens opened from here show on return.
		getData();
	}



}
