package com.dalribex.bjyx.car;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.CostBean;
import com.dalribex.bjyx.my.OilfeijisuanA;
import com.dalribex.bjyx.activity.common.publish.CouponsActivity;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.ElasticScrollView;
import com.dalribex.bjyx.view.MyListView;
import com.dalribex.bjyx.view.ShareCouponInfoUtil;
import com.dalribex.bjyx.view.pull.PullDownElasticImp;
import com.dalribex.bjyx.view.pull.PullDownScrollView;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分时车主（租车）获取费用及租赁状态
 */
public class ReservationCostClearStore extends BaseActivity implements PullDownScrollView.PullRefreshListener {
    @AbIocView(id = R.id.cost_listview)
    private MyListView cost_listview;
    @AbIocView(id = R.id.driving_lin)
    LinearLayout driving_lin;
    @AbIocView(id = R.id.my_reservation_detail_scroll)
    ElasticScrollView my_reservation_detail_scroll;
    @AbIocView(id = R.id.costclear_info_one)
    TextView costclear_info_one;
    @AbIocView(click = "onClick", id = R.id.btn_yes)
    Button btn_yes;
    @AbIocView(id = R.id.refresh_root)
    PullDownScrollView refresh_rootview;
    @AbIocView(click = "onClick", id = R.id.btn_doubt)
    Button btn_doubt;
    @AbIocView(id = R.id.tip_text)
    TextView tip_text;
    TextView costclear_info_four;

    @AbIocView(click = "onClick", id = R.id.TureBill_Btn)
    Button TureBill_Btn;
    /**
     * One shared parameter set for every order request on this page. The orderId and step are set
     * once in init, and turebillHttp adds timeOutCost and otherCost to it. After a settlement
     * application, later reloads, agree, refuse and coupon removal calls all carry those two cost
     * keys as well.
     */
    private RequestParams requestParams = new RequestParams();
    private ReservationCostClearAadpter adapter;
    /**
     * Row order is one summary row (flag 3), then for each group a header row (flag 0) followed by
     * its items. Items are flag 1 when input is 10 or 20 and flag 2 otherwise. turebillHttp reads
     * the input 10 and 20 rows back from this list.
     */
    private List<CostBean> listcost;
    private String orderId;
    /**
     * 结算状态
     * sellte_status -1:申请结算 -2:重新申请结算 3:仅显示提示
     */
    private int sellte_status;
    /**
     * 1 allows the refusal dialog on btn_doubt and 0 shows a toast. getData sets it from the
     * response.
     */
    private int re_sellte_status;
    private String tip;

    @AbIocView(id = R.id.baseView)
    private View baseView;
    /**
     * 分享
     */
    @AbIocView(id = R.id.takeCarShare)
    private Button mShare;
    private ShareCouponInfoUtil mShareCouponInfoUtil;

