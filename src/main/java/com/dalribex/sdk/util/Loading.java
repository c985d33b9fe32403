/*
 * Keeps one Loading instance and one shared static loading dialog. getInstance rebuilds the dialog
 * whenever it is called with a Context other than the one the dialog was last built for. The
 * context is held weakly, so once it is collected the next call also rebuilds. Dialog creation
 * goes to MyTools.showLoadDialog with a default message when none is given. A separate helper
 * builds a bottom-anchored retry dialog that restarts its Activity.
 */
package com.dalribex.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import com.dalribex.sdk.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class Loading {

	private static Loading instence = null;
	public static Dialog  dialog;
	private static WeakReference<Context> dialogContext = null;
	private Loading() {

	}

	public static synchronized Loading getInstance(Context context) {
			if (instence == null) {
			  	synchronized (Loading.class) {
				if (instence == null) {
					instence = new Loading();
				}
				}
			}
		// Compared by identity: passing the same Context again reuses the dialog. For example,
		// Activity A then B rebuilds once for B, and going back to A rebuilds again.
		if (dialogContext == null || dialogContext.get() != context) {
			dialog=transparentLoadingDialog(context);
			// The back key may cancel it, but taps outside may not.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			dialogContext = new WeakReference<Context>(context);
		}
		return instence;
	}


	public static ActivityDialog transparentLoadingDialog(Context context) {
		return transparentLoadingDialog(context, null);
	}

	/**
	 * 自定义的一个loading对话框
	 *
	 * @param context
	 * @param message
	 * @return
	 */
	public static ActivityDialog transparentLoadingDialog(Context context,
			String message) {
		// A null or empty message falls back to the default loading text.
		return MyTools
				.showLoadDialog(context,
						StringUtil.isEmpty(message) ? "正在加载..." : message);
	}

	/**
	 * 加载数据错误再次加载的对话框
	 *
	 * @param mActivity
	 * @return Dialog
	 */
	public static Dialog loadingDialogAgain(final Activity mActivity) {
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		View v = inflater.inflate(R.layout.c_reload, null);
		LinearLayout layout1 = (LinearLayout) v.findViewById(R.id.c_reload);// 加载布局
		TextView tipTextView = (TextView) v.findViewById(R.id.c_reload_text);
		tipTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Retry reuses the Activity's own Intent object: it finishes the current instance
				// and starts a new one with the same extras.
				Intent intent = mActivity.getIntent();
				mActivity.finish();
				mActivity.startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		Dialog loadingDialog = new Dialog(mActivity, R.style.dialog_again);
		loadingDialog.setCancelable(true);// 可以用“返回键”取消
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setContentView(layout1, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
		Window window = loadingDialog.getWindow();
		// Full width and content height, placed at the bottom of the screen.
		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		return loadingDialog;
	}
}
