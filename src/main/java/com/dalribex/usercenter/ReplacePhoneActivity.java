package com.dalribex.usercenter;

import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.EditText;
import android.widget.TextView;

import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.BaseApplication;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.sdk.util.CodeUtil;
import com.dalribex.sdk.util.Loading;
import com.dalribex.sdk.util.ParamsUtil;
import com.dalribex.sdk.util.ToastUtil;
import com.dalribex.sdk.view.activity.BaseAppCompatActivity;

import org.json.JSONObject;

/**
 * 更换手机号（extra：phone 当前号码，title 标题）：新号码收验证码（User/SendOtherMobileCode），验证后换号（MemberUser/setmobile）
 */
public class ReplacePhoneActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private EditText mPhone;
    private EditText mCode;
    private ActivityDialog mLoadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_replace_phone, true);
        setPageTitle(getIntent().getStringExtra("title"));
        mLoadDialog = Loading.transparentLoadingDialog(this);
        ((TextView) findViewById(R.id.replace_phone_old)).setText("当前手机号：" + getIntent().getStringExtra("phone"));
        mPhone = (EditText) findViewById(R.id.replace_phone_new);
        mCode = (EditText) findViewById(R.id.replace_phone_code);
        findViewById(R.id.replace_phone_get_code).setOnClickListener(this);
        findViewById(R.id.replace_phone_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String phone = mPhone.getText().toString().trim();
        RequestParams params = new RequestParams();
        params.put("mobile", CodeUtil.Encode(phone));
        params.put("encrypt", "1");
        String action;
        if (phone.length() != 11) {
            ToastUtil.showBottomtoast(this, "请输入正确的手机号");
            return;
        } else if (v.getId() == R.id.replace_phone_get_code) {
            action = "User/SendOtherMobileCode?";
        } else if (mCode.getText().toString().trim().length() == 0) {
            ToastUtil.showBottomtoast(this, "请输入验证码");
            return;
        } else {
            params.put("code", CodeUtil.Encode(mCode.getText().toString().trim()));
            action = "MemberUser/setmobile?";
        }
        final boolean submit = v.getId() == R.id.replace_phone_submit;
        mLoadDialog.show();
        mLoadDialog.setRequest(AppContext.getInstance().getRequestManager().post(this, Constants.INTER + action,
                ParamsUtil.getSignParams("post", params), new BaseCallback() {
                    @Override
                    public void onSuccess(String data) {
                        mLoadDialog.dismiss();
                        try {
                            JSONObject json = new JSONObject(data);
                            ToastUtil.showBottomtoast(ReplacePhoneActivity.this, json.getString("info"));
                            if (submit && "1".equals(json.getString("status"))) {
                                BaseApplication.getPerferenceUtil().putNokeyString("uerMobile", phone);
                                finish();
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        mLoadDialog.dismiss();
                        ToastUtil.showBottomtoast(ReplacePhoneActivity.this, "宝亲!您的网络不给力哦");
                    }
                }));
    }
}
