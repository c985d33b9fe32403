package com.dalribex.bjyx.activity.common.webview;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.chedong.center.AllCarActivity;
import com.dalribex.bjyx.activity.login.NewRegActivity;
import com.dalribex.bjyx.activity.renterday.DetailCarActivity;
import com.dalribex.bjyx.activity.user.my.AddAuthenticationActivity;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.route.RouteManager;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;

class UrlIntentDefaultWebViewClient extends WebViewClient {
    final UrlIntentDefaultActivity activity;

    UrlIntentDefaultWebViewClient(UrlIntentDefaultActivity activity){
        this.activity=activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        final String    TAG="xsadadaa";
        LogUtil.i(TAG,"url-"+url);

        // The car id is the text between the first and second "=", so "...carItemId=42" gives
        // "42"; a link with no "=" does nothing.
        if (url.startsWith("protocol://webview.enterIntoCarDetailsView?carItemId")) {
            if (url.split("=").length > 1) {
                MobclickAgent.onEvent(activity, "car_detail_count");
                Intent intent = new Intent(activity, DetailCarActivity.class);
                intent.putExtra("id", url.split("=")[1]);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
            }
        } else if (url.startsWith("protocol://webview.userLogin")) {
            // Login state here comes from mUser, while the carOrder branches below read
            // BJApplication's shared data.
            if (!activity.mUser.isLogin()) {
                activity.goLogin();
            } else {
                ToastUtil.showCentertoast(activity, "您已经登录过了");
                ActivityManager.finishCurrent();
            }
        } else if (url.startsWith("protocol://webview.userRegist")) {
            if (!activity.mUser.isLogin()) {
                Intent intent = new Intent(activity, NewRegActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.c_right_to_left_in,
                        R.anim.c_right_to_left_out);
            } else {
                ToastUtil.showCentertoast(activity, "您已经注册过了");
                ActivityManager.finishCurrent();
            }
        } else if (url.startsWith("protocol://webview.renterAuth")) {
            // Auth needs a login first; a logged-in user gets the authentication screen with fixed
            // extras.
            if (!activity.mUser.isLogin()) {
                activity.goLogin();
            } else {
                Intent intent = new Intent(activity, AddAuthenticationActivity.class);
                intent.putExtra("fromWhere", 1);
                intent.putExtra("isFailure", false);
                intent.putExtra("grade", "1");
                intent.putExtra("fromReg", false);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.c_left_to_right_in,
                        R.anim.c_left_to_right_out);
            }
        } else if (url.startsWith("http://weizhang.58.com")) {

            // Links on this host leave the app for whichever app handles ACTION_VIEW.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } else if (url.startsWith("protocol://dalribex://toAPP/carOrder?")) {
            // rentId is the whole text after the prefix, so "...carOrder?id=7" gives "id=7". It is
            // set before the login check, so the field holds it even when the login screen opens
            // instead.
            activity.rentId = url.replace("protocol://dalribex://toAPP/carOrder?", "");
            if (BJApplication.getShareData().isLogin) {
                activity.getCarSupportBusiness();
            } else {

                RouteManager.Builder.create().path("/2/QuickLoginActivity").build(activity).navigation();

            }

        } else if(url.startsWith("http://m.carrental.example/car/")){
            activity.rentId = url.replace("http://m.carrental.example/car/", "");
            if (BJApplication.getShareData().isLogin) {
                activity.getCarSupportBusiness();
            } else {

                RouteManager.Builder.create().path("/2/QuickLoginActivity").build(activity).navigation();

            }
        } else if(url.startsWith("protocol://com.dalribex.bjyx.box.goLLPay?")){

            try {

                 Uri uri = Uri.parse(url);


                // A missing orderId or deviceid parameter comes back as null and is passed on as
                // it is.
                String orderId= uri.getQueryParameter("orderId");

                String deviceId= uri.getQueryParameter("deviceid");

                String json = url.substring("protocol://com.dalribex.bjyx.box.goLLPay?".length());
                URLDecoder.decode(json, "UTF-8");
                LogUtil.i("xasdadsa","url-"+url);

                activity.startPayBoxOnline(orderId,deviceId,"wxyuexingv1");

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.startsWith("protocol://com.dalribex.bjyx.box.workorder.backMotorList")) {
            try {
                Intent intent = new Intent();
                intent.setClass(activity, AllCarActivity.class);
                // -1 is the default when nothing is stored, so the extra is set only for a stored
                // value of 0 or more.
                int is_corporation_user = BJApplication.getPerferenceUtil().getPerInt("is_corporation_user",-1);
                if (is_corporation_user>=0){
                    intent.putExtra("isCorporationUser",is_corporation_user);
                }
                intent.putExtra("rentId", "0");
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
                ActivityManager.finishCurrent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {

            if (url.startsWith("dalribex.zhima.back")) {
                // Returning false leaves this load to the WebView while the screen closes.
                ActivityManager.finishCurrent();
                return false;
            } else {
                // Reloading the same page again closes the screen instead
                if(activity.mUrl.equals(url)){
                    ActivityManager.finishCurrent();
                    return false;
                }
            }
            // A page off the app's server and off the opened page's site opens in the browser, away from the js bridge and its session
            String host = Uri.parse(url).getHost();
            // && binds tighter than ||, so a link goes out when it has no host, or when its host
            // differs from both the server's host and the activity url's host. With server host A
            // and url host B, a link on host C goes out while one on B stays.
            if (host == null || !host.equals(Uri.parse(Constants.SERVER).getHost()) && !host.equals(Uri.parse(activity.url).getHost())) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }

            // Loading it here and storing it in mUrl is what lets a later request for the same
            // link close the screen.
            activity.mWebView.loadUrl(url);
            activity.mUrl=url;

        }

        // True for each handled link keeps the WebView from loading it a second time.
        return true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        // Any certificate error stops the page instead of proceeding.
        handler.cancel();
    }

}
