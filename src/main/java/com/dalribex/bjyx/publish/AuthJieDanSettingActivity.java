/*
 * Screen for one rental listing's automatic order-taking and automatic 叮车 settings. It loads both
 * switch states, help texts and the daily time window with a GET when it opens, and sends each
 * single change with a POST to the same endpoint. Switch changes go through onCheckedChanged and
 * requestNetwork into uploadInfo. Time changes come back from TimeNumberActivity into
 * onActivityResult, which checks them with isTimeReasonable before uploading. When the server
 * rejects a change or the request fails, uploadInfo restores the previous switch state or time.
 * isCanSet keeps a restored switch from uploading again.
 */
package com.dalribex.bjyx.publish;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.publish.TimeNumberActivity;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.ProviceClass;
import com.dalribex.bjyx.util.HttpResponseHandler;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.UISwitchButton;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动接单设置
 */
public class AuthJieDanSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView dateAuthJiedanTv;//到期授权
    private ImageView jiedanHelpIv;//接单帮助
    private ImageView dingcheHelpIv;//叮车帮助
    private TextView mShowRule;     //显示规则
    private UISwitchButton settingSb;//自动接单开关
    private UISwitchButton dingcheSb;//自动叮车开关
    private LinearLayout dateAuthJiedanLl; //到期授权打开
    private TextView startTimeTv;
    private TextView endTimeTv;
    private TextView explainTv;
    private TextView textRangeTv; //时间范围
    private LinearLayout timeLl; //接单时间
    private String rentId;

    /**
     * Which time picker was opened last: 0 before any, 1 for the start time, 2 for the end time.
     * onActivityResult treats any value other than 1 as the end time.
     */
    private int FLAG = 0;
    /**
     * Default bounds, in "HH:mm" form. onActivityResult checks and updates these fields; loadData
     * sets them and the text views from begin_time/end_time.
     */
    private String STARTTIME = "08:00";
    private String ENDTIME = "22:00";
    /**
     * Holds the time as it was before the latest accepted pick, so revertTime can restore it if
     * that upload fails or is rejected. It is written only in onActivityResult.
     */
    private String previousTime;
    /**
     * Help texts from list_desc entries 0 and 1, shown by the two help icons. They stay null until
     * loadData runs with a list_desc array.
     */
    private String promptJiedanText;
    private String promptDingcheText;
    /**
     * Hour choices "00" to "23" for the start and end pickers. They are built in onCreate and
     * passed to TimeNumberActivity as the "list" extra.
     */
    private List<ProviceClass> list1 = new ArrayList<>();
    private List<ProviceClass> list2 = new ArrayList<>();
    private TextView textDingcheTv;
    private TextView descDingcheTv;
    private TextView textJiedanTv;
    private TextView descJiedanTv;
    /**
     * One-shot guard. When uploadInfo flips a switch back after a failed change, it first sets
     * this to false. The onCheckedChanged call caused by that flip then reaches requestNetwork,
     * which only sets the guard back to true and uploads nothing.
     */
    private boolean isCanSet = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_jiedan_setting);
        initTitle();
        my_title.setText("自动接单设置");

        initView();
        // Zero-pads each hour so every entry is two digits, e.g. 7 becomes "07" and 15 stays "15".
        for (int i = 0; i < 24; i++) {
            ProviceClass p = new ProviceClass();
            if (i < 10) {
                p.setShort_name("0" + i);
            } else {
                p.setShort_name("" + i);
            }
            list1.add(p);
        }

        // A second list with the same 24 entries, used only by the end-time picker.
        for (int i = 0; i < 24; i++) {
            ProviceClass p = new ProviceClass();
            if (i < 10) {
                p.setShort_name("0" + i);
            } else {
                p.setShort_name("" + i);
            }
            list2.add(p);
        }
        // Runs after initView because loadData writes into the views found there, and the request
        // needs the rentId read there.
        getInfo();

    }

    /**
     * 初始化View
     */
    private void initView() {
        dateAuthJiedanLl = (LinearLayout) findViewById(R.id.date_auth_jiedan_ll);
        dateAuthJiedanTv = (TextView) findViewById(R.id.date_auth_jiedan_tv);
        textDingcheTv = (TextView) findViewById(R.id.text_dc_setting_tv);
        textJiedanTv = (TextView) findViewById(R.id.text_jd_setting_tv);
        descDingcheTv = (TextView) findViewById(R.id.desc_dc_setting_tv);
        descJiedanTv = (TextView) findViewById(R.id.desc_jd_setting_tv);
        settingSb = (UISwitchButton) findViewById(R.id.choose_jd_sb);
        dingcheSb = (UISwitchButton) findViewById(R.id.choose_dc_sb);
        timeLl = (LinearLayout) findViewById(R.id.time_jd_ll);
        textRangeTv = (TextView) findViewById(R.id.text_range_tv);
        startTimeTv = (TextView) findViewById(R.id.startTime_jd_tv);
        endTimeTv = (TextView) findViewById(R.id.endTime_jd_tv);
        explainTv = (TextView) findViewById(R.id.explain_jd_tv);
        jiedanHelpIv = (ImageView) findViewById(R.id.help_jd_iv);
        dingcheHelpIv = (ImageView) findViewById(R.id.help_dc_iv);
        mShowRule = (TextView) findViewById(R.id.showRule);   //规则中添加下划线
        mShowRule.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // rentId comes from the launching intent. It identifies the listing in the GET request and
        // is passed on to the renewal screen.
        rentId = getIntent().getStringExtra("rentId");
        // The two switches are not wired here; getInfo attaches their listener after the first
        // load.
        dateAuthJiedanLl.setOnClickListener(this);
        startTimeTv.setOnClickListener(this);
        endTimeTv.setOnClickListener(this);
        jiedanHelpIv.setOnClickListener(this);
        dingcheHelpIv.setOnClickListener(this);
        mShowRule.setOnClickListener(this);
    }

    /**
     * 时间比较
     *
     * @param starts
     * @param ends
     * @return true/false
     */
    private boolean isTimeReasonable(String starts, String ends) {
        // Expects both times as "HH:mm". It compares the hours from characters 0-1, and only when
        // the hours match compares the minutes from characters 3-4. Each rejected case shows a
        // toast, and the method returns true only when start is strictly earlier than end. E.g.
        // "09:30" to "09:15": hours equal, 30 > 15, rejected; "08:00" to "22:00": 8 < 22,
        // accepted.
        boolean isReason = false;
        if (starts.equals(ends)) {
            ToastUtil.showBottomtoast(AuthJieDanSettingActivity.this, "起始时间不能等于结束时间！");
        } else if (SystemUtil.parseInt(starts.substring(0, 2)) > SystemUtil.parseInt(ends.substring(0, 2))) {
            ToastUtil.showBottomtoast(AuthJieDanSettingActivity.this, "起始时间不能大于结束时间！");
        } else if (SystemUtil.parseInt(starts.substring(0, 2)) == SystemUtil.parseInt(ends.substring(0, 2))) {
            if (SystemUtil.parseInt(starts.substring(3, 5)) > SystemUtil.parseInt(ends.substring(3, 5))) {
                ToastUtil.showBottomtoast(AuthJieDanSettingActivity.this, "起始时间不能大于结束时间！");
            } else {
                isReason = true;
            }
        } else {
            isReason = true;
        }
        return isReason;
    }

    /**
     * 视图
     *
     * @param isOpened 是否打开
     */
    private void changeViewShow(boolean isOpened) {
        // Shows or hides the time-range label and the start/end row together. loadData and
        // analyzeUploadInfoData decide the flag from the switch states.
        if (isOpened) {
            textRangeTv.setVisibility(View.VISIBLE);
            timeLl.setVisibility(View.VISIBLE);
        } else {
            textRangeTv.setVisibility(View.GONE);
            timeLl.setVisibility(View.GONE);
        }
    }


    /**
     * 弹出帮助
     *
     * @param content 内容
     */
    private void showPromptDialog(String content) {
        // Reuses the base class dialog. It is created on first use, and later calls only reset its
        // content, so the same promptView shows both help texts. Because setCancelable(false) is
        // set, the back key does not close it.
        promptTitle.setText("提示");
        promptContent.setText(content);
        if (basedialog == null) {
            basedialog = new Dialog(context, R.style.dialog_alert_paddiong);
        }
        basedialog.setContentView(promptView);
        basedialog.setCancelable(false);
        basedialog.show();
    }

    /**
     * 获取数据
     */
    private void getInfo() {
        // Fetches the current settings for this rentId. The parameters are signed by
        // ParamsUtil.getSignParams, and the request handle is handed to loadDialog.
        RequestParams params = new RequestParams();
        params.put("rentId", rentId);
        loadDialog.show();
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(
                this,
                Constants.INTER + "PublishCar/AutoGetOrderSetting?",
                ParamsUtil.getSignParams("get", params),
                new HttpResponseHandler(AuthJieDanSettingActivity.this, "MeetTimeA") {
                    @Override
                    public void onSuccess(String respnseInfo) {
                        // Each callback dismisses the loading dialog first, whatever the outcome.
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        // Stops here when ParamsUtil.isLoginByOtherActivityFinish returns true for
                        // this response; nothing is parsed.
                        if (ParamsUtil.isLoginByOtherActivityFinish(respnseInfo, AuthJieDanSettingActivity.this)) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(respnseInfo);
                            if (jsonObject.getInt("status") == 1) {
                                loadData(jsonObject);
                                // The listeners are attached only after loadData has set both
                                // switches, so those programmatic setChecked calls upload nothing.
                                // If status is not 1, the listeners are never attached and
                                // toggling a switch sends no request.
                                settingSb.setOnCheckedChangeListener(AuthJieDanSettingActivity.this);
                                dingcheSb.setOnCheckedChangeListener(AuthJieDanSettingActivity.this);
                            } else {
                                // The server's "info" message is shown as the toast text.
                                String msg = jsonObject.getString("info");
                                ToastUtil.showBottomtoast(AuthJieDanSettingActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showBottomtoast(AuthJieDanSettingActivity.this, "解析错误!");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        ToastUtil.showBottomtoast(AuthJieDanSettingActivity.this, "宝亲!您的网络不给力哦");
                    }
                }));
    }

    /**
     * 上传
     *
     * @param flag   开关状态 1为打开 2为关闭
     * @param number 时间
     * @param type   1为自动接单开关 2为起始时间 3为结束时间 4为自动叮车开关
     */
    private void uploadInfo(int flag, String number, final int type) {
        // Posts one change. The type is sent as "status", with "isSet" for switch types 1 and 4
        // and "time" for time types 2 and 3. So flag is ignored for times and number is ignored
        // for switches.
        RequestParams params = new RequestParams();
        params.put("rentId", getIntent().getStringExtra("rentId"));
        params.put("status", type);
        switch (type) {
            case 1:
            case 4:
                params.put("isSet", flag);
                break;
            case 2:
            case 3:
                params.put("time", number);

                break;
        }
        loadDialog.show();
        loadDialog.setRequest(BJApplication.getHttpClientProcessor()
                .post(this, Constants.INTER + "PublishCar/AutoGetOrderSetting?",
                        ParamsUtil.getSignParams("post", params),
                        new HttpResponseHandler(this, "AuthJieDanSettingA") {
                            @Override
                            public void onSuccess(String respnseInfo) {
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                if (ParamsUtil.isLoginByOtherActivityFinish(respnseInfo, AuthJieDanSettingActivity.this)) {
                                    return;
                                }
                                try {
                                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(respnseInfo);
                                    if (jsonObject.getInt("status") == 1) {
                                        // On success only the time-range visibility is refreshed
                                        // from the response. The switch or time already shown is
                                        // kept as the confirmed value.
                                        analyzeUploadInfoData(respnseInfo);
                                    } else {
                                        // Rejected change. isCanSet is cleared before the switch
                                        // is flipped back, so the resulting onCheckedChanged call
                                        // is absorbed. E.g. the user turns order taking on and the
                                        // server rejects it: the switch is set off, requestNetwork
                                        // sees isCanSet false, sets it true and sends nothing.
                                        isCanSet = false;
                                        if (type == 1) {
                                            if (settingSb.isChecked()) {
                                                settingSb.setChecked(false);
                                            } else {
                                                settingSb.setChecked(true);
                                            }
                                        } else if (type == 4) {
                                            if (dingcheSb.isChecked()) {
                                                dingcheSb.setChecked(false);
                                            } else {
                                                dingcheSb.setChecked(true);
                                            }
                                        }
                                        // For types 2 and 3 this puts back previousTime; for the
                                        // switch types revertTime changes nothing.
                                        revertTime(type);
                                        ToastUtil.showBottomtoast(AuthJieDanSettingActivity.this, jsonObject.getString("info"));
                                    }

                                } catch (JSONException e) {
                                    // An unreadable response is undone the same way as a
                                    // rejection: the time or the switch goes back to its earlier
                                    // state.
                                    e.printStackTrace();
                                    ToastUtil.showBottomtoast(AuthJieDanSettingActivity.this, "解析错误!");
                                    revertTime(type);
                                    isCanSet = false;
                                    if (type == 1) {
                                        if (settingSb.isChecked()) {
                                            settingSb.setChecked(false);
                                        } else {
                                            settingSb.setChecked(true);
                                        }
                                    } else if (type == 4) {
                                        if (dingcheSb.isChecked()) {
                                            dingcheSb.setChecked(false);
                                        } else {
                                            dingcheSb.setChecked(true);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                // On network failure the changed switch or time is
                                // reverted here.
                                if (type == 1) {
                                    isCanSet = false;
                                    if (settingSb.isChecked()) {
                                        settingSb.setChecked(false);
                                    } else {
                                        settingSb.setChecked(true);
                                    }
                                } else if (type == 4) {
                                    isCanSet = false;
                                    if (dingcheSb.isChecked()) {
                                        dingcheSb.setChecked(false);
                                    } else {
                                        dingcheSb.setChecked(true);
                                    }
                                }
                                // Restores the previous time for types 2 and 3. Only the switch
                                // branches above clear isCanSet in this callback.
                                revertTime(type);
                                ToastUtil.showBottomtoast(AuthJieDanSettingActivity.this, "宝亲!您的网络不给力哦");
                            }
                        }));
    }

    /**
     * Undoes a time upload. It restores the start (type 2) or the end (type 3) from previousTime,
     * which onActivityResult saved just before changing it.
     */
    private void revertTime(int type) {
        if (type == 2) {
            STARTTIME = previousTime;
            startTimeTv.setText(STARTTIME);
        } else if (type == 3) {
            ENDTIME = previousTime;
            endTimeTv.setText(ENDTIME);
        }
    }

    /**
     * Decides whether the time window stays visible after a successful change. It is shown when
     * the response's is_set is "1", and otherwise only while either switch is on. E.g. is_set "0"
     * with only the 叮车 switch on keeps it shown. A JSON error here is only logged, and the views
     * keep their state.
     */
    private void analyzeUploadInfoData(String respnseInfo) {
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(respnseInfo);
            if (jsonObject.optString("is_set").equals("1")) {
                changeViewShow(true);
            } else {
                if (settingSb.isChecked() || dingcheSb.isChecked()) {
                    changeViewShow(true);
                } else {
                    changeViewShow(false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载网络数据
     *
     * @param jsonObject 数据
     */
    private void loadData(JSONObject jsonObject) {
        // list_desc is read by position: index 0 is the order-taking entry and index 1 is the 叮车
        // entry. Each entry gives help, title, sub_desc and status, where status "1" means on.
        if (jsonObject.has("list_desc")) {
            JSONArray liseDescArray = jsonObject.optJSONArray("list_desc");
            promptJiedanText = liseDescArray.optJSONObject(0).optString("help");
            promptDingcheText = liseDescArray.optJSONObject(1).optString("help");
            textJiedanTv.setText(liseDescArray.optJSONObject(0).optString("title"));
            textDingcheTv.setText(liseDescArray.optJSONObject(1).optString("title"));
            descJiedanTv.setText(liseDescArray.optJSONObject(0).optString("sub_desc"));
            descDingcheTv.setText(liseDescArray.optJSONObject(1).optString("sub_desc"));
            if (liseDescArray.optJSONObject(0).optString("status").equals("1")) {
                settingSb.setChecked(true);
                changeViewShow(true);
            } else {
                settingSb.setChecked(false);
                changeViewShow(false);
            }
            // changeViewShow runs a second time here, so the time range is visible after loading
            // if either switch is on.
            if (liseDescArray.optJSONObject(1).optString("status").equals("1")) {
                dingcheSb.setChecked(true);
                changeViewShow(true);
            } else {
                dingcheSb.setChecked(false);
                changeViewShow(settingSb.isChecked());
            }
        }
        // Any key missing from the response leaves the current text, or the STARTTIME/ENDTIME
        // defaults, unchanged.
        if (jsonObject.has("begin_time")) {
            STARTTIME = jsonObject.optString("begin_time");
            startTimeTv.setText(STARTTIME);
        }
        if (jsonObject.has("end_time")) {
            ENDTIME = jsonObject.optString("end_time");
            endTimeTv.setText(ENDTIME);
        }
        if (jsonObject.has("time_desc")) {
            textRangeTv.setText(jsonObject.optString("time_desc"));
        }
        if (jsonObject.has("condition_desc")) {
            explainTv.setText(jsonObject.optString("condition_desc"));
        }
        if (jsonObject.has("server_end_time")) {
            // server_end_time is formatted by SystemUtil.longToString2 and wrapped into the
            // renewal label.
            dateAuthJiedanTv.setText("(" + SystemUtil.longToString2(jsonObject.optString("server_end_time")) + "到期) 续费");
        }
    }


    /**
     * 自动接单和自动叮车网络判断
     */
    private void requestNetwork(boolean isChecked, int type) {
        // Maps the switch state to uploadInfo's flag: 1 for on, 2 for off. If a revert has cleared
        // isCanSet, this call only re-arms the flag and sends nothing.
        if (isCanSet) {
            if (isChecked) {
                uploadInfo(1, "", type);
            } else {
                uploadInfo(2, "", type);
            }
        } else {
            isCanSet = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code, not request code 3000, selects the branch. Only result code 2 is
        // handled, and FLAG tells whether the start or the end picker was open.
        switch (resultCode) {
            case 2:
                if (FLAG == 1) {
                    // Start time is checked against the current end. E.g. picking "23:00" while
                    // the end is "22:00" shows a toast and changes nothing.
                    if (isTimeReasonable(data.getExtras().getString("TEXTTIME"), ENDTIME)) {
                        // previousTime is saved before the value is overwritten, so a failed
                        // upload can restore it. The label updates before the server confirms. The
                        // -1 flag is unused for time uploads.
                        previousTime = STARTTIME;
                        STARTTIME = data.getExtras().getString("TEXTTIME");
                        startTimeTv.setText(STARTTIME);
                        uploadInfo(-1, STARTTIME, 2);
                    }
                } else {
                    // End time is checked against the current start, with the same save, update
                    // and upload order as the start branch.
                    if (isTimeReasonable(STARTTIME, data.getExtras().getString("TEXTTIME"))) {
                        previousTime = ENDTIME;
                        ENDTIME = data.getExtras().getString("TEXTTIME");
                        endTimeTv.setText(ENDTIME);
                        uploadInfo(-1, ENDTIME, 3);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // One Intent is shared by all cases; the help-icon cases leave it unused.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.date_auth_jiedan_ll:
                intent.setClass(AuthJieDanSettingActivity.this, AuthJieDanOpenedActivity.class);
                intent.putExtra("rentId",rentId);
                startActivity(intent);
                break;
            case R.id.help_jd_iv:
                showPromptDialog(promptJiedanText);
                break;
            case R.id.help_dc_iv:
                showPromptDialog(promptDingcheText);
                break;
            case R.id.startTime_jd_tv:
                intent.setClass(AuthJieDanSettingActivity.this, TimeNumberActivity.class);
                // FLAG is set right after launching the picker. The result arrives later in
                // onActivityResult, and by then FLAG already holds the right value.
                intent.putExtra("list", (Serializable) list1);
                intent.putExtra("TEXTTIME", STARTTIME);
                intent.putExtra("fromtype", 1);
                startActivityForResult(intent, 3000);
                FLAG = 1;
                break;
            case R.id.endTime_jd_tv:
                intent.setClass(AuthJieDanSettingActivity.this, TimeNumberActivity.class);
                intent.putExtra("list", (Serializable) list2);
                // Only the end picker gets the "type" extra of 1.
                intent.putExtra("type", 1);
                intent.putExtra("fromtype", 1);
                intent.putExtra("TEXTTIME", ENDTIME);
                startActivityForResult(intent, 3000);
                FLAG = 2;
                break;
            case R.id.showRule:
                intent.setClass(AuthJieDanSettingActivity.this, UrlIntentDefaultActivity.class);
                intent.putExtra("url", "http://www.carrental.example/Inapp/baoxian/weiyuejin.html");
                startActivity(intent);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both switches share this listener. The view id picks the upload type: 1 for order
        // taking, 4 for 叮车.
        switch (buttonView.getId()) {
            case R.id.choose_jd_sb:
                requestNetwork(isChecked, 1);
                break;
            case R.id.choose_dc_sb:
                requestNetwork(isChecked, 4);
                break;
        }
    }
}
