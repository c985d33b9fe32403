package com.dalribex.bjyx.activity.carpool;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.config.HttpUrl;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.sdk.util.MyTools;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拼驾首页：乘客看车主发布的行程（RenterList），车主看乘客发布的需求（OwnerList），点一条进入详情
 */
public class CarPoolMainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView renterTab, ownerTab, emptyTxt;
    private ListView listView;
    private ActivityDialog loadDialog;
    private boolean isOwner;// 当前是车主身份
    private List<Map<String, String>> carPoolList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carpool_main);
        initTitle();
        my_title.setText("拼驾");
        renterTab = (TextView) findViewById(R.id.carpool_renter_tab);
        ownerTab = (TextView) findViewById(R.id.carpool_owner_tab);
        emptyTxt = (TextView) findViewById(R.id.carpool_empty_txt);
        listView = (ListView) findViewById(R.id.carpool_list);
        renterTab.setOnClickListener(this);
        ownerTab.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        loadDialog = MyTools.showLoadDialog(this, "");
        changeTab(false);
    }

    @Override
    public void onClick(View v) {
        changeTab(v.getId() == R.id.carpool_owner_tab);
    }

    private void changeTab(boolean owner) {
        isOwner = owner;
        renterTab.setTextColor(owner ? Color.GRAY : Color.parseColor("#FF6600"));
        ownerTab.setTextColor(owner ? Color.parseColor("#FF6600") : Color.GRAY);
        getCarPoolList();
    }

    /**
     * 乘客：车主发布的行程；车主：乘客发布的需求
     */
    private void getCarPoolList() {
        final boolean owner = isOwner;
        RequestParams params = new RequestParams();
        params.put("city", BJApplication.getPerferenceUtil().getNokeyString("city", "北京市"));
        loadDialog.show();
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this,
                Constants.INTER + (owner ? HttpUrl.OwnerList : HttpUrl.RenterList), ParamsUtil.getSignParams("get", params),
                new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String response) {
                        loadDialog.dismiss();
                        if (owner != isOwner) {
                            return;
                        }
                        carPoolList.clear();
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.getInt("status") != 1) {
                                ToastUtil.showBottomtoast(CarPoolMainActivity.this, json.optString("info"));
                            }
                            JSONArray list = json.optJSONArray("list");
                            for (int i = 0; list != null && i < list.length(); i++) {
                                JSONObject item = list.getJSONObject(i);
                                Map<String, String> row = new HashMap<>();
                                row.put("id", item.optString("id"));
                                row.put("line", item.optString("from_address") + " → " + item.optString("to_address"));
                                row.put("time", item.optString("begin_date") + " " + item.optString("begin_date_range") + "  ￥" + item.optString("price"));
                                carPoolList.add(row);
                            }
                        } catch (Exception e) {
                            ToastUtil.showBottomtoast(CarPoolMainActivity.this, "服务器返回错误,请稍后再试！");
                        }
                        if (owner == isOwner) {
                            showList();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        loadDialog.dismiss();
                        ToastUtil.showBottomtoast(CarPoolMainActivity.this, "宝亲!您的网络不给力哦");
                    }
                }));
    }

    private void showList() {
        listView.setAdapter(new SimpleAdapter(this, carPoolList, android.R.layout.simple_list_item_2,
                new String[]{"line", "time"}, new int[]{android.R.id.text1, android.R.id.text2}));
        emptyTxt.setVisibility(carPoolList.isEmpty() ? View.VISIBLE : View.GONE);
        emptyTxt.setText(isOwner ? "暂无乘客发布的拼驾需求" : "暂无车主发布的拼驾行程");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, isOwner ? OwnerCarPoolDetailActivity.class : RenterCarPoolDetailActivity.class);
        intent.putExtra("carPoolId", carPoolList.get(position).get("id"));
        startActivity(intent);
    }
}
