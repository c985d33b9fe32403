package com.dalribex.bjyx.activity.common.webview;

import android.content.Intent;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.login.NewRegActivity;
import com.dalribex.bjyx.activity.renterday.DetailCarActivity;
import com.dalribex.bjyx.activity.user.my.AddAuthenticationActivity;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.umeng.analytics.MobclickAgent;

class UrlIntentWebViewClient extends WebViewClient {
    final UrlIntentActivity activity;

    UrlIntentWebViewClient(UrlIntentActivity activity){
        this.activity=activity;
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("protocol://webview.enterIntoCarDetailsView?carItemId")) {
            // The id is the text between the first and second "=", so "...carItemId=42" gives
            // "42"; a link with no "=" is ignored.
            if (url.split("=").length > 1) {
                MobclickAgent.onEvent(activity, "car_detail_count");
                Intent intent = new Intent(activity, DetailCarActivity.class);
                intent.putExtra("id", url.split("=")[1]);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.c_left_to_right_in,
                        R.anim.c_left_to_right_out);
            }
        } else if (url.startsWith("protocol://webview.userLogin")) {
            // A logged-in user gets a toast and the screen closes instead.
            if (!activity.mUser.isLogin()) {
                activity.goLogin();
            } else {
                ToastUtil.showCentertoast(activity, "您已经登录过了");
                ActivityManager.finishCurrent();
            }
        } else if (url.startsWith("protocol://webview.userRegist")) {
            // Registration opens only when the user is logged out, and it uses a right-to-left
            // transition, unlike the other branches.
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
            // Logged-out users are sent to login first; the auth screen gets fixed extras.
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

        }
        else {
            // Unlike the default client there is no host check, so other sites also load inside
            // this screen.
            activity.wv.loadUrl(url);
        }
        return true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        // Any certificate error stops the page.
        handler.cancel();
    }

}
