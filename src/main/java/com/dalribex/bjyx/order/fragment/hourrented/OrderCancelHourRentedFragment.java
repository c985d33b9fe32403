/*
 * Loads the detail of an hourly-rental order from the server and lets the user dial the service
 * phone. Every refresh goes through getData. It runs once the host activity is created, again on
 * doConnect, and after a qualifying activity result. The base class's loading dialog is shown for
 * each request and closed in both the success and failure callbacks.
 */
package com.dalribex.bjyx.order.fragment.hourrented;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.order.fragment.jiake.OrderBaseFragment;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCancelHourRentedFragment extends OrderBaseFragment implements View.OnClickListener {

    // context
    private Activity mActivity;

    private LinearLayout mDetailTelLl;
    private TextView mCarDetailLimitTv;

    public OrderCancelHourRentedFragment() {
    }

    /**
     * 获取实例
     *
     * @param arguments OrderBaseFragment的参数列表
     *
     * @return OrderBaseFragment实例
     */
    public static OrderBaseFragment getInstance(Bundle arguments) {
        // Builds the fragment and returns whatever the base class's setArguments returns for it
        // with the caller's bundle.
        OrderBaseFragment orderYajinFragment = new OrderCancelHourRentedFragment();
        return setArguments(orderYajinFragment, arguments);
    }

    /**
     * Same as the one-argument factory, but the result callback is registered on the fragment
     * before the arguments are applied.
     */
    public static OrderBaseFragment getInstance(Bundle arguments, OrderHourRentedBaseResultCallback orderHourRentedBaseResultCallback) {
        OrderBaseFragment orderYajinFragment = new OrderCancelHourRentedFragment();
        orderYajinFragment.setOrderBaseResultCallback(orderHourRentedBaseResultCallback);
        return setArguments(orderYajinFragment, arguments);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the context for the request, toasts and phone dial, so getData and onClick need
        // the fragment to be attached first.
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载view
        return inflater.inflate(R.layout.fragment_order_cancel, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mDetailTelLl = (LinearLayout) view.findViewById(R.id.detail_tel);
        mCarDetailLimitTv = (TextView) view.findViewById(R.id.car_detail_limit_txt);
        // Only this text view routes clicks to onClick, and its id is the one case handled there.
        mCarDetailLimitTv.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first fetch waits until the activity exists, after onAttach has already supplied
        // mActivity for the request.
        getData();
    }

    @Override
    public void doConnect() {
        // A reconnect through the base class's doConnect repeats the same detail request.
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, so a cancelled screen triggers no refetch.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 支付回调
                case 9000:
                // Request codes 9000 and 1001 share this branch and always refetch, without
                // reading the returned intent.
                case 1001:
                    getData();
                    break;
                // For 2584, an intent without the isSuccess extra defaults to false and shows the
                // toast, while a null intent neither refetches nor toasts.
                case 2584:
                    if (null != data) {
                        boolean isSuccess = data.getBooleanExtra("isSuccess", false);
                        if (isSuccess) {
                            getData();
                        } else {

                            ToastUtil.showBottomtoast(mActivity, "您未完成本次支付，可以继续支付或选择其他车辆");
                        }
                    }
                    break;
            }
        }
    }

    private void getData() {
        // The check avoids calling show again on a dialog that is already up, e.g. when a refetch
        // starts while an earlier request is still loading.
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }
        String url = Constants.INTER + "RenterOrderHour/RenterDetail?";
        requestParams = new RequestParams();
        // The base class's orderId is the only parameter, and getSignParams("get", ...) turns it
        // into the signed set sent with the GET.
        requestParams.put("orderId", orderId);
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(mActivity, url, ParamsUtil.getSignParams("get",
                requestParams), new HttpResponseHandlerS() {
            @Override
            public void onSuccess(String content) {
                // Dismissed before parsing, so the dialog closes even when the body is not valid
                // JSON and the catch is reached.
                loadDialog.dismiss();
                try {
                    JSONObject temp = NBSJSONObjectInstrumentation.init(content);
                    // optInt yields 0 when status is absent or not numeric.
                    int status = temp.optInt("status");
                    switch (status) {
                        case 1:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String response) {
                loadDialog.dismiss();
                ToastUtil.showBottomtoast(mActivity, "宝亲!您的网络不给力哦");
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls wrap the whole switch, so every click is traced, including ids
        // with no case below.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.car_detail_limit_txt:
                SystemUtil.dialPhone(mActivity, Constants.Phone);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
