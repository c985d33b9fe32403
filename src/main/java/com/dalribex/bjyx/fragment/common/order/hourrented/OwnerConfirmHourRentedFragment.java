/*
 * Shows the owner-confirmation step of an hour-rented order. getData runs on start and on
 * doConnect, and parseJson reads step 1 from step_info. The confirmation countdown is shown only
 * when that step is pending with confirm_time left, and the refusal layout is shown otherwise.
 * When the countdown ends, the handler cancels it, shows the refusal layout and fetches again. The
 * inflated view is held in a field, and initView must run before parseJson uses the views it looks
 * up.
 */
package com.dalribex.bjyx.fragment.common.order.hourrented;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.LinearLayout;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.fragment.common.order.jiake.OrderBaseFragment;
import com.dalribex.bjyx.model.OrderHourRentStrokeBean;
import com.dalribex.bjyx.model.OrderStepInfoBean;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.SystemUtils;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.HourRentTimeShowView;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.LogUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

/**
 * Fragment详情:RenterOrderHour/RenterDetail
 * FragmentFileName:fragment_order_confirm_hour_rented.xml
 */
public class OwnerConfirmHourRentedFragment extends OrderBaseFragment implements View.OnClickListener {

    private Activity mActivity;

    public static OrderBaseFragment getInstance(Bundle bundle) {
        OrderBaseFragment mOwnerConfirmHourRentedFragment = new OwnerConfirmHourRentedFragment();
        return setArguments(mOwnerConfirmHourRentedFragment, bundle);
    }

    public static OrderBaseFragment getInstance(Bundle bundle, OrderBaseFragment.OrderHourRentedBaseResultCallback orderHourRentedBaseResultCallback) {
        OrderBaseFragment mOwnerConfirmHourRentedFragment = new OwnerConfirmHourRentedFragment();
        mOwnerConfirmHourRentedFragment.setOrderBaseResultCallback(orderHourRentedBaseResultCallback);
        return setArguments(mOwnerConfirmHourRentedFragment, bundle);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in the view field because initView looks up its children from it and
        // onDestroyView detaches it.
        view = inflater.inflate(R.layout.fragment_order_confirm_hour_rented, container, false);
        LogUtil.i("usinssgfrag", "ownerconfirm -onCreateView--waite");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // InitView runs before getData so the layouts and timer are bound before a reply reaches
        // parseJson.
        initView();
        getData();
    }

    @Override
    public void doConnect() {
        // Hook from OrderBaseFragment that repeats the same detail request.
        getData();
    }

    @Override
    public void onDestroyView() {
        ((ViewGroup) view.getParent()).removeView(view);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (countTime != null) {
            countTime.timerCancel();
            countTime = null;
        }
        // Removing every pending message stops a queued what == 1 from running after countTime has
        // been cleared, because that handler case calls timerCancel on it.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private View view;
    private HourRentTimeShowView countTime;
    private LinearLayout owner_refuse_lay;
    private LinearLayout owner_timer_lay;
    private LinearLayout call_service;
    private String service_phone;

    private void initView() {
        countTime = (HourRentTimeShowView) view.findViewById(R.id.countTime);
        owner_refuse_lay = (LinearLayout) view.findViewById(R.id.owner_refuse_lay);
        owner_timer_lay = (LinearLayout) view.findViewById(R.id.owner_timer_lay);
        call_service = (LinearLayout) view.findViewById(R.id.call_service);
        call_service.setOnClickListener(this);
    }

    /**
     * Sends a signed GET for orderId. On success the body goes to parseJson, and on failure the
     * dialog is closed and a network toast is shown.
     */
    private void getData() {
        loadDialog.show();
        String requestUrl = Constants.INTER + "RenterOrderHour/RenterDetail?";
        requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(mActivity, requestUrl, ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                parseJson(content);
            }

            @Override
            public void onFailure(Throwable e, String data) {
                loadDialog.dismiss();
                ToastUtil.showBottomtoast(mActivity, "宝亲!您的网络不给力哦");
            }
        }));
    }

    /**
     * On what == 1 from the countdown's onStop, stops the timer, switches to the refusal layout
     * and refetches so the layout follows the server's current step state.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    countTime.timerCancel();
                    displayRefuseInfo();
                    getData();
                    break;
            }
        }
    };

    private Gson gson = new Gson();
    private OrderHourRentStrokeBean bean;

    @Override
    public void parseJson(String content) {
        // Closes the loading dialog only if it is showing, because this can also run when no
        // dialog is open.
        if (loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        // Any exception, such as a missing step_info or detail, is caught and printed, and it
        // leaves the layouts as they were.
        try {
            orderHourRentedBaseResultCallback.onFragmentCompleted(content);
            bean = gson.fromJson(content, OrderHourRentStrokeBean.class);
            // Only entries with step == 1 change the layout, and if several exist the last one
            // decides. For example, detail_step 103, status 1 and confirm_time 300 start a 300
            // countdown, while confirm_time 0 shows the refusal layout.
            for (int i = 0; i < bean.step_info.detail.size(); i++) {
                OrderStepInfoBean.Step_Info step_info = bean.step_info.detail.get(i);
                if (step_info.step == 1) {
                    if (step_info.detail_step == 103 && step_info.status == 1 && bean.detail.confirm_time > 0) {
                        owner_timer_lay.setVisibility(View.VISIBLE);
                        owner_refuse_lay.setVisibility(View.GONE);
                        countTime.startTimer("车东确认倒计时", bean.detail.confirm_time, 0, getResources().getColor(R.color.orange));
                        countTime.setTimerShowListener(new HourRentTimeShowView.TimerShowListener() {
                            @Override
                            public void onStop() {
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        });

                    } else {
                        displayRefuseInfo();
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Also called from the handler when the countdown ends, so both paths leave the same layout.
     */
    private void displayRefuseInfo() {
        owner_timer_lay.setVisibility(View.GONE);
        owner_refuse_lay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_service:
                MobclickAgent.onEvent(getActivity(), "day_orderinfo_servicer");//点击联系客服统计
                // Checks every link in the chain, so a reply without customer_care just skips the
                // call after the analytics event.
                if (bean != null && bean.detail != null && bean.detail.customer_care != null) {
                    SystemUtils.callPhone(mActivity, bean.detail.customer_care.phone);//电话
                }
                break;
        }
    }
}
