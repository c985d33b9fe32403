package com.dalribex.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.EditText;

import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.BaseApplication;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.route.RouteManager;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.sdk.util.CodeUtil;
import com.dalribex.sdk.util.Loading;
import com.dalribex.sdk.util.ParamsUtil;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.sdk.util.ToastUtil;
import com.dalribex.sdk.view.activity.BaseAppCompatActivity;

import org.json.JSONObject;

/**
 * 一键登录页（/2/QuickLoginActivity，各处登录入口都打开它）：手机号 + 短信验证码登录，新手机号同时注册；
 * "密码登录" 打开 /2/login（LoginActivity），那里登录成功后按类名关闭本页。
 */
public class QuickLoginActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private EditText mPhone;
    private EditText mCode;
    private ActivityDialog mLoadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_quick_login, true);
        setPageTitle("快捷登录");
        mLoadDialog = Loading.transparentLoadingDialog(this);
        mPhone = (EditText) findViewById(R.id.quick_login_phone);
        mCode = (EditText) findViewById(R.id.quick_login_code);
        mPhone.setText(BaseApplication.getPerferenceUtil().getNokeyString("uerMobile", ""));
        findViewById(R.id.quick_login_get_code).setOnClickListener(this);
        findViewById(R.id.quick_login_btn).setOnClickListener(this);
        findViewById(R.id.quick_login_by_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = mPhone.getText().toString().trim();
        if (v.getId() == R.id.quick_login_by_password) {
            RouteManager.Builder.create().path("/2/login").withString("username", phone).build(this).navigation();
        } else if (phone.length() != 11) {
            ToastUtil.showBottomtoast(this, "请输入正确的手机号");
        } else if (v.getId() == R.id.quick_login_get_code) {
            post("User/quickLoginCode?", phone, null);
        } else if (mCode.getText().toString().trim().length() == 0) {
            ToastUtil.showBottomtoast(this, "请输入验证码");
        } else {
            post("User/quickLogin?", phone, mCode.getText().toString().trim());
        }
    }

    /**
     * 发验证码（code 为 null）或用验证码登录
     */
    private void post(String action, final String phone, final String code) {
        mLoadDialog.show();
        RequestParams params = new RequestParams();
        params.put("mobile", CodeUtil.Encode(phone));
        if (code != null) {
            params.put("code", CodeUtil.Encode(code));
        }
        params.put("udid", SystemUtil.getDeviceId());
        params.put("timestamp", ParamsUtil.getTimestamp());
        params.put("encrypt", "1");
        mLoadDialog.setRequest(AppContext.getInstance().getRequestManager().post(this, Constants.INTER + action, params,
                new BaseCallback() {
                    @Override
                    public void onSuccess(String data) {
                        mLoadDialog.dismiss();
                        try {
                            JSONObject json = new JSONObject(data);
                            ToastUtil.showBottomtoast(QuickLoginActivity.this, json.getString("info"));
                            if (code != null && "1".equals(json.getString("status"))) {
                                onLogin(phone, json);
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        mLoadDialog.dismiss();
                        ToastUtil.showBottomtoast(QuickLoginActivity.this, "宝亲!您的网络不给力哦");
                    }
                }));
    }

    /**
     * 用密码登录的代码（LoginPresenter.saveLogin）保存登录信息；新用户（is_need_select 为 1）去选择身份
     */
    private void onLogin(String phone, JSONObject json) throws Exception {
        new LoginPresenter(this, mLoadDialog, getIntent(), null, 0).saveLogin(phone, json);
        //广播到首页更改view状态
        sendBroadcast(new Intent("INDEX_PAGE_VIEW_STATE_AND_JUMP").putExtra("position", 4));
        if (json.optInt("is_need_select") == 1) {
            RouteManager.Builder.create().path("/1/IdentityAcitivity").withBoolean("formlogin", true).build(this).navigation();
        }
        finish();
    }

    /**
     * 关闭时已登录（本页或密码登录页登录成功）则告诉打开登录的页面 RESULT_OK
     */
    @Override
    public void finish() {
        if (BaseApplication.getShareData().isLogin) {
            setResult(Activity.RESULT_OK);
        }
        super.finish();
    }
}
