/*
 * Collects the postal address for an invoice on one or more orders, shows the invoice amount and
 * title, and for company invoices also shows the company's tax details and lets the user choose a
 * common or special invoice. Choosing a kind runs checkInfo; if details are missing, it sends the
 * user to a company-details screen. Picking a region opens another screen. onActivityResult writes
 * both results back into the fields and views. postInfo reads those views and fields, sends a
 * signed POST to the invoice endpoint and, when the server reports success, returns to the wallet
 * screen. doBusiness writes into views that initView binds, so the views must be bound first.
 */
package com.dalribex.bjyx.activity.user.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.activity.user.MyWalletActivity;
import com.dalribex.bjyx.model.Company;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址录入界面
 */
@NBSInstrumented
public class InvoiceReceiptAddressActivity extends AbstractBaseActivity implements TraceFieldInterface {
	/**
	 * Values of the "invoiceType" extra; TYPE_PERSONAL is also the default when the extra is
	 * absent.
	 */
	public static final int TYPE_COMPANY = 2;
	public static final int TYPE_PERSONAL = 1;
	/**
	 * Invoice kinds passed to checkInfo; once accepted, the same number is stored in companyFlag
	 * and sent as invoiceCompType.
	 */
	public static final int INVOICI_COMP_COMMON = 1;
	public static final int INVOICI_COMP_SPECIAL = 2;

	private TextView money_tv, name_tv, id_tv, tel_tv, bank_tv, account_tv, address_tv, addresseeRegion_tv;
	private EditText addresseeName_et, addresseeTel_et, addresseeAddress_et;
	private Button submit_btn;
	/**
	 * Only zoneId has an explicit initializer, but all three start at 0; postInfo treats zoneId 0
	 * as no region picked.
	 */
	private int provinceId, cityId, zoneId = 0;
	private LinearLayout layShibiehao, layAddress, layAccount, layTel, layBank;
	private RadioGroup radioGroup;
	private RadioButton rdCommon, rdSpecial;
	private String title;
	private String taxpayerId;
	private String companyRegAddress;
	private String companyPhone;
	private String bank;
	private String bankAccountNo;

	private String amount;//发票金额
	private Company mCompanyBean;
	private int mInvoiceType;
	private String mOrderIds;
	/**
	 * Stays 0 until checkInfo accepts a kind, then holds 1 (common) or 2 (special); a later
	 * refused choice does not reset it.
	 */
	private int companyFlag = 0;//发票类型


