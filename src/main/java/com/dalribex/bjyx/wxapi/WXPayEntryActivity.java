/*
 * Shows the result of a WX payment and sends the user on to the screen that fits where the payment
 * started. onCreate inflates the result layout, builds the IWXAPI and passes it the launch intent,
 * and onNewIntent does the same for later intents. onResp sets the icon, text and button for
 * success (0), failure (-1) or cancel (-2). It then reads the application-wide indexPay and
 * orderId, which must be set before the payment is launched, to pick the next activity, pass the
 * order id under the key that screen expects, close the payment-flow screens and finish itself.
 * Responses of any other type are only logged.
 */
package com.dalribex.bjyx.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.carpool.PayActivity;
import com.dalribex.bjyx.activity.drivetest.WaitOrderActivity;
import com.dalribex.bjyx.activity.user.BabyMoneyActivity;
import com.dalribex.bjyx.activity.user.SelectMoneyActivity;
import com.dalribex.bjyx.activity.common.chedong.center.MineCarActivity;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.activity.user.my.ReservationCostClearActivity;
import com.dalribex.bjyx.my.ReservationCostClearHourRentedActivity;
import com.dalribex.bjyx.activity.common.MyOrderActivity;
import com.dalribex.bjyx.order.OrderConfirmHourRentedActivity;
import com.dalribex.bjyx.activity.common.order.OrderDetailDayRentedActivity;
import com.dalribex.bjyx.activity.common.order.OrderDetailHourRentedActivity;
import com.dalribex.bjyx.activity.common.order.OrderSubmitDayRentedActivity;
import com.dalribex.bjyx.publish.AuthJieDanOpenedActivity;
import com.dalribex.bjyx.publish.AuthJieDanSettingActivity;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 支付
 *
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";
    private IWXAPI api;
    private ImageView icon_iv;
    private TextView content_tv;
    private Button return_btn;
    private int payCode;
    private View my_new_fanhui;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);

        icon_iv = (ImageView) findViewById(R.id.icon_pay_result_iv);
        my_new_fanhui = findViewById(R.id.my_new_fanhui);
        content_tv = (TextView) findViewById(R.id.content_pay_result_tv);
        return_btn = (Button) findViewById(R.id.return_pay_result_btn);
        // Unlike the login entry, this uses the two-argument factory, so no signature-check flag
        // is passed.
        api = WXAPIFactory.createWXAPI(this, Constants.WeiXinAppId);
        api.handleIntent(getIntent(), this);

        // The return button's listener is given this activity.
        return_btn.setOnClickListener(new WXPayEntryReturnClickListener(this));

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void goBack() {
        returnBtnOnClick();
    }

    void returnBtnOnClick() {
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtil.i(TAG, "onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        // Logs the code and message of every response before checking its type.
        LogUtil.i(TAG, "onPayFinish, errCode = " + resp.errCode);
        LogUtil.i(TAG, "onPayFinish, errStr = " + resp.errStr);
        payCode = resp.errCode;
        // Only pay responses update the screen and trigger navigation; other types stop after the
        // logging above.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // 0, -1 and -2 match BaseResp.ErrCode ERR_OK, ERR_COMM and ERR_USER_CANCEL.
            if (resp.errCode == 0) {
                icon_iv.setImageResource(R.drawable.auth_email_pass);
                content_tv.setText("支付成功!");
                return_btn.setText("返回");
                ToastUtil.showBottomtoast(WXPayEntryActivity.this, "支付成功");
            } else if (resp.errCode == -1) {
                icon_iv.setImageResource(R.drawable.auth_email_error);
                content_tv.setText("支付失败!");
                return_btn.setText("重新支付");
                ToastUtil.showBottomtoast(WXPayEntryActivity.this, "支付失败");
            } else if (resp.errCode == -2) {
                icon_iv.setImageResource(R.drawable.auth_email_error);
                // Only a cancelled payment hides my_new_fanhui.
                my_new_fanhui.setVisibility(View.INVISIBLE);
                content_tv.setText("取消支付!");
                return_btn.setText("重新支付");
                ToastUtil.showBottomtoast(WXPayEntryActivity.this, "取消支付");
            }
            // Error codes other than 0, -1 and -2 leave the layout unchanged, but navigation below
            // still runs.
            Intent intent = new Intent();


            // where to go next depends on which screen started the payment
            switch (BJApplication.getInstance().indexPay) {
                // Case 0: on success it opens the setting screen and closes the opened screen;
                // otherwise it goes back to the opened screen. Example: indexPay 0 with errCode -2
                // starts AuthJieDanOpenedActivity with rentId set to orderId.
                case 0:
                    if (resp.errCode == 0) {
                        intent.setClass(WXPayEntryActivity.this, AuthJieDanSettingActivity.class);
                        intent.putExtra("rentId", BJApplication.getInstance().orderId);
                        ActivityManager.finishByActivityName(AuthJieDanOpenedActivity.class.getName());
                    } else {
                        intent.setClass(WXPayEntryActivity.this, AuthJieDanOpenedActivity.class);
                        intent.putExtra("rentId", BJApplication.getInstance().orderId);
                    }

                    startActivity(intent);
                    ActivityManager.finishCurrent();

                    break;
                // Case 1 goes to MineCarActivity whatever the payment result.
                case 1:

                    intent.setClass(WXPayEntryActivity.this, MineCarActivity.class);
                    intent.putExtra("rentId", BJApplication.getInstance().orderId);
                    startActivity(intent);
                    ActivityManager.finishCurrent();
                    break;
                // Case 2 shows the hour-rent order detail and closes the confirm and cost-clear
                // screens, so Back does not lead into the finished payment flow.
                case 2:
                    intent.setClass(WXPayEntryActivity.this, OrderDetailHourRentedActivity.class);
                    intent.putExtra("tradeId", BJApplication.getInstance().orderId);
                    startActivity(intent);
                    ActivityManager.finishAllByClassName(OrderConfirmHourRentedActivity.class);
                    ActivityManager.finishAllByClassName(ReservationCostClearHourRentedActivity.class);
                    ActivityManager.finishCurrent();
                    break;
                // Case 3 returns to PayActivity, passing the id under "order_id".
                case 3:
                    intent.setClass(WXPayEntryActivity.this, PayActivity.class);
                    intent.putExtra("order_id", BJApplication.getInstance().orderId);
                    startActivity(intent);
                    ActivityManager.finishCurrent();
                    break;
                // Case 4 does the same as case 2 for day rentals, closing the submit and
                // cost-clear screens.
                case 4:
                    intent.setClass(WXPayEntryActivity.this, OrderDetailDayRentedActivity.class);
                    intent.putExtra("orderId", BJApplication.getInstance().orderId);
                    startActivity(intent);
                    ActivityManager.finishAllByClassName(OrderSubmitDayRentedActivity.class);
                    ActivityManager.finishAllByClassName(ReservationCostClearActivity.class);
                    ActivityManager.finishCurrent();
                    break;
                // Case 5 goes to the order list on success. Any other result opens
                // WaitOrderActivity with test_status 40200, and both get orderId.
                case 5:
                    if (resp.errCode == 0) {
                        intent.setClass(WXPayEntryActivity.this, MyOrderActivity.class);
                    } else {
                        intent.setClass(WXPayEntryActivity.this, WaitOrderActivity.class);
                        intent.putExtra("test_status", 40200);
                    }
                    intent.putExtra("orderId", BJApplication.getInstance().orderId);

                    startActivity(intent);
                    ActivityManager.finishCurrent();
                    break;
                // Case 6 opens BabyMoneyActivity and closes SelectMoneyActivity only on success.
                // Any other result just closes this screen and leaves the rest of the stack as it
                // is.
                case 6:
                    if (resp.errCode == 0) {
                        intent.setClass(WXPayEntryActivity.this, BabyMoneyActivity.class);
                        startActivity(intent);
                        ActivityManager.finishAllByClassName(SelectMoneyActivity.class);
                        ActivityManager.finishCurrent();
                    } else {
                        ActivityManager.finishCurrent();
                    }
                    break;

                // An unrecognized indexPay closes the result screen without opening anything.
                default:
                    ActivityManager.finishCurrent();
                    break;
            }
        }
    }

}
