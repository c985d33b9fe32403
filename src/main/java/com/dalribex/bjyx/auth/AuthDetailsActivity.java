/*
 * Shows a list of verification items with scores in one of two modes, chosen by the TYPE intent
 * extra. With 1, the default, it loads the items still to be filled in; with any other value it
 * loads the already verified items along with the member level, score and descriptions. Both
 * loaders share the verifyScoress list that the ImJiaKeAdapter renders. Each loader clears that
 * list, fills it from the JSON of a signed GET request, then posts message 0 to the handler, or -1
 * on a failure. The handler swaps between the content view and the failure view and closes the
 * loading dialog, and tapping the failure view repeats the request for the current mode.
 */
package com.dalribex.bjyx.auth;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.adapter.ImJiaKeAdapter;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.VerifyScores1;
import com.dalribex.bjyx.activity.common.publish.IdentityAcitivity;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.SpannableStr;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：这是认证详情页面
 */
public class AuthDetailsActivity extends BaseActivity {
	@AbIocView(id = R.id.auth_details_lv)
	private MyListView auth_details_lv;
	@AbIocView(id = R.id.auth_details_sv)
	private ScrollView auth_details_sv;
	@AbIocView(id = R.id.lv_fail)
	private LinearLayout lv_fail;
	ImJiaKeAdapter ImJiaKeD;
	/**
	 * The adapter is built on this same instance in init, so the loaders fill it in place and then
	 * notify the adapter instead of replacing the list.
	 */
	List<VerifyScores1> verifyScoress = null;
	@AbIocView(id = R.id.jibenrenzheng)
	private TextView jibenrenzheng;
	@AbIocView(id = R.id.remark)
	private TextView remark;
	@AbIocView(id = R.id.auth_complete_ll)
	private LinearLayout auth_complete_ll;
	@AbIocView(id = R.id.auth_data_show_text)
	private TextView auth_data_show_text;
	@AbIocView(id = R.id.auth_explain_txt)
	private TextView auth_explain_txt;
	@AbIocView(id = R.id.auth_remark_txt)
	private TextView auth_remark_txt;
	@AbIocView(id = R.id.auth_line)
	private View auth_line;
	@AbIocView(id = R.id.auth_line1)
	private View auth_line1;
	@AbIocView(id = R.id.auth_line2)
	private View auth_line2;
	@AbIocView(id = R.id.auth_line3)
	private View auth_line3;
	@AbIocView(id = R.id.auth_data_Img)
	private ImageView auth_data_Img;
	ActivityDialog dialog;
	
