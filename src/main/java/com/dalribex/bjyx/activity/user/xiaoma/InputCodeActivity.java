package com.dalribex.bjyx.activity.user.xiaoma;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.renterhour.xiaoma.LockOpenActivity;
import com.dalribex.bjyx.util.KeyBoardUtil;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.util.UserStateChecker;
import com.dalribex.bjyx.util.XiaoMaOrderHelper;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;

import org.json.JSONObject;

/**
 * 小马单车输入编号开锁（扫码租车页“小马单车”）：车身上的 10 位编号逐位显示在格子里，开锁前查车辆能否租用
 * （Car/getCarSupportBusiness），能租则去开锁页（蓝牙开锁）。
 */
public class InputCodeActivity extends BaseActivity {

    static final int CODE_LENGTH = 10;

    TextView tvTip1;
    TextView tvTip2;
    TextView tvCode1;
    TextView tvCode2;
    TextView tvCode3;
    TextView tvCode4;
    TextView tvCode5;
    TextView tvCode6;
    TextView tvCode7;
    TextView tvCode8;
    TextView tvCode9;
    TextView tvCode10;
    EditText etCode;
    Button kaisuoBtn;
    ImageView ivShouDian;
    LinearLayout llcode;

    private TextView[] codes;
    private boolean isLightOn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoma_input_code, false);
        initTitle();
        my_title.setText("输入编号开锁");
        codes = new TextView[]{tvCode1, tvCode2, tvCode3, tvCode4, tvCode5, tvCode6, tvCode7, tvCode8, tvCode9, tvCode10};
        tvTip1.setText("请输入车身上的" + CODE_LENGTH + "位车辆编号");
        tvTip2.setText("开锁后开始计费");
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < codes.length; i++) {
                    codes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
            }
        });
    }

    /**
     * 点格子：弹出键盘输入
     */
    void inputRegionClick() {
        KeyBoardUtil.showSoftInputFromWindow(this, etCode);
    }

    void openOrCloseLight() {
        isLightOn = !isLightOn;
        ivShouDian.setSelected(isLightOn);
    }

    void _openLock() {
        String code = etCode.getText().toString().trim();
        if (code.length() != CODE_LENGTH) {
            ToastUtil.showCentertoast(this, "请输入" + CODE_LENGTH + "位车辆编号");
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("rentId", code);
        requestParams.put("ordertype", 3);
        loadDialog.show();
        AppContext.getInstance().getRequestManager().post(this, Constants.INTER + "Car/getCarSupportBusiness?", ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                loadDialog.dismiss();
                if (ParamsUtil.isLoginByOtherActivity(content, InputCodeActivity.this)) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(content);
                    if (UserStateChecker.verifyRealNameAndYaJin(json, InputCodeActivity.this)) {
                        return;
                    }
                    if (json.optInt("status") != 1) {
                        ToastUtil.showBottomtoast(InputCodeActivity.this, json.optString("info"));
                        return;
                    }
                    JSONObject trade = json.getJSONObject("trade");
                    boolean noOrder = trade.optInt("is_order") == 0;
                    JSONObject step = json.optJSONObject("step_info");
                    String orderId = String.valueOf(trade.optInt("id"));
                    if (noOrder || step != null && step.optInt("step") == 2) {
                        JSONObject mac = noOrder ? trade.getJSONObject("macinfo") : json.getJSONObject("macinfo");
                        startActivity(new Intent(InputCodeActivity.this, LockOpenActivity.class)
                                .putExtra("devicedId", mac.optString("deviceid")).putExtra("macAddress", mac.optString("mac"))
                                .putExtra("imei", mac.optString("imei")).putExtra("orderId", orderId));
                    } else {
                        XiaoMaOrderHelper.jumpPage(InputCodeActivity.this, step == null ? 0 : step.optInt("step"), orderId, false);
                    }
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showBottomtoast(InputCodeActivity.this, "该车暂不出租！");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                loadDialog.dismiss();
                ToastUtil.showBottomtoast(InputCodeActivity.this, "宝亲!您的网络不给力哦");
            }
        });
    }
}
