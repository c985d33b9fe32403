/*
 * Request callback that shows a transparent loading dialog while a request runs and switches to a
 * reload dialog on failure; success does nothing here.
 */
package com.dalribex.bjyx.util;

import android.app.Activity;
import android.app.Dialog;

import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;

public class HttpResponseHandler extends BaseCallback {
 
    private Activity context;
    private ActivityDialog dialog;
    private Dialog dialogReload;
 
    public HttpResponseHandler(Activity mActivity, String tag) {
        Loading.getInstance(mActivity);
        this.context = mActivity;
        dialog = Loading.transparentLoadingDialog(mActivity);
        dialogReload = Loading.loadingDialogAgain(mActivity);
    }
 
    @Override
    public void onSuccess(String content) {
 
    }
 
    @Override
    public void onFailure(Throwable error, String content) {
        // The loading dialog is dismissed here only when a reload dialog exists; otherwise it is
        // left for onFinish.
        if (null != dialogReload) {
            dialogReload.show();
            if (null != dialog) {
                dialog.dismiss();
            }
        }
    }


	@Override
	public void onStart() {

		dialog.show();
	}

	@Override
	public void onFinish() {
		// Any exception from dismiss is swallowed, so onFinish never throws.
		try {
			dialog.dismiss();
		} catch (Exception e) {
		}
	}
}