    /**
     * The adapter posts messages here to redraw the list on the main thread. This relies on
     * adapter being assigned in init before any message arrives.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            adapter.notifyDataSetChanged();
        }

        ;
    };
    /**
     * Messages shown in the agree dialogs (1 and 2) and the refusal dialog (3), set by getData
     * from the response. They are passed to the dialogs as they are.
     */
    private String form_message1;
    private String form_message2;
    private String form_message3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_reservation_costclear);
        // The soft input mode is set before layout setup. init must run before getData because the
        // response callback fills listcost and notifies the adapter created there.
        initDisplay();
        init();
        loadDialog.show();
        getData(false);
    }

    private void init() {
        initTitle();
        refresh_rootview.setRefreshListener(this);
        refresh_rootview.setPullDownElastic(new PullDownElasticImp(ReservationCostClearStore.this));
        listcost = new ArrayList<CostBean>();
        Intent intent = getIntent();
        if (intent.getStringExtra("orderId") != null) {
            // Without an orderId extra the field keeps its initial empty params, and orderId stays
            // null for the calculator, coupon and share calls.
            requestParams = new RequestParams();
            orderId = intent.getStringExtra("orderId");
            requestParams.put("orderId", intent.getStringExtra("orderId"));
            requestParams.put("step", "6");
        }
        my_title_imgBtn.setBackgroundResource(R.drawable.jisuanqi_b);
        my_title_imgBtn.setVisibility(View.VISIBLE);
        my_title.setText("费用结算");
        my_title_imgBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MobclickAgent.onEvent(ReservationCostClearStore.this, "MINE_orderManager_oilFeeCalculate");
                Intent intents = new Intent();
                intents.setClass(ReservationCostClearStore.this, OilfeijisuanA.class);
                intents.putExtra("orderId", orderId);
                startActivity(intents);
            }
        });
        adapter = new ReservationCostClearAadpter(ReservationCostClearStore.this, listcost, new ReservationCostClearAadpter.ReservationCostClearAdapterListener() {

            @Override
            public void transfermsg(String title, String content) {
                showPrompt(title, content);
            }

            @Override
            public void operationCoupon(int type) {
                // Type 0 removes the applied coupon. Type 1 opens the coupon picker under request
                // code 110, which onActivityResult answers with a reload.
                switch (type) {
                    case 0:
                        deleteCoupon();
                        break;
                    case 1:
                        Intent intent = new Intent(getBaseContext(), CouponsActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("isFrom", 0);
                        startActivityForResult(intent, 110);
                        overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                        break;
                }
            }
        }, handler);
        cost_listview.setAdapter(adapter);

        // The share arguments 2, 22 and 1 match shareType, shareFromPage and shareAwards in
        // getCouponInfo, so the button text describes this same share.
        mShareCouponInfoUtil = new ShareCouponInfoUtil((Activity) context, true, orderId, baseView, 2, 22, 1);
        mShareCouponInfoUtil.setOnShareComplete(new ShareCouponInfoUtil.OnShareComplete() {

            @Override
            public void onShareCompleted(int shareType, String platform) {
                // After a share completes, the coupon info is fetched again so the button text
                // reflects the new state.
                getCouponInfo();
            }
        });
        //分享点击
        mShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(ReservationCostClearStore.this, "Share_Billing_page_owner");
                mShareCouponInfoUtil.getData();
            }
        });
    }

    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.TureBill_Btn:
                // Earlier dialogs are dismissed before a new one is shown, so at most one dialog
                // is tracked in ad.
                if (ad != null && ad.isShowing()) {
                    ad.dismiss();
                }
                ad = MyTools.showDialogue(ReservationCostClearStore.this, "申请结算后，驾客会对账单进行确认，如果驾客不同意结算，驾客可发起重新协商请求，您可以在当前页面调整金额，并重新申请结算。", "确定", "取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(ReservationCostClearStore.this, "ORDER_orderdetail_finishpayment_sureorconsult");
                        ad.dismiss();
                        loadDialog.show();
                        turebillHttp();
                    }
                }, null, null, 0, true, true, false);
                break;
            case R.id.btn_yes:
                MobclickAgent.onEvent(ReservationCostClearStore.this, "MINE_orderManager_applyForFeeClean");
                // Reloads first with btnYes true, so the agree dialogs open from freshly loaded
                // data.
                getData(true);
                break;
            case R.id.btn_doubt:
                // Only re_sellte_status 1 allows the refusal dialog, and 0 explains why
                // renegotiation is refused. Other values do nothing.
                if (re_sellte_status == 1) {
                    if (ad != null && ad.isShowing()) {
                        ad.dismiss();
                    }
                    ad = MyTools.showBillDialogue(ReservationCostClearStore.this, form_message3, "确定", "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ad.dismiss();
                                    loadDialog.show();
                                    jiakeRefuseSettlementHttp();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ad.dismiss();
                                    loadDialog.show();
                                    getData(false);
                                }
                            }, 0,
                            true, true);

                } else if (re_sellte_status == 0) {
                    ToastUtil.showBottomtoast(ReservationCostClearStore.this, "您的订单没有产生超时或其他费用，不能发起重新协商请求");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        // The page reloads only when the picker returns RESULT_OK for request 110, so a cancelled
        // pick leaves the bill unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 110:
                    getData(false);
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * 删除优惠券后再次获取数据
     */
    public void deleteCoupon() {
        // This request leaves the loading dialog alone. Only a status of 1 triggers a reload, and
        // any other status shows the server message.
        BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "MemberOrder/JiakeSettlementRemoveCounpon?", ParamsUtil.getSignParams("get", requestParams), new HttpResponseHandlerS() {

            @Override
            public void onFailure(Throwable error, String content) {
                ToastUtil.showBottomtoast(ReservationCostClearStore.this, "宝亲!您的网络不给力哦");
            }

            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject jsonObj = NBSJSONObjectInstrumentation.init(content);
                    int status = jsonObj.getInt("status");
                    if (status == 1) {
                        getData(false);
                    } else {
                        ToastUtil.showBottomtoast(ReservationCostClearStore.this, jsonObj.getString("info"));
                    }

                } catch (Exception e) {
                    ToastUtil.showBottomtoast(ReservationCostClearStore.this, "解析错误");
                }
            }
        });
    }

    private void btn_yesHttp() {
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "MemberOrder/JiakeAgreeSettlement?", ParamsUtil.getSignParams("post", requestParams), new HttpResponseHandlerS() {
            @Override
            public void onFailure(Throwable e, String data) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                ToastUtil.showBottomtoast(ReservationCostClearStore.this, "宝亲!您的网络不给力哦");
            }

            @Override
            public void onSuccess(String content) {
                // When the response means the session was taken by another login, the page
                // finishes and nothing else is handled.
                if (ParamsUtil.isLoginByOtherActivityFinish(content, ReservationCostClearStore.this)) {
                    return;
                }
                try {
                    JSONObject object = NBSJSONObjectInstrumentation.init(content);
                    // On success the loading dialog stays up, because getData dismisses it once
                    // the reload finishes. Only the error branch dismisses it here.
                    if (object.getInt("status") == 1) {
                        ToastUtil.showBottomtoast(ReservationCostClearStore.this, object.getString("info"));
                        getData(false);
                    } else {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        ToastUtil.showBottomtoast(ReservationCostClearStore.this, object.getString("info"));
                    }
                } catch (Exception e) {
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    ToastUtil.showBottomtoast(ReservationCostClearStore.this, "解析错误");
                }
            }
        }));

    }

    private void jiakeRefuseSettlementHttp() {
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "MemberOrder/JiakeRefuseSettlement?", ParamsUtil.getSignParams("post", requestParams), new HttpResponseHandlerS() {
            @Override
            public void onFailure(Throwable e, String data) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                ToastUtil.showBottomtoast(ReservationCostClearStore.this, "宝亲!您的网络不给力哦");
            }

            @Override
            public void onSuccess(String content) {
                if (ParamsUtil.isLoginByOtherActivityFinish(content, ReservationCostClearStore.this)) {
                    return;
                }
                try {
                    JSONObject object = NBSJSONObjectInstrumentation.init(content);
                    if (object.getInt("status") == 1) {
                        ToastUtil.showBottomtoast(ReservationCostClearStore.this, object.getString("info"));
                        getData(false);
                    } else {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        ToastUtil.showBottomtoast(ReservationCostClearStore.this, object.getString("info"));
                    }
                } catch (Exception e) {
                    ToastUtil.showBottomtoast(ReservationCostClearStore.this, "解析错误");
                }
            }
        }));

    }


    /**
     * 提交超时费、其他费用并申请结算
     */
    private void turebillHttp() {
        // Only rows with input 10 (timeout fee) or 20 (other fee) are sent. Their values are
        // whatever the adapter has left in the beans, so the user's edits reach the server through
        // the shared list.
        for (int i = 0; i < listcost.size(); i++) {
            if (listcost.get(i).getInput() == 10) {
                requestParams.put("timeOutCost", listcost.get(i).getValue());
            } else if (listcost.get(i).getInput() == 20) {
                requestParams.put("otherCost", listcost.get(i).getValue());
            }
        }
        // The loading dialog shown by the confirm click stays up until getData finishes on
        // success, or until an error branch dismisses it.
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "OwnerOrderHour/ApplySettlement?", ParamsUtil.getSignParams("post", requestParams), new HttpResponseHandlerS() {

            @Override
            public void onFailure(Throwable e, String data) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                ToastUtil.showBottomtoast(ReservationCostClearStore.this, "宝亲!您的网络不给力哦");
            }

            @Override
            public void onSuccess(String content) {
                if (ParamsUtil.isLoginByOtherActivityFinish(content, ReservationCostClearStore.this)) {
                    return;
                }
                try {
                    JSONObject object = NBSJSONObjectInstrumentation.init(content);
                    if (object.getInt("status") == 1) {
                        ToastUtil.showBottomtoast(ReservationCostClearStore.this, object.getString("info"));
                        getData(false);
                    } else {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        ToastUtil.showBottomtoast(ReservationCostClearStore.this, object.getString("info"));
                    }
                } catch (JSONException e) {
                    ToastUtil.showBottomtoast(ReservationCostClearStore.this, "解析错误");
                }
            }
        }));
    }

    /**
     * 获取网络数据，填充费用结算列表
     */
    private void getData(final boolean btnYes) {
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this,
                Constants.INTER + "OwnerOrderHour/GetSettlement?",
                ParamsUtil.getSignParams("get", requestParams), new HttpResponseHandlerS() {
                    @Override
                    public void onFailure(Throwable e, String data) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        refresh_rootview.finishRefresh();
                        ToastUtil.showBottomtoast(ReservationCostClearStore.this, "宝亲!您的网络不给力哦");
                    }

                    @Override
                    public void onSuccess(String content) {
                        // Coupon info is refreshed on every successful response, even one that
                        // ends the page because of a login elsewhere.
                        getCouponInfo();
                        if (ParamsUtil.isLoginByOtherActivityFinish(content, ReservationCostClearStore.this)) {
                            return;
                        }
                        try {
                            // The adapter holds this same list instance, so it is cleared and
                            // refilled in place rather than replaced. On a parse error partway
                            // through, the list keeps whatever rows were added before the failure.
                            listcost.clear();
                            JSONObject object = NBSJSONObjectInstrumentation.init(content);
                            sellte_status = object.getInt("sellte_status");
                            re_sellte_status = object.optInt("re_sellte_status");
                            form_message1 = object.optString("form_message1");
                            form_message2 = object.optString("form_message2");
                            form_message3 = object.optString("form_message3");
                            // Status 3 shows only the server tip in place of the whole bill. This
                            // branch returns early, so it must dismiss the loading dialog and
                            // finish the pull refresh itself, because the shared tail below is
                            // skipped.
                            if (sellte_status == 3) {
                                tip = object.getString("tip");
                                tip_text.setText(tip);
                                my_reservation_detail_scroll.setVisibility(View.GONE);
                                tip_text.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                refresh_rootview.finishRefresh();
                                return;
                            } else {
                                my_reservation_detail_scroll.setVisibility(View.VISIBLE);
                                tip_text.setVisibility(View.GONE);
                                // Share is hidden first and then re-shown only for statuses 1 and
                                // 2, so every other status ends with it hidden.
                                mShare.setVisibility(View.GONE);
                            }
                            if (sellte_status == 1) {
                                mShare.setVisibility(View.VISIBLE);
                            }
                            if (sellte_status == 2) {
                                mShare.setVisibility(View.VISIBLE);
                            }
                            //第一项
                            CostBean CostBean = new CostBean();
                            // The summary row has balance_type -1 and flag 3, and holds the order
                            // number, total and discount fields.
                            CostBean.setTitle(object.getString("order_no"));
                            CostBean.setValue(object.getString("order_amount"));
                            CostBean.setBalance_type("-1");
                            CostBean.setIs_show_discount(object.getInt("is_show_discount"));
                            CostBean.setRenter_rent_fee(object.getString("renter_rent_fee"));
                            CostBean.setDiscount_amount(object.getString("discount_amount"));
                            CostBean.setFlag(3);
                            listcost.add(CostBean);
                            // Groups, buttons and remarks are built only when status is 1.
                            // Otherwise the list holds just the summary row and the shared tail
                            // below refreshes it.
                            if (object.getInt("status") == 1) {
                                JSONArray array = NBSJSONArrayInstrumentation.init(object.getString("list"));
                                int arrayLength = array.length();
                                for (int i = 0; i < arrayLength; i++) {
                                    JSONObject objects = array.getJSONObject(i);
                                    CostBean costBean1 = new CostBean();
                                    costBean1.setTitle(objects.getString("title"));
                                    costBean1.setFlag(0);
                                    listcost.add(costBean1);
                                    JSONArray mJSONArray = NBSJSONArrayInstrumentation.init(objects.getString("content"));
                                    int contentArrayLength = mJSONArray.length();
                                    for (int j = 0; j < mJSONArray.length(); j++) {
                                        JSONObject object1 = mJSONArray.getJSONObject(j);
                                        CostBean costBean2 = new CostBean();
                                        costBean2.setTitle(object1.getString("title"));
                                        costBean2.setValue(object1.getString("value"));
                                        costBean2.setRemark(object1.getString("remark"));
                                        costBean2.setBalance_type(object1.getString("balance_type"));
                                        costBean2.setSellte_status(sellte_status);
                                        costBean2.setInput(object1.getInt("input"));
                                        if (costBean2.getInput() == 10 || costBean2.getInput() == 20) {
                                            costBean2.setFlag(1);
                                        } else {
                                            costBean2.setFlag(2);
                                        }
                                        // The last item in each group draws no divider line. With
                                        // three items, j = 0 and 1 show a line and j = 2 does not.
                                        if (j == contentArrayLength - 1) {
                                            costBean2.setShowLine(false);
                                        } else {
                                            costBean2.setShowLine(true);
                                        }
                                        listcost.add(costBean2);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                // -1 shows the apply button and -2 relabels it for reapplying. Any
                                // other status hides it. The -2 label is not reset if the status
                                // later becomes -1.
                                if (sellte_status == -1) {
                                    TureBill_Btn.setVisibility(View.VISIBLE);
                                } else if (sellte_status == -2) {
                                    TureBill_Btn.setVisibility(View.VISIBLE);
                                    TureBill_Btn.setText("重新申请结算");
                                } else {
                                    TureBill_Btn.setVisibility(View.GONE);
                                }
                                btn_yes.setVisibility(View.GONE);


                                // 提示语解析：remark 可能是数组，也可能是字符串
                                JSONArray remarkArr = null;
                                String remarkStr = null;
                                try {
                                    remarkArr = object.getJSONArray("remark");
                                } catch (Exception e) {
                                    try {
                                        remarkStr = object.getString("remark");
                                    } catch (Exception e1) {
                                        remarkStr = null;
                                    }
                                }

                                if (remarkArr != null) {
                                    costclear_info_one.setVisibility(View.VISIBLE);
                                    String finalRemark = "";
                                    // Array entries are joined with newlines and the trailing one
                                    // is trimmed, so ["a","b"] becomes "a\nb".
                                    for (int i = 0; i < remarkArr.length(); i++) {
                                        finalRemark += remarkArr.getString(i) + "\n";
                                    }
                                    costclear_info_one.setText(finalRemark.trim());
                                } else if (!TextUtils.isEmpty(remarkStr)) {
                                    costclear_info_one.setVisibility(View.VISIBLE);
                                    costclear_info_one.setText(remarkStr);
                                }



                                // The agree flow runs only after a fresh successful load, so
                                // btnYes branches on the latest sellte_status and not on a stale
                                // one.
                                if (btnYes) {
                                    btnYes();
                                }
                            }
                        } catch (Exception e) {
                            ToastUtil.showBottomtoast(ReservationCostClearStore.this, "解析错误");
                        }
                        // Shared tail for every non-tip outcome, including a parse error: it
                        // refreshes the list and closes the loading dialog and the pull refresh.
                        adapter.notifyDataSetChanged();
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        refresh_rootview.finishRefresh();
                    }
                }));
    }


    private void btnYes() {
        switch (sellte_status) {

            // Agreeing takes two confirmations. The first listener reloads the bill for another
            // check. The second opens a final dialog whose confirm sends the agreement and whose
            // cancel reloads.
            case 1:
                if (ad != null) {
                    ad.dismiss();
                }
                ad = MyTools.showBillDialogue(ReservationCostClearStore.this, form_message1, "再核对一下",
                        "同意结算", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ad.dismiss();
                                loadDialog.show();
                                getData(false);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ad.dismiss();
                                ad = MyTools.showBillDialogue(ReservationCostClearStore.this, form_message2, "确定", "取消",
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                ad.dismiss();
                                                loadDialog.show();
                                                btn_yesHttp();
                                            }
                                        }, new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                ad.dismiss();
                                                loadDialog.show();
                                                getData(false);
                                            }
                                        }, 0, true, true);
                            }
                        }, 0, true, true);
                break;
            // Any status other than 1 only shows form_message1 as a toast.
            default:
                Toast.makeText(ReservationCostClearStore.this, form_message1, Toast.LENGTH_SHORT).show();
                break;
        }

    }

    @SuppressLint("InlinedApi")
    private void initDisplay() {
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        int screenWidth = mDisplayMetrics.widthPixels;
        int screenHeigh = mDisplayMetrics.heightPixels;
        float screenDensity = mDisplayMetrics.density;
        float density = mDisplayMetrics.xdpi;// 屏幕X方向的分辨率
        float densityY = mDisplayMetrics.ydpi;

        // Screens at least 480 by 782 pixels pan the window to keep the focused cost field visible
        // above the keyboard. Smaller screens leave the layout unchanged.
        if (screenWidth >= 480 && screenHeigh >= 782) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }

    @Override
    public void onRefresh(PullDownScrollView view) {
        // A pull refresh reloads without showing the loading dialog, and finishRefresh in getData
        // ends the pull animation.
        getData(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the share helper act on the result of a share made in another app once this page
        // returns to the foreground.
        if (mShareCouponInfoUtil != null) {
            mShareCouponInfoUtil.doCallBack();
        }
    }

    /**
     * 获取优惠券信息
     */
    private void getCouponInfo() {
        String urlStr = Constants.INTER + "Share/GetCouponInfo?";
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put("orderId", orderId);
        mRequestParams.put("shareType", 2);
        mRequestParams.put("shareFromPage", 22);
        mRequestParams.put("shareAwards", 1);
        // Uses its own parameter set, so the shared order params and cost keys are not sent here.
        BJApplication.getHttpClientProcessor().get(context, urlStr, ParamsUtil.getSignParams("get", mRequestParams), new HttpResponseHandlerS() {

            @Override
            public void onSuccess(String content) {
                // This check, unlike the order requests, does not finish the page here; it only
                // stops handling the response.
                if (ParamsUtil.isLoginByOtherActivity(content, (Activity) context)) {
                    return;
                }
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                    // detail is read before status is checked, so a response without it throws.
                    // Every failure is ignored and the button keeps its previous text.
                    JSONObject detail = jsonObject.getJSONObject("detail");
                    if (jsonObject.getInt("status") == 1) {
                        // A missing share_content sets the text to an empty string rather than
                        // throwing.
                        mShare.setText(detail.optString("share_content"));
                    }
                } catch (Exception e) {
                }
            }


            @Override
            public void onFailure(Throwable e, String data) {
                ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
            }
        });
    }
}
