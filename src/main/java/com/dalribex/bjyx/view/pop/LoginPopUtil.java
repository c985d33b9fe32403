/*
 * Shows a bottom popup that both logs in and registers by phone number, with a toggle between the
 * two modes that share the same input fields. In login mode, OK validates the input and posts the
 * credentials; on success it fills the app-wide user and session state, sets the push alias,
 * fetches the location-tracking settings, sends a broadcast, dismisses itself and notifies the
 * OnDataChange listener. In register mode, the code button requests a verification code and stores
 * the returned uid and vid. OK then verifies the code with them and, if that passes, posts the
 * password through commit, so a code request must succeed first. Push alias calls go through
 * mHandler and the TagAliasCallback, and a successful alias leads to a device-binding request.
 */
package com.dalribex.bjyx.view.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.sdk.config.HttpUntil;
import com.dalribex.bjyx.util.CodeUtil;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.PublishWiFi;
import com.dalribex.bjyx.util.SystemUtils;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.BaseApplication;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.route.RouteManager;
import com.dalribex.sdk.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Set;

import org.json.JSONObject;

/*
 * 登陆弹出框
 */
public class LoginPopUtil extends PopupWindow{
	/**
	 * The Activity passed to the constructor; used for toasts, resources, HTTP requests and the
	 * login broadcast.
	 */
	private Context           context;
	private View              viewPop;
	private PopupWindow       pop;
	private EditText          phone_number;
	private LinearLayout      yzm_layout;
	private View              yzm_layout_line;
	private Button            reset_time;
	private Button            btncancle;
	private Button            btn_ok;
	private EditText          password;
	private Button            qiehuan_button;
	private EditText          reset_yzm;
	private LinearLayout      qiehuan;
	private TextView          pop_login_title;
	/**
	 * False (the default) means login mode and true means register mode; checkInfo and the OK
	 * handler both read it to pick their path.
	 */
	private boolean           qiehuan_flag;
	private TextView          set_pwd_title;
	/**
	 * Filled from a successful AddMoblie response and sent back by SetYzm and commit; null until a
	 * code has been requested.
	 */
	private String uid;
	private String vid;
	/**
	 * One loading dialog reused by every request: shown before a call, tied to the request through
	 * setRequest, and dismissed in the callbacks.
	 */
	private ActivityDialog dialog_load;
	/**
	 * A new countdown is created for each successful code request.
	 */
	private TimeCount  time;
	
	/**
	 * Field text saved for whichever mode is not shown, so switching modes swaps the inputs rather
	 * than clearing them.
	 */
	private String            account_login    = "";
	private String            password_login   = "";
	private String            account_register ="";
	private String              password_register            ="";
	/**
	 * Listener called after a successful login or registration; both success paths call it
	 * directly.
	 */
	private OnDataChange onDataChange;
	
