/*
 * Keeps WebViewUtil's pages inside its own WebView and ties its dialog to each load: the dialog
 * shows when a page starts and is dismissed when the page finishes or fails, with a toast on
 * failure.
 */
package com.dalribex.bjyx.activity.common.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalribex.bjyx.util.ToastUtil;

class WebViewUtilWebViewClient extends WebViewClient {
    final WebViewUtil webViewUtil;

    WebViewUtilWebViewClient(WebViewUtil webViewUtil) {
        this.webViewUtil = webViewUtil;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every link, from any host, loads in the same view.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        webViewUtil.dialog.show();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webViewUtil.dialog.dismiss();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        // The dialog is dismissed here as well, so an error also takes it down.
        webViewUtil.dialog.dismiss();
        ToastUtil.showBottomtoast(webViewUtil, "内容加载失败");
    }
}
