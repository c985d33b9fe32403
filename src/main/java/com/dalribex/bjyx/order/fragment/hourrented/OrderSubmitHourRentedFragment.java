/*
 * Shows the detail of a submitted hourly-rental order and lets the user call customer care. Once
 * the activity is created, the views are bound and a signed GET request fetches the order detail.
 * A positive response is parsed into an OrderStepInfoBean for the base callback, its step_info
 * fills the text views, and the customer-care phone is stored for the click handler. Every
 * response, success or failure, goes through closeDialog, which dismisses the loader and asks the
 * base callback to refresh.
 */
package com.dalribex.bjyx.order.fragment.hourrented;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.OrderStepInfoBean;
import com.dalribex.bjyx.fragment.common.order.jiake.OrderBaseFragment;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.OrderCancleDetail;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSubmitHourRentedFragment extends OrderBaseFragment implements View.OnClickListener {
    private View view;
    private Activity activity;
    private OrderStepInfoBean mOrderStepInfoBean;




    /**
     * These are filled only by bindData from step_info; customer_care is the clickable row that
     * dials the stored phone.
     */
    private TextView order_no, fuel_fee_mode, earnest_payable;
    private LinearLayout customer_care;
    private String earnest_status_desc;


    private LinearLayout detailLay;
    private OrderCancleDetail cancleLay;
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //订单详情
    public static OrderBaseFragment getInstance(Bundle bundle, OrderBaseFragment.OrderBaseResultCallback orderBaseResultCallback){
        // The result callback is attached before setArguments returns the instance, so getData can
        // use it once the fragment runs.
        OrderBaseFragment orderConfirmFragment = new OrderSubmitHourRentedFragment();
        orderConfirmFragment.setOrderBaseResultCallback(orderBaseResultCallback);
        return setArguments(orderConfirmFragment,bundle);
    }

    @Override
    public void onAttach(Activity activity) {
        // The activity is kept for the dialer, the HTTP client and toasts.
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ordersubmit_hourrented ,container,false);
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before doConnect because the response handler writes into the views it
        // finds, and both rely on view from onCreateView.
        initView();
        doConnect();

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void doConnect() {
        getData();
    }

    private void initView() {
        order_no= (TextView) view.findViewById(R.id.order_no);
        fuel_fee_mode = (TextView) view.findViewById(R.id.fuel_fee_mode);
        earnest_payable = (TextView) view.findViewById(R.id.earnest_payable);
        customer_care = (LinearLayout) view.findViewById(R.id.customer_care);
        customer_care.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customer_care:
                // phone stays null until a successful response has set it.
                SystemUtil.dialPhone(activity,phone);
                break;
        }
    }

	
    //获取数据
    private String phone;
    private void getData() {
        String url = Constants.INTER + "RenterOrderHour/RenterDetail?";
        RequestParams requestParams = new RequestParams();
        requestParams.put("uid", BJApplication.getInstance().mUser.getUid());
        requestParams.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        requestParams.put("client_id", Constants.client_id);
        requestParams.put("version", Constants.version);
        requestParams.put("orderId", orderId);
        requestParams.put("step",1);

        loadDialog.show();
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(activity, url, ParamsUtil
                .getSignParams("get", requestParams), new HttpResponseHandlerS() {
            @Override
            public void onSuccess(final String content) {
                // closeDialog runs first, so onRefreshCallback fires before the bean callback, and
                // also when status is not positive.
                closeDialog(false);
                try {
                    JSONObject jb = NBSJSONObjectInstrumentation.init(content);
                    String info = jb.getString("info");
                    int status = jb.getInt("status");
                    // A status of zero or below leaves the bean, views and phone unchanged.
                    if(status>0){
                        mOrderStepInfoBean = new Gson().fromJson(jb.getJSONObject("step_info") instanceof JSONObject ?NBSJSONObjectInstrumentation.toString(jb.getJSONObject("step_info")):jb.getJSONObject("step_info").toString(),OrderStepInfoBean.class);
                        getOrderBaseResultCallback().onResultCallback(mOrderStepInfoBean);
                        JSONObject  root = jb.getJSONObject("step_info");
                        bindData(root);
                        // The phone is read after bindData, so a missing detail or customer_care
                        // object throws JSONException (caught below) with the views already bound
                        // but phone unset; a missing phone key gives "".
                        phone = jb.getJSONObject("detail").getJSONObject("customer_care").optString("phone");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String data) {
                closeDialog(true);
            }

        }));
    }
    /*
    绑定数据
     */
    private void bindData(JSONObject root) {

        order_no.setText("订单"+root.optString("order_no"));
        fuel_fee_mode.setText(root.optString("fuel_fee_mode"));


        // optString gives "" for a missing key, so the empty case shows nothing. Otherwise a
        // payable of "200" with an empty earnest_status_desc shows "200", and a non-empty
        // description is appended in brackets after it.
        if(AbStrUtil.isEmpty(root.optString("earnest_payable"))){
            earnest_payable.setText(root.optString("earnest_payable"));
        } else {
            if (AbStrUtil.isEmpty(root.optString("earnest_status_desc"))) {
                earnest_payable.setText(root.optString("earnest_payable"));
            } else {
                earnest_payable.setText(root.optString("earnest_payable") +
                        "（" +
                        root.optString("earnest_status_desc") + ")");
            }
        }




    }



    /**
     * 关闭加载框并通知刷新，失败时提示网络不佳
     */
    private void closeDialog(boolean flg) {
        // The isShowing guard makes dismissing harmless if the loader is already gone.
        if (loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        // The refresh is requested on both success and failure; only failure (flg true) also shows
        // the weak-network toast.
        getOrderBaseResultCallback().onRefreshCallback();

        if (flg) {
            ToastUtil.showBottomtoast(activity,
                    "宝亲!您的网络不给力哦");
        }
    }

}
