/*
 * Shows the cancelled-order screen and loads the order's detail from the server by orderId. A load
 * runs when the activity is created, when doConnect is called and after some activity results.
 * Each response is first passed raw to the result callback; after that, a response with status 1
 * is parsed into bean. The contact-service text reads the phone number from bean, so it does
 * nothing until a load has succeeded.
 */
package com.dalribex.bjyx.fragment.common.order.hourrented;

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
import com.dalribex.bjyx.fragment.common.order.jiake.OrderBaseFragment;
import com.dalribex.bjyx.model.OrderHourRentStrokeBean;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.SystemUtils;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:订单已取消
 */
public class OrderCancelHourRentedFragment extends OrderBaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach, which runs before onActivityCreated, so getData and the toasts always have
     * a host activity.
     */
    private Activity mActivity;
    private LinearLayout mDetailTelLl;
    private TextView mCarDetailLimitTv;
    /**
     * Null until a response with status 1 arrives; after that, a response with any other status
     * keeps the last parsed value.
     */
    private OrderHourRentStrokeBean bean;
    private Gson gson= new Gson();

    public static OrderBaseFragment getInstance(Bundle bundle) {
        OrderBaseFragment orderYajinFragment = new OrderCancelHourRentedFragment();
        return setArguments(orderYajinFragment, bundle);
    }

    /**
     * 取消界面提供接口方法
     *
     * @param bundle
     * @param orderHourRentedBaseResultCallback
     * @return
     */
    public static OrderBaseFragment getInstance(Bundle bundle, OrderHourRentedBaseResultCallback orderHourRentedBaseResultCallback) {
        // Same as the one-argument form, but first registers a callback that receives each raw
        // server response.
        OrderBaseFragment orderYajinFragment = new OrderCancelHourRentedFragment();
        orderYajinFragment.setOrderBaseResultCallback(orderHourRentedBaseResultCallback);
        return setArguments(orderYajinFragment, bundle);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_cancel, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mDetailTelLl = (LinearLayout) view.findViewById(R.id.detail_tel);
        // Only this text view gets a click listener; it triggers the customer-service call.
        mCarDetailLimitTv = (TextView) view.findViewById(R.id.car_detail_limit_txt);
        mCarDetailLimitTv.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //获取数据
        getData();
    }


    @Override
    public void doConnect() {
        //请求数据
        getData();
    }

    @Override
    public void getDataFromActivity(String content) {
        super.getDataFromActivity(content);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, and so are request codes not listed here.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                case 9000:
                    getData();
                    break;
                // Reloads only when the returned intent carries isSuccess true; otherwise it shows
                // a toast telling the user the payment is not finished. A null intent does
                // nothing.
                case 2584:
                    if (data != null) {
                        boolean isSuccess1 = data.getBooleanExtra("isSuccess", false);
                        if(isSuccess1){
                            getData();
                        }else{
                            ToastUtil.showBottomtoast(mActivity, "您未完成本次支付，可以继续支付或选择其他车辆");
                        }
                    }
                    break;


            }
        }
    }

    /**
     * 请求服务器数据
     */
    private void getData() {
        // Checked first so that overlapping reloads do not show the dialog a second time.
        if(!loadDialog.isShowing()){
            loadDialog.show();
        }
        String requestUrl = Constants.INTER + "RenterOrderHour/RenterDetail?";
        requestParams = new RequestParams();
        // orderId comes from the base fragment, and the params are signed for a GET request before
        // sending.
        requestParams.put("orderId", orderId);
        // The returned request is attached to the load dialog.
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(mActivity, requestUrl, ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                loadDialog.dismiss();
                try {
                    // Runs before the status check, so the callback also receives responses with a
                    // status other than 1; a JSON parse error skips the bean update after it.
                    orderHourRentedBaseResultCallback.onFragmentCompleted(data);
                    JSONObject jsonObject = new JSONObject(data);
                    int status = jsonObject.optInt("status");
                    if (status == 1) {
                        bean = gson.fromJson(data, OrderHourRentStrokeBean.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable error, String data) {
                // Every failure shows the same network-trouble toast, whatever the cause.
                loadDialog.dismiss();
                ToastUtil.showBottomtoast(mActivity, "宝亲!您的网络不给力哦");
            }
        }));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_detail_limit_txt://联系客服
                // The event is logged on every tap, even when bean is still null and no call is
                // placed.
                MobclickAgent.onEvent(getActivity(), "day_orderinfo_servicer");  //统计联系客服
                // 订单详情未加载时没有客服电话
                if (bean != null) {
                    // Reads detail.customer_care.phone from the last parsed response.
                    SystemUtils.callPhone(mActivity, bean.detail.customer_care.phone);
                }
                break;
            default:
                break;
        }
    }
}
