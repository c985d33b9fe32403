package com.dalribex.bjyx.activity.common.webview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.volley.RequestParams;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.order.OrderDetailHourRentedActivity;
import com.dalribex.bjyx.activity.common.pay.LLPayHaveCardActivity;
import com.dalribex.bjyx.activity.renterday.DetailCarActivity;
import com.dalribex.bjyx.order.RentAuthA;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.bean.User;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.SystemUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用内网页（H5）：加载 url，网页中的 protocol:// 链接转为本地页面（UrlIntentDefaultWebViewClient）。
 * 参数：url 要加载的地址；isActivityPage 为 true 时先向服务器取活动页地址；isHaveGuide 为 true 时右上角显示事故处理指南
 */
@SuppressLint("JavascriptInterface")
public class UrlIntentDefaultActivity extends BaseActivity {

    String url = "";
    String mUrl = "";
    String rentId = "";
    WebView mWebView;
    User mUser;
    TextView c_head_title;
    private AlertDialog mDialog;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.urlintent);
        mUser = BJApplication.getInstance().mUser;
        mWebView = (WebView) findViewById(R.id.list_guanggao_detail);
        c_head_title = (TextView) findViewById(R.id.c_head_title);
        findViewById(R.id.c_head_leftBtn).setOnClickListener(new UrlIntentDefaultBackClickListener(this));
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 启用js
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setGeolocationEnabled(true);
        mWebView.setWebViewClient(new UrlIntentDefaultWebViewClient(this));
        mWebView.addJavascriptInterface(new InJSLocalObj(), "dalribex");
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // 下载交给外部应用
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        TextView rightTextView = (TextView) findViewById(R.id.c_head_right_tv);
        if (getIntent().getBooleanExtra("isHaveGuide", false)) {
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setOnClickListener(new UrlIntentDefaultAccidentGuideClickListener(this));
        } else {
            rightTextView.setVisibility(View.GONE);
        }
        if (getIntent().getBooleanExtra("isActivityPage", false)) {
            // 活动页的地址由服务器给出
            AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "Member/FindH5?",
                    ParamsUtil.getSignParams("get", new RequestParams()), new UrlIntentDefaultPromotionPageCallback(this));
        } else {
            url = getIntent().getStringExtra("url");
            loadUrl(url);
        }
    }

    void loadUrl() {
        loadUrl(url);
    }

    void loadUrl(String url) {
        if (url == null) {
            return;
        }
        mUrl = url;
        mWebView.loadUrl(url);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                c_head_title.setText(title);
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
    }

    /**
     * 查询车辆支持的租赁业务：有时租订单时进入订单详情，否则进入租车
     */
    void getCarSupportBusiness() {
        loadDialog.show();
        RequestParams requestParams = new RequestParams();
        requestParams.put("rentId", rentId);
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(this, Constants.INTER + "Car/getCarSupportBusiness?",
                ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {
                    @Override
                    public void onSuccess(String result) {
                        loadDialog.dismiss();
                        if (ParamsUtil.isLoginByOtherActivity(result, UrlIntentDefaultActivity.this)) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
                            if (jsonObject.optInt("status") != 1) {
                                ToastUtil.showBottomtoast(UrlIntentDefaultActivity.this, jsonObject.optString("info"));
                                return;
                            }
                            JSONObject trade = jsonObject.optJSONObject("trade");
                            int id = trade == null ? 0 : trade.optInt("id");
                            if (id > 0) {
                                if (trade.optInt("is_order") == 0) {
                                    startActivity(new Intent(UrlIntentDefaultActivity.this, OrderDetailHourRentedActivity.class).putExtra("tradeId", String.valueOf(id)));
                                    overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                                    finish();
                                } else {
                                    showTipsDialog(id);
                                }
                            } else {
                                Intent intent = new Intent(UrlIntentDefaultActivity.this, RentAuthA.class);
                                intent.putExtra("id", rentId);
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                long takeTime = BJApplication.getPerferenceUtil().getNokeyLong("takeTime", -1L);
                                long returnTime = BJApplication.getPerferenceUtil().getNokeyLong("returnTime", -1L);
                                if (takeTime > 0L) {
                                    intent.putExtra("startDate", sdf.format(takeTime * 1000L));
                                }
                                if (returnTime > 0L) {
                                    intent.putExtra("endDate", sdf.format(returnTime * 1000L));
                                }
                                startActivity(intent);
                                overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                                finish();
                            }
                        } catch (Exception e) {
                            ToastUtil.showBottomtoast(UrlIntentDefaultActivity.this, "该车暂不出租！");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        loadDialog.dismiss();
                        ToastUtil.showBottomtoast(UrlIntentDefaultActivity.this, "宝亲!您的网络不给力哦");
                    }
                }));
    }

    /**
     * 有正在进行中的订单：确定则查看该订单
     */
    private void showTipsDialog(final int tradeId) {
        mDialog = new AlertDialog.Builder(this).setCancelable(true).create();
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.dialog_tips_wait);
        ((TextView) window.findViewById(R.id.infoTxt)).setText("您有正在进行中的订单");
        window.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                startActivity(new Intent(UrlIntentDefaultActivity.this, OrderDetailHourRentedActivity.class).putExtra("tradeId", String.valueOf(tradeId)));
                finish();
            }
        });
        window.findViewById(R.id.cancleBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * 盒子在线支付：取支付金额后进入连连支付
     */
    void startPayBoxOnline(final String orderId, final String deviceStr, final String channel) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("deviceIdStr", deviceStr);
        requestParams.put("channel", channel);
        AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "Pay2/GetBox?",
                ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (ParamsUtil.isLoginByOtherActivityFinish(result, UrlIntentDefaultActivity.this)) {
                            return;
                        }
                        try {
                            JSONObject resultJO = NBSJSONObjectInstrumentation.init(result);
                            if (resultJO.getInt("status") > 0) {
                                Intent intent = LLPayHaveCardActivity.getInstance(UrlIntentDefaultActivity.this, orderId, deviceStr,
                                        channel, resultJO.getString("money_order"), 2);
                                startActivityForResult(intent, 2584);
                            } else {
                                ToastUtil.showBottomtoast(UrlIntentDefaultActivity.this, resultJO.getString("info"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        ToastUtil.showBottomtoast(UrlIntentDefaultActivity.this, "宝亲!您的网络不给力哦");
                    }
                });
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 网页中 js 调用的本地方法（对象名 dalribex）
     */
    final class InJSLocalObj {
        @JavascriptInterface
        public void startDetail(String id) {
            Intent intent = new Intent(UrlIntentDefaultActivity.this, DetailCarActivity.class);
            intent.putExtra("slngX", BJApplication.getPerferenceUtil().getNokeyString("lng", "" + BJApplication.getMYIntance().lon));
            intent.putExtra("slatY", BJApplication.getPerferenceUtil().getNokeyString("lat", "" + BJApplication.getMYIntance().lat));
            intent.putExtra("id", id.substring(2, id.length() - 2));
            startActivity(intent);
        }

        @JavascriptInterface
        public String getMobileType() {
            return "android";
        }

        @JavascriptInterface
        public String getUserInfo() {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("uid", mUser.getUid());
            map.put("ifLogin", mUser.getIfLogin());
            map.put("session_id", mUser.getSession_id());
            map.put("session_key", mUser.getSession_key());
            map.put("mobile", SystemUtil.getHidePhone(BJApplication.getPerferenceUtil().getNokeyString("uerMobile", "")));
            map.put("nickName", mUser.getNickName());
            return new com.alibaba.fastjson.JSONObject(map).toString();
        }

        @JavascriptInterface
        public String getLocation() {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("slngX", BJApplication.getPerferenceUtil().getNokeyString("lng", "" + BJApplication.getMYIntance().lon));
            map.put("slatY", BJApplication.getPerferenceUtil().getNokeyString("lat", "" + BJApplication.getMYIntance().lat));
            return new com.alibaba.fastjson.JSONObject(map).toString();
        }
    }
}
