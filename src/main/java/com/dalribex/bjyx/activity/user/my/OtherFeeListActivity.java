package com.dalribex.bjyx.activity.user.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.config.HttpUrl;
import com.dalribex.sdk.AppContext;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.model.OtherFeeList;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 其它费用（违章罚款、油费、清洁费等）：未处理 / 已处理两页，点一条看详情并支付
 */
public class OtherFeeListActivity extends BaseActivity {

    RelativeLayout rlNotHandle;
    RelativeLayout rlDone;
    View vLineNotHandle;
    TextView tvNotHandle;
    TextView tvDone;
    View vLineDone;
    ListView lvFeeList;
    SwipeRefreshLayout srlRefresh;
    TextView tvNoData;

    /** 0 未处理，1 已处理 */
    private int payStatus = 0;
    private List<OtherFeeList.FeeDetail> fees = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_fee_list, true);
        setPageTitle("其它费用");
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getFeeList();
            }
        });
        lvFeeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(OtherFeeListActivity.this, OtherFeeDetailActivity.class)
                        .putExtra("id", fees.get(position).getId()));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getFeeList();
    }

    public void NotHandleClick() {
        selectTab(0);
    }

    public void DoneClick() {
        selectTab(1);
    }

    private void selectTab(int status) {
        payStatus = status;
        vLineNotHandle.setVisibility(status == 0 ? View.VISIBLE : View.INVISIBLE);
        vLineDone.setVisibility(status == 1 ? View.VISIBLE : View.INVISIBLE);
        tvNotHandle.setTextColor(getResources().getColor(status == 0 ? R.color.c_blue : R.color.gray));
        tvDone.setTextColor(getResources().getColor(status == 1 ? R.color.c_blue : R.color.gray));
        getFeeList();
    }

    private void getFeeList() {
        RequestParams params = new RequestParams();
        final int requestStatus = payStatus;
        params.put("pay_status", String.valueOf(requestStatus));
        AppContext.getInstance().getRequestManager().get(this, Constants.INTER + HttpUrl.OtherFeeList,
                ParamsUtil.getSignParams("get", params), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        srlRefresh.setRefreshing(false);
                        if (ParamsUtil.isLoginByOtherActivity(content, OtherFeeListActivity.this)) {
                            return;
                        }
                        if (requestStatus != payStatus) {
                            return;
                        }
                        OtherFeeList list = new Gson().fromJson(content, OtherFeeList.class);
                        if (list.getStatus() != 1) {
                            ToastUtil.showBottomtoast(OtherFeeListActivity.this, list.getInfo());
                            return;
                        }
                        fees = list.getData() == null ? new ArrayList<OtherFeeList.FeeDetail>() : list.getData();
                        List<Map<String, String>> rows = new ArrayList<>();
                        for (OtherFeeList.FeeDetail fee : fees) {
                            Map<String, String> row = new HashMap<>();
                            row.put("reason", fee.getCost_reasons());
                            row.put("car", fee.getCar_brand_name());
                            row.put("time", fee.getCreate_time());
                            row.put("cost", fee.getPay_cost() + fee.getCost_unit());
                            rows.add(row);
                        }
                        lvFeeList.setAdapter(new SimpleAdapter(OtherFeeListActivity.this, rows, R.layout.item_other_fee,
                                new String[]{"reason", "car", "time", "cost"},
                                new int[]{R.id.tvFeeDes, R.id.tvCarName, R.id.tvTime, R.id.tvFee}));
                        tvNoData.setVisibility(fees.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        srlRefresh.setRefreshing(false);
                        ToastUtil.showBottomtoast(OtherFeeListActivity.this, "宝亲!您的网络不给力哦");
                    }
                });
    }
}
