/*
 * Drives the hourly rental order confirmation screen: it loads the draft trade from the server,
 * shows car, price, pickup and coupon details, and makes the submit button either a plain submit
 * or a submit-and-pay flow. initView binds views, then doBusiness calls doConnect, whose reply
 * bindData parses into the shared fields tradeId, coupons, insure, alertText, is_need_pay and
 * payMethodDialog that later actions read. A chosen coupon comes back through onActivityResult on
 * request 102 and is checked by postCouponInfo. The submit button may first show a time-clash
 * warning, then calls submitOrder directly or opens the pay method dialog, whose pay button also
 * calls submitOrder. A payment result on request 10 is reported to the server before the order
 * detail screen opens.
 */
package com.dalribex.bjyx.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.activity.common.order.OrderDetailHourRentedActivity;
import com.dalribex.bjyx.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.CarAddress;
import com.dalribex.bjyx.model.Coupons;
import com.dalribex.bjyx.model.InsureM;
import com.dalribex.bjyx.model.PayMethod;
import com.dalribex.bjyx.activity.common.pay.PayMethodDialog;
import com.dalribex.bjyx.activity.common.publish.CouponsActivity;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:确认订单页面
 */
public class OrderConfirmHourRentedActivity extends AbstractBaseActivity implements View.OnClickListener, InsureUpdateD.OnSelectorClickListener, InsureUpdateD.OnPromptViewClickListener,
        PayMethodDialog.OnPayButtonclickedListener {
    /**
     * 包含车辆的信息、保险的说明、费用信息、布局展示，及点击事件
     */
    private Button submit_btn;
    private TextView ManualOrAuto;
    private TextView tv_name;
    private TextView tv_CarStoreName;
    private ImageView insuranceHelper_iv;//保险描述的帮助页面
    private TextView tv_order_qucheDate_desc, location_tv;
    /**
     * Set only from the result of request 100; its address refills the pickup location text.
     */
    private CarAddress car_Address;
    //保险信息
    private TextView insurancePrice_tv;
    private RelativeLayout coupon_ll;
    private TextView couponNum_tv;
    private TextView couponPrice_tv;
    /**
     * Coupon state parsed by bindData. It is null until a load reaches the coupon object, which is
     * why the coupon row click checks it before opening the picker.
     */
    private Coupons coupons;

    private TextView totalDeposit_tv;
    private LinearLayout totalDeposit_ll;

    /**
     * Server trade id from the Init reply; the coupon check, submit, payment report, coupon picker
     * and detail screen are all keyed by it.
     */
    private String tradeId;

    /**
     * Insurance description from the reply's remark object, shown by the help icon's prompt.
     */
    private String insure;

    private String rentId;

    /**
     * Payment switch from the reply: 0 means submit and open the detail screen, 1 means pick a pay
     * method and pay after submitting. Any other value gives the submit button no action past the
     * click guard.
     */
    private int is_need_pay;

    private TextView orderSubmitInfo;

    /**
     * Time-clash warning from the reply; when non-empty, the submit button first asks the user to
     * cancel or continue.
     */
    private String alertText;

    /**
     * Built in bindData, so it stays null until a successful load.
     */
    private PayMethodDialog payMethodDialog;


    /**
     * Raw amount string from trade.earnest_payable; passed to the pay dialog and trimmed for the
     * button label.
     */
    private String dingjinPrice;//定金的值

    /**
     * Loading dialog shared by the three requests; the first request to run creates it and later
     * ones reuse it.
     */
    private ActivityDialog dialogload;


    /**
     * Payment outcome as a string flag: "1" after a pay result of success, "0" otherwise; toDetail
     * reads it to decide on paySuccess.
     */
    private String unappresult = "0";

    /**
     * Message toasted when payment did not succeed; request 10 handling sets it for a missing
     * result, fail or cancel.
     */
    private String PAY_INFO = "";


    @Override
    public int bindLayout() {
        return R.layout.activity_order_submit_shizu;
    }

    /**
     * Reads rentId from the launching intent for doConnect to send, binds the views and registers
     * this activity as click listener for the help icon, coupon row and submit button.
     */
    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("确认订单");
        rentId = getIntent().getStringExtra("rentId");
        ManualOrAuto = (TextView) view.findViewById(R.id.order_man_or_auto_shizu);
        tv_name = (TextView) view.findViewById(R.id.orderCarName_shizu);
        tv_CarStoreName = (TextView) view.findViewById(R.id.order_CarOwner_shizu);
        tv_order_qucheDate_desc = (TextView) view.findViewById(R.id.tv_order_qucheDate_desc_shizu);
        location_tv = (TextView) view.findViewById(R.id.tv_order_jiaocheLocation_descS_shizu);

        insuranceHelper_iv = (ImageView) view.findViewById(R.id.iv_order_baseInsure_help_shizu);
        insurancePrice_tv = (TextView) view.findViewById(R.id.tv_order_baseInsure_desc_shizu);
        insuranceHelper_iv.setOnClickListener(this);

        coupon_ll = (RelativeLayout) view.findViewById(R.id.rl_order_coupon_shizu);
        couponNum_tv = (TextView) view.findViewById(R.id.tv_order_coupon_desc_shizu);
        couponPrice_tv = (TextView) view.findViewById(R.id.tv_order_coupon_choose_shizu);
        coupon_ll.setOnClickListener(this);

        totalDeposit_ll = (LinearLayout) findViewById(R.id.total_yajin_order_submit_shizu_ll);

        totalDeposit_tv = (TextView) findViewById(R.id.tv_total_deposit_price_shizu);

        orderSubmitInfo = (TextView) findViewById(R.id.tv_order_submit_info_shizu);

        submit_btn = (Button) view.findViewById(R.id.btn_orderPayBtn_shizu);
        submit_btn.setOnClickListener(this);
    }

    @Override
    public void resume(Context mContext) {

    }

    @Override
    public void destroy(Context mContext) {

    }

    /**
     * Starts the first load; request 2583 calls doConnect again to reload the screen.
     */
    @Override
    public void doBusiness(Context mContext) {
        doConnect(mContext);
    }

    /**
     * Sends rentId, the stored province and city, and client_id as signed GET params to
     * TradeHour/Init.
     */
    @Override
    public void doConnect(Context mContext) {
        if (dialogload==null){
            dialogload= Loading.transparentLoadingDialog(this);
            dialogload.setCancelable(true);
            dialogload.setCanceledOnTouchOutside(true);
        }
        RequestParams params = new RequestParams();
        params.put("rentId", rentId);
        try{
            // Province and city fall back to 北京 and 北京市 when not stored, and are percent-encoded
            // as UTF-8 before signing. If encoding throws, the request goes out without the values
            // not yet added.
            params.put("province", URLEncoder.encode(BJApplication.getPerferenceUtil().getNokeyString("province", "北京"), "utf-8"));
            params.put("city", URLEncoder.encode(BJApplication.getPerferenceUtil().getNokeyString("city", "北京市"), "utf-8"));
        }catch (Exception e){
            e.printStackTrace();
        }
        params.put("client_id",Constants.client_id);
        dialogload.show();
        dialogload.setRequest(BJApplication.getHttpClientProcessor().get(this,  Constants.INTER + "TradeHour/Init?",
                ParamsUtil.getSignParams("get", params), new HttpResponseHandlerS() {

                    public void onSuccess(String content) {
                        dialogload.dismiss();
                        // The reply is bound only when ParamsUtil.isLoginByOtherActivity returns
                        // false for it.
                        if(!ParamsUtil.isLoginByOtherActivity(content, OrderConfirmHourRentedActivity.this)){
                            bindData(content);
                        }
                    }

                    // On failure only the dialog closes; the shared fields stay unset and the
                    // views keep their layout text.
                    public void onFailure(Throwable error, String content) {
                        dialogload.dismiss();
                    }

                }));

    }

    /**
     * Parses the Init reply. With status 1 it fills views and shared fields in the order car,
     * coupon, trade, remark, pay; any other status toasts the reply's info and leaves through
     * goBack.
     */
    private void bindData(String content) {
        try{
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
            int status=jsonObject.optInt("status");
            if (status==1){

                // optJSONObject returns null for a missing object, so the next call throws and the
                // catch at the end stops binding there, leaving later fields unset; a missing pay
                // object makes getJSONObject throw the same way.
                JSONObject carJson=jsonObject.optJSONObject("car");
                String brand=carJson.optString("brand");
                tv_name.setText(brand);

                String gearbox=carJson.optString("gearbox");
                ManualOrAuto.setText(gearbox);

                String corporation=carJson.optString("corporation");
                tv_CarStoreName.setText(corporation);

                JSONObject couponJson=jsonObject.optJSONObject("coupon");
                coupons= com.alibaba.fastjson.JSON.parseObject(couponJson.toString(), Coupons.class);
                // Clears the encrypted coupon id on every load. Only a coupon returned from
                // CouponsActivity (request 102) sets it again.
                coupons.setId_encrypt("");
                if (coupons.getIs_show()==1){
                    coupon_ll.setVisibility(View.VISIBLE);
                }else{
                    coupon_ll.setVisibility(View.GONE);
                }
                // Shows the usable count, e.g. num 3 gives "(3张可用)".
                couponNum_tv.setText("("+coupons.getNum()+"张可用)");

                JSONObject tradeJson=jsonObject.optJSONObject("trade");
                tradeId=tradeJson.optString("id");
                dingjinPrice=tradeJson.optString("earnest_payable");
                String payable=tradeJson.optString("payable");
                String deposit=tradeJson.optString("deposit");
                String all_payable=tradeJson.optString("all_payable");//预计付款
                totalDeposit_tv.setText(all_payable+"元");

                String fee_hour=tradeJson.optString("fee_hour");//每小时
                String fee_hour_unit=tradeJson.optString("fee_hour_unit");//时
                // Hourly price label: fee_hour 30 and fee_hour_unit 时 give "30元/时". It goes into
                // the view bound as the insurance price text.
                String all_price=fee_hour+"元/"+fee_hour_unit;
                insurancePrice_tv.setText(all_price);

                String begin_time=tradeJson.optString("begin_time");//开始租车时间
                tv_order_qucheDate_desc.setText(begin_time);

                String address=tradeJson.optString("address");//取车地点
                location_tv.setText(address);

                JSONObject remarkJson=jsonObject.optJSONObject("remark");
                insure=remarkJson.optString("insure");//保险描述
                alertText=remarkJson.optString("order_time_clash_desc");//时间冲突后是否继续下单提示语
                String settlement=remarkJson.optString("settlement");//结算模式
                String info=remarkJson.optString("info");//提交订单底部提示
                orderSubmitInfo.setText(info);

                // The dialog gets the trade id, the earnest amount and the "earnest" type, and
                // reports its pay button to onPayButtonClicked.
                payMethodDialog=new PayMethodDialog(this,this,tradeId,dingjinPrice,"earnest",true,1);
                payMethodDialog.setOnPayButtonclickedListener(this);

                JSONObject temPayJson=jsonObject.getJSONObject("pay");
                JSONArray payArray=temPayJson.getJSONArray("pay_select");
                // pay_select is mapped to PayMethod objects with fastjson, and pay_selected picks
                // the method selected at first.
                List<PayMethod> payMethodList=com.alibaba.fastjson.JSON.parseArray(payArray.toString(),PayMethod.class);
                payMethodDialog.setPayMethodList(payMethodList);
                int temp=temPayJson.optInt("pay_selected");
                payMethodDialog.setDefaultPayMethod(temp);
                // is_need_pay is read as a string and parsed; an empty or non-numeric value throws
                // NumberFormatException, caught below, so the button keeps its layout text.
                is_need_pay=Integer.valueOf(temPayJson.optString("is_need_pay"));//是否需要支付

                if (is_need_pay==0){
                    submit_btn.setText("下一步");
                }else{
                    // Cuts the deposit at the decimal point, so "200.00" shows as 200. A value
                    // without a '.' is shown as it is.
                    submit_btn.setText("提交订单并支付"+(dingjinPrice.indexOf(".")<0?dingjinPrice:dingjinPrice.substring(0,dingjinPrice.indexOf(".")))+"元订金");
                }


            }else {
                ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
                goBack();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends the chosen coupon for tradeId to Trade1/GetMaxCoupon. The caller must already have set
     * coupons and the price text, because here only a rejection changes them.
     */
    private void postCouponInfo(String couponId_encrypt) {
        if (dialogload==null){
            dialogload= Loading.transparentLoadingDialog(this);
            dialogload.setCancelable(true);
            dialogload.setCanceledOnTouchOutside(true);
        }
        RequestParams params = new RequestParams();
        params.put("tradeId", tradeId);
        params.put("couponId", couponId_encrypt);
        dialogload.show();
        dialogload.setRequest(BJApplication.getHttpClientProcessor().post(this,  Constants.INTER + "Trade1/GetMaxCoupon?",
                ParamsUtil.getSignParams("post", params), new HttpResponseHandlerS() {

                    public void onSuccess(String content) {
                        dialogload.dismiss();
                        try{
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);

                            int status=jsonObject.optInt("status");
                            // Coupon fields and price text were already updated before this
                            // request; a rejection clears the chosen coupon and its price text.
                            if (status==1){
                                ToastUtil.showBottomtoast(OrderConfirmHourRentedActivity.this, "使用优惠券成功");
                            }else{
                                ToastUtil.showBottomtoast(OrderConfirmHourRentedActivity.this, jsonObject.optString("info"));
                                coupons.setId_encrypt("");
                                couponPrice_tv.setText("");
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }


                    }

                    // A network failure only closes the dialog, so the chosen coupon and its price
                    // text stay as set.
                    public void onFailure(Throwable error, String content) {
                        dialogload.dismiss();
                    }

                }));

    }

    /**
     * Posts tradeId to TradeHour/Submit. The submit button reaches it when is_need_pay is 0, and
     * the pay dialog's pay button when it is 1; the reply decides whether payment starts.
     */
    private void submitOrder(){
        if (dialogload==null){
            dialogload= Loading.transparentLoadingDialog(this);
            dialogload.setCancelable(true);
            dialogload.setCanceledOnTouchOutside(true);
        }
        RequestParams params = new RequestParams();
        params.put("tradeId", tradeId);
        dialogload.show();
        dialogload.setRequest(BJApplication.getHttpClientProcessor().post(this,  Constants.INTER + "TradeHour/Submit?",
                ParamsUtil.getSignParams("post", params), new HttpResponseHandlerS() {

                    public void onSuccess(String content) {
                        dialogload.dismiss();
                        try{
                            // The reply is parsed before the login check, so a non-JSON reply
                            // throws JSONException and nothing is shown.
                            org.json.JSONObject jsonObject=new org.json.JSONObject(content);
                            if(!ParamsUtil.isLoginByOtherActivity(content, OrderConfirmHourRentedActivity.this)){
                                ToastUtil.showBottomtoast(OrderConfirmHourRentedActivity.this, jsonObject.optString("info"));

                                if (jsonObject.optInt("status") == 1) {
                                    // Payment starts only after the server accepts the submit.
                                    // With is_need_pay 0 the detail page opens, and this page is
                                    // finished.
                                    if (is_need_pay==1){
                                        payMethodDialog.startPay();
                                    }else{
                                        Intent intent=OrderDetailHourRentedActivity.getInstance(OrderConfirmHourRentedActivity.this, tradeId);
                                        startActivity(intent);
                                        ActivityManager.finishCurrent();
                                    }
                                } else {
                                    ToastUtil.showBottomtoast(OrderConfirmHourRentedActivity.this, jsonObject.optString("info"));
                                }
                            }

                        }catch (JSONException e){
                            e.printStackTrace();
                        }


                    }

                    public void onFailure(Throwable error, String content) {
                        dialogload.dismiss();
                    }

                }));

    }

    /**
     * Acts only when resultCode is RESULT_OK, so cancelled returns are ignored. Request codes: 100
     * pickup address, 102 coupon, 10 payment result, 2583 reload, 2584 open detail.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    car_Address = (CarAddress) mIntent.getSerializableExtra("Car_Address");

                    if (!car_Address.getType().equals("2") && !car_Address.getType().equals("-200")) {

                        location_tv.setText(car_Address.getAddress());
                    } else {

                        location_tv.setText(car_Address.getAddress());

                    }
                    break;

                case 102:
                    // Only the encrypted id, id and amount of the returned coupon are copied into
                    // the loaded coupons, so is_show and num from the server stay as they were.
                    Coupons returnCoupons = (Coupons) mIntent.getSerializableExtra("coupons");
                    if (returnCoupons!=null){
                        coupons.setId_encrypt(returnCoupons.getId_encrypt());
                        coupons.setId(returnCoupons.getId());
                        coupons.setMoney(returnCoupons.getMoney());
                        // DecimalFormat("#.00") keeps two decimals and drops a leading zero: an
                        // amount of 5 shows as "- ¥ 5.00元", 0.5 as "- ¥ .50元".
                        couponPrice_tv.setText("- ¥ "+(new DecimalFormat("#.00").format(Double.valueOf(coupons.getMoney())))+"元");

                        postCouponInfo(returnCoupons.getId_encrypt());
                    }

                    break;
                case 10://支付回调
                    // Reset first so an earlier success cannot carry into this result.
                    unappresult = "0";

                    if (mIntent == null) {//银联处理结果未知
                        PAY_INFO = "您未完成本次支付，可以继续支付或选择其他车辆";
                    } else {
                        // pay_result is compared case-insensitively: success sets the flag to "1",
                        // fail and cancel set the retry message. Any other value leaves the flag
                        // at "0" and PAY_INFO as it was.
                        String str = mIntent.getExtras().getString("pay_result");
                        if (str.equalsIgnoreCase("success")) {
                            unappresult = "1";
                        } else if (str.equalsIgnoreCase("fail")) {
                            PAY_INFO = "您未完成本次支付，可以继续支付或选择其他车辆";
                        } else if (str.equalsIgnoreCase("cancel")) {
                            PAY_INFO = "您未完成本次支付，可以继续支付或选择其他车辆";
                        }
                    }
                    // loadDialog comes from the base activity and is shown while the result is
                    // reported.
                    loadDialog.show();
                    //同步支付结果给服务器。
                    try {
                        RequestParams params = new RequestParams();
                        params.put("result", unappresult);
                        params.put("orderId",  tradeId);
                        params.put("payId",  payMethodDialog.getUnappid());
                        params.put("channel",  "unapp");
                        // The report to pay2/PayNotify sends the flag, tradeId, the pay id held by
                        // payMethodDialog and channel unapp. Its handlers are empty, and the code
                        // below runs at once without waiting for a reply.
                        BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "pay2/PayNotify?",
                                ParamsUtil.getSignParams("post", params), new HttpResponseHandlerS() {

                                    @Override
                                    public void onSuccess(String content) {

                                    }

                                    @Override
                                    public void onFailure(Throwable error, String content) {

                                    }
                                });
                    } catch (Exception e) {
                        LogUtil.e(TAG, e.getMessage());
                    }
                    // Both outcomes open the detail screen: success carries paySuccess through
                    // unappresult, and failure toasts PAY_INFO and also sets RESULT_OK.
                    if (unappresult.equals("1")) {
                        ToastUtil.showBottomtoast(this, "本次支付成功");
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        toDetail();
                    } else {
                        ToastUtil.showBottomtoast(this, PAY_INFO);
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        toDetail();
                        setResult(RESULT_OK);
                        ActivityManager.finishCurrent();
                        overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
                    }
                    break;
                case 2583:
                    doConnect(this);
                    break;
                case 2584:
                    toDetail();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Opens the detail screen with tradeId, adds paySuccess 1 only when unappresult is "1", then
     * finishes this screen with a left-to-right transition.
     */
    private void toDetail() {
        Intent intent = new Intent(this, OrderDetailHourRentedActivity.class);
        intent.putExtra("tradeId", tradeId);
        if (unappresult.equals("1")) {
            intent.putExtra("paySuccess", 1);
        }
        startActivity(intent);
        ActivityManager.finishCurrent();
        overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
    }



    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // A new Intent is built on each click, but only the coupon row uses it.
        Intent temIntent = new Intent();
        switch (view.getId()) {
            case R.id.rl_order_coupon_shizu://优惠券

                // The picker receives the coupons object, the order id and isFrom 1, and answers
                // on request 102.
                if (coupons!=null){
                    temIntent.setClass(this, CouponsActivity.class);
                    temIntent.putExtra("CouponsActivity", coupons);
                    temIntent.putExtra("orderId",tradeId);
                    temIntent.putExtra("isFrom",1);
                    startActivityForResult(temIntent, 102);
                }
                break;
            case R.id.iv_order_baseInsure_help_shizu://保险
                showPrompt("保险提示",insure);
                break;
            case R.id.btn_orderPayBtn_shizu://下一步

                // Click guard from the base activity: the submit goes on only when
                // isNetworkClickable is true, after which networkNotClickable is called and the
                // button set clickable again; otherwise the click is dropped.
                delayedClickable();
                if(isNetworkClickable){
                    networkNotClickable();
                    submit_btn.setClickable(true);
                }else{
                    break;
                }

                // A non-empty time-clash warning asks first: cancelling leaves through goBack, and
                // continuing takes the same is_need_pay branch as the path without a warning.
                if (alertText!=null&&!AbStrUtil.isEmpty(alertText)){

                    ad = MyTools.showDialogue(this, alertText, "取消订单", "继续下单",
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    NBSEventTraceEngine.onClickEventEnter(view, this);
                                    ad.dismiss();
                                    goBack();
                                    NBSEventTraceEngine.onClickEventExit();

                                }
                            }, new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    NBSEventTraceEngine.onClickEventEnter(view, this);
                                    ad.dismiss();
                                    if (is_need_pay==0){
                                        submitOrder();
                                    }else if(is_need_pay==1){
                                        payMethodDialog.showPayMethodDialog();
                                    }
                                    NBSEventTraceEngine.onClickEventExit();

                                }
                            }, null, 0, true, true, false);
                }else{

                    // With 0 the order is submitted now. With 1 the pay method dialog opens, and
                    // its pay button submits through onPayButtonClicked.
                    if (is_need_pay==0){
                        submitOrder();
                    }else if(is_need_pay==1){
                        payMethodDialog.showPayMethodDialog();
                    }

                }
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    /**
     * Left empty, so selector and prompt callbacks from InsureUpdateD change nothing on this
     * screen.
     */
    @Override
    public void onSelectorClicked(InsureM insureM, boolean is) {

    }

    @Override
    public void onPromptViewClicked(String content) {

    }


    @Override
    public void onPromptViewClicked(String description, String content) {

    }

    /**
     * Pay button of the method dialog. It submits first, and submitOrder starts payment only after
     * the server accepts.
     */
    @Override
    public void onPayButtonClicked() {
        submitOrder();
    }
}
