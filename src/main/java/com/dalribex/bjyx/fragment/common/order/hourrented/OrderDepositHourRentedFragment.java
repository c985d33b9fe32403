/*
 * Shows the deposit-payment step of an hour-rented order. getData sends a signed GET for orderId,
 * and parseJson reads the reply's deposit statuses. It then either fills in the amount, builds a
 * PayMethodDialog from the server's pay options and starts a countdown, or hides the pay area.
 * When the countdown ends, a message is posted to the handler, which hides the pay area. Tapping
 * pay runs a permission check before the dialog opens, and some activity results trigger a fresh
 * getData.
 */
package com.dalribex.bjyx.fragment.common.order.hourrented;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.pay.PayMethodDialog;
import com.dalribex.bjyx.fragment.common.order.jiake.OrderBaseFragment;
import com.dalribex.bjyx.model.OrderHourRentStrokeBean;
import com.dalribex.bjyx.model.PayMethod;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.SystemUtils;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.HourRentTimeShowView;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.permission.PermissionActionUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment详情:RenterOrderHour/RenterDetail
 * FragmentFileName:fragment_order_deposit_hour_rented.xml
 */
public class OrderDepositHourRentedFragment extends OrderBaseFragment implements View.OnClickListener, PayMethodDialog.OnPayButtonclickedListener {

    private TextView mDepositAmountTv;
    private TextView mDepositDescTv;
    private LinearLayout mCountDownLl;
    private HourRentTimeShowView mTimerShowView;
    private LinearLayout mDetailTelLl;
    private TextView mCarDetailLimitTv;
    private LinearLayout mPayLl;
    private Button mPayBtn;
    private PayMethodDialog mPayMethodDialog;//支付方式
    /**
     * Set in onAttach and used as the context for requests, toasts, the phone call and the pay
     * dialog, so it is null until the fragment is attached.
     */
    private Activity mActivity;
    private JSONObject mDescDepositHelpJSONObject;

    /**
     * Wraps a new instance with the bundle through the base class's setArguments helper, without
     * setting a result callback.
     */
    public static OrderBaseFragment getInstance(Bundle bundle) {
        OrderBaseFragment mOrderDepositHourRentedFragment = new OrderDepositHourRentedFragment();
        return setArguments(mOrderDepositHourRentedFragment, bundle);
    }

    /**
     * The callback is set before the arguments, and parseJson later sends it every raw reply and,
     * on a finished deposit, onFragmentChanged(1).
     */
    public static OrderBaseFragment getInstance(Bundle bundle, OrderBaseFragment.OrderHourRentedBaseResultCallback orderHourRentedBaseResultCallback) {
        OrderBaseFragment mOrderDepositHourRentedFragment = new OrderDepositHourRentedFragment();
        mOrderDepositHourRentedFragment.setOrderBaseResultCallback(orderHourRentedBaseResultCallback);
        return setArguments(mOrderDepositHourRentedFragment, bundle);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_deposit_hour_rented, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Both clickable views found here send their taps to onClick in this fragment.
        mDepositAmountTv = (TextView) view.findViewById(R.id.amount_deposit_hour_rented_tv);
        mDepositDescTv = (TextView) view.findViewById(R.id.desc_deposit_hour_rented_tv);
        mCountDownLl = (LinearLayout) view.findViewById(R.id.deposit_hour_rented_ll);
        mTimerShowView = (HourRentTimeShowView) view.findViewById(R.id.countTime);
        mDetailTelLl = (LinearLayout) view.findViewById(R.id.detail_tel);
        mCarDetailLimitTv = (TextView) view.findViewById(R.id.car_detail_limit_txt);
        mPayLl = (LinearLayout) view.findViewById(R.id.pay_deposit_hour_rented_ll);
        mPayBtn = (Button) view.findViewById(R.id.pay_deposit_hour_rented_btn);

        mPayBtn.setOnClickListener(this);
        mCarDetailLimitTv.setOnClickListener(this);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The fetch starts here rather than in onViewCreated, so mActivity is set and all views
        // are bound before parseJson writes to them.
        getData();
    }

