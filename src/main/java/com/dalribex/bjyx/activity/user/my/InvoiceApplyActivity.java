/*
 * Screen that lets the user choose a personal or company invoice for a given amount and set of
 * order ids, then passes the choice on to InvoiceReceiptAddressActivity. initView reads the extras
 * written by getInstance, wires the type radio group and the next button, and finally calls
 * doConnect, which fetches the company list and builds the adapter. The adapter's last row is an
 * extra entry that opens InvoiceCompanyAddedActivity with request code 100. onActivityResult turns
 * that screen's result into a Company and inserts it at position 0. invoiceType is the state
 * shared by the radio listener and the next button.
 */
package com.dalribex.bjyx.activity.user.my;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.adapter.InvoiceCompanyAdapter;
import com.dalribex.bjyx.interf.OnItemClickListener;
import com.dalribex.bjyx.interf.OnItemLongClickListener;
import com.dalribex.bjyx.model.Company;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.divider.RecyclerDividerItem;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class InvoiceApplyActivity
  extends AbstractBaseActivity
  implements TraceFieldInterface
{
  private InvoiceCompanyAdapter adapter;
  private RecyclerView companies_rv;
  private TextView content_tv;
  private TextView credit_tv;
  /**
   * Starts at 1, so the next button takes the personal path until the company radio button is
   * checked; only 1 (personal) and 2 (company) are ever assigned.
   */
  private int invoiceType = 1;
  private int is_need_tip;
  /**
   * Set only in doConnect's success callback and null until then, which the item-click listener
   * checks for.
   */
  private List<Company> list;
  /**
   * Read from the "amount" extra, or 0.0 if it is missing; set as a string on whichever Company is
   * forwarded.
   */
  private double mAmount;
  private String mOrderIds;
  private String mUserName;
  private TextView name_tv;
  private Button next_btn;
  private LinearLayout personal_ll;
  private String tip;
  private RadioGroup type_rg;
  
  /**
   * Builds the launch intent; the extra keys "amount", "orderIds" and "userName" must match the
   * ones read in initView.
   */
  public static Intent getInstance(Context context, double amount, String orderId, String userName)
  {
    Intent intent = new Intent(context, InvoiceApplyActivity.class);
    intent.putExtra("amount", amount);
    intent.putExtra("orderIds", orderId);
    intent.putExtra("userName", userName);
    return intent;
  }
  
  public int bindLayout()
  {
    return R.layout.activity_invoice_apply;
  }
  
  public void destroy(Context mContext) {}
  
  public void doBusiness(Context mContext) {}
  
  /**
   * Sends a signed GET with empty params to the ApplyInvoice endpoint while the load dialog is
   * shown; the dialog holds the request and is dismissed on both success and failure. On failure
   * only the stack trace is printed, so adapter stays null and the company path of the next button
   * does nothing.
   */
  public void doConnect(Context mContext)
  {
    RequestParams params = new RequestParams();
    this.loadDialog.show();
    this.loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "MemberFinancial/ApplyInvoice?", ParamsUtil.getSignParams("get", params), new BaseCallback()
    {
      public void onFailure(Throwable e, String data)
      {
        InvoiceApplyActivity.this.loadDialog.dismiss();
        e.printStackTrace();
      }
      
      public void onSuccess(String content)
      {
        InvoiceApplyActivity.this.loadDialog.dismiss();
        try
        {
          JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
          // Any status other than 1 is ignored: no title, list or adapter is set.
          if (jsonObject.optInt("status") == 1)
          {
            InvoiceApplyActivity.this.content_tv.setText(jsonObject.optString("invoice_title"));
            JSONArray companyArray = jsonObject.optJSONArray("company_list");
            String companyJson;
            // optJSONArray gives null when "company_list" is missing or not an array; null fails
            // instanceof, so the else branch uses "[]" and the list is parsed as empty, leaving
            // only the add-company row.
            if ((companyArray instanceof JSONArray)) {
              companyJson = NBSJSONArrayInstrumentation.toString(companyArray);
            } else {
              companyJson = companyArray == null ? "[]" : companyArray.toString();
            }
            InvoiceApplyActivity.this.list = JSON.parseArray(companyJson, Company.class);
            // The last entry opens the "add company" screen
            Company addCompany = new Company();
            addCompany.setTitle("添加公司");
            addCompany.setId("-1");
            // Appended after parsing, so it is always last: with 3 server companies it sits at
            // index 3, the index both click listeners compare against.
            InvoiceApplyActivity.this.list.add(addCompany);
            InvoiceApplyActivity.this.adapter = new InvoiceCompanyAdapter(InvoiceApplyActivity.this, InvoiceApplyActivity.this.list);
            InvoiceApplyActivity.this.companies_rv.setAdapter(InvoiceApplyActivity.this.adapter);
            InvoiceApplyActivity.this.adapter.setOnItemClickListener(new OnItemClickListener()
            {
              public void onItemClck(ViewGroup parent, View view, Object item, int position)
              {
                // Only the last row reacts here; with 4 rows, position 3 opens the add screen and
                // positions 0 to 2 return without action.
                if ((InvoiceApplyActivity.this.list == null) || (position != InvoiceApplyActivity.this.list.size() - 1)) {
                  return;
                }
                Intent intent = new Intent(InvoiceApplyActivity.this, InvoiceCompanyAddedActivity.class);
                // Request code 100 must match the check in onActivityResult.
                InvoiceApplyActivity.this.startActivityForResult(intent, 100);
              }
            });
            InvoiceApplyActivity.this.adapter.setOnItemLongClickListener(new OnItemLongClickListener()
            {
              public boolean onItemLongClick(ViewGroup parent, View view, Object item, final int position)
              {
                // The add-company row is excluded from deletion; the check uses the adapter's
                // current data size, taken at the moment of the long press.
                if (position == InvoiceApplyActivity.this.adapter.getDatas().size() - 1) {
                  return false;
                }
                MyTools.showSimpleListDialog(InvoiceApplyActivity.this, new DialogInterface.OnClickListener()
                {
                  public void onClick(DialogInterface dialogInterface, int which)
                  {
                    // Choosing the first dialog entry removes the row at the position captured
                    // when the long press happened; other choices change nothing.
                    if (which == 0) {
                      InvoiceApplyActivity.this.adapter.removeItemDataForPosition(position);
                    }
                  }
                });
                return false;
              }
            });
          }
        }
        catch (JSONException e)
        {
          // Malformed JSON is only logged and the adapter is not built.
          e.printStackTrace();
        }
      }
    }));
  }
  
  /**
   * Binds views, reads the extras written by getInstance and shows the amount and user name. It
   * then wires the radio and button listeners and calls doConnect last, so the views that
   * doConnect fills are already bound.
   */
  public void initView(View view)
  {
    initTitle();
    this.my_title.setText("开票申请");
    this.credit_tv = ((TextView)findViewById(R.id.credit_invoice_apply_tv));
    this.content_tv = ((TextView)findViewById(R.id.content_invoice_apply_tv));
    this.type_rg = ((RadioGroup)findViewById(R.id.type_invoice_apply_rg));
    this.personal_ll = ((LinearLayout)findViewById(R.id.name_personal_invoice_apply_ll));
    this.name_tv = ((TextView)findViewById(R.id.name_invoice_apply_tv));
    this.companies_rv = ((RecyclerView)findViewById(R.id.company_list_invoice_apply_rv));
    this.next_btn = ((Button)findViewById(R.id.next_invoice_directions_btn));
    this.companies_rv.setLayoutManager(new LinearLayoutManager(this));
    this.companies_rv.addItemDecoration(new RecyclerDividerItem(this, 1));
    Intent intent = getIntent();
    this.mUserName = intent.getStringExtra("userName");
    this.mAmount = intent.getDoubleExtra("amount", 0.0D);
    this.mOrderIds = intent.getStringExtra("orderIds");
    Log.d(this.TAG, "mOrderIds       : " + this.mOrderIds);
    // Amount 12.5 shows as "12.5元"; a missing extra shows "0.0元".
    this.credit_tv.setText(this.mAmount + "元");
    this.name_tv.setText(this.mUserName);
    // Sets invoiceType and switches between the personal name block and the company list; any
    // other checked id leaves both unchanged.
    this.type_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
    {
      public void onCheckedChanged(RadioGroup group, int checkedId)
      {
        if (checkedId == R.id.personal_invoice_apply_rb)
        {
          InvoiceApplyActivity.this.invoiceType = 1;
          InvoiceApplyActivity.this.personal_ll.setVisibility(View.VISIBLE);
          InvoiceApplyActivity.this.companies_rv.setVisibility(View.GONE);
          return;
        }
        if (checkedId == R.id.company_invoice_apply_rb)
        {
          InvoiceApplyActivity.this.invoiceType = 2;
          InvoiceApplyActivity.this.personal_ll.setVisibility(View.GONE);
          InvoiceApplyActivity.this.companies_rv.setVisibility(View.VISIBLE);
        }
      }
    });
    this.next_btn.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Personal path: a new Company carries the amount and uses the user name as its title, so
        // no server data is needed.
        if (InvoiceApplyActivity.this.invoiceType == 1)
        {
          Company company = new Company();
          company.setAmount(String.valueOf(InvoiceApplyActivity.this.mAmount));
          company.setTitle(InvoiceApplyActivity.this.mUserName);
          Intent intent = InvoiceReceiptAddressActivity.getInstance(InvoiceApplyActivity.this, InvoiceApplyActivity.this.invoiceType, InvoiceApplyActivity.this.mOrderIds, company);
          InvoiceApplyActivity.this.startActivity(intent);
          NBSEventTraceEngine.onClickEventExit();
          return;
        }
        // Company path needs the adapter built by doConnect; while it is null the click does
        // nothing.
        if ((InvoiceApplyActivity.this.invoiceType == 2) && (InvoiceApplyActivity.this.adapter != null))
        {
          Company company = InvoiceApplyActivity.this.adapter.getSelectedItem();
          // A null selection means no company is chosen, so a toast is shown and nothing is
          // started.
          if (company != null)
          {
            company.setAmount(String.valueOf(InvoiceApplyActivity.this.mAmount));
            Intent intent = InvoiceReceiptAddressActivity.getInstance(InvoiceApplyActivity.this, InvoiceApplyActivity.this.invoiceType, InvoiceApplyActivity.this.mOrderIds, company);
            InvoiceApplyActivity.this.startActivity(intent);
          }
          else
          {
            ToastUtil.showBottomtoast(InvoiceApplyActivity.this, "请选中一个需要开发票的公司");
          }
        }
        // Reached by both company outcomes and by any other invoiceType value, so every path makes
        // one exit call.
        NBSEventTraceEngine.onClickEventExit();
      }
    });
    doConnect(this);
  }
  
  /**
   * Acts only on RESULT_OK for request 100 when the adapter exists. It rebuilds a Company from the
   * title, taxpayerId, companyRegAddress, companyPhone, bank and bankAccountNo extras that
   * InvoiceCompanyAddedActivity returns.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent mIntent)
  {
    if ((resultCode == Activity.RESULT_OK) && (requestCode == 100) && (this.adapter != null))
    {
      Company company = new Company();
      Bundle bundle = mIntent.getExtras();
      company.setTitle(bundle.getString("title"));
      company.setTaxpayer_id(bundle.getString("taxpayerId"));
      String companyRegAddress = bundle.getString("companyRegAddress");
      Log.d(this.TAG, "companyRegAddress: " + companyRegAddress);
      company.setRegistered_address(bundle.getString("companyRegAddress"));
      company.setCompany_phone(bundle.getString("companyPhone"));
      company.setBank(bundle.getString("bank"));
      company.setBank_account_no(bundle.getString("bankAccountNo"));
      // The selection index is set to 0, the same index the new company is inserted at.
      this.adapter.setSelectedPosition(0);
      this.adapter.addItemDataForPosition(company, 0);
    }
  }
  
  /**
   * Each lifecycle override below reports to the NBS engine or state monitor before calling super.
   */
  public void onPostCreate(Bundle bundle)
  {
    NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
    super.onPostCreate(bundle);
  }
  
  public void onPostResume()
  {
    NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
    super.onPostResume();
  }
  
  public void onStart()
  {
    NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
    super.onStart();
  }
  
  public void onStop()
  {
    NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
    super.onStop();
  }
  
  public void resume(Context mContext) {}
}
