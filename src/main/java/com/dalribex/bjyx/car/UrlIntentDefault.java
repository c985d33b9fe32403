/*
 * Hosts a web page in a WebView and turns special links clicked inside it into native app screens.
 * The address comes from the starting intent or, when the isActivityPage extra is set, from the
 * server's Member/FindH5 reply. The WebViewClient sorts each intercepted link by prefix: custom
 * protocol links start car detail, login, registration, authentication, vehicle list or payment
 * flows. Links on foreign hosts go to an external viewer, and pages on the app server or the
 * starting page's host load in place. A car link stores its id in rentId and asks the server which
 * rental flow applies, sharing rentId, tradeId and loadDialog across the request callbacks. Page
 * scripts call back into native code through an InJSLocalObj instance registered on the WebView.
 */
package com.dalribex.bjyx.car;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.volley.RequestParams;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.renterday.DetailCarActivity;
import com.dalribex.bjyx.activity.common.chedong.center.AllCarActivity;
import com.dalribex.bjyx.activity.common.chedong.center.MineCarActivity;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.member.LoginActivity;
import com.dalribex.bjyx.activity.login.NewRegActivity;
import com.dalribex.sdk.bean.User;
import com.dalribex.bjyx.activity.user.my.AddAuthenticationActivity;
import com.dalribex.bjyx.order.OrderDetailHourRentedNewActivity;
import com.dalribex.bjyx.order.RentAuthA;
import com.dalribex.bjyx.activity.common.pay.LLPayHaveCardActivity;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("JavascriptInterface")
public class UrlIntentDefault extends BaseActivity
{
	// 此界面参数说明
	// url：要加载的链接地址
	// isActivityPage：是不是要加载的活动页面，true 是，false 不是
	// isHaveGuide ; // 是否有理赔指南按钮 用于加载的页面是事故出行界面，需要有一个事故方案的按钮查看

	private AlertDialog mDialog;
	/**
	 * Address given to wv.loadUrl by loadUrl(), and the host that the link filter treats as this
	 * page's own site; the guide button also overwrites it with the accident page address.
	 */
	private String url = "";
	private WebView wv;
	/**
	 * Spinner shared by page loading and the server requests; it is set to null once a page
	 * reaches 100 percent or on back, and getCarSupportBusiness recreates it when null.
	 */
	private ActivityDialog loadDialog;
	TextView c_head_title;
	/**
	 * Read from the isHaveGuide extra; when true the right header text becomes a button that opens
	 * the accident guide page in UrlIntent.
	 */
	private boolean isHaveGuide;

