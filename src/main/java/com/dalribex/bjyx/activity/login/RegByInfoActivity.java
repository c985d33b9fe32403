package com.dalribex.bjyx.activity.login;

import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.util.CodeUtil;
import com.dalribex.bjyx.util.GetDeviceIp;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.route.RouteManager;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 注册第三步：姓名、性别和登录密码（User/PerfectMember），完成后登录并去选择身份
 */
public class RegByInfoActivity extends BaseActivity implements View.OnClickListener {
    @AbIocView(id = R.id.reg_info_scroll)
    ScrollView regScrollView;
    @AbIocView(id = R.id.reg_info_name)
    EditText nameEdt;
    @AbIocView(id = R.id.reg_info_gender)
    RadioGroup genderGroup;
    @AbIocView(id = R.id.reg_info_boy)
    RadioButton boyRBtn;
    @AbIocView(id = R.id.reg_info_girl)
    RadioButton girlRBtn;
    @AbIocView(id = R.id.reg_info_psw)
    EditText pswEdt;

    /**
     * 1 男 2 女
     */
    int genderInt = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_by_info);
        initTitle();
        my_title.setText("完善资料");
        genderGroup.setOnCheckedChangeListener(new RegByInfoGenderCheckedChangeListener(this));
        findViewById(R.id.reg_info_submit).setOnClickListener(this);
        regScrollView.post(new RegByInfoScrollToNameTask(this));
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (nameEdt.getText().toString().trim().length() == 0) {
            ToastUtil.showBottomtoast(this, "请输入姓名");
        } else if (pswEdt.getText().toString().length() == 0) {
            ToastUtil.showBottomtoast(this, "请设置登录密码");
        } else {
            perfectMember();
        }
    }

    private void perfectMember() {
        loadDialog.show();
        RequestParams req = ParamsUtil.getParams(new RequestParams());
        // uid、vid、token 来自上一步验证手机
        req.put("uid", getIntent().getStringExtra("uid"));
        req.put("vid", getIntent().getStringExtra("vid"));
        req.put("token", getIntent().getStringExtra("token"));
        req.put("mobile", CodeUtil.Encode(getIntent().getStringExtra("mobile")));
        req.put("name", nameEdt.getText().toString().trim());
        req.put("sex", String.valueOf(genderInt));
        req.put("password", CodeUtil.Encode(pswEdt.getText().toString()));
        req.put("encrypt", "1");
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "User/PerfectMember?", req,
                new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String content) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        try {
                            JSONObject json = NBSJSONObjectInstrumentation.init(content);
                            ToastUtil.showBottomtoast(RegByInfoActivity.this, json.getString("info"));
                            if ("1".equals(json.getString("status"))) {
                                BJApplication.getPerferenceUtil().putNokeyString("uerMobile", getIntent().getStringExtra("mobile"));
                                BJApplication.getPerferenceUtil().setFixKey(json.getString("uid"));
                                BJApplication.getInstance().mUser.setUid(json.getString("uid"));
                                BJApplication.getInstance().mUser.setIfLogin(json.getString("iflogin"));
                                BJApplication.getInstance().mUser.setSession_id(json.getString("session_id"));
                                BJApplication.getInstance().mUser.setSession_key(json.getString("session_key"));
                                BJApplication.getInstance().mUser.setLoginIp(GetDeviceIp.getIp(RegByInfoActivity.this));
                                BJApplication.getInstance().mUser.setUser_token(json.getString("user_token"));
                                BJApplication.getInstance().mUser.setLogin(true);
                                // 注册进来的身份页（不带 formlogin）
                                RouteManager.Builder.create().path("/1/IdentityAcitivity").build(RegByInfoActivity.this).navigation();
                                ActivityManager.finishByActivityName("com.dalribex.bjyx.activity.login.NewRegActivity");
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showBottomtoast(RegByInfoActivity.this, "数据异常，请稍后重试");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        ToastUtil.showBottomtoast(RegByInfoActivity.this, "宝亲!您的网络不给力哦");
                    }
                }));
    }
}
