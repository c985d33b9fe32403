/*
 * Shows a web page inside an activity whose header has a title and a close button. onCreate reads
 * the page address and title from the launching intent and sets up the WebView for JavaScript,
 * zooming and wide viewports. It then loads the page and attaches its own WebViewClient. AbIocView
 * routes the close button's click to myClick, which finishes the current activity.
 */
package com.dalribex.bjyx.activity.common.webview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.sdk.util.ActivityDialog;

public class WebViewUtil extends BaseActivity {
    private WebView webView;
    /**
     * onCreate replaces this with the intent's url extra, so this default is never the page that
     * loads; getStringExtra gives null when the extra is missing.
     */
    private String url = "http://www.baidu.com/";
    @SuppressWarnings("unused")
    private String title = "协议";
    ActivityDialog dialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = Loading.transparentLoadingDialog(this);
        this.url = getIntent().getStringExtra("url");
        this.title = getIntent().getStringExtra("title");
        setContentView(R.layout.util_webview);
        c_head_leftBtn.setText("关闭");
        c_head_title.setText(this.title);
        c_head_rightBtn.setVisibility(View.GONE);
        webView = (WebView) findViewById(R.id.utilWebView);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 获得WebSettings对象
        WebSettings ws = webView.getSettings();
        // 设置支持JavaScript脚本
        ws.setJavaScriptEnabled(true);
        // A wide viewport together with overview mode lets the page lay out at its own width and
        // then zoom out to fit the screen.
        ws.setUseWideViewPort(true);
        // 设置webview是否可以缩放
        ws.setBuiltInZoomControls(true);
        ws.setLoadWithOverviewMode(true);
        // 设置可以缩放
        ws.setSupportZoom(true);
        // 初始化，设置初始比例
        webView.setInitialScale(25);
        webView.loadUrl(url);
        /**
         * 将WebView与Activity关联起来
         */
        webView.setWebViewClient(new WebViewUtilWebViewClient(this));
    }
    
    /**
     * The left header button's AbIocView click attribute calls this method; clicks from any other
     * id fall through the switch and do nothing.
     */
    public void myClick(View v) {
        switch (v.getId()) {
        case R.id.c_head_leftBtn:
            ActivityManager.finishCurrent();
            break;
        }
    }
    
    @Override
    public boolean isLogin() {
        return false;
    }
    
    @AbIocView(click = "myClick", id = R.id.c_head_leftBtn)
    Button c_head_leftBtn;
    @AbIocView(id = R.id.c_head_rightBtn)
    Button c_head_rightBtn;
    @AbIocView(id = R.id.c_head_title)
    TextView c_head_title;
}
