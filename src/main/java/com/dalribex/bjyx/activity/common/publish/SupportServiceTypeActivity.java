/*
 * Shows and changes which business types the car named by the "rentId" extra supports. doBusiness
 * wires the shizu row, the rizu tip and the switch, then doConnect fetches getCarSupportBusiness
 * and fills the day_support (rizu) switch and the hour_support (shizu) status label, caching ids,
 * flags and URLs in fields. Flipping the switch calls setCarType, after a confirmation dialog when
 * it is turned off. Tapping the shizu row opens either the hourly price screen, whose return
 * triggers a fresh doConnect, or a web page. The lifecycle overrides only report events to the
 * trace library.
 */
package com.dalribex.bjyx.activity.common.publish;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.UISwitchButton;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.view.ioc.IocView;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 发布车辆支持的业务类型
 */
@NBSInstrumented
public class SupportServiceTypeActivity extends AbstractBaseActivity implements View.OnClickListener, TraceFieldInterface {

    @IocView(id = R.id.rl_type_shizu_set)
    private RelativeLayout rl_type_shizu_set;

    @IocView(id = R.id.tv_type_rizu_tip)
    private TextView tv_type_rizu_tip;

    @IocView(id = R.id.tv_type_shizu_desc)
    private TextView tv_type_shizu_desc;

    @IocView(id = R.id.tv_type_shizu_tip)
    private TextView tv_type_shizu_tip;

    @IocView(id = R.id.tv_type_rizu_info)
    private TextView tv_type_rizu_info;

    @IocView(id = R.id.tv_type_shizu_info)
    private TextView tv_type_shizu_info;

    @IocView(id = R.id.type_rizu_switchButton)
    private UISwitchButton type_rizu_switchButton;

    /**
     * Filled from day_support by doConnect and opened when the rizu tip is tapped; null until the
     * first successful load.
     */
    private String agreement_url;

    /**
     * Read only when day_support reports is_enable 1, and shown as the body of the dialog that
     * confirms switching rizu off.
     */
    private String desc_close_tip;

    /**
     * Taken from the launching intent; sent with both requests and passed on to the hourly price
     * screen.
     */
    private String rentId;

    private int type_id_shizu;

    /**
     * Sent as businessTypeId whenever the rizu switch change is saved.
     */
    private int type_id_rizu;

    /**
     * Only the value 1 lets a load set the switch from is_open; any other value leaves the switch
     * as it was.
     */
    private int is_enable_rizu;

    /**
     * Decides the shizu label and click action: 1 opens price setting, -2 opens install_box_url,
     * -1 only shows a notice; it is 0 until a load sets it.
     */
    private int is_enable_shizu;

    /**
     * Kept in a field so the dialog's own button handlers can dismiss it.
     */
    private Dialog dialog;

    private int is_open_shizu;

    /**
     * Value 1 means the day_support entry is on; copied into the switch only when is_enable_rizu
     * is 1.
     */
    private int is_open_rizu;

    /**
     * Set only when is_enable_shizu is -2, which is also the only case in which a tap on the shizu
     * row opens it.
     */
    private String install_box_url;


