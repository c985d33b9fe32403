/*
 * Shows one invoice record. The invoice id arrives as an intent extra, and doBusiness stores it in
 * invoiceId before calling doConnect, which sends a signed GET for that id and fills the views
 * that initView looked up. Each optional company field is hidden when the server gives nothing for
 * it, while the amount, title and recipient lines are written without any check. The numeric
 * status picks the result icon. The lifecycle overrides only report events to the networkbench
 * tracing agent before handing on to the superclass.
 */
package com.dalribex.bjyx.activity.user.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 发票详情
 *
 */
@NBSInstrumented
public class InvoiceDetailActivity extends AbstractBaseActivity implements TraceFieldInterface {
    /**
     * Label views filled from the "detail" object; six of them (taxpayer id, registered address,
     * company phone, bank, account and process message) can be set to GONE by doConnect.
     */
    private TextView credit_tv, company_tv, id_tv, addressRegistration_tv, tel_tv, bank_tv, account_tv,
            name_tv, phone_tv, address_tv, expressStatus_tv, expressInfo_tv;
    /**
     * Shows an icon for invoice status 4 or 3 and is hidden for every other status.
     */
    private ImageView result_iv;
    /**
     * Set by doBusiness from the "invoiceId" extra and read by doConnect, so doBusiness has to
     * store it before the request is built.
     */
    private String invoiceId;

    /**
     * The "invoiceId" key written here must match the key doBusiness reads back.
     */
    public static Intent getInstance(Context mContext, String invoiceId) {
        Intent intent = new Intent(mContext, InvoiceDetailActivity.class);
        intent.putExtra("invoiceId", invoiceId);
        return intent;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_invoice_detail;
    }

    /**
     * Binds every label view; the response handler in doConnect writes into these fields, so they
     * have to be bound before a response arrives.
     */
    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("开票详情");
        credit_tv = (TextView) findViewById(R.id.credit_invoice_detail_tv);
        company_tv = (TextView) findViewById(R.id.company_invoice_detail_tv);
        id_tv = (TextView) findViewById(R.id.id_invoice_detail_tv);
        addressRegistration_tv = (TextView) findViewById(R.id.address_registration_invoice_detail_tv);
        tel_tv = (TextView) findViewById(R.id.tel_invoice_detail_tv);
        bank_tv = (TextView) findViewById(R.id.bank_invoice_detail_tv);
        account_tv = (TextView) findViewById(R.id.account_invoice_detail_tv);
        name_tv = (TextView) findViewById(R.id.name_invoice_detail_tv);
        phone_tv = (TextView) findViewById(R.id.phone_invoice_detail_tv);
        address_tv = (TextView) findViewById(R.id.address_invoice_detail_tv);
        result_iv = (ImageView) findViewById(R.id.result_invoice_detail_iv);