	private TextView rightTextView;
	private User mUser;
	/**
	 * Last address the link filter loaded in place; clicking a link to that same address again
	 * closes the screen instead of reloading it.
	 */
	private String mUrl="";
	TextView chedong_add;
	/**
	 * Car id cut from a rent link, sent as the rentId parameter by getCarSupportBusiness and
	 * doConnect and passed on to the booking screen.
	 */
	private String rentId = "";
	/**
	 * Trade id read from the TradeHour/Init reply in doConnect; submitOrder posts it and then
	 * opens the order detail with it.
	 */
	private String tradeId = "";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.urlintent);
		// Created before any page loads so the first progress callback has a dialog to show; back
		// or an outside touch can cancel it.
		loadDialog = Loading.transparentLoadingDialog(UrlIntentDefault.this);
		loadDialog.setCancelable(true);
		loadDialog.setCanceledOnTouchOutside(true);
		rightTextView = (TextView) findViewById(R.id.c_head_right_tv);
		wv = (WebView) findViewById(R.id.list_guanggao_detail);
		c_head_title = (TextView) findViewById(R.id.c_head_title);
		// The header back arrow steps back through the WebView history first and closes the screen
		// only when there is no history left.
		findViewById(R.id.c_head_leftBtn).setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Each click handler is wrapped in this enter and exit trace pair, with the work
				// between them.
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (wv.canGoBack()) {
					wv.goBack();
				}else {
					ActivityManager.finishCurrent();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_INSET);
		WebSettings webSettings = wv.getSettings();
		webSettings.setDatabaseEnabled(true);
		// Private app directory used below as the geolocation database path.
		String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();

		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);// 启用js
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);// 支持缩放
		webSettings.setUseWideViewPort(true);
		// 使用localStorage则必须打开
		webSettings.setDomStorageEnabled(true);
		// 开启地理定位功能
		webSettings.setGeolocationEnabled(true);
		// 设置地理定位数据库路径
		webSettings.setGeolocationDatabasePath(dir);
		// Starts at 25 percent scale; together with wide viewport and overview mode the page first
		// shows zoomed out, and the zoom controls let the user enlarge it.
		wv.setInitialScale(25);
		Intent i = getIntent();
		isHaveGuide = i.getBooleanExtra("isHaveGuide", false);
		if (isHaveGuide)
		{
			rightTextView.setVisibility(View.VISIBLE);
			rightTextView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					NBSEventTraceEngine.onClickEventEnter(v, this);
					// Writes the activity's url field rather than a local variable, so later host
					// checks in the link filter compare against this guide address.
					url = "http://m.dalribex.com/uc/page/accidentstep";
					Intent i2 = new Intent(UrlIntentDefault.this, UrlIntent.class);
					i2.putExtra("url", url);
					startActivity(i2);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
		// An activity page's address is not in the intent, so it is fetched first and the page
		// loads only from the response callbacks.
		boolean isActivityPage = i.getBooleanExtra("isActivityPage", false);
		if (isActivityPage)
		{
			RequestParams requestParams = new RequestParams();
			BJApplication.getHttpClientProcessor().get(UrlIntentDefault.this, Constants.INTER + "Member/FindH5?", ParamsUtil.getSignParams("get", requestParams),
					new HttpResponseHandlerS()
					{
						@Override
						public void onFailure(Throwable error, String content)
						{
							// On network failure the current url field is loaded anyway, then a
							// poor-network toast is shown.
							loadUrl();
							ToastUtil.showBottomtoast(UrlIntentDefault.this, "宝亲!您的网络不给力哦");
						}

						@Override
						public void onSuccess(String content)
						{
							try
							{
								JSONObject object = NBSJSONObjectInstrumentation.init(content);
								// Status 1 takes the url of the first entry in the data array; any
								// other status shows the server's info text and still loads the
								// current url.
								if (object.getInt("status") == 1)
								{
									JSONArray array = NBSJSONArrayInstrumentation.init(object.getString("data"));
									JSONObject j = array.getJSONObject(0);
									url = j.getString("url");
								} else
								{
									ToastUtil.showBottomtoast(UrlIntentDefault.this, object.getString("info"));
								}
								// Runs for both status branches; an exception before this point,
								// such as an empty data array, skips the load and is only printed.
								loadUrl();
							} catch (Exception e)
							{
								e.printStackTrace();
							}

						}
					});
		} else
		{
			url = getIntent().getStringExtra("url");
			loadUrl();
		}
		// The user object is read once here; the login and register branches of the link filter
		// test its login state.
		mUser = BJApplication.getInstance().mUser;

		wv.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// The car id is the text after the first '=', so a link ending in carItemId=123
				// opens DetailCarActivity with id 123; a link with nothing after '=' is swallowed
				// without action.
				if (url.startsWith("protocol://webview.enterIntoCarDetailsView?carItemId"))
				{
					if (url.split("=").length > 1)
					{
						MobclickAgent.onEvent(UrlIntentDefault.this, "car_detail_count");
						Intent intent = new Intent(UrlIntentDefault.this, DetailCarActivity.class);
						intent.putExtra("id", url.split("=")[1]);
						startActivity(intent);
						overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
					}
				} else if (url.startsWith("protocol://webview.userLogin"))
				{
					// A login link while already logged in only shows a toast and closes this
					// screen.
					if (!mUser.isLogin())
					{
						goLogin();
					} else
					{
						ToastUtil.showCentertoast(UrlIntentDefault.this, "您已经登录过了");
						ActivityManager.finishCurrent();
					}
				} else if (url.startsWith("protocol://webview.userRegist"))
				{
					if (!mUser.isLogin())
					{
						Intent intent = new Intent(UrlIntentDefault.this, NewRegActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
					} else
					{
						ToastUtil.showCentertoast(UrlIntentDefault.this, "您已经注册过了");
						ActivityManager.finishCurrent();
					}
				} else if (url.startsWith("protocol://webview.renterAuth"))
				{
					if (!mUser.isLogin())
					{
						goLogin();
					} else
					{
						Intent intent = new Intent(UrlIntentDefault.this, AddAuthenticationActivity.class);
						intent.putExtra("fromWhere", 1);
						intent.putExtra("isFailure", false);
						intent.putExtra("grade", "1");
						intent.putExtra("fromReg", false);
						startActivity(intent);
						overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
					}
				}else
					if(url.startsWith("http://weizhang.58.com"))
					{
						Uri uri = Uri.parse(url); 
						Intent it = new Intent(Intent.ACTION_VIEW, uri); 
						startActivity(it); 
					}
					else if (url.startsWith("protocol://dalribex://toAPP/carOrder?"))
					{//开始租借
						// The prefix is stripped, so a link ending in carOrder?88 sets rentId to
						// 88; the login test here reads the application flag, not mUser.
						rentId = url.replace("protocol://dalribex://toAPP/carOrder?", "");
						if (BJApplication.getMYIntance().isLogin) {
							getCarSupportBusiness();
						}else {
							startActivity(new Intent(UrlIntentDefault.this, LoginActivity.class));
						}
					}
					else
						if(url.startsWith("http://m.dalribex.com/car/"))
						{
							// Car pages on the app server follow the same rent flow, with the car
							// id being whatever follows the car path.
							rentId = url.replace("http://m.dalribex.com/car/", "");
							if (BJApplication.getMYIntance().isLogin) {
								getCarSupportBusiness();
							}else {
								startActivity(new Intent(UrlIntentDefault.this, LoginActivity.class));
							}
							
						}else
							if(url.startsWith("protocol://com.dalribex.bjyx.box.goLLPay?")){//连连支付
								// Reads orderId and deviceid from the query and starts the box
								// payment with the llquick channel; the decoded url assigned below
								// is the method parameter and is not read again.
								try {
									Uri uri = Uri.parse(url);  
									String orderId = uri.getQueryParameter("orderId");  
									String deviceId = uri.getQueryParameter("deviceid"); 
									url =  url.substring("protocol://com.dalribex.bjyx.box.goLLPay?".length());	
									url = URLDecoder.decode(url, "UTF-8");
									UrlIntentDefault.this.startPayBoxOnline(orderId, deviceId,"llquick");
								}
								catch(Exception e)
								{
									e.printStackTrace();
								}
							}else
								if(url.startsWith("protocol://com.dalribex.bjyx.box.workorder.backMotorList"))
								{//打开车辆列表界面
									try {
										Intent intent = new Intent();
										intent.setClass(UrlIntentDefault.this, AllCarActivity.class);
										// The corporation flag is forwarded only when a stored
										// value of zero or more exists; the default -1 means none,
										// and the list always opens with rentId "0".
										int isCorporationUser=BJApplication.getPerferenceUtil().getPerInt("is_corporation_user", -1);
										if(isCorporationUser>=0)
										{
											intent.putExtra("isCorporationUser", isCorporationUser);
										}
										intent.putExtra("rentId", "0");
										startActivity(intent);
										overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
										ActivityManager.finishCurrent();
									}
									catch(Exception e)
									{
										e.printStackTrace();
									}
								}
								else if(url.startsWith("dalribex.zhima.back"))//芝麻认证返回
								{
									ActivityManager.finishCurrent();
									return false;
								}else if (mUrl.equals(url)) {
									ActivityManager.finishCurrent();
									return false;
								}
								else if (Uri.parse(url).getHost() == null || !Uri.parse(url).getHost().equals(Uri.parse(Constants.SERVER).getHost()) && !Uri.parse(url).getHost().equals(Uri.parse(UrlIntentDefault.this.url).getHost()))
								{//不是应用服务器或本页所在站点的网页交给浏览器打开，不在带有 js 接口（会话）的本页中加载
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
								}
								else
								{
									// Loading here keeps the page inside this screen with its
									// script bridge, and mUrl remembers the address for the repeat
									// check.
									wv.loadUrl(url);
									mUrl=url;
								}
				// Every branch except the two early returns reports the link as handled, so the
				// WebView never loads it on its own.
				return true;
			}
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
	            // Any certificate error cancels the request, so the page does not load.
	            handler.cancel();
	        }
		});
		// Page scripts reach InJSLocalObj through this registration; it must be in place before
		// the page's scripts call it.
		wv.addJavascriptInterface(new InJSLocalObj(), "dalribex");
		// Downloads are not fetched here but passed to an external app as a view intent.
		wv.setDownloadListener(new ExternalDownLoadListener());
	}

	/**
	 * Loads the url field and installs the chrome client that drives the spinner, header title and
	 * location prompts; onCreate reaches it once per path.
	 */
	private void loadUrl()
	{
		wv.loadUrl(url);
		wv.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				// At 100 percent a showing dialog is dismissed and dropped, so later page loads
				// run without a spinner; below 100 it is shown if still present.
				if (newProgress == 100)
				{
					if (loadDialog != null)
					{
						if (loadDialog.isShowing())
						{
							loadDialog.dismiss();
							loadDialog = null;
						}
					}
				} else
				{
					if (loadDialog != null)
					{
						if (!loadDialog.isShowing())
						{
							loadDialog.show();
						}
					}
				}

			}
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// The header title follows the title of each loaded page.
				c_head_title.setText(title);
				super.onReceivedTitle(view, title);
			}
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin,
					GeolocationPermissions.Callback callback) {
				// Every origin that asks for location is granted it for this request only; the
				// false argument means the grant is not remembered.
				callback.invoke(origin, true, false);

				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}
		});

	}
	 /**
	  * 查询车辆支持的租赁业务
	  */
	  private void getCarSupportBusiness() {
	    // Rebuilds the spinner when page loading or the back key has already dropped it, so show()
	    // below has a dialog to call.
	    if (loadDialog == null) {
	      loadDialog = Loading.transparentLoadingDialog(this);
	      loadDialog.setCancelable(true);
	      loadDialog.setCanceledOnTouchOutside(true);
	    }
	    loadDialog.show();
	    RequestParams requestParams = new RequestParams();
	    requestParams.put("rentId", rentId);
	    String url = Constants.INTER + "Car/getCarSupportBusiness?";
	    loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(context, url, ParamsUtil.getSignParams("post", requestParams), new HttpResponseHandlerS() {
	      @SuppressLint("SimpleDateFormat")
	      @Override
	      public void onSuccess(String result) {
	        Log.e("getCarSupportBusiness", result);
	        if (loadDialog.isShowing())
	          loadDialog.dismiss();
	        // The body is parsed only when ParamsUtil.isLoginByOtherActivity returns false for
	        // this response.
	        if (!ParamsUtil.isLoginByOtherActivity(result, UrlIntentDefault.this)) {
	          if (!AbStrUtil.isEmpty(result)) {
	            try {
	              JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
	              if (jsonObject.optInt("status") == 1) {
	                // A trade id above zero means the car already has a trade: is_order 0 opens
	                // that trade's hourly detail and closes this screen, any other value shows the
	                // running-order dialog.
	                JSONObject trade = NBSJSONObjectInstrumentation.init(jsonObject.optString("trade"));
	                int id = trade.optInt("id");
	                if (id > 0) {
	                    if (trade.optInt("is_order") == 0) {
	                      context.startActivity(new Intent(context, OrderDetailHourRentedNewActivity.class).putExtra("tradeId", String.valueOf(id)));
	                      overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
	                      finish();//结束当前ACtivity
	                    } else {
	                      showTipsDialog(id);
	                    }
	                } else {
	                	// With no trade the day-rent booking screen opens for rentId, with saved
	                	// pickup and return times added when present.
	                	Intent intentOrder_ = new Intent(context, RentAuthA.class);
	                    intentOrder_.putExtra("id", String.valueOf(rentId));
	                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	                    // Saved times are in seconds and are multiplied by 1000 before formatting,
	                    // so a stored 60 becomes 60000 milliseconds; the -1 default or zero skips
	                    // the extra.
	                    if (BJApplication.getPerferenceUtil().getNokeyLong("takeTime", -1L) > 0L) {
	                      intentOrder_.putExtra("startDate", sdf.format(BJApplication.getPerferenceUtil().getNokeyLong("takeTime", -1L) * 1000L));
	                    }
	                    if (BJApplication.getPerferenceUtil().getNokeyLong("returnTime", -1L) > 0L) {
	                      intentOrder_.putExtra("endDate", sdf.format((BJApplication.getPerferenceUtil().getNokeyLong("returnTime", -1L)) * 1000L));
	                    }
	                    startActivity(intentOrder_);
	                      overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
	                      finish();//结束当前ACtivity
	                }
	              } else {
	                ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
	              }
	            } catch (Exception e) {
	              e.printStackTrace();
	              // A parse failure, like an empty response, reports the car as not for rent.
	              ToastUtil.showBottomtoast(context, "该车暂不出租！");
	            }
	          } else {
	            ToastUtil.showBottomtoast(context, "该车暂不出租！");
	          }
	        }
	      }

	      @Override
	      public void onFailure(Throwable error, String content) {
	        if (loadDialog.isShowing())
	          loadDialog.dismiss();
	        ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
	      }
	    }));
	  }
	/**
	 * GET variant of the support query that branches on flags: is_support_hour 1 checks for a
	 * running hourly order when logged in, is_support_day 1 opens the booking screen, otherwise a
	 * not-for-rent toast.
	 */
	private void getCarSupportBusiness_old() {
		if (loadDialog == null) {
			loadDialog = Loading.transparentLoadingDialog(this);
			loadDialog.setCancelable(true);
			loadDialog.setCanceledOnTouchOutside(true);
		}
		loadDialog.show();
		RequestParams requestParams = new RequestParams();
		requestParams.put("rentId", rentId);
		String url = Constants.INTER+"Car/getCarSupportBusiness?";
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(context,url, ParamsUtil.getSignParams("get", requestParams), new HttpResponseHandlerS() {
			@Override
			public void onSuccess(String result) {
				if(loadDialog.isShowing()) loadDialog.dismiss();
				if (!AbStrUtil.isEmpty(result)) {
					try {
						JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
						Log.e("content", result);
						if (jsonObject.getInt("status") == 1) {
							if (jsonObject.getInt("is_support_hour") == 1) {//是时租 
								if (BJApplication.getMYIntance().isLogin) {
									GetProcessingOrder();
								}else {
									startActivity(new Intent(context, LoginActivity.class));
								}
							}else if (jsonObject.getInt("is_support_day") == 1) {//是天租
								Intent intentOrder_ = new Intent(context,RentAuthA.class);
								intentOrder_.putExtra("id", rentId);
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								if(BJApplication.getPerferenceUtil().getNokeyLong("takeTime", -1L)>0L)
					        	{
							        intentOrder_.putExtra("startDate",sdf.format(BJApplication.getPerferenceUtil().getNokeyLong("takeTime", -1L)*1000L));
					        	}
					        	if(BJApplication.getPerferenceUtil().getNokeyLong("returnTime", -1L)>0L)
					        	{
							        intentOrder_.putExtra("endDate",sdf.format((BJApplication.getPerferenceUtil().getNokeyLong("returnTime", -1L))*1000L));
					        	}
								startActivity(intentOrder_);
							}else {
								ToastUtil.showBottomtoast(context, "该车暂不出租！");
							}
						}else {
							ToastUtil.showBottomtoast(context, "服务器返回错误,请稍后再试！");
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.showBottomtoast(context, "服务器返回错误,请稍后再试！");
					}
				}else {
					ToastUtil.showBottomtoast(context, "服务器返回错误,请稍后再试！");
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				if(loadDialog.isShowing()) loadDialog.dismiss();
				ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
			}
		}));
	}
	/**
	 * 查询是否有正在进行的时租订单
	 */
	private void GetProcessingOrder() {
		// Calls show() on the spinner without a null check, so it expects loadDialog to be
		// present.
		loadDialog.show();
		RequestParams requestParams = new RequestParams();
		String url = Constants.INTER+"TradeHour/GetProcessingOrder?";
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(context,url, ParamsUtil.getSignParams("get", requestParams), new HttpResponseHandlerS() {
			@Override
			public void onSuccess(String result) {
				Log.e("content2", result);
				if(loadDialog.isShowing()) loadDialog.dismiss();
				if (!ParamsUtil.isLoginByOtherActivity(result, UrlIntentDefault.this)) {
					if (!AbStrUtil.isEmpty(result)) {
						try {
							JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
							Log.e("content", result);
							if (jsonObject.getInt("status") == 1) {
								//如果有返回 order_id  说明有正在进行中的时租订单
								if (jsonObject.optInt("order_id") == 0) {
									doConnect();
								}else {
									showTipsDialog(jsonObject.optInt("order_id"));
								}
							}else {
								ToastUtil.showBottomtoast(context, jsonObject.getString("info"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.showBottomtoast(context, "服务器返回错误,请稍后再试！");
						}
					}else {
						ToastUtil.showBottomtoast(context, "服务器返回错误,请稍后再试！");
					}
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				if(loadDialog.isShowing()) loadDialog.dismiss();
				ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
			}
		}));
	}
	
	/**
	 * 立即租车
	 */
	public void doConnect() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("rentId", rentId);
		try {
			// Province and city come from preferences, defaulting to Beijing, and are URL-encoded
			// as UTF-8 before signing; if encoding throws, the puts after it are skipped.
			requestParams.put("province",
					URLEncoder.encode(BJApplication.getPerferenceUtil().getNokeyString(
									"province", "北京"), "utf-8"));
			requestParams.put("city", 
					URLEncoder.encode(
							BJApplication.getPerferenceUtil().getNokeyString(
									"city", "北京市"), "utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		requestParams.put("client_id", Constants.client_id);
		loadDialog.show();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(
				context, Constants.INTER + "TradeHour/Init?",
				ParamsUtil.getSignParams("get", requestParams),
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						try {
							JSONObject demoJson = NBSJSONObjectInstrumentation.init(content);
							// On status 1 the trade id is kept in tradeId and submitOrder follows
							// at once, making Init then Submit one chain.
							if (demoJson.optInt("status") == 1) {
								JSONObject tradeJson = demoJson.optJSONObject("trade");
								tradeId = tradeJson.optString("id");
								submitOrder();
							} else {
								ToastUtil.showBottomtoast(context, demoJson.optString("info"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
					}
				}));
	}
	/**
	 * 提交订单
	 */
	private void submitOrder() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("tradeId", tradeId);
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(context, Constants.INTER + "TradeHour/Submit?", 
				ParamsUtil.getSignParams("post", requestParams), 
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
							// The server's info text is shown before branching; only status 1
							// opens the hourly order detail for tradeId.
							ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
							if (jsonObject.optInt("status") == 1) {
								startActivity(new Intent(context, OrderDetailHourRentedNewActivity.class).putExtra("tradeId",tradeId));
								overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
							}else{
								ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(Throwable error, String content) {
					}
				}));
	}
	/**
	 * 展示 有正在进行中订单 对话框
	 * @param requestId
	 */
	private void showTipsDialog(final int requestId) {
		// The dialog is shown before its window content is replaced, so the custom tips layout
		// takes the place of the default alert view.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true);
		mDialog = builder.create();
		mDialog.show();
		Window window = mDialog.getWindow();
		window.setContentView(R.layout.dialog_tips_wait);
		((TextView) window.findViewById(R.id.infoTxt)).setText("您有正在进行中的订单");
		
		window.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				mDialog.dismiss();
				// Confirm opens the running order given by requestId and closes this screen;
				// cancel below only closes it.
				startActivity(new Intent(context, OrderDetailHourRentedNewActivity.class).putExtra("tradeId",String.valueOf(requestId)));
				finish();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		window.findViewById(R.id.cancleBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				mDialog.dismiss();
				finish();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	@Override
	public boolean isLogin() {
		// Returns false whatever the user's state; login checks in this screen read mUser or the
		// application flag instead.
		return false;
	}

	@Override
	public void goLogin() {
		// Clears the shared user's login flag before sending the user to the login screen.
		mUser.setLogin(false);
		ToastUtil.showBottomtoast(UrlIntentDefault.this, "请先登录");
		startActivity(new Intent(UrlIntentDefault.this, LoginActivity.class));
		overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event)
	{
		boolean b = false;
		// Back steps through WebView history and consumes the key; on the first page it drops the
		// spinner and closes the screen.
		if (wv.canGoBack() && keyCoder == KeyEvent.KEYCODE_BACK)
		{
			wv.goBack();
			b = true;
		} else
		{
			if (keyCoder == KeyEvent.KEYCODE_BACK)
			{
				if (loadDialog != null)
				{
					if (loadDialog.isShowing())
					{
						loadDialog.dismiss();
						loadDialog = null;
					}
				}

                ActivityManager.finishCurrent();
			}
		}
		// Other keys and a back press at the first page return false without passing through the
		// base class.
		return b;
	}
	/**
	 * Methods callable from page scripts; the WebView invokes them on its own background thread
	 * rather than the UI thread.
	 */
	final class InJSLocalObj
	{
		@JavascriptInterface
		public void startDetail(String id)
		{
			Intent intent= new Intent(UrlIntentDefault.this, DetailCarActivity.class);
			// Location comes from saved preferences, falling back to the application's current
			// longitude and latitude as text.
			intent.putExtra("slngX", BJApplication.getPerferenceUtil().getNokeyString("lng", "" + BJApplication.getMYIntance().lon));
			intent.putExtra("slatY", BJApplication.getPerferenceUtil().getNokeyString("lat", "" + BJApplication.getMYIntance().lat));
			// Two characters are cut from each end, so an eight-character argument ab1234yz gives
			// id 1234; an argument shorter than four characters throws.
			intent.putExtra("id", id.substring(2, id.length()-2));
            startActivity(intent);
		}
		@JavascriptInterface
		public String getMobileType()
		{
			return "android";
		}
		@JavascriptInterface
		public String getUserInfo()
		{
			// Builds a JSON string of the current user's id, login flag, session id and key,
			// masked mobile number and nickname for the page's scripts.
			Map<String,Object> map = new HashMap<String,Object>();  
			map.put("uid", BJApplication.getInstance().mUser.getUid());
			map.put("ifLogin", BJApplication.getInstance().mUser.getIfLogin());
			map.put("session_id", BJApplication.getInstance().mUser.getSession_id());
			map.put("session_key", BJApplication.getInstance().mUser.getSession_key());
			map.put("mobile", SystemUtil.getHidePhone(BJApplication.getPerferenceUtil().getNokeyString("uerMobile", "")));
			map.put("nickName", BJApplication.getInstance().mUser.getNickName());
			com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject(map);
			return object.toString();
		}
		@JavascriptInterface
		public void gotoAuto(String rentId)
		{ 
			Intent intent = new Intent();
			intent.setClass(UrlIntentDefault.this, MineCarActivity.class);
			intent.putExtra("rentId", rentId);
			intent.putExtra("fromReg", true);
			startActivity(intent);
			ActivityManager.finishCurrent();
		}
		@JavascriptInterface
		public String getLocation()
		{
			// Returns the same longitude and latitude pair that startDetail passes, as a JSON
			// string with slngX and slatY keys.
			Map<String,Object> map = new HashMap<String,Object>();  
			map.put("slngX", BJApplication.getPerferenceUtil().getNokeyString("lng", "" + BJApplication.getMYIntance().lon));
			map.put("slatY", BJApplication.getPerferenceUtil().getNokeyString("lat", "" + BJApplication.getMYIntance().lat));
			com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject(map);
			return object.toString();
		}
	}
	/**
	 * 外部应用下载
	 */
	public class ExternalDownLoadListener implements DownloadListener{
		/**
		 * Only the address is used; user agent, content disposition, mime type and length are
		 * ignored.
		 */
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
				long contentLength) {
			Uri uri = Uri.parse(url); 
			Intent it = new Intent(Intent.ACTION_VIEW, uri); 
			startActivity(it); 
		}
	}
	/**
	 * Queries Pay2/GetBox with the device string and channel; orderId is not sent and is only
	 * passed on to the payment screen.
	 */
	public void startPayBoxOnline(final String orderId,final String deviceStr,final String channel) {
		
		
		RequestParams requestParams = new RequestParams();
		requestParams.put("deviceIdStr",deviceStr );
		requestParams.put("channel", channel);
		BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "Pay2/GetBox?", ParamsUtil.getSignParams("get", requestParams), new HttpResponseHandlerS() {
			@Override
			public void onSuccess(String result) {
								if(!ParamsUtil.isLoginByOtherActivityFinish(result, UrlIntentDefault.this))
				{
						      	try {             	
						        	JSONObject resultJO = NBSJSONObjectInstrumentation.init(result);
						        	
						        	// Any positive status reads money_order and starts the card
						        	// payment screen with request code 2584; otherwise the
						        	// server's info is shown.
						        	if (resultJO.getInt("status") > 0) {		
						        						        		
							        	String money_order=resultJO.getString("money_order");
						               Intent intent=LLPayHaveCardActivity.getInstance(UrlIntentDefault.this,orderId,deviceStr,channel,money_order,2);
									  startActivityForResult(intent, 2584);
						            }else{
						            	ToastUtil.showBottomtoast(UrlIntentDefault.this, resultJO.getString("info"));
						            }
						    	  } catch (Exception exception) {
						    		  exception.printStackTrace();
						        }
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				// Failures are only printed, with no message to the user.
				error.printStackTrace();
			}
		});
	}
	
	
}