	//刷新回调接口
	public interface OnDataChange {
		void onDataChanged();
	}
	public void setOnDataChange(OnDataChange onDataChange) {
		this.onDataChange=onDataChange;
	}
	public LoginPopUtil(Activity context) {
		super(context);
		this.context = context;
		// The layout is inflated once here, and every view below is looked up from it.
		LayoutInflater inflater = (LayoutInflater) context		    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dialog_load = Loading.transparentLoadingDialog(context);
		viewPop = inflater.inflate(R.layout.pop_login, null);
		// 设置View
		setContentView(viewPop);
		// 设置宽
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置可获取焦点
		setFocusable(true);
		// 设置外部可点击
		setOutsideTouchable(true);
		// 刷新状态
		update();
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.gray_transparent1));
		// 点back键和其他的地方使其消失,设置了这个才能触发OnDismisslistener
		setBackgroundDrawable(dw);
		// 设置动画效果
		setAnimationStyle(R.style.c_anim_move_bt);
		// Resize mode makes the popup shrink when the keyboard opens instead of being covered by
		// it.
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 初始化变量
		pop_login_title=(TextView) viewPop.findViewById(R.id.pop_login_title);
		set_pwd_title = (TextView) viewPop.findViewById(R.id.set_pwd_title);
		phone_number = (EditText) viewPop.findViewById(R.id.phone_number);
		reset_yzm = (EditText) viewPop.findViewById(R.id.reset_yzm);
		reset_time = (Button) viewPop.findViewById(R.id.reset_time);
		password = (EditText) viewPop.findViewById(R.id.password);
		qiehuan = (LinearLayout) viewPop.findViewById(R.id.qiehuan);
		btncancle = (Button) viewPop.findViewById(R.id.btncancle);
		btn_ok = (Button) viewPop.findViewById(R.id.btn_ok);
		qiehuan_button = (Button) viewPop.findViewById(R.id.qiehuan_button);
		yzm_layout = (LinearLayout) viewPop.findViewById(R.id.yzm_layout);
		yzm_layout_line = viewPop.findViewById(R.id.yzm_layout_line);   //验证码部局下的分割线
		// Checks that the phone field is non-empty and exactly 11 characters long; only the length
		// is checked, so "1380013800" (10 chars) shows a toast while any 11 characters pass and
		// trigger AddMoblie.
		reset_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("".equals(phone_number.getText().toString())) {
					ToastUtil.showBottomtoast(context, "请填写手机号码");
				} else {
					if (phone_number.getText().toString().length() != 11) {
						ToastUtil.showBottomtoast(context, "手机号码填写不完全，请检查");
					} else {
						dialog_load.show();
						AddMoblie();
					}
				}
			}
		});
		// Flips the mode, stores the current phone and password text into the slots of the mode
		// being left, and loads the slots of the mode being entered. For example, typing A/B in
		// login and switching saves A/B into account_login/password_login and shows the register
		// text, which starts empty.
		qiehuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				qiehuan_flag = !qiehuan_flag;
				if (qiehuan_flag) {
					pop_login_title.setText("欢迎免费注册会员");
					// The verification-code row and its divider are visible only in register mode.
					yzm_layout.setVisibility(View.VISIBLE);
					yzm_layout_line.setVisibility(View.VISIBLE);
					qiehuan_button.setText("已有账户，请登录>>");
					set_pwd_title.setText("设置密码");
					account_register=phone_number.getText().toString();
					password_register=password.getText().toString();
					phone_number.setText(account_login);
					password.setText(password_login);
				} else {
					pop_login_title.setText("已有账户请登录");
					set_pwd_title.setText("登录密码");
					yzm_layout.setVisibility(View.GONE);
					yzm_layout_line.setVisibility(View.GONE);
					qiehuan_button.setText("没有账户，免费注册>>");
					account_login=phone_number.getText().toString();
					password_login=password.getText().toString();
					phone_number.setText(account_register);
					password.setText(password_register);
				}
			}
		});
		btncancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopupWindow();
			}
		});
		// In register mode the submit goes through SetYzm, which chains to commit; in login mode
		// it goes straight to HttpLink.
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkInfo()) {
					if (qiehuan_flag) {
						SetYzm();    //提交
					} else {
						HttpLink();
					}
				}
			}
		});
	}
	/**
	 * Anchors the popup to the bottom of the window that holds viewDropDown, with no offset.
	 */
	public void showLoginPop(View viewDropDown) {
		LogUtil.i("xasdasdasdasa", "showLoginPop");
		setSoftInputMode(1);
		// Each setSoftInputMode call replaces the previous mode, so this resize mode is the one in
		// effect when the popup shows.
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		showAtLocation(viewDropDown, Gravity.BOTTOM, 0, 0);
	}
	/*
	 * 验证输入信息
	 */
	private boolean checkInfo() {
		// Checks run in order and stop at the first failure, which shows its toast; true is
		// returned only when phone, length, password and, in register mode, the code all pass.
		boolean flag = false;
		if ("".equals(phone_number.getText().toString())) {
			ToastUtil.showBottomtoast(context, "请填写手机号码");
		} else {
			if (phone_number.getText().toString().length() != 11) {
				ToastUtil.showBottomtoast(context, "手机号码填写不完全，请检查");
			} else {
				if ("".equals(password.getText().toString())) {
					ToastUtil.showBottomtoast(context, "请填写密码");
				} else {
					// The verification code is required only in register mode.
					if (qiehuan_flag) {
						if ("".equals(reset_yzm.getText().toString())) {
							ToastUtil.showBottomtoast(context, "请填写验证码");
						} else {
							flag = true;
						}
					} else {
						flag = true;
					}
				}
			}
		}
		return flag;
	}
	
	//发送验证码允许重试计时
	class TimeCount extends CountDownTimer {  
		/**
		 * Drives the label on the code button; AddMoblie starts it with 60000 ms total and 1000 ms
		 * ticks.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {  
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔  
		}   
		@Override  
		public void onFinish() {//计时完毕时触发  
		}   
		@Override  
		public void onTick(long millisUntilFinished){//计时过程显示  
			// Shows whole seconds minus one, e.g. 30000 ms left gives "29s". Once that value is 0
			// or less, as at 1500 ms (1 - 1 = 0), the button is re-enabled and relabelled here,
			// because onFinish does nothing.
			if(millisUntilFinished/1000-1<=0){  
				reset_time.setTextColor(context.getResources().getColor(R.color.c_blue));
				reset_time.setText("重新验证");  
				reset_time.setEnabled(true);  
			}else{  
				reset_time.setText(millisUntilFinished/1000-1+"s");  
			}  
		}  
	}
	/**
	   * 添加手机号
	   */
	private void AddMoblie() {
		// Base params come from ParamsUtil.getParams; the mobile number is encoded with
		// CodeUtil.Encode and encrypt is set to "1".
		RequestParams params = ParamsUtil.getParams(new RequestParams());
		params.put("mobile", CodeUtil.Encode(phone_number.getText().toString()));
		params.put("encrypt","1");
		params.put("udid", SystemUtils.getDeviceId());
		params.put("from", Constants.qudaoId);
		params.put("fromPageType", 2);
		String post_url = Constants.INTER + "User/addmobile?";
		// The request is attached to the loading dialog, and the callbacks dismiss the dialog.
		dialog_load.setRequest(AppContext.getInstance().getRequestManager().post(context, post_url, params, new BaseCallback() {
			@Override
			public void onSuccess(String data) {
				try {
					JSONObject jsonObject = new JSONObject(data);
					if (dialog_load.isShowing())
					dialog_load.dismiss();
					// Status "2" and any status other than "1" only show the server's info text;
					// only "1" stores uid and vid and starts the countdown.
					if ("2".equals(jsonObject.getString("status"))) {
						ToastUtil.showBottomtoast(context,jsonObject.getString("info"));
					} else if ("1".equals(jsonObject.getString("status"))) {
						ToastUtil.showBottomtoast(context,jsonObject.getString("info"));
						uid = jsonObject.getString("uid");
						vid = jsonObject.getString("vid");
						// The button stays disabled and greyed until onTick re-enables it at the
						// end of the countdown.
						reset_time.setEnabled(false);
						reset_time.setTextColor(context.getResources().getColor(R.color.c_ccc));
						time=new TimeCount(60000, 1000);
						time.start();
					} else
						ToastUtil.showBottomtoast(context,jsonObject.getString("info"));
				} catch (Exception e) {
				}
			}
			@Override
			public void onFailure(Throwable e, String data) {
				if (dialog_load.isShowing())
				dialog_load.dismiss();      
				ToastUtil.showBottomtoast( context,"宝亲!您的网络不给力哦");
			}
		}));
	}
	/**
	   * 设置密码
	   */
	private void commit() {
		// Called only after SetYzm gets status "1"; it sends the uid from AddMoblie with the
		// encoded password.
		dialog_load.show();
		String url = Constants.INTER+"User/PerfectPwd?";
		final RequestParams signParams = ParamsUtil.getParams(new RequestParams());
		signParams.put("uid", uid);
		signParams.put("password", CodeUtil.Encode(password.getText().toString()));
		dialog_load.setRequest(AppContext.getInstance().getRequestManager().post(context, url, signParams, new BaseCallback() {
			@Override
			public void onSuccess(String data) {
				if (dialog_load.isShowing())
					dialog_load.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(data);
					// On status "1", stores the mobile in preferences, sets the shared login
					// flags, records an analytics event, saves the uid as the fixed key, and fills
					// mUser from the response.
					if("1".equals(jsonObject.getString("status"))){
						BJApplication.getPerferenceUtil().putNokeyString("uerMobile",phone_number.getText().toString());
						BJApplication.getShareData().LoginResult = 1;
						BJApplication.getShareData().isLogin = true;
						MobclickAgent.onEvent(context, "regist_count");
						BJApplication.getPerferenceUtil().setFixKey(jsonObject.getString("uid"));//存入uid
						String ip = SystemUtils.getIp(context);//获取本地IP
						BJApplication.getInstance().mUser.setUid(jsonObject.getString("uid"));
						// After registration the push alias is the new uid; login uses the device
						// ID instead.
						setAlias(BJApplication.getInstance().mUser.getUid());
						BJApplication.getInstance().mUser.setIfLogin(jsonObject.getString("iflogin"));
						BJApplication.getInstance().mUser.setSession_id(jsonObject.getString("session_id"));
						BJApplication.getInstance().mUser.setSession_key(jsonObject.getString("session_key"));
						BJApplication.getInstance().mUser.setLogin(true);
						BJApplication.getInstance().mUser.setLoginIp(ip);
						BJApplication.getInstance().mUser.setUser_token(jsonObject.getString("user_token"));
						// Dismisses before notifying the listener; the server info toast below is
						// shown for every parsed response, success included.
						closePopupWindow();   
						onDataChange.onDataChanged();
					}
					ToastUtil.showBottomtoast(context,jsonObject.getString("info"));
				} catch (Exception e) {
				}
			}
			@Override
			public void onFailure(Throwable e, String data) {
				if (dialog_load.isShowing())
				dialog_load.dismiss();      
				ToastUtil.showBottomtoast( context,"宝亲!您的网络不给力哦");
			}
		}));
	}
	/*
	 * 登陆
	 */
	private void HttpLink() {
		dialog_load.show();
		String url = Constants.INTER + "User/login?";
		// Unlike the other requests, the params start empty rather than from ParamsUtil.getParams,
		// and carry their own timestamp and encrypt flag.
		final RequestParams params = new RequestParams();
		params.put("username", CodeUtil.Encode(phone_number.getText().toString()));
		params.put("password", CodeUtil.Encode(password.getText().toString()));
		params.put("timestamp", ParamsUtil.getTimestamp());
		params.put("encrypt","1");
		dialog_load.setRequest(AppContext.getInstance().getRequestManager().post(context, url, params, new  BaseCallback() {
			@Override
			public void onSuccess(String data) {
				try {
					JSONObject jsonObject = new JSONObject(data);
					if (dialog_load.isShowing())
					dialog_load.dismiss();
					// Status "1" sets the same login state as commit; any other status only shows
					// the server info.
					if("1".equals(jsonObject.getString("status"))){
						BJApplication.getPerferenceUtil().putNokeyString("uerMobile",phone_number.getText().toString());
						BJApplication.getShareData().LoginResult = 1;
						BJApplication.getShareData().isLogin = true;
						BJApplication.getPerferenceUtil().setFixKey(jsonObject.getString("uid"));//存入uid
						String ip = SystemUtils.getIp(context);//获取本地IP
						BJApplication.getInstance().mUser.setUid(jsonObject.getString("uid"));
						setAlias(SystemUtils.getDeviceId());
						BJApplication.getInstance().mUser.setIfLogin(jsonObject.getString("iflogin"));
						BJApplication.getInstance().mUser.setSession_id(jsonObject.getString("session_id"));
						BJApplication.getInstance().mUser.setSession_key(jsonObject.getString("session_key"));
						BJApplication.getInstance().mUser.setLogin(true);
						BJApplication.getInstance().mUser.setLoginIp(ip);
						BJApplication.getInstance().mUser.setUser_token(jsonObject.getString("user_token"));
						/**
						 * 开启定位
						 */
						String url = Constants.INTER + "Track/log?";
						// 获取是否开始经纬轨迹
						AppContext.getInstance().getRequestManager().get(context, url, ParamsUtil.getSignParams("get", new RequestParams()),
								new BaseCallback() {
									@Override
									public void onSuccess(String data) {
										try {
											JSONObject jObject = new JSONObject(data);
											// With status 1: if gps_enable is 1 and
											// interval_seconds is negative, isactivate is cleared
											// and the location service route is opened. If
											// interval_seconds is zero or more, it is stored in ms
											// (30 becomes 30000) and the route is opened only if
											// isactivate was false. If gps_enable is anything
											// else, isactivate is cleared and the route is opened.
											if (jObject.getInt("status") == 1) {
												if (jObject.getInt("gps_enable") == 1) {
													if (jObject.getInt("interval_seconds") < 0) {
														BaseApplication.getShareData().isactivate = false;
														RouteManager.Builder.create().path("/1/LocationService")
																.setOpenType(1).build(context).navigation();
													} else {
														BaseApplication.getShareData().interval_seconds = jObject.getInt("interval_seconds") * 1000;
														if (!BaseApplication.getShareData().isactivate) {
															BaseApplication.getShareData().isactivate = true;
															RouteManager.Builder.create().path("/1/LocationService")
																	.setOpenType(1).build(context).navigation();
														}
													}
												} else {
													BaseApplication.getShareData().isactivate = false;
													RouteManager.Builder.create().path("/1/LocationService")
															.setOpenType(1).build(context).navigation();
												}

											}
											// The tracking info text is shown whatever the status,
											// after the login toast.
											ToastUtil.showBottomtoast(context, jObject.getString("info"));
										} catch (Exception e) {
										}
									}
									@Override
									public void onFailure(Throwable e, String data) {
									}
								});
						// Broadcasts action INDEX_PAGE_VIEW_STATE_AND_JUMP with extra position 4
						// to any registered receiver.
						Intent intent_=new Intent();
						intent_.putExtra("position", 4);
						intent_.setAction("INDEX_PAGE_VIEW_STATE_AND_JUMP");
						context.sendBroadcast(intent_);
						closePopupWindow();   
						ToastUtil.showBottomtoast(context, "登录成功");
						onDataChange.onDataChanged();
					}else{
						ToastUtil.showBottomtoast(context, jsonObject.getString("info"));
					}
				} catch (Exception e) {
				}
			}
			@Override
			public void onFailure(Throwable e, String data) {
				if (dialog_load.isShowing())
				dialog_load.dismiss();      
				ToastUtil.showBottomtoast( context,"宝亲!您的网络不给力哦");
			}
		}));
	}
	/*
	 * 极光
	 */
	private void setAlias(String s) {
		// Empty strings are skipped; otherwise the alias call is posted as message 1001 so that it
		// runs in mHandler.
		if (!HttpUntil.isEmpty(s))
			mHandler.sendMessage(mHandler.obtainMessage(1001, s));
	}
	/**
	 * Sends a signed post with the device ID, device_type "2" and bundle_id_type "2"; both
	 * callbacks ignore the result. It runs only through handler message 2, after the alias
	 * callback returns 0.
	 */
	private void onBindDevice(){
		RequestParams requestParams=new RequestParams();
		requestParams.put("device_type","2");
		requestParams.put("bundle_id_type","2");
		requestParams.put("bundle_id", SystemUtils.getDeviceId());
		String url = Constants.INTER + "User/bindDevice?";
		AppContext.getInstance().getRequestManager().post(context, url, ParamsUtil.getSignParams("post", requestParams), new  BaseCallback() {
			@Override
			public void onSuccess(String data) {
			}

			@Override
			public void onFailure(Throwable e, String data) {

			}
		});
	}
	
	/**
	 * Code 0 posts message 2 to bind the device. Code 6002 re-posts the alias (arg1) as message
	 * 1001 after 5000 ms, but only while the network check passes, so this repeats for as long as
	 * 6002 keeps coming back. Other codes are ignored.
	 */
	private TagAliasCallback callback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String arg1, Set<String> arg2) {
			switch (code) {
			case 0:
				//绑定设备接口
				mHandler.sendEmptyMessage(2);
				break;
			case 6002:
				boolean check = PublishWiFi.CheckNetworkState(BJApplication.getInstance());
				if(check){
					mHandler.sendMessageDelayed(mHandler.obtainMessage(1001, arg1), 5000); 
				}
				break;
			}
		}
	};
	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that builds the popup. Message 1 toasts the String in obj, 2 binds the device, 1001 sets
	 * only the alias and 1002 sets only the tags.
	 */
	private final  Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				ToastUtil.showBottomtoast(context, (String) msg.obj);
				break;
			case 2:
				//绑定设备接口
				onBindDevice();
				break;
			case 1001:
				JPushInterface.setAliasAndTags(BJApplication.getInstance(),(String)msg.obj, null, callback);
				break;
			case 1002:
				JPushInterface.setAliasAndTags(BJApplication.getInstance(), null, (Set<String>) msg.obj, callback);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Dismisses only when showing, so the calls from cancel and both success paths do nothing if
	 * the popup is already closed.
	 */
	private void closePopupWindow() {      
		if(isShowing()){    
			this.dismiss();     //关键代码，取消弹出 
		}}
	//验证输入的验证码是否正确
	private void SetYzm() {
		// Sends the mobile number, the vid and uid from AddMoblie, and the encoded code; on status
		// "1" it chains to commit, which shows the loading dialog again for its own request.
		String url =  Constants.INTER+"User/verifymobile?";
		RequestParams req = ParamsUtil.getParams(new RequestParams());
		req.put("mobile", CodeUtil.Encode(phone_number.getText().toString()));
		req.put("vid", vid);
		req.put("code", CodeUtil.Encode(reset_yzm.getText().toString()));
		req.put("encrypt","1");
		req.put("uid", uid);
		dialog_load.setRequest(AppContext.getInstance().getRequestManager().post(context, url, req, new BaseCallback() {
			@Override
			public void onSuccess(String data) {
				if (dialog_load.isShowing())
				dialog_load.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(data);
					if("1".equals(jsonObject.getString("status"))){
						commit();
					}else{
						ToastUtil.showBottomtoast(context, jsonObject.getString("info"));
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(Throwable e, String data) {
				if (dialog_load.isShowing())
				dialog_load.dismiss();      
				ToastUtil.showBottomtoast( context,"宝亲!您的网络不给力哦");
			}
		}));
	}

}
