/*
 * Shows the cancellation request for one order and lets the user agree to it or refuse it. After
 * layout setup, doBusiness calls doConnect, which GETs the detail and passes the reply to
 * bindData. bindData picks one of three layouts from operation_state. In state 1 it also stores
 * cancel_id and refund_money, which showOperateDialog and submitInfo use later, so they must be
 * loaded before a button is pressed. A confirmed choice POSTs handleType to the same endpoint and,
 * on success, calls doConnect again to redraw. Both requests share the single loading dialog.
 */
package com.dalribex.bjyx.activity.common.order;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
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

@NBSInstrumented
public class OrderCancelResponseActivity extends AbstractBaseActivity implements View.OnClickListener,
        TraceFieldInterface {
    /**
     * Read from the "orderId" intent extra, and sent as "orderId" by both the GET and the POST.
     */
    private String orderId;
    /**
     * Stays 0 until bindData reads cancel_id in state 1; submitInfo posts it as "cancelId".
     */
    private int orderCancelId;
    /**
     * The refund_money string exactly as received. It stays null until state 1 is bound, and it is
     * quoted in the prompt and in the agree dialog.
     */
    private String tuikuanPrice;
    private TextView prompt_tv;
    private TextView result_tv;
    private TextView text_tv;
    private LinearLayout info_ll;
    private TextView textPrompt_tv;
    private TextView tuikuan_tv;
    private TextView reason_tv;
    private TextView msg_tv;
    private TextView date_tv;
    private Button revoke_btn;
    private LinearLayout operate_ll;
    private Button refuse_btn;
    private Button agree_btn;
    /** 自定义dialog */
    private ActivityDialog dialogload;

    @Override
    public int bindLayout() {
        return R.layout.activity_order_cancel_detail;
    }

    @Override
    public void initView(View view) {
        prompt_tv = (TextView) findViewById(R.id.prompt_order_cancel_detail_tv);
        result_tv = (TextView) findViewById(R.id.result_order_cancel_detail_tv);
        text_tv = (TextView) findViewById(R.id.text_order_cancel_detail_tv);
        info_ll = (LinearLayout) findViewById(R.id.info_order_cancel_detail_ll);
        textPrompt_tv = (TextView) findViewById(R.id.text_prompt_order_cancel_detail_tv);
        tuikuan_tv = (TextView) findViewById(R.id.content_tuikuan_order_cancel_detail_tv);
        reason_tv = (TextView) findViewById(R.id.content_reason_order_cancel_detail_tv);
        msg_tv = (TextView) findViewById(R.id.content_msg_order_cancel_detail_tv);
        date_tv = (TextView) findViewById(R.id.content_date_order_cancel_detail_tv);
        revoke_btn = (Button) findViewById(R.id.revoke_order_cancel_detail_btn);
        operate_ll = (LinearLayout) findViewById(R.id.operate_order_cancel_detail_ll);
        refuse_btn = (Button) findViewById(R.id.refuse_order_cancel_detail_btn);
        agree_btn = (Button) findViewById(R.id.agree_order_cancel_detail_btn);
        // One dialog serves both requests: setRequest attaches the running request to it, and
        // every callback dismisses it.
        dialogload = Loading.transparentLoadingDialog(this);

        // getStringExtra returns null when the extra is absent, and that null is then put into
        // both requests.
        orderId = getIntent().getStringExtra("orderId");

        // The answer buttons start out hidden. bindData shows them for state 1.
        revoke_btn.setVisibility(View.GONE);
        operate_ll.setVisibility(View.GONE);

        refuse_btn.setOnClickListener(this);
        agree_btn.setOnClickListener(this);

        initTitle();
        my_title.setText("订单回复");
    }

    @Override
    public void doBusiness(Context mContext) {
        // The first load of the detail starts here, once views and listeners are in place.
        doConnect(mContext);
    }

    @Override
    public void resume(Context mContext) {

    }

    @Override
    public void doConnect(Context mContext) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        dialogload.show();
        dialogload.setRequest(AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "Member/ChedongCancelHandle?",
                ParamsUtil.getSignParams("get", params), new BaseCallback() {


                    @Override
                    public void onSuccess(String content) {
                        dialogload.dismiss();
                        LogUtil.i("OrderCancelResponseActivity", "content = " + content);
                        bindData(content);
                    }

                    @Override
                    public void onFailure(Throwable e, String error) {
                        // A failure only hides the loading dialog: nothing is shown to the user,
                        // and the views keep whatever they held before.
                        dialogload.dismiss();
                    }

                }));
    }

    /**
     * Acts only when status is 1; any other status shows the server's "info" text as a toast.
     * States 0 and 2 are handled the same way, and any other operation_state leaves every view
     * unchanged. Malformed JSON is caught and only printed.
     */
    private void bindData(String content) {
        try {
            JSONObject obj = NBSJSONObjectInstrumentation.init(content);
            if (obj.optInt("status") == 1) {
                JSONObject jsonObject = obj.optJSONObject("detail");
                switch (jsonObject.optInt("operation_state")) {
                    // A settled request shows just the result text and hides the explanation, the
                    // info rows and the buttons.
                    case 0:
                        result_tv.setText(jsonObject.optString("handel_desc"));
                        text_tv.setVisibility(View.GONE);
                        info_ll.setVisibility(View.GONE);
                        operate_ll.setVisibility(View.GONE);
                        break;
                    case 1:
                        // The only state that reveals the agree and refuse buttons and fills the
                        // info rows.
                        operate_ll.setVisibility(View.VISIBLE);
                        // A missing or non-numeric value hides the penalty prompt below.
                        tuikuanPrice = jsonObject.optString("refund_money");
                        // optInt yields 0 when cancel_id is missing or not a number.
                        orderCancelId = jsonObject.optInt("cancel_id");
                        prompt_tv.setText(jsonObject.optString("tip"));
                        tuikuan_tv.setText(jsonObject.optString("refund"));
                        reason_tv.setText(jsonObject.optString("cancel_reason"));
                        msg_tv.setText(jsonObject.optString("cancel_remarks"));
                        date_tv.setText(jsonObject.optString("apply_time"));
                        text_tv.setText(jsonObject.optString("handel_desc"));

                        // For example, "12.5" parses to 12.5 and shows "…支付给您12.5元违约金". "0" or
                        // "-3" hides the line.
                        if (isPositiveAmount(tuikuanPrice)) {
                            textPrompt_tv.setVisibility(View.VISIBLE);
                            textPrompt_tv.setText("取消订单后，驾客将支付给您" + tuikuanPrice + "元违约金");
                        } else {
                            textPrompt_tv.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        result_tv.setText(jsonObject.optString("handel_desc"));
                        text_tv.setVisibility(View.GONE);
                        info_ll.setVisibility(View.GONE);
                        operate_ll.setVisibility(View.GONE);
                        break;
                }
            } else {
                ToastUtil.showBottomtoast(this, obj.optString("info"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only for text that Float.parseFloat accepts with a value above zero. "abc" and
     * "" throw NumberFormatException and give false.
     */
    private static boolean isPositiveAmount(String amount) {
        try {
            return Float.parseFloat(amount) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * isAgree is sent as handleType, 1 to agree and 2 to refuse. The POST goes to the same
     * endpoint as the load and carries the order and cancel ids.
     */
    private void submitInfo(final int isAgree) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("cancelId", orderCancelId);
        params.put("handleType", isAgree);

        dialogload.show();
        dialogload.setRequest(AppContext.getInstance().getRequestManager().post(this, Constants.INTER + "Member/ChedongCancelHandle?",
                ParamsUtil.getSignParams("post", params), new BaseCallback() {


                    @Override
                    public void onSuccess(String content) {
                        dialogload.dismiss();
                        LogUtil.i("OrderCancelResponseActivity", "content = " + content);
                        try {
                            JSONObject obj = NBSJSONObjectInstrumentation.init(content);
                            if (obj.optInt("status") == 1) {
                                // A status-1 reply reloads the detail instead of editing the views
                                // here, so the layout follows whatever state the server now
                                // reports.
                                doConnect(OrderCancelResponseActivity.this);// 提交成功后刷新界面数据
                            } else {
                                ToastUtil.showBottomtoast(OrderCancelResponseActivity.this, obj.optString("info"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String error) {
                        dialogload.dismiss();
                    }

                }));
    }

    /**
     * Only 1 and 2 build a message; any other value returns without a dialog. With tuikuanPrice
     * "50", the agree text reads "…您可得违约金50元，确定同意吗？".
     */
    private void showOperateDialog(final int isAgree) {
        String contentDialog = "";
        if (isAgree == 1) {
            contentDialog = "同意取消订单后，您可得违约金" + tuikuanPrice + "元，确定同意吗？";
        } else if (isAgree == 2) {
            contentDialog = "确定拒绝取消订单申请吗？";
        } else {
            return;
        }

        // Confirming dismisses the dialog and then submits. isAgree is final so that the anonymous
        // listener can capture it.
        ad = MyTools.showDialogue(this, contentDialog, "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                ad.dismiss();
                submitInfo(isAgree);
                NBSEventTraceEngine.onClickEventExit();
            }
        }, null, null, 0, true, true, false);
    }

    @Override
    public void destroy(Context mContext) {

    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The refuse button maps to 2 and the agree button to 1, matching showOperateDialog.
        switch (view.getId()) {
            case R.id.refuse_order_cancel_detail_btn:// 拒绝订单取消
                showOperateDialog(2);
                break;
            case R.id.agree_order_cancel_detail_btn:// 同意订单取消
                showOperateDialog(1);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
