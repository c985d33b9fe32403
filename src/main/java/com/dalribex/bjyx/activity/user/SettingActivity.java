package com.dalribex.bjyx.activity.user;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;

import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.MainActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.adapter.SettingMainAdapter;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.service.LocationService;
import com.dalribex.sdk.bean.ShareData;
import com.dalribex.bjyx.util.DataCleanManger;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.PublishWiFi;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.MyListView;
import com.dalribex.bjyx.view.UISwitchButton;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 用户控制中心个人页面设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	//下载图片的文件路径
	private String filePath;
	private Context mContext;
	private String versionCode;
	SettingMainAdapter firstAdapter;
	private MyListView mListView = null;
	private List<String> oneLists = new ArrayList<String>();
	private List<Integer> oneImageResources = new ArrayList<Integer>();
	private String review_url;
	private boolean isShowRed = false;
	private Button logoutBtn;
	private UISwitchButton videoSb, shakeSb;
	private ActivityDialog loadDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_setting);
		loadDialog = Loading.transparentLoadingDialog(this);
		mContext = this;
		initData();
		// Uses shared external storage when it is mounted, otherwise the app's private cache dir.
		// cleanRAM later deletes this path, so it must be set before any list item can be tapped.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			filePath = Environment.getExternalStorageDirectory() + "/Download/cache_images";
		} else {
			filePath = getCacheDir().getAbsolutePath() + File.separator + "download" + File.separator + "cache_files"
					+ File.separator + "cache_images";
		}
		// Only when the stored uerMobile equals this literal is the channel name and id toasted;
		// an empty or missing value never matches.
		if("10000000000".equals(BJApplication.getPerferenceUtil().getNokeyString("uerMobile", ""))){
			ToastUtil.showBottomtoast(this, "渠道标识:"+Constants.qudaoName+",渠道Id:"+Constants.qudaoId);
		}
		
		MobclickAgent.onEvent(this, "system_setting_count");
		// Order matters: initData fills the lists and initView sets isShowRed and versionCode
		// before fillData hands them to the adapter.
		initView();
		fillData();
		setListener();
		// Runs last; its callback always chains into getHezhiInfo, on success and on failure
		// alike.
		getUserInfo();
	}
	
	
	@Override
	public boolean isLogin() {
		return false;
	}
	
	/**
	 * Labels and icons are parallel lists read by index, and their order fixes the positions 0..2
	 * handled in onItemClick; add to both lists and to the switch together.
	 */
	private void initData() {
		initTitle();
		my_title.setText("设置");
		oneLists.add("当前版本");
		oneLists.add("给宝驾好评");
		oneLists.add("清除缓存");
		
		
		
		oneImageResources.add(R.drawable.my_update_icon);
		oneImageResources.add(R.drawable.my_support_icon);
		oneImageResources.add(R.drawable.qingchu_cache);
	}

	private void initView() {
		logoutBtn = (Button) findViewById(R.id.logoutBtn);
		videoSb = (UISwitchButton) findViewById(R.id.video_sb);
		shakeSb = (UISwitchButton) findViewById(R.id.shake_sb);
		mListView = (MyListView) findViewById(R.id.ll_system_main_one);
		if (BJApplication.getMYIntance().isLogin) {
			logoutBtn.setVisibility(View.VISIBLE);
		} else {
			logoutBtn.setVisibility(View.GONE);
		}
		if (getIntent() != null) {// 获得线上有没有新版本
			isShowRed = getIntent().getBooleanExtra("isShowRed", false);
		}
		try {
			// If the version lookup throws, versionCode stays null and the adapter receives null.
			versionCode = getVersionName() + "版本";
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Default 1 means sound and vibration start switched on when never stored.
		if(BJApplication.getPerferenceUtil().getPerInt("DEFAULT_SOUND", 1)==1){
			videoSb.setChecked(true);
		}else{
			videoSb.setChecked(false);
		}
		if(BJApplication.getPerferenceUtil().getPerInt("DEFAULT_VIBRATE", 1)==1){
			shakeSb.setChecked(true);
		}else{
			shakeSb.setChecked(false);
		}
		// Listeners are attached after the initial setChecked calls, so restoring the stored state
		// does not write it back.
		videoSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean b) {
				if(b){//是否声音
					BJApplication.getPerferenceUtil().putPerInt("DEFAULT_SOUND", 1);
				}else{
					BJApplication.getPerferenceUtil().putPerInt("DEFAULT_SOUND", 0);
				}
			}
		});
		shakeSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean b) {
				if(b){//是否震动
					BJApplication.getPerferenceUtil().putPerInt("DEFAULT_VIBRATE", 1);
				}else{
					BJApplication.getPerferenceUtil().putPerInt("DEFAULT_VIBRATE", 0);
				}
			}
		});
	}
	
	//模块接口
	private void getHezhiInfo() {
		// The dialog is dismissed on both success and failure; the response is only checked for
		// parseable JSON and nothing from it is kept.
		loadDialog.show();
		RequestParams params = new RequestParams();
		BJApplication.getHttpClientProcessor()
				.get(SettingActivity.this,
						Constants.INTER + "System/modules?",
						ParamsUtil.getSignParams("get", params),
						new HttpResponseHandlerS() {

							@Override
							public void onSuccess(String string) {
								if (loadDialog.isShowing()) {
									loadDialog.dismiss();
								}
								try {
									// 仅校验返回内容能否解析
									new JSONObject(string);
								} catch (Exception e) {
									ToastUtil.showBottomtoast(mContext,"解析错误");
								}
							}

							@Override
							public void onFailure(Throwable error, String content) {
								if (loadDialog.isShowing()) {
									loadDialog.dismiss();
								}
								ToastUtil.showBottomtoast(mContext,"宝亲!您的网络不给力哦");
							}
						});
		
	}
	
	
	private void getUserInfo() {// 当前列表的数据
		RequestParams params = new RequestParams();
		params.put("t", "1");
		BJApplication.getHttpClientProcessor()
				.get(SettingActivity.this,
						Constants.INTER + "System/index?",
						ParamsUtil.getSignParams("get", params),
						new HttpResponseHandlerS() {

							@Override
							public void onSuccess(String string) {
								try {
									JSONObject respose = new JSONObject(string);
									// "urls" holds a JSON object encoded as a string, so it is
									// read with getString and parsed again.
									String urls = respose.getString("urls");
									JSONObject jm = new JSONObject(urls);
									// On any parse failure review_url keeps its old value, null at
									// first, and item 1 then opens the page with a null url.
									review_url = jm.getString("review");
								} catch (Exception e) {
								}
								// The modules request runs whatever this response contained.
								getHezhiInfo();//走这个接口
							}

							@Override
							public void onFailure(Throwable error, String content) {
								getHezhiInfo();//走这个
								ToastUtil.showBottomtoast(mContext,"宝亲!您的网络不给力哦");
							}
						});
	}

	private void fillData() {
		firstAdapter = new SettingMainAdapter(mContext,isShowRed,versionCode,
				oneLists, oneImageResources);
		mListView.setAdapter(firstAdapter);
	}

	private void setListener() {
		logoutBtn.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					// The update check runs only with a network connection; otherwise just a
					// toast.
					if (PublishWiFi.CheckNetworkState(mContext)) {
						updateVersion();
					} else {
						ToastUtil.showBottomtoast(mContext, "网络异常!更新失败");
					}
					break;
				case 1:
					Intent reviewUrlIntent = new Intent(mContext, UrlIntentDefaultActivity.class);
					reviewUrlIntent.putExtra("url", review_url);
					startActivity(reviewUrlIntent);
					break;
				case 2:
					cleanRAM();
					break;
				default:
					break;
				}

			}
		});
	}

	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		String version = packInfo.versionName;
		return version;
	}

	// 清除缓存
	private void cleanRAM() {
		// Cleanup runs off the main thread; the handler brings the dialog show and dismiss back to
		// the main thread.
		new Thread() {
			public void run() {
				handler.sendEmptyMessage(1);
				DataCleanManger.cleanInternalCache(mContext);
				DataCleanManger.cleanExternalCache(mContext);
				DataCleanManger.cleanFiles(mContext);
				DataCleanManger.cleanCustomCache(filePath);
				try {
					// Keeps the dialog up for at least one second even when there is little to
					// delete.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(2);
			}
		}.start();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadDialog.show();
				break;
			case 2:
				loadDialog.dismiss();
				ToastUtil.showBottomtoast(mContext,"清理缓存完成");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.logoutBtn:
			logout();
			break;
		default:
			break;
		}
	}

	// 更新apk
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void updateVersion() {
		// API 9 is the first level with StrictMode; the relaxed policy applies to the calling
		// thread.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// Nothing happens, and no message is shown, when MainActivity has no live instance.
		if (MainActivity.instance != null) {
			MainActivity.instance.updateApk(mContext, "1");
		}
	}

	// 退出登录
	private void logout() {
		// The rent and item ids are reset only when the rent id is longer than one character.
		if (BJApplication.publishCarParams.getRentid() != null
				&& BJApplication.publishCarParams.getRentid().length() > 1) {
			BJApplication.publishCarParams.setRentid("");
			BJApplication.publishCarParams.setItemid("");
		}
		BJApplication.getMYIntance().isLogin = false;
		BJApplication.getMYIntance().isCheDong = false;// 车东标示
		BJApplication.getMYIntance().UserName = null;
		Intent intent_ = new Intent();
		intent_.putExtra("position", 8);
		intent_.putExtra("logout", true);
		intent_.setAction("action");
		// Listeners for "action" get position 8 and logout=true.
		sendBroadcast(intent_);
		BJApplication.getHttpClientProcessor()
				.get(SettingActivity.this, Constants.INTER + "Track/log?",
						ParamsUtil.getSignParams("get", new RequestParams()), new HttpResponseHandlerS() {
							@Override
							public void onFailure(Throwable e, String s) {
								
							}

							@Override
							public void onSuccess(String response) {
								try {
									JSONObject jsonObject = new JSONObject(response);
									if(jsonObject.getInt("status")==1){
										if(jsonObject.getInt("gps_enable")==1){
											// A negative interval turns tracking off, but the
											// service is still started so it can see the flag.
											if(jsonObject.getInt("interval_seconds")<0){
												ShareData.isactivate=false;
												startService(new Intent(SettingActivity.this,LocationService.class));
											}else{
												// Seconds to milliseconds, e.g. 30 becomes 30000.
												// The service is started only when it was not
												// already active.
												ShareData.interval_seconds=jsonObject.getInt("interval_seconds")*1000;
												if(!ShareData.isactivate){
													ShareData.isactivate=true;
													startService(new Intent(SettingActivity.this,LocationService.class));
												}
												}
										}else{
											ShareData.isactivate=false;
											startService(new Intent(SettingActivity.this,LocationService.class));
										}
									}
								} catch (Exception e) {
									
								}
							}
						});
		// uid and iflogin must be read here, before clearLogin below wipes the user.
		RequestParams params = new RequestParams();
		params.put("uid", BJApplication.getInstance().mUser.getUid());
		params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());// 登录状态
		BJApplication.getHttpClientProcessor()
				.get(SettingActivity.this,
						Constants.INTER + "User/logout?",
						ParamsUtil.getSignParams("get", params),
						new HttpResponseHandlerS() {
							@Override
							public void onFailure(Throwable error, String content) {
							}

							@Override
							public void onSuccess(String string) {
							}
						});
		/** 清除数据库中的登录信息 **/
		BJApplication.getInstance().mUser.clearLogin();
		BJApplication.getPerferenceUtil().removeFixKey();
		ParamsUtil.clearAlias();
		
		// The result is set before the activity is finished so the caller receives RESULT_OK.
		setResult(RESULT_OK);
		ActivityManager.finishCurrent();
	}
}
