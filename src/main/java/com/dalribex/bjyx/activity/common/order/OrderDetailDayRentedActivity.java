package com.dalribex.bjyx.activity.common.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.activity.user.my.DepositPayActivity;
import com.dalribex.bjyx.fragment.common.order.jiake.OrderBaseFragment;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.model.OrderStepInfoBean;
import com.dalribex.bjyx.order.fragment.jiake.OrderStrokeFragment;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.MyTools;

import org.json.JSONObject;

/**
 * 日租订单详情 (order_version 1)：车辆与租期、订单状态 (待确认/待支付押金时可支付、可取消)，
 * 取车、用车、还车、结算、评价由行程面板 OrderStrokeFragment 处理。
 */
public class OrderDetailDayRentedActivity extends AbstractBaseActivity implements OrderBaseFragment.OrderBaseResultCallback {

    /**
     * @param fromDz 与旧详情页相同的 from_dz 标记 (从下单、支付或认证流程进入)
     */
    public static Intent getInstance(Context context, boolean fromDz, String orderId) {
        Intent intent = new Intent(context, OrderDetailDayRentedActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("from_dz", fromDz);
        return intent;
    }

    private String orderId;
    private ImageView carIv;
    private TextView carTv, timeTv, statusTv;
    private Button payBtn;
    private OrderBaseFragment strokeFragment;
    private AbImageDownloader mAbImageDownloader;

    @Override
    public int bindLayout() {
        return R.layout.activity_order_detail_day_rented;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("订单详情");
        my_title_right.setText("取消订单");
        my_title_right.setVisibility(View.GONE);
        my_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder();
            }
        });
        carIv = (ImageView) view.findViewById(R.id.order_detail_day_car_iv);
        carTv = (TextView) view.findViewById(R.id.order_detail_day_car_tv);
        timeTv = (TextView) view.findViewById(R.id.order_detail_day_time_tv);
        statusTv = (TextView) view.findViewById(R.id.order_detail_day_status_tv);
        payBtn = (Button) view.findViewById(R.id.order_detail_day_pay_btn);
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailDayRentedActivity.this, DepositPayActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("from", 1);
                intent.putExtra("rent_type", "0");
                startActivity(intent);
            }
        });
        mAbImageDownloader = new AbImageDownloader(this);
        mAbImageDownloader.setLoadingImage(R.drawable.new_c_lod_bg);
        mAbImageDownloader.setErrorImage(R.drawable.new_c_lod_bg);
        mAbImageDownloader.setNoImage(R.drawable.new_c_lod_bg);
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    public void doBusiness(Context mContext) {
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        strokeFragment = OrderStrokeFragment.getInstance(args, this);
        getSupportFragmentManager().beginTransaction().add(R.id.order_detail_day_fragment_lay, strokeFragment).commit();
    }

    @Override
    public void doConnect(Context mContext) {
        strokeFragment.doConnect();
    }

    @Override
    public void resume(Context mContext) {
    }

    @Override
    public void destroy(Context mContext) {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 从支付、结算等页面返回时刷新
        doConnect(this);
    }

    /**
     * 行程面板每次取得订单数据后回调：显示订单状态，未付押金时显示支付按钮，可取消时显示取消订单
     */
    @Override
    public void onResultCallback(OrderStepInfoBean stepInfo) {
        if (stepInfo == null) {
            return;
        }
        statusTv.setText(stepInfo.desc);
        payBtn.setVisibility(stepInfo.current_step == 2 && stepInfo.all_deposit_pay_status != 1 ? View.VISIBLE : View.GONE);
        my_title_right.setVisibility(stepInfo.is_can_cancel == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefreshCallback() {
        RequestParams params = new RequestParams();
        params.put("orderid", orderId);
        params.put("step", "0");
        BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "RenterOrder/Detail?", ParamsUtil.getSignParams("get", params),
                new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject car = new JSONObject(content).optJSONObject("car_info");
                            if (car != null) {
                                carTv.setText(car.optString("car_title") + "  " + car.optString("plate_no"));
                                timeTv.setText(car.optString("take_return_time"));
                                mAbImageDownloader.display(carIv, car.optString("picture"));
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                    }
                });
    }

    /**
     * 取消订单 (状态 10301)
     */
    private void cancelOrder() {
        ad = MyTools.showDialogue(this, "确定要取消此订单吗？", "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                RequestParams params = new RequestParams();
                params.put("order_id", orderId);
                params.put("status", "10301");
                params.put("msg", "1");
                BJApplication.getHttpClientProcessor().post(OrderDetailDayRentedActivity.this, Constants.INTER + "Member/Change_Order?",
                        ParamsUtil.getSignParams("post", params), new HttpResponseHandlerS() {
                            @Override
                            public void onSuccess(String content) {
                                try {
                                    ToastUtil.showBottomtoast(OrderDetailDayRentedActivity.this, new JSONObject(content).optString("info"));
                                } catch (Exception e) {
                                }
                                doConnect(OrderDetailDayRentedActivity.this);
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                ToastUtil.showBottomtoast(OrderDetailDayRentedActivity.this, "宝亲!您的网络不给力哦");
                            }
                        });
            }
        }, null, null, 0, true, true, false);
    }
}
