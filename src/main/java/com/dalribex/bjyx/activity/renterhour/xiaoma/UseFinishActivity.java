package com.dalribex.bjyx.activity.renterhour.xiaoma;

import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.OrderHourRentStrokeBean;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.route.RouteManager;

/**
 * 小马单车订单：已完成（订单状态 5）：骑行时长和已付费用；完成后回到上一页（returnLastPage，如我的订单）或首页。
 */
public class UseFinishActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoma_order);
        initTitle();
        my_title.setText("行程结束");
        findViewById(R.id.btn_xiaoma_second).setVisibility(View.GONE);
        Button done = (Button) findViewById(R.id.btn_xiaoma_main);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getIntent().getBooleanExtra("returnLastPage", false)) {
                    RouteManager.Builder.create().path("/1/MainActivity").build(UseFinishActivity.this).navigation();
                }
                finish();
            }
        });
        RequestParams params = new RequestParams();
        params.put("orderId", getIntent().getStringExtra("orderId"));
        loadDialog.show();
        AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "RenterOrderHour/RenterDetail?", ParamsUtil.getSignParams("get", params), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                loadDialog.dismiss();
                OrderHourRentStrokeBean bean = JSON.parseObject(content, OrderHourRentStrokeBean.class);
                if (bean.status != 1) {
                    ToastUtil.showBottomtoast(UseFinishActivity.this, bean.info);
                    return;
                }
                ((TextView) findViewById(R.id.tv_xiaoma_bike)).setText(bean.car_info.car_title + "  " + bean.car_info.plate_no);
                ((TextView) findViewById(R.id.tv_xiaoma_state)).setText("骑行" + bean.detail.order_base.use_time + "，" + bean.step_info.desc);
                ((TextView) findViewById(R.id.tv_xiaoma_fee)).setText(bean.detail.price_detail.info_paid);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                loadDialog.dismiss();
            }
        });
    }
}