        expressStatus_tv = (TextView) findViewById(R.id.express_status_invoice_detail_tv);
        expressInfo_tv = (TextView) findViewById(R.id.express_info_invoice_detail_tv);
    }

    @Override
    public void doBusiness(Context mContext) {
        invoiceId = getIntent().getStringExtra("invoiceId");
        doConnect(mContext);
    }

    @Override
    public void doConnect(Context mContext) {
        // The invoice id goes into the params object that ParamsUtil signs, so it is part of the
        // signed request rather than text appended to the URL.
        RequestParams params = new RequestParams();
        params.put("invoiceId", invoiceId);
        // The dialog shown here is dismissed at the start of both onSuccess and onFailure.
        loadDialog.show();
        loadDialog.setRequest(AppContext.getInstance().getRequestManager()
                .get(this, Constants.INTER + "MemberFinancial/InvoiceRecordDetail?",
                        ParamsUtil.getSignParams("get", params), new BaseCallback() {
                            @Override
                            public void onSuccess(String content) {
                                loadDialog.dismiss();
                                try {
                                    JSONObject responseObject = NBSJSONObjectInstrumentation.init(content);
                                    // Only status 1 fills the screen; any other status only
                                    // dismisses the dialog and leaves the views as the layout set
                                    // them.
                                    if (responseObject.optInt("status") == 1) {
                                        // If "detail" is missing, detailObject is null and the
                                        // first setText throws; the catch below logs it and the
                                        // remaining views stay unfilled.
                                        JSONObject detailObject = responseObject.optJSONObject("detail");
                                        credit_tv.setText("发票金额 : " + detailObject.optString("amount"));
                                        company_tv.setText("发票抬头 : " + detailObject.optString("title"));
                                        // Each optional field is hidden when it is empty or equals
                                        // the text "null", which is what Android's optString
                                        // returns for a JSON null; e.g. "taxpayer_id": null hides
                                        // id_tv, while "taxpayer_id": "ABC123" shows "纳税人识别号 :
                                        // ABC123".
                                        if (StringUtil.isEmpty(detailObject.optString("taxpayer_id"))
                                                || detailObject.optString("taxpayer_id").equals("null")) {
                                            id_tv.setVisibility(View.GONE);
                                        } else {
                                            id_tv.setText("纳税人识别号 : " + detailObject.optString("taxpayer_id"));
                                        }
                                        if (StringUtil.isEmpty(detailObject.optString("registered_address"))
                                                || detailObject.optString("registered_address").equals("null")) {
                                            addressRegistration_tv.setVisibility(View.GONE);
                                        } else {
                                            addressRegistration_tv.setText("注册地址 : " + detailObject.optString("registered_address"));
                                        }
                                        if (StringUtil.isEmpty(detailObject.optString("company_phone"))
                                                || detailObject.optString("company_phone").equals("null")) {
                                            tel_tv.setVisibility(View.GONE);
                                        } else {
                                            tel_tv.setText("公司电话 : " + detailObject.optString("company_phone"));
                                        }
                                        if (StringUtil.isEmpty(detailObject.optString("bank"))
                                                || detailObject.optString("bank").equals("null")) {
                                            bank_tv.setVisibility(View.GONE);
                                        } else {
                                            bank_tv.setText("开户行 : " + detailObject.optString("bank"));
                                        }
                                        if (StringUtil.isEmpty(detailObject.optString("bank_account_no"))
                                                || detailObject.optString("bank_account_no").equals("null")) {
                                            account_tv.setVisibility(View.GONE);
                                        } else {
                                            account_tv.setText("账号 : " + detailObject.optString("bank_account_no"));
                                        }
                                        // process_msg is shown without a label, unlike the company
                                        // fields above.
                                        if (StringUtil.isEmpty(detailObject.optString("process_msg"))
                                                || detailObject.optString("process_msg").equals("null")) {
                                            expressInfo_tv.setVisibility(View.GONE);
                                        } else {
                                            expressInfo_tv.setText(detailObject.optString("process_msg"));
                                        }
                                        // The recipient lines get no emptiness check, so a missing
                                        // key shows just the label with nothing after it.
                                        name_tv.setText("收件人 : " + detailObject.optString("recipient_name"));
                                        phone_tv.setText("联系方式 : " + detailObject.optString("recipient_phone"));
                                        address_tv.setText("收货地址 : " + detailObject.optString("recipient_address"));
                                        expressStatus_tv.setText(detailObject.optString("status_desc"));
                                        // process_msg is written here whatever the check above
                                        // decided; if that check set the view to GONE, it stays
                                        // hidden, because nothing in this method sets it back to
                                        // VISIBLE.
                                        expressInfo_tv.setText(detailObject.optString("process_msg"));
                                        // Status 4 shows the auth_email_pass drawable, 3 shows
                                        // auth_email_error, and any other value, including 0 when
                                        // "status" is absent because optInt falls back to 0, hides
                                        // the icon.
                                        int invoiceStatus = detailObject.optInt("status");
                                        if (invoiceStatus == 4) {
                                            result_iv.setImageResource(R.drawable.auth_email_pass);
                                        } else if (invoiceStatus == 3) {
                                            result_iv.setImageResource(R.drawable.auth_email_error);
                                        } else {
                                            result_iv.setVisibility(View.GONE);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any parse or view error is only logged; the user sees no
                                    // message and the views keep whatever was set before the
                                    // failure.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Throwable e, String data) {
                                // A failed request only closes the dialog and logs the error; the
                                // views keep their layout defaults and nothing retries.
                                loadDialog.dismiss();
                                e.printStackTrace();
                            }
                        })
        );
    }

    /**
     * Nothing is refreshed on resume; the detail is loaded once, when doBusiness runs.
     */
    @Override
    public void resume(Context mContext) {

    }

    @Override
    public void destroy(Context mContext) {

    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Reports the post-create event to the tracing agent before the superclass runs;
        // onPostResume, onStart and onStop below follow the same pattern with their own events.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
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
