/*
 * Wraps a cancelable dialog with a description, a tip and two buttons. Callers construct it, pass
 * text to setData, optionally set a confirm listener, and then call show. Both buttons close it,
 * but only confirm forwards the click.
 */
package com.dalribex.bjyx.util;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class UpgradeMemberDialog implements View.OnClickListener {
	
	private Dialog dialog;
	/**
	 * Called after dismissal when confirm is pressed; if it is null, confirm only closes the
	 * dialog.
	 */
	private View.OnClickListener clickListener;

	public UpgradeMemberDialog(Context context) {
		dialog = new Dialog(context, R.style.dialog_transparent_notitle);
		dialog.setContentView(R.layout.upgrade_member_dialog_view);
		dialog.setCancelable(true);
		initView();
	}

	/**
	 * 设置确定点击事件
	 * @param clickListener
	 */
	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	private TextView tv_desc;
	private TextView tv_tip;
	private Button btn_cancel;
	private Button btn_confirm;
	
	/**
	 * Called from the constructor after setContentView, so the lookups find the layout's views;
	 * this object handles clicks on both buttons.
	 */
	private void initView() {
		tv_desc = (TextView) dialog.findViewById(R.id.tv_desc);
		tv_tip = (TextView) dialog.findViewById(R.id.tv_tip);
		btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
		btn_confirm = (Button) dialog.findViewById(R.id.btn_confirm);
		btn_cancel.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}
	
	/**
	 * 设置弹框参数
	 * @param desc
	 * @param tip
	 */
	public void setData(String desc, String tip) {
		// An empty desc leaves both texts unchanged, including the tip.
		if (!com.dalribex.sdk.util.StringUtil.isEmpty(desc)) {
			int start1 = desc.indexOf("[");
			int end1 = desc.indexOf("]");
			int start2 = desc.indexOf("{");
			int end2 = desc.indexOf("}");
			tv_tip.setText(tip);
			// The [..] span is shown grey and the {..} span orange, with the brackets dropped;
			// e.g. "Pay [10] for {VIP}" shows 10 grey and VIP orange. The [] pair must come before
			// the {} pair, because substring(end1 + 1, start2) needs end1 < start2. If any bracket
			// is missing, desc is shown as plain text.
			if (start1 != -1 && end1 != -1 && start2 != -1 && end2 != -1) {
				tv_desc.setText(Html.fromHtml(desc.substring(0, start1) + "<font color='#5c5c5c'>" + desc.substring(start1 + 1, end1) + "</font>" + desc.substring(end1 + 1, start2)
						+ "<font color='#F08519'>" + desc.substring(start2 + 1, end2) + "</font>" + desc.substring(end2 + 1, desc.length())));
			} else {
				tv_desc.setText(desc);
			}
		}
	}
	
	public void show() {
		if (dialog != null) {
			dialog.show();
		}
	}
	
	/**
	 * Dismisses only while showing, so calling it twice is harmless.
	 */
	public void disMiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.btn_cancel:
			disMiss();
			break;
		case R.id.btn_confirm:
			disMiss();
			if (clickListener != null) {
				clickListener.onClick(v);
			}
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
