package com.dalribex.bjyx.activity.renterhour;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.config.HttpUrl;
import com.dalribex.bjyx.model.SearchCorpResult;
import com.dalribex.bjyx.model.SupportCarsCateRight;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持的车型（/1/SupportCarsCateActivity）：左边是集团（BJApplication.CorpList），右边是所选集团的车型
 * （corporation/byCorporationBrandId）。
 */
public class SupportCarsCateActivity extends BaseActivity {

    ListView lvLeft;
    ListView lvRight;

    private final List<String> carNames = new ArrayList<>();
    private ArrayAdapter<String> rightAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_cars_cate, true);
        setPageTitle("支持车型");
        final List<SearchCorpResult> corps = BJApplication.CorpList == null ? new ArrayList<SearchCorpResult>() : BJApplication.CorpList;
        List<String> corpNames = new ArrayList<>();
        for (SearchCorpResult corp : corps) {
            corpNames.add(corp.getCorpName());
        }
        lvLeft.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, corpNames));
        rightAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, carNames);
        lvRight.setAdapter(rightAdapter);
        lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getCars(corps.get(position).getCorpId());
            }
        });
        if (!corps.isEmpty()) {
            getCars(corps.get(0).getCorpId());
        }
    }

    /**
     * 集团的车型
     */
    private void getCars(int corpId) {
        JSONObject request = new JSONObject();
        try {
            request.put("corporationBrandId", corpId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppContext.getInstance().getRequestManager().postJSONToJavaInterface(this, HttpUrl.supportCarBrandInfo, request, new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                SupportCarsCateRight result = new Gson().fromJson(content, SupportCarsCateRight.class);
                carNames.clear();
                if (result.status == 1 && result.data != null && result.data.corporCarList != null) {
                    for (SupportCarsCateRight.CorporCar car : result.data.corporCarList) {
                        carNames.add(car.name);
                    }
                } else {
                    ToastUtil.showBottomtoast(SupportCarsCateActivity.this, result.msg);
                }
                rightAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                ToastUtil.showBottomtoast(SupportCarsCateActivity.this, "宝亲!您的网络不给力哦");
            }
        });
    }
}
