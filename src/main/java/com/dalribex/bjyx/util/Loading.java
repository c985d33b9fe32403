/*
 * Makes loading dialogs: a shared spinner dialog held in a static field, and a bottom reload
 * dialog whose text restarts the current activity. getInstance creates or replaces the static
 * dialog, so callers must go through it before using that field. The spinner comes from
 * MyTools.showLoadDialog with a default message.
 */
package com.dalribex.bjyx.util;

import com.dalribex.sdk.util.MyTools;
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

import com.dalribex.bjyx.R;
import com.dalribex.sdk.util.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 负责加载动画的公共类
 */
public class Loading {

	public static Dialog dialog;

	private static Loading instence = null;

	private static Context dialogContext = null;

	private Loading() {

	}

	/**
	 * 单例模式，Dialog只加载一次
	 */
	public static synchronized Loading getInstance(Context context) {
		// The dialog is built with the caller's context, and rebuilt whenever a later call
		// passes a different context.
		if (instence == null) {
			synchronized (Loading.class) {
				if (instence == null) {
					instence = new Loading();
				}
			}
		}
		// Contexts are compared by reference. A new context builds a fresh dialog, and the old one
		// is simply dropped from the field.
		if (dialog == null || dialogContext != context) {
			dialog = transparentLoadingDialog(context);
			dialogContext = context;
			// The back key can cancel the dialog, but touches outside it cannot.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
		}
		return instence;
	}

	/**
	 * 加载中...
	 */
	public static ActivityDialog transparentLoadingDialog(Context context) {
		return transparentLoadingDialog(context, null);
	}

	public static ActivityDialog transparentLoadingDialog(Context context,
			String message) {
		// If StringUtil.isEmpty reports the message empty, the default "正在加载..." text is used
		// instead.
		message = com.dalribex.sdk.util.StringUtil.isEmpty(message) ? "正在加载..." : message;
		return MyTools.showLoadDialog(context, message);
	}

	public static Dialog loadingDialogAgain(final Activity mActivity) {
		View v = LayoutInflater.from(mActivity).inflate(R.layout.c_reload, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.c_reload);
		TextView tipTextView = (TextView) v.findViewById(R.id.c_reload_text);

		tipTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trace enter and exit calls bracket the whole click body.
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// 重新启动当前页面
				Intent intent = mActivity.getIntent();
				mActivity.finish();
				mActivity.startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		Dialog loadingDialog = new Dialog(mActivity, R.style.dialog_again);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
		// The window fills the width, wraps its height and sits at the bottom of the screen.
		Window window = loadingDialog.getWindow();
		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		return loadingDialog;
	}
}
