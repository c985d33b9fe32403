package com.dalribex.bjyx.activity.common.webview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.sdk.bean.User;

/**
 * 应用内网页（参数 url）：左上角返回上一页，右上角关闭；网页中的 protocol:// 链接转为本地页面（UrlIntentWebViewClient）
 */
public class UrlIntentActivity extends BaseActivity {

    WebView wv;
    User mUser;
    TextView c_head_title;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.urlintent);
        mUser = BJApplication.getInstance().mUser;
        c_head_title = (TextView) findViewById(R.id.c_head_title);
        findViewById(R.id.c_head_leftBtn).setOnClickListener(new UrlIntentBackClickListener(this));
        Button close = (Button) findViewById(R.id.c_head_rightBtn);
        close.setText("关闭");
        close.setOnClickListener(new UrlIntentCloseClickListener(this));
        findViewById(R.id.c_head_right_tv).setVisibility(TextView.GONE);
        wv = (WebView) findViewById(R.id.list_guanggao_detail);
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        wv.setWebChromeClient(new UrlIntentWebChromeClient(this));
        wv.setWebViewClient(new UrlIntentWebViewClient(this));
        wv.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
            wv.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
