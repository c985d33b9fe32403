package com.dalribex.bjyx.car;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.config.HttpUrl;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页的城市选择：列出开通的城市，选中后把 name、id、provincename、gis_lat、gis_lng 带回
 */
public class NewSearchCityActivity extends AbstractBaseActivity {
    private ListView cityList;
    private JSONArray cities = new JSONArray();

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_new_search_city;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("选择城市");
        cityList = (ListView) findViewById(R.id.new_search_city_lv);
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                JSONObject city = cities.optJSONObject(position);
                Intent data = new Intent();
                data.putExtra("name", city.optString("name"));
                data.putExtra("id", city.optString("id"));
                data.putExtra("provincename", city.optString("provincename"));
                data.putExtra("gis_lat", city.optString("gis_lat"));
                data.putExtra("gis_lng", city.optString("gis_lng"));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        doConnect(mContext);
    }

    @Override
    public void doConnect(Context mContext) {
        loadDialog.show();
        AppContext.getInstance().getRequestManager().get(this, Constants.INTER + HttpUrl.ListAreaCity,
                ParamsUtil.getParams(new RequestParams()), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        try {
                            JSONObject json = new JSONObject(content);
                            cities = json.optJSONArray("list");
                            List<String> names = new ArrayList<String>();
                            for (int i = 0; cities != null && i < cities.length(); i++) {
                                names.add(cities.optJSONObject(i).optString("name"));
                            }
                            cityList.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        loadDialog.dismiss();
                        ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                    }
                });
    }

    @Override
    public void resume(Context mContext) {
    }

    @Override
    public void destroy(Context mContext) {
    }
}
