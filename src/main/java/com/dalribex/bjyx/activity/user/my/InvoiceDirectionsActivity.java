/*
 * Shows the user's invoiceable amount and the server's notes. doBusiness calls doConnect, which
 * fetches them with a signed GET and keeps the amount and the user's real name in fields. The
 * title's right button opens InvoiceRecordActivity. The start button opens InvoiceOrderActivity
 * with those two fields as extras, so what it passes depends on whether a successful response has
 * already arrived. The lifecycle overrides only report to the networkbench tracing agent.
 */
package com.dalribex.bjyx.activity.user.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发票说明
 */
@NBSInstrumented
public class InvoiceDirectionsActivity extends AbstractBaseActivity implements TraceFieldInterface {
    private TextView credit_tv, desc_tv;
    private Button start_btn;
    /**
     * Both start as empty strings, so a tap on the start button before a successful response
     * forwards "" rather than null.
     */
    private String mUserName = "", money = "";

    @Override
    public int bindLayout() {
        return R.layout.activity_invoice_directions;
    }

    @Override
    public void initView(View view) {
        initTitle();
        // The right title slot is made visible and relabelled here, and its click handler below
        // opens the invoice record list.
        my_title_right.setVisibility(View.VISIBLE);
        my_title_right.setText("开票记录");
        my_title.setText("发票");
        credit_tv = (TextView) findViewById(R.id.credit_invoice_directions_tv);
        start_btn = (Button) findViewById(R.id.start_invoice_directions_btn);
        desc_tv = (TextView) findViewById(R.id.desc_invoice_directions_tv);

        my_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent = new Intent(InvoiceDirectionsActivity.this,
                        InvoiceRecordActivity.class);
                startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Forwards userName and money. InvoiceOrderSubmitClickListener later reads "userName" back from
        // that screen's own intent.
        start_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent = new Intent(InvoiceDirectionsActivity.this,
                        InvoiceOrderActivity.class);
                intent.putExtra("userName", mUserName);
                intent.putExtra("money", money);
                startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        doConnect(mContext);
    }

    @Override
    public void doConnect(Context mContext) {
        // The signature is built into the URL string from an empty parameter string, and null is
        // passed as the params object, unlike the detail screen, which signs a RequestParams
        // object.
        loadDialog.setRequest(AppContext.getInstance().getRequestManager()
                .get(this, Constants.INTER + "MemberFinancial/MyInvoice?" +
                        ParamsUtil.getStringSignParams("get", ""), null, new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        try {
                            JSONObject responseObject = NBSJSONObjectInstrumentation.init(content);
                            // Only status 1 updates money, remark and name; otherwise the fields
                            // keep their earlier values, which are "" on first load.
                            if (responseObject.optInt("status") == 1) {
                                money = responseObject.optString("money");
                                // The amount is shown with the 元 suffix exactly as the server
                                // formats it, e.g. "120.50" becomes "120.50元"; the same raw string
                                // is what the start button forwards as "money".
                                credit_tv.setText(money + "元");
                                desc_tv.setText(responseObject.optString("remark"));
                                // Kept only so the start button can forward it as "userName".
                                mUserName = responseObject.optString("user_true_name");
                            }
                        } catch (JSONException e) {
                            // Only JSONException is caught, which is what the JSON parse step can
                            // throw.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        // A failure leaves money and mUserName unchanged, so the start button
                        // still forwards the earlier or empty values.
                        loadDialog.dismiss();
                        e.printStackTrace();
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
    public void onPostCreate(Bundle bundle) {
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
