package com.dalribex.bjyx.activity.user.xiaoma;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.volley.RequestParams;
import android.widget.EditText;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.ParamsUtil;
import com.dalribex.sdk.util.ToastUtil;
import com.dalribex.sdk.view.activity.ActivityManager;

import org.json.JSONObject;

/**
 * 实名认证：用车前填写真实姓名和身份证号码，服务器要求时先做人脸识别（FaceVerifyResponseIntercepter 打开
 * LivenessActivityPre，通过后自动重发）。认证通过后，押金未缴（verifyYaJin）的接着去缴押金。
 */
public class RealNameVerifyActivity extends AbstractBaseActivity {

    private EditText mName;
    private EditText mCardNo;
    private boolean verifyYaJin;// 押金是否未缴
    private double payable;// 应缴押金

    @Override
    public int bindLayout() {
        return R.layout.activity_real_name_verify;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("实名认证");
        verifyYaJin = getIntent().getBooleanExtra("verifyYaJin", false);
        payable = getIntent().getDoubleExtra("payable", 0);
        mName = (EditText) findViewById(R.id.et_real_name);
        mCardNo = (EditText) findViewById(R.id.et_id_card_no);
        TextView tip = (TextView) findViewById(R.id.tv_real_name_tip);
        tip.setText(verifyYaJin ? "认证通过后需缴纳押金" + payable + "元" : "认证通过后即可用车");
        findViewById(R.id.btn_real_name_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mName.getText().toString().trim();
                String cardNo = mCardNo.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showBottomtoast(context, "请输入真实姓名");
                } else if (cardNo.length() != 18) {
                    ToastUtil.showBottomtoast(context, "请输入18位身份证号码");
                } else {
                    submit(name, cardNo);
                }
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void doConnect(Context mContext) {
    }

    @Override
    public void resume(Context mContext) {
    }

    @Override
    public void destroy(Context mContext) {
    }

    private void submit(String name, String cardNo) {
        loadDialog.show();
        RequestParams params = new RequestParams();
        params.put("trueName", name);
        params.put("identityCardNo", cardNo);
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(context, Constants.INTER + "FaceCheck/idcard?",
                ParamsUtil.getSignParams("post", params), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(content);
                            ToastUtil.showBottomtoast(context, object.optString("info"));
                            if (object.optInt("status") == 1) {
                                if (verifyYaJin) {
                                    startActivity(new Intent(context, YaJinActivity.class).putExtra("payable", payable));
                                }
                                ActivityManager.finishCurrent();
                            }
                        } catch (Exception e) {
                            ToastUtil.showBottomtoast(context, "解析错误");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        loadDialog.dismiss();
                        ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                    }

                    @Override
                    public void interceptFailure() {
                        loadDialog.dismiss();
                        ToastUtil.showBottomtoast(context, "未完成人脸识别");
                    }
                }));
    }
}
