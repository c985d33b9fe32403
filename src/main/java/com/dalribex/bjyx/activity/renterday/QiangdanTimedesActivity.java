package com.dalribex.bjyx.activity.renterday;

import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.adapter.QiangdanListAdapter;
import com.dalribex.bjyx.adapter.SaveOrderAdapter;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.model.CarList;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * 约车等待页（抢单）：条件选车发出约车需求后进入（参数为约车条件），或从首页“约车”、推送进入（查看进行中的需求）。
 * 列出已抢单车主的车辆，点击进入车辆详情选车；车主拒单后列出可替换的车辆；可取消需求
 */
public class QiangdanTimedesActivity extends BaseActivity {
    private TextView statusTv;
    private ListView listView;
    private QiangdanListAdapter adapter;
    private SaveOrderAdapter saveOrderAdapter;
    private String requestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiangdan_timedes);
        initTitle();
        my_title.setText("等待车主抢单");
        statusTv = (TextView) findViewById(R.id.qiangdan_status);
        listView = (ListView) findViewById(R.id.qiangdan_list);
        adapter = new QiangdanListAdapter(this);
        saveOrderAdapter = new SaveOrderAdapter(this);
        listView.setAdapter(adapter);
        findViewById(R.id.qiangdan_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelRequest();
            }
        });
        Bundle args = getIntent().getExtras();
        RequestParams params = new RequestParams();
        if (args != null && args.containsKey("startDate")) {
            // 按条件发出约车需求，返回需求和已抢单的车辆
            for (String key : args.keySet()) {
                params.put(key, args.getString(key));
            }
            getData("ScheduleCar/GetSearchList?", params);
        } else {
            getData("ScheduleCar/GetRenterRequest?", params);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 回到本页时刷新抢单的车主
        getData("ScheduleCar/GetRenterRequest?", new RequestParams());
    }

    private void getData(String action, RequestParams params) {
        loadDialog.show();
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(this, Constants.INTER + action,
                ParamsUtil.getSignParams("get", params), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        if (ParamsUtil.isLoginByOtherActivity(content, QiangdanTimedesActivity.this)) {
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(content);
                            if (json.getInt("status") == 1) {
                                showRequest(json);
                            } else {
                                statusTv.setText(json.optString("info"));
                                ToastUtil.showBottomtoast(context, json.optString("info"));
                            }
                        } catch (Exception e) {
                            ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        loadDialog.dismiss();
                        ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                    }
                }));
    }

    /**
     * 显示需求状态和车辆；request_id、状态存下来，车辆详情选车和首页“约车”用
     */
    private void showRequest(JSONObject json) throws Exception {
        requestId = json.getString("request_id");
        BJApplication.getPerferenceUtil().putPerString("request_id", requestId);
        BJApplication.getPerferenceUtil().putPerString("schedule_status", json.getString("request_status"));
        statusTv.setText(json.optString("info"));
        JSONArray array = json.optJSONArray("list");
        List<CarList> cars = JSON.parseArray(array == null ? "[]" : array.toString(), CarList.class);
        if (json.optInt("is_refuse") == 1) {
            // 车主拒单：列出可替换的车辆
            RequestParams params = new RequestParams();
            params.put("requestId", requestId);
            getRefuseCars(params);
        } else {
            listView.setAdapter(adapter);
            adapter.addData(cars);
        }
    }

    private void getRefuseCars(RequestParams params) {
        AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "ScheduleRefuseCar/GetRenterRequest?",
                ParamsUtil.getSignParams("get", params), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject json = new JSONObject(content);
                            saveOrderAdapter.setRequestID(requestId);
                            listView.setAdapter(saveOrderAdapter);
                            saveOrderAdapter.addData(JSON.parseArray(json.getJSONArray("list").toString(), CarList.class));
                        } catch (Exception e) {
                            ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                    }
                });
    }

    /**
     * 取消约车需求
     */
    private void cancelRequest() {
        if (requestId == null) {
            goBack();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("requestId", requestId);
        loadDialog.show();
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(this, Constants.INTER + "ScheduleCar/RenterCancelRequset?",
                ParamsUtil.getSignParams("post", params), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        try {
                            JSONObject json = new JSONObject(content);
                            ToastUtil.showBottomtoast(context, json.optString("info"));
                            if (json.getInt("status") == 1) {
                                BJApplication.getPerferenceUtil().removePerKey("schedule_status");
                                BJApplication.getPerferenceUtil().removePerKey("request_id");
                                goBack();
                            }
                        } catch (Exception e) {
                            ToastUtil.showBottomtoast(context, "操作失败");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        loadDialog.dismiss();
                        ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                    }
                }));
    }
}
