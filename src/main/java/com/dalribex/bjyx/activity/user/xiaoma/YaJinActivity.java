package com.dalribex.bjyx.activity.user.xiaoma;

import android.content.Context;
import android.view.View;
import android.volley.RequestParams;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.activity.common.pay.PayMethodBabyMoneyDialog;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.ParamsUtil;
import com.dalribex.sdk.util.ToastUtil;
import com.dalribex.sdk.view.activity.ActivityManager;

import org.json.JSONObject;

/**
 * 缴纳押金：显示应缴押金，经支付方式选择（宝贝币或第三方支付）缴纳，缴纳后关闭
 */
public class YaJinActivity extends AbstractBaseActivity {

    private TextView mAmount;
    private double payable;// 应缴押金
    private JSONObject mCoin = new JSONObject();// 宝贝币余额信息

    @Override
    public int bindLayout() {
        return R.layout.activity_ya_jin;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("缴纳押金");
        payable = getIntent().getDoubleExtra("payable", 0);
        mAmount = (TextView) findViewById(R.id.tv_yajin_amount);
        mAmount.setText(String.format("%.2f", payable));
        findViewById(R.id.btn_pay_yajin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayMethodBabyMoneyDialog dialog = new PayMethodBabyMoneyDialog(context, "", String.format("%.2f", payable),
                        "deposit", PayMethodBabyMoneyDialog.PAY_TYPE_QUICK, true);
                dialog.setCoinData(mCoin);
                dialog.setOnPayCompletedListener(new PayMethodBabyMoneyDialog.OnPayCompletedListener() {
                    @Override
                    public void onPayCompleted() {
                        ToastUtil.showBottomtoast(context, "押金缴纳成功");
                        ActivityManager.finishCurrent();
                    }
                });
                dialog.showPayMethodDialog();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        doConnect(mContext);
    }

    /**
     * 查询押金是否已缴、应缴多少和宝贝币余额
     */
    @Override
    public void doConnect(Context mContext) {
        loadDialog.show();
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(context, Constants.INTER + "Tips/getpayable",
                ParamsUtil.getSignParams("get", new RequestParams()), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        try {
                            JSONObject data = new JSONObject(content).getJSONObject("data");
                            JSONObject deposit = data.getJSONObject("deposit");
                            if (deposit.optInt("status") == 1) {
                                ToastUtil.showBottomtoast(context, "押金已缴纳");
                                ActivityManager.finishCurrent();
                                return;
                            }
                            payable = deposit.optDouble("payable");
                            mAmount.setText(String.format("%.2f", payable));
                            if (data.optJSONObject("coin") != null) {
                                mCoin = data.optJSONObject("coin");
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
                }));
    }

    @Override
    public void resume(Context mContext) {
    }

    @Override
    public void destroy(Context mContext) {
    }
}