	/**
	 * The order id string may end in a comma, which doBusiness removes before it is sent.
	 */
	public static Intent getInstance(Context context, int invoiceType, String OrderIds, Company companyBean) {
		Intent intent = new Intent(context, InvoiceReceiptAddressActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("company", companyBean);
		bundle.putInt("invoiceType", invoiceType);
		bundle.putString("orderIds", OrderIds);
		intent.putExtras(bundle);
		return intent;
	}

	@Override
	public int bindLayout() {
		return R.layout.activity_invoice_receipt;
	}

	@Override
	public void initView(View mView) {
		initTitle();
		my_title.setText("收货地址");

		money_tv = (TextView) findViewById(R.id.money_invoice_receipt_tv);
		name_tv = (TextView) findViewById(R.id.name_invoice_receipt_tv);
		id_tv = (TextView) findViewById(R.id.id_invoice_receipt_tv);
		address_tv = (TextView) findViewById(R.id.address_invoice_receipt_tv);
		tel_tv = (TextView) findViewById(R.id.tel_invoice_receipt_tv);
		bank_tv = (TextView) findViewById(R.id.bank_invoice_receipt_tv);
		account_tv = (TextView) findViewById(R.id.account_invoice_receipt_tv);

		addresseeName_et = (EditText) findViewById(R.id.addressee_name_invoice_receipt_et);
		addresseeTel_et = (EditText) findViewById(R.id.addressee_tel_invoice_receipt_et);
		addresseeRegion_tv = (TextView) findViewById(R.id.addressee_region_invoice_receipt_et);
		addresseeAddress_et = (EditText) findViewById(R.id.addressee_address_invoice_receipt_et);
		submit_btn = (Button) findViewById(R.id.submit_invoice_receipt_btn);
		layShibiehao = (LinearLayout) findViewById(R.id.lay_shibiehao);
		layAddress = (LinearLayout) findViewById(R.id.lay_address);
		layAccount = (LinearLayout) findViewById(R.id.lay_account);
		layTel = (LinearLayout) findViewById(R.id.lay_tel);
		layBank = (LinearLayout) findViewById(R.id.lay_bank);

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		rdCommon = (RadioButton) findViewById(R.id.rdCommon);
		rdSpecial = (RadioButton) findViewById(R.id.rdSpecial);
		// The region picker reports back under request code 5002, handled in onActivityResult.
		addresseeRegion_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tracing enter and exit calls bracket the click body and must stay paired.
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Intent intent = new Intent();
				intent.putExtra("index", 2);
				intent.setClass(InvoiceReceiptAddressActivity.this, MineInfoAddressActivity.class);
				startActivityForResult(intent, 5002);
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		submit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				postInfo();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// Only the two invoice buttons trigger validation; any other checked id is ignored.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rdCommon) {
					checkInfo(INVOICI_COMP_COMMON);
				} else if (checkedId == R.id.rdSpecial) {
					checkInfo(INVOICI_COMP_SPECIAL);
				}
			}
		});
	}

	/**
	 * Validates the company details shown on screen for the chosen kind. A common invoice needs
	 * only the taxpayer id, while a special one needs the id, address, phone, bank and account.
	 * Empty text or the literal text "null" counts as missing. On failure, the button is
	 * unchecked, a toast is shown and the company screen is opened under request code 1001 with
	 * the current values; note that the account key is spelled "accout".
	 */
	private void checkInfo(int flag) {
		String id = id_tv.getText().toString();
		String name = name_tv.getText().toString();
		String address = address_tv.getText().toString();
		String tel = tel_tv.getText().toString();
		String bank = bank_tv.getText().toString();
		String accout = account_tv.getText().toString();
		if (flag == INVOICI_COMP_COMMON) {
			// Example: if id_tv shows "null", the common choice is refused even when the other
			// four fields are filled.
			if (TextUtils.isEmpty(id_tv.getText().toString()) || "null".equals(id)) {
				rdCommon.setChecked(false);
				ToastUtil.showBottomtoast(InvoiceReceiptAddressActivity.this, "请填写纳税人识别号");
				Intent intent = new Intent(InvoiceReceiptAddressActivity.this, InvoiceCompanyAddedActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putString("id", id);
				bundle1.putString("name", name);
				bundle1.putString("address", address);
				bundle1.putString("tel", tel);
				bundle1.putString("bank", bank);
				bundle1.putString("accout", accout);
				intent.putExtras(bundle1);
				startActivityForResult(intent, 1001);
			} else {
				rdCommon.setChecked(true);
				companyFlag = 1;
			}
		} else if (flag == INVOICI_COMP_SPECIAL) {
			// Any one of the five fields being empty or "null" is enough to refuse a special
			// invoice.
			if (TextUtils.isEmpty(id) || (TextUtils.isEmpty(address)) || (TextUtils.isEmpty(tel)) || (TextUtils.isEmpty(bank)) || (TextUtils.isEmpty(accout))
					|| "null".equals(id) || "null".equals(address) || "null".equals(tel) || "null".equals(bank) || "null".equals(accout)
					) {
				ToastUtil.showBottomtoast(InvoiceReceiptAddressActivity.this, "请补充完成公司信息");
				Intent intent = new Intent(InvoiceReceiptAddressActivity.this, InvoiceCompanyAddedActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putString("id", id);
				bundle1.putString("name", name);
				bundle1.putString("address", address);
				bundle1.putString("tel", tel);
				bundle1.putString("bank", bank);
				bundle1.putString("accout", accout);
				intent.putExtras(bundle1);
				startActivityForResult(intent, 1001);
				// After the user returns, neither button is checked, so they must tap again to
				// rerun the check.
				rdSpecial.setChecked(false);
			} else {
				rdSpecial.setChecked(true);
				companyFlag = 2;
			}

		}
	}

	@Override
	public void doBusiness(Context mContext) {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// A missing invoiceType falls back to TYPE_PERSONAL, which hides the company rows.
		mInvoiceType = intent.getIntExtra("invoiceType", TYPE_PERSONAL);
		mOrderIds = intent.getStringExtra("orderIds");
		// Removes one trailing comma, e.g. "12,34," becomes "12,34".
		if (mOrderIds.charAt(mOrderIds.length() - 1) == ',') {
			mOrderIds = mOrderIds.substring(0, mOrderIds.length() - 1);
		}
		Log.d(TAG, "doBusiness:mOrderIds " + mOrderIds);
		mCompanyBean = (Company) bundle.getSerializable("company");
		// The amount comes from the passed Company and is shown with the yuan suffix; postInfo
		// sends the same getAmount value.
		money_tv.setText(mCompanyBean.getAmount() + "元");
		name_tv.setText(mCompanyBean.getTitle());
		// Company invoices show and prefill the tax rows and the kind selector, and personal
		// invoices hide them. Any other type leaves the inflated layout unchanged.
		if (mInvoiceType == TYPE_COMPANY) {
			layShibiehao.setVisibility(View.VISIBLE);
			layAddress.setVisibility(View.VISIBLE);
			layAccount.setVisibility(View.VISIBLE);
			layTel.setVisibility(View.VISIBLE);
			layBank.setVisibility(View.VISIBLE);
			radioGroup.setVisibility(View.VISIBLE);

			id_tv.setText(mCompanyBean.getTaxpayer_id());
			address_tv.setText(mCompanyBean.getRegistered_address());
			tel_tv.setText(mCompanyBean.getCompany_phone());
			bank_tv.setText(mCompanyBean.getBank());
			account_tv.setText(mCompanyBean.getBank_account_no());


		} else if (mInvoiceType == TYPE_PERSONAL) {
			layShibiehao.setVisibility(View.GONE);
			layAddress.setVisibility(View.GONE);
			layAccount.setVisibility(View.GONE);
			layTel.setVisibility(View.GONE);
			layBank.setVisibility(View.GONE);
			radioGroup.setVisibility(View.GONE);
		}

	}


	@Override
	public void doConnect(Context mContext) {


	}

	@Override
	public void resume(Context mContext) {


	}

	/**
	 * Checks run in order: an invoice kind must be chosen (company only), then every recipient
	 * field plus a picked region. Only then is the request built.
	 */
	private void postInfo() {
		String addresseeName = addresseeName_et.getText().toString();
		String addresseeTel = addresseeTel_et.getText().toString();
		String addresseeAddress = addresseeAddress_et.getText().toString();
		String addresseeRegion = addresseeRegion_tv.getText().toString();
		// A zero flag means no kind has been accepted yet.
		if (mInvoiceType == TYPE_COMPANY && companyFlag == 0) {
			ToastUtil.showBottomtoast(InvoiceReceiptAddressActivity.this, "请选择发票类型");
		} else if (mInvoiceType == TYPE_COMPANY && !rdCommon.isChecked() && !rdSpecial.isChecked()) {
			ToastUtil.showBottomtoast(InvoiceReceiptAddressActivity.this, "请选择发票类型");
		} else if (StringUtil.isEmpty(addresseeName) || StringUtil.isEmpty(addresseeTel)
				|| StringUtil.isEmpty(addresseeAddress) || StringUtil.isEmpty(addresseeRegion)
				|| zoneId == 0) {
			ToastUtil.showBottomtoast(InvoiceReceiptAddressActivity.this, "请把信息填写完整");
		} else {
			RequestParams params = new RequestParams();
			params.put("invoiceType", mInvoiceType);
			params.put("amount", mCompanyBean.getAmount());
			// Title and company fields are read from the views, so edits returned from the company
			// screen are what gets sent.
			params.put("title", name_tv.getText().toString());
			params.put("orderIds", mOrderIds);
			if (mInvoiceType == TYPE_COMPANY) {
				params.put("taxpayerId", id_tv.getText().toString());
				params.put("companyRegAddress", address_tv.getText().toString());
				params.put("companyPhone", tel_tv.getText().toString());
				params.put("bank", bank_tv.getText().toString());
				params.put("bankAccountNo", account_tv.getText().toString());
				params.put("invoiceCompType", companyFlag);
			}
			params.put("recipientName", addresseeName);
			params.put("recipientPhone", addresseeTel);
			params.put("recipientProvinceId", provinceId);
			params.put("recipientCityId", cityId);
			params.put("recipientZoneId", zoneId);
			params.put("recipientAddress", addresseeAddress);
			loadDialog.show();
			// Parameters are signed by ParamsUtil.getSignParams for a POST, and the request is
			// handed to the loading dialog.
			loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(this,
					Constants.INTER + "MemberFinancial/ApplyInvoice?", ParamsUtil.getSignParams("post", params), new BaseCallback() {
						@Override
						public void onSuccess(String content) {
							loadDialog.dismiss();
							try {
								// The server's info text is shown whatever the status; only status
								// 1 leads to the wallet screen.
								JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
								Toast.makeText(InvoiceReceiptAddressActivity.this, jsonObject.optString("info"), Toast.LENGTH_SHORT).show();
								if (jsonObject.optInt("status") == 1) {
									Intent intent = new Intent(InvoiceReceiptAddressActivity.this, MyWalletActivity.class);
									// 关闭其他的activity
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
								}
							} catch (JSONException e) {
								// A malformed response only prints the error; the dialog was
								// already dismissed.
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable e, String errorMsg) {
							// On failure the user sees no message; the dialog is just dismissed.
							loadDialog.dismiss();
							e.printStackTrace();
						}
					}));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		// Only RESULT_OK is handled, so a cancelled picker or editor leaves every value as it was.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 5002) {
				// Missing ids become 0, which keeps submission blocked. A missing name shows up as
				// "null" in the joined text, e.g. "A B null".
				provinceId = mIntent.getIntExtra("provinceId", 0);
				cityId = mIntent.getIntExtra("cityId", 0);
				zoneId = mIntent.getIntExtra("zoneId", 0);
				String provinceName = mIntent.getStringExtra("provinceName");
				String cityName = mIntent.getStringExtra("cityName");
				String zoneName = mIntent.getStringExtra("zoneName");
				addresseeRegion_tv.setText(provinceName + " " + cityName + " " + zoneName);

			} else if (requestCode == 1001) {
				// Copies the edited company details into the views. checkInfo is not rerun, so a
				// kind must still be tapped again.
				Bundle bundle1 = mIntent.getExtras();
				String title = bundle1.getString("title");
				String taxpayerId = bundle1.getString("taxpayerId");
				String companyRegAddress = bundle1.getString("companyRegAddress");
				String companyPhone = bundle1.getString("companyPhone");
				String bank = bundle1.getString("bank");
				String bankAccountNo = bundle1.getString("bankAccountNo");
				name_tv.setText(title);
				id_tv.setText(taxpayerId);
				address_tv.setText(companyRegAddress);
				tel_tv.setText(companyPhone);
				bank_tv.setText(bank);
				account_tv.setText(bankAccountNo);

			}
		}
	}

	@Override
	public void destroy(Context mContext) {


	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		// Each lifecycle override reports the event to the tracing engine before calling super.
		NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onPostResume() {
		NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
		super.onPostResume();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}

}
