/*
 * Chrome client for UrlIntentActivity: it drives the load dialog from page progress, puts each
 * page title in the header, and asks the user before granting a page's location request.
 */
package com.dalribex.bjyx.activity.common.webview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class UrlIntentWebChromeClient extends WebChromeClient {
    final UrlIntentActivity activity;

    UrlIntentWebChromeClient(UrlIntentActivity activity){
        this.activity=activity;
    }



    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the dialog is dismissed and the field is set to null, so it is not shown again
        // for later pages on this screen.
        if (newProgress == 100) {
            if (null != activity.loadDialog && activity.loadDialog.isShowing()) {
                activity.loadDialog.dismiss();
                activity.loadDialog = null;
            }
        } else {
            // Below 100 an existing hidden dialog is shown again, but not while the activity is
            // finishing.
            if (!(activity == null || activity.isFinishing())) {
                if (null != activity.loadDialog && !activity.loadDialog.isShowing()) {
                    activity.loadDialog.show();

                }
            }
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.c_head_title.setText(title);
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        // A finishing activity cannot show a dialog, so the request is denied at once.
        if (activity.isFinishing()) {
            callback.invoke(origin, false, false);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(origin + " 请求获取您的位置信息")
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The last false means the grant is not retained, so each new request
                        // prompts again.
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Dismissing the dialog with back or an outside touch counts as a refusal,
                        // so the page still gets an answer.
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }

}
