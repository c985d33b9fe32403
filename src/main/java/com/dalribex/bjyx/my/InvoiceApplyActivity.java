/*
 * Lets the user apply for an invoice on one or more orders. It shows the amount passed in through
 * getInstance, loads the invoice title text and the saved company list from
 * MemberFinancial/ApplyInvoice, and forwards a Company to InvoiceReceiptAddressActivity. The radio
 * group switches invoiceType between personal (1) and company (2) and swaps the name row for the
 * company list; the next button reads invoiceType to decide where the Company comes from. adapter
 * and list stay null until the request succeeds. New companies come back from
 * InvoiceCompanyAddedActivity under request code 100 and are inserted at the head of the list.
 */
package com.dalribex.bjyx.my;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.adapter.InvoiceCompanyAdapter;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.interf.OnItemClickListener;
import com.dalribex.bjyx.interf.OnItemLongClickListener;
import com.dalribex.bjyx.model.Company;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.divider.RecyclerDividerItem;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceApplyActivity extends AbstractBaseActivity {

	private TextView credit_tv;
	private TextView content_tv;
	private RadioGroup type_rg;
	private TextView name_tv;
	private RecyclerView companies_rv;
	private Button next_btn;
	private InvoiceCompanyAdapter adapter;
	private String tip;
	private int is_need_tip;
	private int invoiceType = 1;//1为个人发票，2为企业发票
	private double mAmount;
	private String mUserName;
	private String mOrderIds;
	private List<Company> list;
	private LinearLayout personal_ll;

	/**
	 * Packs the three extras under the keys initView reads back: amount as a double, orderIds and
	 * userName as strings.
	 */
	public static Intent getInstance(Context context, double amount, String
			orderIds,String userName) {
		Intent mIntent = new Intent(context, InvoiceApplyActivity.class);
		mIntent.putExtra("amount", amount);
		mIntent.putExtra("orderIds", orderIds);
		mIntent.putExtra("userName", userName);
		return mIntent;
	}

	@Override
	public int bindLayout() {
		return R.layout.activity_invoice_apply;
	}

	@Override
	public void initView(View view) {
		initTitle();
		my_title.setText("开票申请");
		credit_tv = (TextView) findViewById(R.id.credit_invoice_apply_tv);
		content_tv = (TextView) findViewById(R.id.content_invoice_apply_tv);
		type_rg = (RadioGroup) findViewById(R.id.type_invoice_apply_rg);
		personal_ll = (LinearLayout) findViewById(R.id.name_personal_invoice_apply_ll);
		name_tv = (TextView) findViewById(R.id.name_invoice_apply_tv);
		companies_rv = (RecyclerView) findViewById(R.id
				.company_list_invoice_apply_rv);
		next_btn = (Button) findViewById(R.id.next_invoice_directions_btn);
		companies_rv.setLayoutManager(new LinearLayoutManager(this));
		companies_rv.addItemDecoration(new RecyclerDividerItem(this,
				LinearLayoutManager.VERTICAL));
		// A missing amount extra falls back to 0, so the label reads "0.0元". The double is
		// concatenated as it is, so 100 shows as "100.0元".
		Intent intent = getIntent();
		mUserName = intent.getStringExtra("userName");//真实姓名
		mAmount = intent.getDoubleExtra("amount", 0);//发票金额
		mOrderIds = intent.getStringExtra("orderIds");//订单ids
		credit_tv.setText(mAmount + "元");
		name_tv.setText(mUserName);
		// Only the two known radio ids change state; any other checked id leaves invoiceType and
		// both visibilities as they were.
		type_rg.setOnCheckedChangeListener(new RadioGroup
				.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.personal_invoice_apply_rb) {
					invoiceType = 1;
					personal_ll.setVisibility(View.VISIBLE);
					companies_rv.setVisibility(View.GONE);
				} else if (checkedId == R.id.company_invoice_apply_rb) {
					invoiceType = 2;
					personal_ll.setVisibility(View.GONE);
					companies_rv.setVisibility(View.VISIBLE);
				}
			}
		});
		next_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A personal invoice needs no server data. A fresh Company carries the real name
				// as its title and the amount as text, so 100 becomes "100.0".
				if (invoiceType == 1) {
					Company company = new Company();
					company.setAmount(String.valueOf(mAmount));
					company.setTitle(mUserName);
					Intent intent = InvoiceReceiptAddressActivity.getInstance
							(InvoiceApplyActivity.this, invoiceType, mOrderIds,
									company);
					startActivity(intent);
				} else if (invoiceType == 2) {
					// adapter is null until doConnect succeeds, and until then a tap in company
					// mode does nothing. Once it is set, having no selection shows a toast asking
					// the user to pick a company.
					if (adapter != null) {
						Company company = adapter.getSelectedItem();
						if (company != null) {
							company.setAmount(String.valueOf(mAmount));
							Intent intent = InvoiceReceiptAddressActivity
									.getInstance(InvoiceApplyActivity.this,
											invoiceType, mOrderIds, company);
							startActivity(intent);
						} else {
							ToastUtil.showBottomtoast
									(InvoiceApplyActivity.this, "请选中一个需要开发票的公司");
						}
					}
				}

			}
		});
		doConnect(this);
	}

	@Override
	public void doBusiness(Context mContext) {
	}

	@Override
	public void doConnect(Context mContext) {
		RequestParams params = new RequestParams();
		loadDialog.show();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this,
				Constants.INTER + "MemberFinancial/ApplyInvoice?",
				ParamsUtil.getSignParams("get", params),
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						try {
							JSONObject jb = new JSONObject(content);
							// Any status other than 1 only dismisses the dialog and leaves the
							// title and list unfilled. A JSONException is printed and likewise
							// changes nothing.
							if (jb.optInt("status") == 1) {
								content_tv.setText(jb.optString("invoice_title"));
								list = JSON.parseArray(jb.optJSONArray
										("company_list").toString(), Company
										.class);
								// 列表末尾固定为“添加公司”入口
								Company company = new Company();
								company.setTitle("添加公司");
								company.setId("-1");
								// Appending after parsing puts this entry last. It gets the id
								// "-1", but the handlers below find it by its position, not by
								// that id.
								list.add(company);
								adapter = new InvoiceCompanyAdapter
										(InvoiceApplyActivity.this,list);
								companies_rv.setAdapter(adapter);
								adapter.setOnItemClickListener(new OnItemClickListener() {
									@Override
									public void onItemClck(ViewGroup
																		parent, View view, Object data,
																int position) {
										// Only a tap on the last row, the add entry, opens the
										// form. With three server companies the list has four
										// rows, and position 3 opens it. Request code 100 is
										// matched in onActivityResult.
										if (list !=null && position == list.size() -1) {
											Intent intent = new Intent(InvoiceApplyActivity.this,InvoiceCompanyAddedActivity.class);
											startActivityForResult(intent, 100);
										}
									}
								});
								adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
									@Override
									public boolean onItemLongClick(ViewGroup parent, View view, Object data, final int position) {
										// The last row is excluded, so the add entry cannot be
										// removed. For any other row, choosing the first dialog
										// option removes it from the adapter. Returning false
										// leaves the event unconsumed.
										if (position != adapter.getDatas().size() -1) {
											MyTools.showSimpleListDialog(InvoiceApplyActivity.this, new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialogInterface, int i) {
													if (i == 0) {
														adapter.removeItemDataForPosition(position);
													}
												}
											});
										}
										return false;
									}
								});
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent
			mIntent) {
		// The form must have returned RESULT_OK for request code 100, so backing out of it adds
		// nothing. If the company list has not loaded yet, the result is dropped.
		if (resultCode == RESULT_OK && requestCode == 100) {
			if(adapter!=null){
				Intent intent = mIntent;
				Company company = new Company();
				Bundle bundle = intent.getExtras();
				company.setTitle(bundle.getString("title"));
				company.setTaxpayer_id(bundle.getString("taxpayerId"));
				company.setRegistered_address(bundle.getString
						("companyRegAddress"));
				company.setCompany_phone(bundle.getString("companyPhone"));
				company.setBank(bundle.getString("bank"));
				company.setBank_account_no(bundle.getString("bankAccountNo"));
				// This second write replaces the value read from "companyRegAddress". "address" is
				// the key InvoiceCompanyAddedActivity puts, so the address typed there is what the
				// Company keeps.
				company.setRegistered_address(bundle.getString("address"));
				// Inserting at position 0 keeps the add entry at the end of the adapter's data,
				// which the long-click check relies on.
				adapter.addItemDataForPosition(company,0);
			}
		}
	}
}
