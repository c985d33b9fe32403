/*
 * Form for entering a company's invoice details; the data is returned to the caller as an activity
 * result. initView binds six edit fields, fills them from the launch bundle if one exists, and
 * attaches EditChangedListener so the taxpayer id keeps only letters and digits. On submit, name
 * and taxpayer id are required. The six values go into a result bundle under the keys that
 * InvoiceApplyActivity.onActivityResult reads, returned with RESULT_OK, and the screen finishes.
 */
package com.dalribex.bjyx.activity.user.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.StringUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.regex.Pattern;

@NBSInstrumented
public class InvoiceCompanyAddedActivity
  extends AbstractBaseActivity
  implements TraceFieldInterface
{
  private EditText account_invoice_company_added_et;
  private EditText address_invoice_company_added_et;
  private EditText bank_invoice_company_added_et;
  private Button btn_submit_invoice;
  private EditText id_invoice_company_added_et;
  private EditText name_et;
  private EditText tel_invoice_company_added_et;
  
  public int bindLayout()
  {
    return R.layout.activity_invoice_company_added;
  }
  
  public void destroy(Context mContext) {}
  
  public void doBusiness(Context mContext) {}
  
  public void doConnect(Context mContext) {}
  
  public void initView(View view)
  {
    initTitle();
    this.my_title.setText("添加公司");
    this.my_title_right.setVisibility(View.GONE);
    this.name_et = ((EditText)findViewById(R.id.name_invoice_company_added_et));
    this.id_invoice_company_added_et = ((EditText)findViewById(R.id.id_invoice_company_added_et));
    this.address_invoice_company_added_et = ((EditText)findViewById(R.id.address_invoice_company_added_et));
    this.tel_invoice_company_added_et = ((EditText)findViewById(R.id.tel_invoice_company_added_et));
    this.bank_invoice_company_added_et = ((EditText)findViewById(R.id.bank_invoice_company_added_et));
    this.account_invoice_company_added_et = ((EditText)findViewById(R.id.account_invoice_company_added_et));
    this.btn_submit_invoice = ((Button)findViewById(R.id.btn_submit_invoice));
    // The watcher is attached before the prefill below, so a prefilled id also passes through the
    // filter when setText runs.
    this.id_invoice_company_added_et.addTextChangedListener(new EditChangedListener());
    Bundle bundle = getIntent().getExtras();
    // InvoiceApplyActivity starts this screen with no extras, so there the bundle is null and the
    // fields start empty; the prefill keys (id, name, address, tel, bank, accout) differ from the
    // result keys written on submit.
    if (bundle != null)
    {
      String id = bundle.getString("id");
      String name = bundle.getString("name");
      String address = bundle.getString("address");
      String tel = bundle.getString("tel");
      String bank = bundle.getString("bank");
      String accout = bundle.getString("accout");
      this.id_invoice_company_added_et.setText(id);
      this.name_et.setText(name);
      this.address_invoice_company_added_et.setText(address);
      this.bank_invoice_company_added_et.setText(bank);
      this.account_invoice_company_added_et.setText(accout);
      this.tel_invoice_company_added_et.setText(tel);
    }
    this.btn_submit_invoice.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        String name = InvoiceCompanyAddedActivity.this.name_et.getText().toString();
        String id = InvoiceCompanyAddedActivity.this.id_invoice_company_added_et.getText().toString();
        String address = InvoiceCompanyAddedActivity.this.address_invoice_company_added_et.getText().toString();
        String tel = InvoiceCompanyAddedActivity.this.tel_invoice_company_added_et.getText().toString();
        String bank = InvoiceCompanyAddedActivity.this.bank_invoice_company_added_et.getText().toString();
        String accout = InvoiceCompanyAddedActivity.this.account_invoice_company_added_et.getText().toString();
        // Name is checked with StringUtil.isEmpty and id with TextUtils.isEmpty; address, phone,
        // bank and account may be empty, so name "X" with an empty id fails, while name "X" with
        // id "A1" passes.
        if ((!StringUtil.isEmpty(name)) && (!TextUtils.isEmpty(id)))
        {
          Intent intent = new Intent();
          Bundle bundle = new Bundle();
          bundle.putString("title", name);
          bundle.putString("taxpayerId", id);
          bundle.putString("companyRegAddress", address);
          bundle.putString("companyPhone", tel);
          bundle.putString("bank", bank);
          bundle.putString("bankAccountNo", accout);
          intent.putExtras(bundle);
          InvoiceCompanyAddedActivity.this.setResult(Activity.RESULT_OK, intent);
          InvoiceCompanyAddedActivity.this.finish();
          NBSEventTraceEngine.onClickEventExit();
          return;
        }
        // Shown when either required field is empty; the screen stays open.
        ToastUtil.showBottomtoast(InvoiceCompanyAddedActivity.this, "请先填写信息");
        NBSEventTraceEngine.onClickEventExit();
      }
    });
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
  
  /**
   * TextWatcher for the taxpayer id field; only afterTextChanged edits the text, and the other two
   * callbacks just log.
   */
  class EditChangedListener
    implements TextWatcher
  {
    /**
     * Held for the whole read-filter-reset sequence in afterTextChanged.
     */
    private Object _lock = new Object();
    /**
     * Cursor range captured before filtering; editStart decides where the cursor goes back once
     * characters are removed.
     */
    private int editEnd;
    private int editStart;
    Pattern pattern = Pattern.compile("[A-Za-z0-9]+");
    
    EditChangedListener() {}
    
    // Removes every character that is not a letter or digit from the taxpayer id
    public void afterTextChanged(Editable s)
    {
      LogUtil.i("sxaasd", "afterTextChanged-s-" + s);
      try
      {
        synchronized (this._lock)
        {
          this.editStart = InvoiceCompanyAddedActivity.this.id_invoice_company_added_et.getSelectionStart();
          this.editEnd = InvoiceCompanyAddedActivity.this.id_invoice_company_added_et.getSelectionEnd();
          // Example: typing "-" after "AB1" deletes every character other than a letter or digit,
          // and "AB1" remains. An empty field is never filtered.
          if ((s.length() > 0) && (!Pattern.matches("^[A-Za-z0-9]+$", s)))
          {
            // Replaces the Editable's whole content with the filtered string; this edit and the
            // setText below trigger the watcher again, and on that pass the text holds only
            // letters and digits, so this branch is skipped.
            s.replace(0, s.length(), s.toString().replaceAll("[^A-Za-z0-9]", ""));
            // Clamps the old cursor to the new length: editStart 5 on text cut down to 3
            // characters gives 3.
            int tempSelection = Math.min(this.editStart, s.length());
            InvoiceCompanyAddedActivity.this.id_invoice_company_added_et.setText(s);
            InvoiceCompanyAddedActivity.this.id_invoice_company_added_et.setSelection(tempSelection);
          }
          // Runs on every call, filtered or not, and moves the cursor to the end, replacing the
          // clamped selection set above.
          InvoiceCompanyAddedActivity.this.id_invoice_company_added_et.setSelection(InvoiceCompanyAddedActivity.this.id_invoice_company_added_et.getText().length());
        }
      }
      catch (Exception e)
      {
        // Any exception in the edit is logged and swallowed, and the field is left as it is.
        Log.i("xsada", "e-" + e.toString());
        e.printStackTrace();
      }
    }
    
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
      LogUtil.i("sxaasd", "beforeTextChanged-s-" + s);
    }
    
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
      LogUtil.i("sxaasd", "onTextChanged-s-" + s);
    }
  }
}
