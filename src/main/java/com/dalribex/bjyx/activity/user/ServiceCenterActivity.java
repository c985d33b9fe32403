/*
 * Builds the service center screen: two lists of entries, an emergency-contact row and a switch
 * that is only shown in debug builds and picks beta or formal server endpoints. onCreate fills the
 * lists with defaults, looks up the views, attaches adapters and listeners, then asks the server
 * for module settings. A successful reply rebuilds the second list's adapter. Each list keeps its
 * labels and icons in two lists that share the same index, and click handlers read those lists by
 * position. The switch changes shared Constants fields and saves the choice in preferences, so
 * later requests go to the chosen endpoints.
 */
package com.dalribex.bjyx.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.adapter.SettingMainAdapter;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.member.LoginActivity;
import com.dalribex.bjyx.my.OilfeijisuanA;
import com.dalribex.bjyx.my.RegEmergentPhone;
import com.dalribex.bjyx.system.AboutDalribexActivity;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.MyListView;
import com.dalribex.bjyx.view.UISwitchButton;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * An activity whose state lives in the label and icon lists below and in module fields filled from
 * the server reply.
 */
public class ServiceCenterActivity extends BaseActivity {
	private MyListView ll_system_main_second = null;
	private MyListView ll_system_main_third = null;
	private Context mContext;
	/**
	 * Index-aligned with secondImageResources: entry i's label and icon sit at position i in both,
	 * and both are cleared and refilled together in getHezhiInfo.
	 */
	private LinkedList<String> secondLists = new LinkedList<String>();// 可以在任意位置添加
	/**
	 * Index-aligned with thirdImageResources; the third list's click handler relies on this fixed
	 * order of three entries.
	 */
	private List<String> thirdLists = new ArrayList<String>();
	private LinkedList<Integer> secondImageResources = new LinkedList<Integer>();// 可以在任意位置添加
	private List<Integer> thirdImageResources = new ArrayList<Integer>();
	private UISwitchButton betaSb;
	private LinearLayout betaLl;
	private View betaLineView;
    //==========河智===========
	private String box_module_list="";
	private String box_module_add="";
	//安全驾驶
	private String happy_drive_url="";
	private String vip_happy_drive_name="";
	//安全驾驶Vip
	private String vip_happy_drive_url="";
	//开关
	private String box_module_enable="0";
	/**
	 * Set from the server reply; optString yields an empty string for an absent key, so after a
	 * successful reply this field no longer keeps its initial "0" unless the server sends it.
	 */
	private String box_module_name="";
	private String happy_drive_enable="";
	private String happy_drive_name="";
	private String vip_happy_drive_enable="";
 private LinearLayout text_emergentphone;
 private TextView tv_emergent_info;
 SettingMainAdapter secondAdapter;
 SettingMainAdapter thirdAdapter;
// 角标
 private boolean isShowRed= false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_service);
		// Created before getHezhiInfo, which shows it as soon as the request starts.
		loadDialog = Loading.transparentLoadingDialog(this);
		mContext = this;
		// Must run before fillData, because the adapters wrap the lists that are filled here.
		initData();
		
		// Only when the stored mobile equals this fixed value does the screen show the channel
		// name and id from Constants.
		if("13000000000".equals(BJApplication.getPerferenceUtil().getNokeyString("uerMobile", ""))){
			ToastUtil.showBottomtoast(this, "渠道标识:" +Constants.qudaoName+",渠道Id:"+ Constants.qudaoId);
		}
		
		
		// initView must come before fillData and setListener, since both use the list views it
		// looks up; getHezhiInfo runs last so that its reply replaces the adapter fillData set.
		initView();
		fillData();
		setListener();
		getHezhiInfo();
	}
	
	private void getHezhiInfo() {
		loadDialog.show();
		// The URL is built from Constants.INTER at call time, so it follows whatever endpoint the
		// beta switch last chose.
		BJApplication.getHttpClientProcessor().get(ServiceCenterActivity.this,
				Constants.INTER + "System/modules?",
				ParamsUtil.getSignParams("get", new RequestParams()), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						// Both callbacks dismiss the dialog only if it is still showing.
						if(loadDialog.isShowing()){
							loadDialog.dismiss();
						}
						try {
							JSONObject js = new JSONObject(content);

							box_module_enable=js.optString("box_module_enable");
							box_module_name=js.optString("box_module_name");
							box_module_list=js.optString("box_module_list");
							box_module_add=js.optString("box_module_add");

							happy_drive_enable=js.optString("happy_drive_enable");
							happy_drive_url=js.optString("happy_drive_url");
							happy_drive_name=js.optString("happy_drive_name");

							vip_happy_drive_enable=js.optString("vip_happy_drive_enable");
							vip_happy_drive_url=js.optString("vip_happy_drive_url");
							vip_happy_drive_name=js.optString("vip_happy_drive_name");

							// Replaces the initial single entry with another single entry that
							// uses the same jisuanqi icon, so the click handler still opens
							// OilfeijisuanA at position 0.
							secondLists.clear();
							secondImageResources.clear();
							secondLists.add("油费计算");
							secondImageResources.add(R.drawable.jisuanqi);
							// Unlike fillData, this adapter receives the isShowRed flag read from
							// the intent in initView.
							secondAdapter = new SettingMainAdapter(mContext,isShowRed,"",secondLists,secondImageResources);
							ll_system_main_second.setAdapter(secondAdapter);
						} catch (Exception e) {
							ToastUtil.showBottomtoast(mContext, "解析错误");
						}
					}
					@Override
					public void onFailure(Throwable error, String content) {
						if(loadDialog.isShowing()){
							loadDialog.dismiss();
						}
						ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
					}
				});

	}
	@Override
	public boolean isLogin() {
		// Always returns false for the base class hook.
		return false;
	}

	private void initData() {
		initTitle();
		my_title.setText("服务中心");
		secondLists.add("工具箱");
		thirdLists.add("服务条款");
		thirdLists.add("保险条款");
		thirdLists.add("关于宝驾");
		
		// Icons are added in the same order as the labels above so that each index matches.
		secondImageResources.add(R.drawable.jisuanqi);
		thirdImageResources.add(R.drawable.shengming_xx);
		thirdImageResources.add(R.drawable.my_about_bj);
		thirdImageResources.add(R.drawable.dalribex_logo);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		super.onActivityResult(requestCode, resultCode, mIntent);
		// Only the result of the emergency-contact screen, started with code 1000, is handled; an
		// empty returned mobile leaves the text unchanged.
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			String mobile = mIntent.getStringExtra("mobile");
			if(!AbStrUtil.isEmpty(mobile)){
				tv_emergent_info.setText(mobile);
			}
		}
	}
	
	private void initView() {
		ll_system_main_second = (MyListView) findViewById(R.id.ll_system_main_second);
		ll_system_main_third = (MyListView) findViewById(R.id.ll_system_main_third);
		betaLl = (LinearLayout) findViewById(R.id.beta_setting_ll);
		betaSb = (UISwitchButton) findViewById(R.id.beta_sb);
		betaLineView = findViewById(R.id.line_beta_view);
		text_emergentphone = (LinearLayout) findViewById(R.id.text_emergentphone);
		text_emergentphone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A logged-in user edits the emergency contact; otherwise the login screen opens
				// with code 2000, which onActivityResult ignores.
				if(BJApplication.getMYIntance().isLogin){
					startActivityForResult(new Intent(mContext, RegEmergentPhone.class), 1000);
				}else{
					startActivityForResult(new Intent(mContext, LoginActivity.class), 2000);
				}
			}
		});
		tv_emergent_info = (TextView) findViewById(R.id.tv_emergent_info);
		// A logged-out user sees a placeholder string; a logged-in user sees the mobile passed in
		// the intent.
		if(!BJApplication.getMYIntance().isLogin){
			tv_emergent_info.setText(R.string.emergent_info);
		}else{
			tv_emergent_info.setText(getIntent().getStringExtra("mUrgentMobile"));
		}
		if(getIntent()!=null){
			isShowRed =getIntent().getBooleanExtra("isShowRed",false);
		}
		if (Constants.DEBUG) {
			betaLineView.setVisibility(View.VISIBLE);
			betaLl.setVisibility(View.VISIBLE);
			// A missing preference counts as true, so on the first debug launch the switch starts
			// checked.
			boolean isOnline = BJApplication.getPerferenceUtil().getNokeyBoolean("debug", true);
			if (isOnline) {
				betaSb.setChecked(true);
			} else {
				betaSb.setChecked(false);
			}
		} else {
			betaLineView.setVisibility(View.GONE);
			betaLl.setVisibility(View.GONE);
		}
		// The listener is attached after setChecked, so restoring the saved state above does not
		// re-run the endpoint change.
		betaSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				// Checked selects all four beta values and unchecked the formal ones; the choice
				// is then saved under the same "debug" key that initView reads.
				if (isChecked) {
					Constants.INTER = Constants.BETA_URL;
					Constants.INSURE_URL = Constants.BETA_INSURE_URL;
					Constants.payMode = Constants.BETA_payMode;
					Constants.JAVA_INTER = Constants.JAVA_INTERFACE_TEST_URL;
				} else {
					Constants.INTER = Constants.FORMAL_URL;
					Constants.INSURE_URL = Constants.FORMAL_INSURE_URL;
					Constants.payMode = Constants.FORMAL_payMode;
					Constants.JAVA_INTER = Constants.JAVA_INTERFACE_URL;
				}
				//控制是否是测试服
				BJApplication.getPerferenceUtil().putNokeyBoolean("debug", isChecked);
			}
		});
	}

	private void fillData() {

		// Both adapters start with the flag false.
		secondAdapter = new SettingMainAdapter(mContext,false,"",secondLists,secondImageResources);
		thirdAdapter = new SettingMainAdapter(mContext,false,"",thirdLists,thirdImageResources);
		ll_system_main_second.setAdapter(secondAdapter);
		ll_system_main_third.setAdapter(thirdAdapter);
	}

	private void setListener() {
		ll_system_main_second.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The branch is picked by the icon at that position rather than by index, so any
				// entry using the jisuanqi icon opens OilfeijisuanA.
				switch (secondImageResources.get(position)) {
					case R.drawable.jisuanqi:
						startActivity(new Intent(mContext, OilfeijisuanA.class));
						break;
					default: 
						break;
				}
			}
		});
		
		ll_system_main_third.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent;

				// Positions follow thirdLists: 0 and 1 open a web page activity with a fixed url
				// extra, 2 opens the about screen.
				switch (position) {
					case 0:
						intent = new Intent(mContext, UrlIntentDefaultActivity.class);
						intent.putExtra("url", "http://m.carshare.example/uc/page/policy");
						startActivity(intent);
						break;
					case 1:
						intent = new Intent(mContext, UrlIntentDefaultActivity.class);
						intent.putExtra("url", "http://css.carshare.example/s4/a/page/insurance.htm");
						startActivity(intent);
						break;
					case 2:
						startActivity(new Intent(mContext, AboutDalribexActivity.class));
						break;
					default:
						break;
				}
			}

		});
	}
}
