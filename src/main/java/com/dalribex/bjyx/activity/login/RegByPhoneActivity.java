package com.dalribex.bjyx.activity.login;

import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;

import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.util.CodeUtil;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 找回密码：手机号 + 短信验证码 + 新密码。User/ResetPw 只带手机号时发验证码，带验证码和新密码时重设密码
 */
public class RegByPhoneActivity extends BaseActivity implements View.OnClickListener {
    @AbIocView(id = R.id.reset_phone)
    EditText et_phone;
    @AbIocView(id = R.id.reset_code)
    EditText et_code;
    @AbIocView(id = R.id.reset_psw)
    EditText et_psw;
    @AbIocView(id = R.id.reset_get_code)
    Button btn_code;
    @AbIocView(id = R.id.reset_submit)
    Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_by_phone);
        initTitle();
        my_title.setText("找回密码");
        // 注册页"忘记密码"带来已输入的手机号
        et_phone.setText(getIntent().getStringExtra("usermobile"));
        btn_code.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public void onClick(View v) {
        String mobile = et_phone.getText().toString().replaceAll(" ", "");
        if (mobile.length() != 11) {
            ToastUtil.showBottomtoast(this, "手机号长度有误");
        } else if (v.getId() == R.id.reset_get_code) {
            resetPw(mobile, null, null);
        } else if (et_code.getText().toString().length() == 0) {
            ToastUtil.showBottomtoast(this, "请输入验证码");
        } else if (et_psw.getText().toString().length() == 0) {
            ToastUtil.showBottomtoast(this, "请输入新密码");
        } else {
            resetPw(mobile, et_code.getText().toString(), et_psw.getText().toString());
        }
    }

    private void resetPw(String mobile, final String code, String password) {
        loadDialog.show();
        RequestParams req = ParamsUtil.getParams(new RequestParams());
        req.put("mobile", CodeUtil.Encode(mobile));
        if (code != null) {
            req.put("code", CodeUtil.Encode(code));
            req.put("password", CodeUtil.Encode(password));
        }
        req.put("encrypt", "1");
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "User/ResetPw?", req,
                new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String content) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        try {
                            JSONObject object = NBSJSONObjectInstrumentation.init(content);
                            ToastUtil.showBottomtoast(RegByPhoneActivity.this, object.getString("info"));
                            // 重设成功后回到登录页用新密码登录
                            if (code != null && "1".equals(object.getString("status"))) {
                                finish();
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        ToastUtil.showBottomtoast(RegByPhoneActivity.this, "宝亲!您的网络不给力哦");
                    }
                }));
    }
}
