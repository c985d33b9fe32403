/*
 * Shows one invoice record. doBusiness reads the invoiceId extra set by getInstance and only then
 * calls doConnect, which sends it to MemberFinancial/InvoiceRecordDetail. On status 1 the "detail"
 * object fills the labels, and each optional company row whose value is empty is hidden. The
 * record's own status picks a pass icon, an error icon or none. Any other status, or any
 * exception, leaves the views as laid out once the loading dialog is dismissed.
 */
package com.dalribex.bjyx.my;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;

import org.json.JSONObject;

public class InvoiceDetailActivity extends AbstractBaseActivity {

	private TextView credit_tv;
	private TextView company_tv;
	private TextView id_tv;
	private TextView addressRegistration_tv;
	private TextView tel_tv;
	private TextView bank_tv;
	private TextView account_tv;
	private TextView name_tv;
	private TextView phone_tv;
	private TextView address_tv;
	private ImageView result_iv;
	private TextView expressStatus_tv;
	private TextView expressInfo_tv;
	private String invoiceId;

	/**
	 * invoiceId travels as a string extra and is read back in doBusiness.
	 */
	public static Intent getInstance(Context context, String invoiceId) {
		Intent mIntent = new Intent(context, InvoiceDetailActivity.class);
		mIntent.putExtra("invoiceId", invoiceId);
		return mIntent;
	}

	@Override
	public int bindLayout() {
		return R.layout.activity_invoice_detail;
	}

	@Override
	public void initView(View view) {
		initTitle();
		my_title.setText("开票详情");
		credit_tv = (TextView) findViewById(R.id.credit_invoice_detail_tv);
		company_tv = (TextView) findViewById(R.id.company_invoice_detail_tv);
		id_tv = (TextView) findViewById(R.id.id_invoice_detail_tv);
		addressRegistration_tv = (TextView) findViewById(R.id
				.address_registration_invoice_detail_tv);
		tel_tv = (TextView) findViewById(R.id.tel_invoice_detail_tv);
		bank_tv = (TextView) findViewById(R.id.bank_invoice_detail_tv);
		account_tv = (TextView) findViewById(R.id.account_invoice_detail_tv);
		name_tv = (TextView) findViewById(R.id.name_invoice_detail_tv);
		phone_tv = (TextView) findViewById(R.id.phone_invoice_detail_tv);
		address_tv = (TextView) findViewById(R.id.address_invoice_detail_tv);
		result_iv = (ImageView) findViewById(R.id.result_invoice_detail_iv);
		expressStatus_tv = (TextView) findViewById(R.id
				.express_status_invoice_detail_tv);
		expressInfo_tv = (TextView) findViewById(R.id
				.express_info_invoice_detail_tv);
	}

	@Override
	public void doBusiness(Context mContext) {
		// invoiceId must be set before doConnect runs, because doConnect puts it into the request
		// params. Without the extra it is null.
		Intent intent=getIntent();
		invoiceId=intent.getStringExtra("invoiceId");
		doConnect(mContext);
	}

	@Override
	public void doConnect(Context mContext) {
		RequestParams params = new RequestParams();
		params.put("invoiceId", invoiceId);
		loadDialog.show();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this,
				Constants.INTER + "MemberFinancial/InvoiceRecordDetail?",
				ParamsUtil.getSignParams("get", params),
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						try {
							JSONObject jb = new JSONObject(content);
							// A status other than 1 leaves every label as laid out.
							if (jb.optInt("status") == 1) {
								// The catch of Exception below also covers a reply without a
								// "detail" object, which then only prints a stack trace.
								JSONObject detail = jb.optJSONObject("detail");
								credit_tv.setText("发票金额 : " + detail.optString("amount"));
								company_tv.setText("发票抬头 : " + detail.optString
										("title"));
								// org.json's optString returns "" for a missing key, so an absent
								// field and an empty one both hide their row instead of showing a
								// bare label.
								if (!AbStrUtil.isEmpty(detail.optString
										("taxpayer_id"))) {
									id_tv.setText("纳税人识别号 : " + detail.optString
											("taxpayer_id"));
								} else {
									id_tv.setVisibility(View.GONE);
								}
								if (!AbStrUtil.isEmpty(detail.optString
										("registered_address"))) {
									addressRegistration_tv.setText("注册地址 : " +
											detail.optString("registered_address"));
								} else {
									addressRegistration_tv.setVisibility(View.GONE);
								}
								if (!AbStrUtil.isEmpty(detail.optString
										("company_phone"))) {
									tel_tv.setText("公司电话 : " + detail.optString
											("company_phone"));
								} else {
									tel_tv.setVisibility(View.GONE);
								}
								if (!AbStrUtil.isEmpty(detail.optString
										("bank"))) {
									bank_tv.setText("开户行 : " + detail.optString
											("bank"));
								} else {
									bank_tv.setVisibility(View.GONE);
								}
								if (!AbStrUtil.isEmpty(detail.optString
										("bank_account_no"))) {
									account_tv.setText("账号 : " + detail.optString
											("bank_account_no"));
								} else {
									account_tv.setVisibility(View.GONE);
								}
								// expressInfo_tv is hidden when process_msg is empty. The setText
								// further down writes the same value again, and that does not
								// change the visibility.
								if (!AbStrUtil.isEmpty(detail.optString
										("process_msg"))) {
									expressInfo_tv.setText(detail
											.optString("process_msg"));
								} else {
									expressInfo_tv.setVisibility(View.GONE);
								}
								// The recipient rows are always shown, so a missing value shows
								// its label with nothing after the colon.
								name_tv.setText("收件人 : " + detail.optString
										("recipient_name"));
								phone_tv.setText("联系方式 : " + detail.optString
										("recipient_phone"));
								address_tv.setText("收货地址 : " + detail.optString
										("recipient_address"));
								expressStatus_tv.setText(detail.optString
										("status_desc"));
								expressInfo_tv.setText(detail.optString
										("process_msg"));
								// Only statuses 4 and 3 get an image, the pass and error drawables
								// respectively. Every other value hides it, including 0 when the
								// key is missing.
								int status = detail.optInt("status");
								if (status == 4) {
									result_iv.setImageResource(R.drawable
											.auth_email_pass);
								} else if (status == 3) {
									result_iv.setImageResource(R.drawable
											.auth_email_error);
								} else {
									result_iv.setVisibility(View.GONE);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// On failure only the dialog is dismissed; the screen keeps its layout
						// defaults and the request is not sent again.
						loadDialog.dismiss();
						error.printStackTrace();
					}
				}));
	}

	@Override
	public void resume(Context mContext) {
	}

	@Override
	public void destroy(Context mContext) {
	}
}
