/*
 * Collects the six fields of a company invoice and returns them in a Bundle to the screen that
 * started it, which is InvoiceApplyActivity using request code 100. The title-bar 完成 button is the
 * only way to submit. If any field fails the AbStrUtil.isEmpty check, a toast asks for the missing
 * information and nothing is returned.
 */
package com.dalribex.bjyx.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ab.util.AbStrUtil;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.util.ToastUtil;

public class InvoiceCompanyAddedActivity extends AbstractBaseActivity {
	private EditText name_et;
	private EditText id_et;
	private EditText address_et;
	private EditText tel_et;
	private EditText bank_et;
	private EditText account_et;

	@Override
	public int bindLayout() {
		return R.layout.activity_invoice_company_added;
	}

	@Override
	public void initView(View view) {
		initTitle();
		my_title.setText("添加公司");
		my_title_right.setVisibility(View.VISIBLE);
		my_title_right.setText("完成");
		name_et = (EditText) findViewById(R.id.name_invoice_company_added_et);
		id_et = (EditText) findViewById(R.id.id_invoice_company_added_et);
		address_et = (EditText) findViewById(R.id
				.address_invoice_company_added_et);
		tel_et = (EditText) findViewById(R.id.tel_invoice_company_added_et);
		bank_et = (EditText) findViewById(R.id.bank_invoice_company_added_et);
		account_et = (EditText) findViewById(R.id
				.account_invoice_company_added_et);
		my_title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String nameStr = name_et.getText().toString();
				String idStr = id_et.getText().toString();
				String addressStr = address_et.getText().toString();
				String telStr = tel_et.getText().toString();
				String bankStr = bank_et.getText().toString();
				String accountStr = account_et.getText().toString();
				// All six checks must pass, so a single empty field, such as a blank bank account,
				// blocks the whole submission.
				if (!AbStrUtil.isEmpty(nameStr) && !AbStrUtil.isEmpty
						(idStr) && !AbStrUtil.isEmpty(addressStr) && !AbStrUtil
						.isEmpty(telStr) && !AbStrUtil.isEmpty(bankStr) && !AbStrUtil.isEmpty(accountStr)) {
					Intent intent = new Intent();
					// These keys must match the ones InvoiceApplyActivity.onActivityResult reads.
					// The address goes under "address", and that is the key stored there as the
					// registered address.
					Bundle bundle = new Bundle();
					bundle.putString("title",nameStr);
					bundle.putString("taxpayerId",idStr);
					bundle.putString("address",addressStr);
					bundle.putString("companyPhone",telStr);
					bundle.putString("bank",bankStr);
					bundle.putString("bankAccountNo",accountStr);
					intent.putExtras(bundle);
					// The result is set before goBack() is called, so RESULT_OK and the bundle are
					// already in place.
					setResult(RESULT_OK, intent);
					goBack();
				} else {
					ToastUtil.showBottomtoast(InvoiceCompanyAddedActivity
							.this, "请把信息填写完整");
				}
			}
		});
	}

	@Override
	public void doBusiness(Context mContext) {
	}

	@Override
	public void doConnect(Context mContext) {
	}

	@Override
	public void resume(Context mContext) {
	}

	@Override
	public void destroy(Context mContext) {
	}
}
