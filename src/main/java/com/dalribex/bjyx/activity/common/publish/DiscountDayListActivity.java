/*
 * Shows the discount-day activities for one rental, fetched from the PublishCar/RentActivityList
 * endpoint, and lets the user open DiscountDaySetActivity to add one. Callers build the launch
 * intent with getInstance. doBusiness reads rentId and dayPrice from that intent and starts the
 * first request, and onNewIntent repeats the request for a new rentId. Each successful response
 * replaces the adapter, passing dayPrice along with the parsed list.
 */
package com.dalribex.bjyx.activity.common.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.adapter.DiscountDayListAdapter;
import com.dalribex.bjyx.model.Discount;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.view.ioc.IocView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class DiscountDayListActivity extends AbstractBaseActivity implements TraceFieldInterface {

    /**
     * Rental whose discount days are listed; it is the only request parameter before signing.
     */
    private String rentId;
    private int dayPrice;
    private DiscountDayListAdapter adapter;
    @IocView(id = R.id.discount_day_desc)
    private TextView tv_desc;

    @IocView(id = R.id.discount_day_listView)
    private ListView listView;
    /**
     * Created in doBusiness before the first request. doConnect attaches every request to it, so
     * doConnect must not run earlier.
     */
    private ActivityDialog loadingDialog;

    public static Intent getInstance(Context context, String rentId, int dayPrice) {
        Intent intent = new Intent(context, DiscountDayListActivity.class);
        intent.putExtra("rentId", rentId);
        intent.putExtra("dayPrice", dayPrice);
        return intent;
    }

    @Override
    public int bindLayout() {
        return R.layout.discount_day_activity_list;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("优惠日活动列表");
        my_title_right.setVisibility(View.VISIBLE);
        my_title_right.setText("添加");
        my_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Passes the current rentId and dayPrice, so the add screen follows whichever
                // rental was last loaded.
                startActivity(DiscountDaySetActivity.getInstance(DiscountDayListActivity.this, rentId, dayPrice));
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Nothing happens on resume or destroy; the list is loaded only from doBusiness and
     * onNewIntent.
     */
    @Override
    public void resume(Context mContext) {
    }

    @Override
    public void destroy(Context mContext) {
    }

    @Override
    public void doBusiness(Context mContext) {
        loadingDialog = Loading.transparentLoadingDialog(this);
        rentId = getIntent().getStringExtra("rentId");
        // A missing dayPrice extra reads as 0, which is then passed to both the adapter and the
        // add screen.
        dayPrice = getIntent().getIntExtra("dayPrice", 0);
        doConnect(mContext);
    }

    @Override
    public void doConnect(Context mContext) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("rentId", rentId);
        // ParamsUtil signs the rentId parameter as a GET before sending, and the returned request
        // is handed to loadingDialog.
        loadingDialog.setRequest(AppContext.getInstance().getRequestManager().get(mContext, Constants.INTER + "PublishCar/RentActivityList?", ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject object = NBSJSONObjectInstrumentation.init(content);
                    // Only status 1 updates the screen. Any other status, a JSON error or a
                    // network failure leaves the previous description and list in place, and
                    // errors are only printed.
                    if (object.optInt("status") == 1) {
                        tv_desc.setText(object.optString("desc"));
                        Gson gson = new Gson();
                        String json = NBSJSONArrayInstrumentation.toString(object.optJSONArray("list"));
                        // The TypeToken keeps the generic type, so Gson builds a List of Discount
                        // rather than raw maps.
                        List<Discount> discountList = gson.fromJson(json, new TypeToken<List<Discount>>() {
                        }.getType());
                        // A fresh adapter is built each time, so a reload replaces the rows rather
                        // than appending to them.
                        adapter = new DiscountDayListAdapter(DiscountDayListActivity.this, discountList, dayPrice);
                        listView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String extra) {
                error.printStackTrace();
            }
        }));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only rentId is refreshed from the new intent; dayPrice keeps its value from the first
        // launch.
        rentId = intent.getStringExtra("rentId");
        doConnect(this);
    }

    /**
     * These lifecycle overrides report each event to the NBS tracing agent before calling the
     * superclass.
     */
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
