/*
 * Loads and lists the settings for the rentId passed in the intent, in one of two modes chosen by
 * the fromWhere extra. onCreate reads rentId, init sets the title and flag, and flag then picks
 * getQdSettingInfo (0) or getShijiaSettingInfo (1). Both send a signed GET with rentId, parse
 * select_id and the items array into QiangdanSettingInfo objects, and hand them to a
 * QiangDanSettingD adapter on the list view. The two methods differ only in endpoint and in the
 * adapter's last boolean. Server refusals, parse errors and network failures each end in a toast,
 * and the loading dialog is closed first on any response.
 */
package com.dalribex.bjyx.publish;

import android.os.Bundle;
import android.volley.RequestParams;

import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.QiangdanSettingInfo;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.MyListView;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONObject;

public class QiangDanSettingA extends BaseActivity{
    String  TAG = "QiangDanSettingA";
    /**
     * Defaults to 0, so an unrecognized fromWhere still takes the flag 0 request.
     */
    private int     flag;             //0-抢单， 1-试驾
    private String  rentId;
    /**
     * Holds select_id from the last successful response; it is passed to the adapter together with
     * the list.
     */
    private String  selectId;
    private MyListView     lv_setting_info;

    private List<QiangdanSettingInfo> settingInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiangdansetting);
        rentId = getIntent().getStringExtra("rentId");
        init();
        switch (flag) {
            case 0:
                getQdSettingInfo();
                break;
            case 1:
                getShijiaSettingInfo();
                break;
        }
    }

    /**
     * Overrides BaseActivity's isLogin with a constant false.
     */
    @Override
    public boolean isLogin() {
        return false;
    }

    private void init() {
        initTitle();
        // Any other fromWhere value leaves both the title text and flag unchanged.
        if("shijia".equals(getIntent().getStringExtra("fromWhere"))){  //试驾
            my_title.setText("试驾设置");
            flag = 1;
        }else if("qiangdan".equals(getIntent().getStringExtra("fromWhere"))) {    // 抢单
            my_title.setText("抢单设置");
            flag = 0;
        }
        lv_setting_info = (MyListView) findViewById(R.id.setting_info);
    }




    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getQdSettingInfo() {
        loadDialog.show();
        RequestParams params = new RequestParams();
        params.put("rentId", rentId);
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "PublishCar/SetScheduleStatus?",
                ParamsUtil.getSignParams("get",params), new HttpResponseHandlerS() {
            @Override
            public void onSuccess(String response) {
                // The dismiss is guarded by isShowing, so a dialog that is already closed is not
                // dismissed again.
                if(loadDialog.isShowing())
                    loadDialog.dismiss();
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response);
                    // Any positive status counts as success; zero or a negative value shows the
                    // server's info message instead.
                    if (jsonObject.getInt("status") > 0)
                    {
                        selectId = jsonObject.getString("select_id");
                        // fastjson maps each element of the items JSON array string onto a
                        // QiangdanSettingInfo.
                        settingInfoList = JSON.parseArray(jsonObject.getString("items"), QiangdanSettingInfo.class);
                        // true selects the schedule-status mode; getShijiaSettingInfo passes false
                        // to the same adapter.
                        QiangDanSettingD qiangDanSettingD = new QiangDanSettingD(QiangDanSettingA.this,settingInfoList,rentId,selectId,true);
                        lv_setting_info.setAdapter(qiangDanSettingD);
                    }else {
                        ToastUtil.showBottomtoast(QiangDanSettingA.this, jsonObject.getString("info"));
                    }

                } catch (Exception e) {
                    // Covers a missing key or malformed JSON, as well as errors thrown while
                    // building the adapter.
                    ToastUtil.showBottomtoast(QiangDanSettingA.this, "解析错误!");
                }
            }

            @Override
            public void onFailure(Throwable e, String data) {
                if(loadDialog.isShowing())
                    loadDialog.dismiss();
                ToastUtil.showBottomtoast(QiangDanSettingA.this, "宝亲!您的网络不给力哦");
            }
        }));
    }

    private void getShijiaSettingInfo() {
        loadDialog.show();
        RequestParams params = new RequestParams();
        params.put("rentId", rentId);
        // Same flow as getQdSettingInfo, except for the SetTestStatus endpoint and the false
        // adapter flag.
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "PublishCar/SetTestStatus?",
                ParamsUtil.getSignParams("get",params), new HttpResponseHandlerS() {
            @Override
            public void onSuccess(String response) {
                if(loadDialog.isShowing())
                    loadDialog.dismiss();
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response);
                    if (jsonObject.getInt("status") > 0)
                    {
                        selectId = jsonObject.getString("select_id");
                        settingInfoList = JSON.parseArray(jsonObject.getString("items"), QiangdanSettingInfo.class);
                        QiangDanSettingD qiangDanSettingD = new QiangDanSettingD(QiangDanSettingA.this,settingInfoList,rentId,selectId,false);
                        lv_setting_info.setAdapter(qiangDanSettingD);
                    }else {
                        ToastUtil.showBottomtoast(QiangDanSettingA.this, jsonObject.getString("info"));
                    }

                } catch (Exception e) {
                    ToastUtil.showBottomtoast(QiangDanSettingA.this, "解析错误!");
                }
            }

            @Override
            public void onFailure(Throwable e, String data) {
                if(loadDialog.isShowing())
                    loadDialog.dismiss();
                ToastUtil.showBottomtoast(QiangDanSettingA.this, "宝亲!您的网络不给力哦");
            }
        }));
    }


}
