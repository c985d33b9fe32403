package com.dalribex.bjyx.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;

/**
 * 类描述：连连支付结果页（连连返回 0000 之后打开）
 */
public class LLPayResultActivity extends BaseActivity {

	/** 授权接单 */
	public static Intent getInstance(Context context, String orderId, String payAmount, boolean isSuccess, boolean isAuthJiedan) {
		return result(context, payAmount, isSuccess).putExtra("orderId", orderId).putExtra("isAuthJiedan", isAuthJiedan);
	}

	/** 线上购买小保养 */
	public static Intent getInstanceOnline(Context context, String orderId, String payAmount, boolean isSuccess, boolean isOnlinePay) {
		return result(context, payAmount, isSuccess).putExtra("orderId", orderId).putExtra("isOnlinePay", isOnlinePay);
	}

	/** 车载盒子 */
	public static Intent getInstance(Context context, String moneyOrder, boolean isSuccess, String deviceIdStr, String orderId) {
		return result(context, moneyOrder, isSuccess).putExtra("deviceIdStr", deviceIdStr).putExtra("orderId", orderId);
	}

	/** 订单、欠款；isOrder 为 false 时 order 是租车 id */
	public static Intent getInstance(Context context, String payAmount, boolean isSuccess, boolean isOrder, String order, int indexPay) {
		return result(context, payAmount, isSuccess).putExtra(isOrder ? "orderId" : "rentId", order).putExtra("indexPay", indexPay);
	}

	private static Intent result(Context context, String payAmount, boolean isSuccess) {
		return new Intent(context, LLPayResultActivity.class).putExtra("pay_amount", payAmount).putExtra("isSuccess", isSuccess);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_result);
		initTitle();
		my_title.setText("支付结果");
		boolean isSuccess = getIntent().getBooleanExtra("isSuccess", false);
		String amount = getIntent().getStringExtra("pay_amount");
		((ImageView) findViewById(R.id.icon_pay_result_iv)).setImageResource(isSuccess ? R.drawable.auth_email_pass : R.drawable.auth_email_error);
		((TextView) findViewById(R.id.content_pay_result_tv)).setText((isSuccess ? "支付成功!" : "支付失败!") + (amount == null ? "" : amount + "元"));
		Button return_btn = (Button) findViewById(R.id.return_pay_result_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
	}
}
