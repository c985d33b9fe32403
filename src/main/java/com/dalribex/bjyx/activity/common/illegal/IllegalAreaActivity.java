package com.dalribex.bjyx.activity.common.illegal;

import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.config.HttpUrl;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 违章提醒（推送 35、小秘书通知）：租车期间的违章记录，时间、地点、行为、罚款与扣分
 */
public class IllegalAreaActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_illegal_area, true);
        setPageTitle("违章记录");
        final ListView list = (ListView) findViewById(R.id.lvFeeList);
        loadDialog.show();
        AppContext.getInstance().getRequestManager().get(this, Constants.INTER + HttpUrl.TrafficViolation_Lists,
                ParamsUtil.getSignParams("get", new RequestParams()), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        if (ParamsUtil.isLoginByOtherActivity(content, IllegalAreaActivity.this)) {
                            return;
                        }
                        try {
                            JSONArray data = new JSONObject(content).getJSONArray("list");
                            List<Map<String, String>> rows = new ArrayList<>();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject v = data.getJSONObject(i);
                                Map<String, String> row = new HashMap<>();
                                row.put("act", v.optString("act"));
                                row.put("area", v.optString("plate_no") + "  " + v.optString("area"));
                                row.put("date", v.optString("date"));
                                row.put("money", "罚款" + v.optString("money") + "元  扣" + v.optString("fen") + "分  " + v.optString("status_desc"));
                                rows.add(row);
                            }
                            list.setAdapter(new SimpleAdapter(IllegalAreaActivity.this, rows, R.layout.item_other_fee,
                                    new String[]{"act", "area", "date", "money"},
                                    new int[]{R.id.tvFeeDes, R.id.tvCarName, R.id.tvTime, R.id.tvFee}));
                            findViewById(R.id.tvNoData).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                        } catch (Exception e) {
                            ToastUtil.showBottomtoast(IllegalAreaActivity.this, "解析错误");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        loadDialog.dismiss();
                        ToastUtil.showBottomtoast(IllegalAreaActivity.this, "宝亲!您的网络不给力哦");
                    }
                });
    }
}