    @Override
    public void onDestroyView() {
        // Stopping the countdown when the view goes keeps its ticks off views that are gone, while
        // the reference is kept until onDestroy clears it.
        if (mTimerShowView != null) {
            mTimerShowView.timerCancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mTimerShowView != null) {
            mTimerShowView.timerCancel();
            mTimerShowView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. For code 2584 the isSuccess extra, which defaults to
        // false, chooses between a toast and a refetch, and nothing happens if data is null. Codes
        // 1001 and 9000 refetch directly.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2584:
                    if (data != null) {
                        boolean isSuccess = data.getBooleanExtra("isSuccess", false);
                        if (!isSuccess) {
                            ToastUtil.showBottomtoast(mActivity, "您未完成本次支付，可以继续支付或选择其他车辆");

                        } else {
                            getData();
                        }
                    }
                    break;
                case 1001:
                case 9000:
                    getData();
                    break;
            }
        }
    }


    /**
     * Rebuilds requestParams with just orderId, signs it for GET and registers the request with
     * loadDialog. On success the body goes to parseJson, which closes the dialog. On failure the
     * error and its stack are logged, the dialog is closed and a network toast is shown.
     */
    private void getData() {
        loadDialog.show();
        String requestUrl = Constants.INTER + "RenterOrderHour/RenterDetail?";
        requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        Log.i("xasdaskk", "requestUrl-" + requestUrl + "--parame-" + ParamsUtil.getSignParams("get", requestParams));
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(mActivity, requestUrl, ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                parseJson(content);
            }

            @Override
            public void onFailure(Throwable e, String data) {
                Log.i("xasdaskk", "error-" + e);
                // Logs every stack frame as class, file, line and method, with a separator line
                // after each frame.
                StackTraceElement[] stackElements = e.getStackTrace();
                if (stackElements != null) {
                    for (int i = 0; i < stackElements.length; i++) {
                        Log.i("xasdaskk", stackElements[i].getClassName() + "/t");
                        Log.i("xasdaskk", stackElements[i].getFileName() + "/t");
                        Log.i("xasdaskk", stackElements[i].getLineNumber() + "/t");
                        Log.i("xasdaskk", stackElements[i].getMethodName());
                        Log.i("xasdaskk", "-----------------------------------");
                    }
                }
                loadDialog.dismiss();
                ToastUtil.showBottomtoast(mActivity, "宝亲!您的网络不给力哦");
            }
        }));
    }

    /**
     * Handles only what == 1, which is posted by the countdown's onStop. The view change goes
     * through this Handler's looper instead of running inside the listener callback, and other
     * message codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mPayLl.setVisibility(View.GONE);
                    break;
            }
        }
    };

    private Gson gson = new Gson();
    /**
     * Filled only by a status-1 reply, and read by onClick for the customer-care phone number.
     */
    private OrderHourRentStrokeBean bean;
    /**
     * Rebuilt on each pay tap and kept in a field so onRequestPermissionsResult can pass the same
     * list back to PermissionActionUtil.
     */
    private List<String[]> permission;

    @Override
    public void parseJson(String content) {
        // The raw reply goes to the host callback before any parsing, so the callback sees it even
        // when status is 0 or not recognised, since only statuses 0 and 1 have cases.
        loadDialog.dismiss();
        try {
            Log.i("xasdaskk", "onSuccess-" + content);
            orderHourRentedBaseResultCallback.onFragmentCompleted(content);
            JSONObject jsonObject = new JSONObject(content);
            switch (jsonObject.optInt("status")) {
                case 0:
                    break;
                case 1:
                    bean = gson.fromJson(content, OrderHourRentStrokeBean.class);
                    JSONObject detailObject = jsonObject.optJSONObject("detail");
                    // Copies the detail object by serialising it to text and parsing it again,
                    // then reads all detail fields from this copy.
                    final JSONObject detailJsonObject = new JSONObject(detailObject.toString());
                    int all_deposit_status = Integer.valueOf(detailJsonObject.optString("all_deposit_status"));
                    int all_deposit_pay_status = Integer.valueOf(detailJsonObject.optString("all_deposit_pay_status"));
                    // All_deposit_status 1 or 2 hides the pay area and calls onFragmentChanged(1).
                    // Otherwise all_deposit_pay_status 0 or 2 builds the payment UI, 1 hides the
                    // pay area, and any other value leaves the layout as it is.
                    if (all_deposit_status != 1 && all_deposit_status != 2) {
                        if (all_deposit_pay_status == 0 || all_deposit_pay_status == 2) {
                            mDepositAmountTv.setText(detailJsonObject.optString("all_deposit_need_pay_decimal"));
                            mDescDepositHelpJSONObject = detailJsonObject.optJSONObject("all_deposit_help");
                            mDepositDescTv.setText("(余额已抵扣" + detailJsonObject.optString("all_deposit_paid") + ")");
                            // A new dialog replaces any earlier one on every matching reply.
                            // Un_current_pay_int is passed as its decimal string, so 500 becomes
                            // "500".
                            mPayMethodDialog = new PayMethodDialog(mActivity, mActivity, orderId, String.valueOf(detailJsonObject.optInt("un_current_pay_int")), "doubledeposit", true, 2);
                            mPayMethodDialog.setOnPayButtonclickedListener(this);
                            // The pay.pay_select array is turned into PayMethod objects with
                            // fastjson, and pay.pay_selected sets the preselected method.
                            JSONArray jsonArray = detailJsonObject.optJSONObject("pay").optJSONArray("pay_select");
                            List<PayMethod> payMethodList = JSON.parseArray(jsonArray.toString(), PayMethod.class);
                            mPayMethodDialog.setPayMethodList(payMethodList);
                            mPayMethodDialog.setDefaultPayMethod(detailJsonObject.optJSONObject("pay").optInt("pay_selected"));
                            // A missing time_remain reads as 0 through optLong, so no timer starts
                            // and the pay area stays visible. A positive value such as 600 starts
                            // the countdown, and its onStop sends message 1 to the handler.
                            if (detailJsonObject.optLong("time_remain") > 0) {
                                mTimerShowView.startTimer("充值倒计时", detailJsonObject.optLong("time_remain"), 0, getResources().getColor(R.color.c_999));
                                mTimerShowView.setTimerShowListener(new HourRentTimeShowView.TimerShowListener() {
                                    @Override
                                    public void onStop() {
                                        Message msg = new Message();
                                        msg.what = 1;
                                        handler.sendMessage(msg);
                                    }
                                });
                            }

                        } else if (all_deposit_pay_status == 1) {
                            mPayLl.setVisibility(View.GONE);
                        }
                    } else {
                        mPayLl.setVisibility(View.GONE);
                        orderHourRentedBaseResultCallback.onFragmentChanged(1);
                    }
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends taps on the customer-service text and the pay button to their own cases, and ignores
     * other ids.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_detail_limit_txt:
                MobclickAgent.onEvent(getActivity(), "day_orderinfo_servicer");//点击联系客服统计
                // Before the first status-1 reply bean is null, so the tap only records the
                // analytics event.
                if (bean != null) {
                    SystemUtils.callPhone(mActivity, bean.detail.customer_care.phone);//电话
                }
                break;
            case R.id.pay_deposit_hour_rented_btn:
                // Builds five pairs of a permission and a prompt, and asks PermissionActionUtil to
                // check them with request code 1. Once they are granted, the runnable opens the
                // pay dialog, which does nothing if no payable reply has created it yet.
                permission = new ArrayList<String[]>();
                permission.add(new String[]{Manifest.permission.INTERNET, "请授予网络权限"});
                permission.add(new String[]{Manifest.permission.ACCESS_NETWORK_STATE, "请授予获取网络状态权限"});
                permission.add(new String[]{Manifest.permission.ACCESS_WIFI_STATE, "请授予获取WiFi状态权限"});
                permission.add(new String[]{Manifest.permission.READ_PHONE_STATE, "请授予访问电话状态权限"});
                permission.add(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, "请授予写入外部存储权限"});
                PermissionActionUtil.executePermissionMethod(getActivity(),new Runnable() {
                    @Override
                    public void run() {
                        if (mPayMethodDialog != null) {
                            mPayMethodDialog.showPayMethodDialog();
                        }
                    }
                },permission,1);

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 1 matches the code used in onClick. The stored permission list is passed
        // back with the grant results, and the same dialog-opening runnable runs.
        if (requestCode == 1) {
            PermissionActionUtil.onRequestPermissionsResult(getActivity(),new Runnable() {
                @Override
                public void run() {
                    if (mPayMethodDialog != null) {
                        mPayMethodDialog.showPayMethodDialog();
                    }
                }
            },permission,permissions,grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onPayButtonClicked() {
        mPayMethodDialog.startPay();
    }

}