	@AbIocView(id = R.id.gorent_Txt,click="gorent")
	private TextView gorent_Txt;
	/**
	 * Read from the fromReg extra. When true, the getDatas response reveals the button that leads
	 * to gorent.
	 */
	private  Boolean fromReg=false;
	
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				auth_details_sv.setVisibility(View.GONE);
				lv_fail.setVisibility(View.VISIBLE);
				break;
			case 0:
				auth_details_sv.setVisibility(View.VISIBLE);
				lv_fail.setVisibility(View.GONE);
				ImJiaKeD.notifyDataSetChanged();
				break;
			}
			dialog.dismiss();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth_details_drive);
		initTitle();	
		fromReg=getIntent().getBooleanExtra("fromReg", false);
		init();
	}
	
	@Override
	public void finish() {
		super.finish();
		// Empties the shared list and drops the reference when the screen closes.
		if(verifyScoress != null)
			verifyScoress.clear();
		verifyScoress = null;
	}
	

	/**
	 * 这是初始化方法
	 * 
	 */
	private void init() {
		my_title_imgBtn.setVisibility(View.VISIBLE);
		my_title_imgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context,AuthLevelDescriptionA.class));
			}
		});
		verifyScoress = new ArrayList<VerifyScores1>();
		dialog = Loading.transparentLoadingDialog(context);
		lv_fail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same TYPE test as below, so a retry calls the loader that matches the
				// screen's mode.
				if (getIntent().getIntExtra("TYPE", 1) == 1)
					getDatas();
				else
					getAlreadyVerifyDatas();
			}
		});
		if (getIntent().getIntExtra("TYPE", 1) == 1) {
			// The boolean passed to the adapter marks the mode: false for items to fill in, true
			// for the already-verified view. The already-verified view also gets a fixed title
			// here instead of the server's page_title.
			ImJiaKeD = new ImJiaKeAdapter(context,verifyScoress,false);
			getDatas();
		} else {
			my_title.setText("认证信息");
			ImJiaKeD = new ImJiaKeAdapter(context,verifyScoress,true);
			getAlreadyVerifyDatas();
		}
		auth_details_lv.setAdapter(ImJiaKeD);
	}

	/**
	 * 描述：这是获取信息填写的数据源的网络请求
	 * 
	 */
	@SuppressWarnings({ "deprecation", "unused" })
	private void getDatas() {
		dialog.show();
		RequestParams params = new RequestParams();
		dialog.setRequest(BJApplication.getHttpClientProcessor().get(this,
				Constants.INTER + "Member/RenterCertify?",
				ParamsUtil.getSignParams("get", params),
				new HttpResponseHandlerS() {

					@Override
					public void onSuccess(String content) {
						// Cleared before the login check, so a response that fails that check
						// still leaves the list empty.
						verifyScoress.clear();
						if (!ParamsUtil.isLoginByOtherActivityFinish(content,
								AuthDetailsActivity.this)) {
							try {
								JSONObject demoJson = new JSONObject(content);
								ParamsUtil.Sysout("网络数据：" + demoJson);
								// Only a positive status fills the page. Otherwise the server's
								// info message is toasted and the dialog is closed directly,
								// leaving the views as they were.
								if (demoJson.getInt("status") > 0) {
									my_title.setText(demoJson
											.getString("page_title"));
									jibenrenzheng.setText(demoJson
											.getString("page_frist"));
									auth_explain_txt.setText(demoJson
											.getString("page_secound"));
									remark.setText(demoJson
											.getString("remark"));
									// The items come from the list field of the first element of
									// the data array, as in {"data":[{"list":[...]}]}. An empty
									// data array throws, which leads to the failure view.
									JSONArray tran = demoJson
											.getJSONArray("data");
									JSONObject contents = new JSONObject(tran
											.get(0).toString());
									List<VerifyScores1> verifyScores = new ArrayList<VerifyScores1>();
									verifyScores = JSON.parseArray(
											contents.getString("list"),
											VerifyScores1.class);
									verifyScoress.addAll(verifyScores);
									handler.sendEmptyMessage(0);
								} else {

									ToastUtil.showBottomtoast(context,
											demoJson.getString("info"));
									dialog.dismiss();
								}
							} catch (Exception e) {
								handler.sendEmptyMessage(-1);
							}finally{
								// Runs whether the status was accepted, rejected or failed to
								// parse, but only after the login check has passed.
								if (fromReg) {
									gorent_Txt.setVisibility(View.VISIBLE);
								}else{
									gorent_Txt.setVisibility(View.GONE);
								}
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						handler.sendEmptyMessage(-1);
					}

				}));
	}
	
	
	

	@SuppressWarnings({ "deprecation", "unused" })
	private void getAlreadyVerifyDatas() {
		dialog.show();
		RequestParams params = new RequestParams();
		// Unlike getDatas, this request also sends the current user's uid and login flag with the
		// signed parameters.
		params.put("uid", BJApplication.getInstance().mUser.getUid());
		params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
		dialog.setRequest(BJApplication.getHttpClientProcessor().get(this,
				Constants.INTER + "MemberVerify/AlreadyVerify?",
				ParamsUtil.getSignParams("get", params),
				new HttpResponseHandlerS() {

					@Override
					public void onSuccess(String content) {
						verifyScoress.clear();
						if (!ParamsUtil.isLoginByOtherActivityFinish(content,
								AuthDetailsActivity.this)) {
							try {
								JSONObject demoJson = new JSONObject(content);
								ParamsUtil.Sysout("网络数据：" + demoJson);
								if (demoJson.getInt("status") > 0) {
									String level_num = demoJson.getString("level_num");;
									// Levels 3, 4 and 5 each select a badge image. A missing
									// value, the literal "null" or any other level leaves the
									// image background unchanged.
									if(level_num!=null&&!level_num.equals("null")){
										int level_Num = SystemUtil.parseInt(level_num);
										switch (level_Num) {
										case 3:
											auth_data_Img.setBackgroundResource(R.drawable.image_authed_level_v3);
											break;
										case 4:
											auth_data_Img.setBackgroundResource(R.drawable.image_authed_level_v4);
											break;
										case 5:
											auth_data_Img.setBackgroundResource(R.drawable.image_authed_level_v5);
											break;
										}
									}
									
									// The label and the score are written in two steps; for
									// example, a current_score of 80 gives the label followed by
									// 80.
									auth_data_show_text.setText("授信值：");
									auth_data_show_text.append(demoJson
											.getInt("current_score") + "");
									jibenrenzheng.setText(SpannableStr
											.colorStr1(demoJson
													.getString("current_title")));
									remark.setText(demoJson
											.getString("current_desc"));
									auth_remark_txt.setText(demoJson
											.getString("current_right_desc"));

									JSONArray array = demoJson
											.getJSONArray("list");
									List<VerifyScores1> verifyScores = new ArrayList<VerifyScores1>();
									verifyScores = JSON.parseArray(
											array.toString(),
											VerifyScores1.class);
									verifyScoress.addAll(verifyScores);

									// Switches the page to the completed layout: the remark text
									// and all four divider lines are shown, and the explain text
									// is hidden.
									auth_remark_txt.setVisibility(View.VISIBLE);
									auth_explain_txt.setVisibility(View.GONE);
									auth_complete_ll.setVisibility(View.VISIBLE);
									auth_line.setVisibility(View.VISIBLE);
									auth_line1.setVisibility(View.VISIBLE);
									auth_line2.setVisibility(View.VISIBLE);
									auth_line3.setVisibility(View.VISIBLE);
									handler.sendEmptyMessage(0);
								} else {

									ToastUtil.showBottomtoast(context,
											demoJson.getString("info"));
									dialog.dismiss();
								}
							} catch (Exception e) {
								handler.sendEmptyMessage(-1);
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						handler.sendEmptyMessage(-1);
					}

				}));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any activity result reloads the fill-in list, except when the title is the fixed one set
		// for the already-verified mode. That mode is therefore never reloaded through getDatas.
		if(!my_title.getText().toString().equals("认证信息"))
		     getDatas();
	}
	/**
	 * Click target named in the annotation on gorent_Txt. It logs an analytics event, broadcasts
	 * an intent with the plain action "action" and position 0, then closes the identity screen by
	 * class name and closes this screen.
	 */
	public void gorent(View view) {
		MobclickAgent.onEvent(AuthDetailsActivity.this, "REG_selectID_uploadDoc_findCar");
		Intent intent = new Intent();
		intent.putExtra("position", 0);
		intent.setAction("action");
		sendBroadcast(intent);
		ActivityManager.finishByActivityName(IdentityAcitivity.class.getName());
		ActivityManager.finishCurrent();
	}
}