    @Override
    public int bindLayout() {
        // Layout id handed to the base activity for this screen.
        return R.layout.activity_support_service_type;
    }


    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("支持业务类型");
        // doConnect and setCarType both send rentId, so it has to be read here before either runs.
        rentId = getIntent().getStringExtra("rentId");

    }


    @Override
    public void doBusiness(Context mContext) {
        // Wires the shizu row, the rizu tip and the switch to this screen's handlers, then starts
        // the first load.
        rl_type_shizu_set.setOnClickListener(this);
        tv_type_rizu_tip.setOnClickListener(this);
        type_rizu_switchButton.setOnCheckedChangeListener(checkChanger);
        doConnect(mContext);
    }

    @Override
    public void doConnect(Context mContext) {
        // Shows the loading dialog, GETs the current settings with params signed for "get" and
        // hands the request to loadDialog; every callback path dismisses the dialog first. It runs
        // again whenever the hourly price screen returns.
        loadDialog.show();
        RequestParams params = new RequestParams();
        params.put("rentId", rentId);
        String url = Constants.INTER + "PublishCar/getCarSupportBusiness?";
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(context, url,
                ParamsUtil.getSignParams("get", params), new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        try {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                            // Status 1 carries both sections; any other status only shows the
                            // server's info text.
                            if (jsonObject.optInt("status") == 1) {

                                JSONObject day_support = jsonObject.optJSONObject("day_support");
                                tv_type_rizu_tip.setText(day_support.optString("name"));
                                agreement_url = day_support.optString("agreement_url");
                                tv_type_rizu_info.setText(day_support.optString("desc_explain"));
                                is_open_rizu = day_support.optInt("is_open");
                                type_id_rizu = day_support.optInt("type_id");
                                is_enable_rizu = day_support.optInt("is_enable");

                                // The switch follows is_open only while is_enable is 1: is_enable
                                // 1 with is_open 0 unchecks it, while is_enable 0 leaves both the
                                // switch and desc_close_tip as they were.
                                if (is_enable_rizu == 1) {
                                    desc_close_tip = day_support.optString("desc_close_tip");
                                    if (is_open_rizu == 1) {
                                        type_rizu_switchButton.setChecked(true, 1);
                                    } else {
                                        type_rizu_switchButton.setChecked(false, 1);
                                    }
                                }

                                JSONObject hour_support = jsonObject.optJSONObject("hour_support");
                                tv_type_shizu_tip.setText(hour_support.optString("name"));
                                tv_type_shizu_info.setText(hour_support.optString("desc_explain"));
                                type_id_shizu = hour_support.optInt("type_id");
                                is_enable_shizu = hour_support.optInt("is_enable");
                                is_open_shizu = hour_support.optInt("is_open");
                                // Maps is_enable to the label: 1 shows an on or off label by
                                // is_open, -1 a fixed unsupported notice, -2 the server's
                                // not_enabled_desc plus the install_box_url used by onClick, each
                                // in its own colour; any other value leaves the label unchanged.
                                if (is_enable_shizu == 1) {
                                    if (is_open_shizu == 1) {
                                        tv_type_shizu_desc.setText("已开启");
                                        tv_type_shizu_desc.setTextColor(Color.parseColor("#00FF00"));
                                    } else {
                                        tv_type_shizu_desc.setText("未开启");
                                        tv_type_shizu_desc.setTextColor(Color.parseColor("#878787"));
                                    }
                                } else if (is_enable_shizu == -1) {
                                    tv_type_shizu_desc.setText("此车型暂不支持时租");
                                    tv_type_shizu_desc.setTextColor(Color.parseColor("#E51010"));
                                } else if (is_enable_shizu == -2) {
                                    tv_type_shizu_desc.setText(hour_support.optString("not_enabled_desc"));
                                    tv_type_shizu_desc.setTextColor(Color.parseColor("#FC7722"));
                                    install_box_url = hour_support.optString("install_box_url");
                                }
                            } else {
                                ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showBottomtoast(context, "解析失败");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        // On a failed request the fields keep their previous values, so clicks
                        // still act on the last successful load.
                        loadDialog.dismiss();
                        ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                    }

                }));

    }

    @Override
    public void resume(Context mContext) {

    }

    @Override
    public void destroy(Context mContext) {

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // A new intent is built for each click. The shizu row acts only when is_enable_shizu is 1
        // or -2, so with -1 or an unloaded 0 a tap does nothing; the rizu tip always opens
        // agreement_url, which is still null before a load succeeds.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_type_shizu_set:
                if (is_enable_shizu == 1) {
                    intent.setClass(this, RentHourlyPriceSetActivity.class);
                    intent.putExtra("rentId", rentId);
                    // Request code 100 is the value onActivityResult matches to reload the page.
                    startActivityForResult(intent, 100);
                } else if (is_enable_shizu == -2) {
                    intent.setClass(this, UrlIntentDefaultActivity.class);
                    intent.putExtra("url", install_box_url);
                    startActivity(intent);
                }
                break;
            case R.id.tv_type_rizu_tip:
                intent.setClass(this, UrlIntentDefaultActivity.class);
                intent.putExtra("url", agreement_url);
                startActivity(intent);
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {

        // Any return for request 100 reloads, whatever the result code, so a cancelled price
        // screen also triggers a refetch; super still runs for every request.
        switch (requestCode) {
            case 100:
                doConnect(context);
                break;

            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, mIntent);

    }

    /**
     * 描述：日租开关按钮监听
     */
    private CompoundButton.OnCheckedChangeListener checkChanger = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Turning the switch on saves at once; turning it off shows a dialog with
            // desc_close_tip, whose confirm button saves and whose other button checks the switch
            // again. In both save paths the switch already holds its new state, which setCarType
            // reads to pick the flag.
            if (buttonView != null) {
                switch (buttonView.getId()) {
                    case R.id.type_rizu_switchButton:
                        if (isChecked) {
                            setCarType(type_id_rizu);
                        } else {
                            dialog = MyTools.showTitleDialogOrange(SupportServiceTypeActivity.this, "温馨提示", "确定关闭", "暂不关闭",
                                    desc_close_tip, new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            NBSEventTraceEngine.onClickEventEnter(v, this);
                                            dialog.dismiss();
                                            setCarType(type_id_rizu);
                                            NBSEventTraceEngine.onClickEventExit();
                                        }
                                    }, new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            NBSEventTraceEngine.onClickEventEnter(v, this);
                                            dialog.dismiss();
                                            // Puts back the on state the user tried to leave,
                                            // since no save request was sent.
                                            type_rizu_switchButton.setChecked(true, 1);
                                            NBSEventTraceEngine.onClickEventExit();
                                        }
                                    }, false);
                        }
                        break;

                    default:
                        break;
                }
            }


        }
    };

    /**
     * 描述：设置车辆支持的类型
     *
     * @param type_id
     */
    private void setCarType(int type_id) {

        // Sends the switch state for type_id together with rentId and the user's uid and login
        // flag; the flag comes from the switch, not from the caller.
        loadDialog.show();
        RequestParams params = new RequestParams();
        params.put("rentId", rentId);
        params.put("uid", BJApplication.getInstance().mUser.getUid());
        params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        params.put("businessTypeId", type_id);
        int flag;
        // A checked switch sends flag 2 and an unchecked one flag 1; confirming the off dialog,
        // for example, sends flag 1 with type_id_rizu.
        if (type_rizu_switchButton.isChecked()) {
            flag = 2;
        } else {
            flag = 1;
        }
        params.put("flag", flag);
        String url = Constants.INTER + "PublishCar/setCarSupportBusiness?";
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(context, url, params,
                new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        try {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                            // Success is silent and the page is not reloaded; a status other than
                            // 1 shows the server's info, and a missing status makes getInt throw
                            // into the catch, which only logs.
                            int status = jsonObject.getInt("status");
                            if (status != 1) {
                                ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        // A network failure only shows a toast; the switch keeps the state the
                        // user chose.
                        loadDialog.dismiss();
                        ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                    }

                }));
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Each of these overrides reports the event with the class name to the trace library
        // before calling super, adding no other behaviour.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // onStart and onStop tell the application state monitor that this activity started or
        // stopped, again before super runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
