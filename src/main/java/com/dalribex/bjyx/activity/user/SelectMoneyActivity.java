/*
 * Lets the user pick a coin recharge package from a grid and pay for it. On view setup it requests
 * packages, pay channels and remark texts from the recharge endpoint. It then fills the grid and
 * the shared PayMethodDialog, and preselects the first package. Tapping a grid item records its id
 * and amount. The item with id 6 also opens a custom-amount dialog whose text watcher previews
 * bonus coins. The release button and that dialog's pay label both pass a package id and amount to
 * PayMethodDialog, whose pay button starts payment; a success result for request code 10 closes
 * the activity.
 */
package com.dalribex.bjyx.activity.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.activity.common.pay.PayMethodDialog;
import com.dalribex.bjyx.adapter.SelectMoneyAdapter;
import com.dalribex.bjyx.model.BuyBabyMoneyModel;
import com.dalribex.bjyx.util.Json2Util;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.sdk.view.ioc.IocView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class SelectMoneyActivity extends AbstractBaseActivity implements AdapterView.OnItemClickListener,
        PayMethodDialog.OnPayButtonclickedListener {
    @IocView(id = R.id.releaseButton)
    Button releaseButton;
    @IocView(id = R.id.gv_select_money)
    GridView mGridView;
    /**
     * 写的说明内容
     */
    @IocView(id = R.id.tv_buy_know_content)
    TextView tv_buy_know_content;
    /**
     * 其他说明内容
     */
    @IocView(id = R.id.tv_buy_know_other_content)
    TextView tv_buy_know_other_content;
    @IocView(id = R.id.tv_buy_know_title)
    TextView buy_know_text;

    /**
     * Created only when the response carries at least one package; until then the grid has no
     * items to click.
     */
    private SelectMoneyAdapter mAdapter = null;

    private Context mContext;
    public ActivityDialog loadDialog;
    /**
     * Parsed recharge response; onItemClick maps a grid position to its package through set_meal
     * here.
     */
    private BuyBabyMoneyModel objects;
    /**
     * Shared by both submit paths; each path overwrites package id and amount before showing it.
     */
    private PayMethodDialog payMethodDialog;
    /**
     * Until the packages load, the release button submits these defaults: package 1 with
     * amount 0.
     */
    private int moneyId = 1;
    private int amount = 0;
    private View mContentView;

    private TextView tv_charge_dialog_money, tv_charge_dialog_pay;
    private EditText et_charge_baobi;
    private Dialog dialog;

    /**
     * The custom package's give_desc, shown again whenever the custom input is cleared.
     */
    private String give_title;// 送宝币的标题
    /**
     * Stays -1 until the custom item is clicked; the watcher previews bonus coins only when it is
     * 1.
     */
    private int activityType = -1;

    @Override
    public int bindLayout() {
        return R.layout.activity_select_money;
    }

    @Override
    public void initView(View view) {
        mContext = this;
        // Must exist before initData, because GetData shows it immediately.
        loadDialog = Loading.transparentLoadingDialog(mContext);
        initData();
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

    public void initData() {
        initTitle();
        my_title.setText("宝币充值");
        mGridView.setOnItemClickListener(this);
        GetData();
        releaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Id 6 is the custom-amount package, whose amount comes from the dialog input, so
                // this button refuses it and asks for an amount instead.
                if (moneyId == 6) {
                    ToastUtil.showBottomtoast(context, "请输入充值金额");
                } else {
                    payMethodDialog.setAmount(amount);
                    payMethodDialog.setPackageId(moneyId);
                    payMethodDialog.showPayMethodDialog();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // onSuccess writes the pay methods into this dialog, so it must exist by the time the
        // response is handled; it starts with the default package 1, type 2 and amount 0.
        payMethodDialog = new PayMethodDialog(this, SelectMoneyActivity.this, moneyId, 2, amount);
        payMethodDialog.setOnPayButtonclickedListener(this);

        // Inflates the custom-amount views once; onItemClick reads et_charge_baobi, so this has to
        // run before any item click.
        initDialogLayout();
    }

    /**
     * 从接口获取数据
     */
    private void GetData() {
        RequestParams req = new RequestParams();
        loadDialog.show();
        // Signed GET to MemberCoin/recharge; both callbacks dismiss the loading dialog.
        AppContext.getInstance().getRequestManager().get(context, Constants.INTER + "MemberCoin/recharge?", ParamsUtil.getSignParams("get", req),
                new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        if (loadDialog.isShowing())
                            loadDialog.dismiss();
                        // The response is parsed only when ParamsUtil.isLoginByOtherActivity
                        // returns false for it.
                        if (!ParamsUtil.isLoginByOtherActivity(content, SelectMoneyActivity.this)) {
                            objects = (BuyBabyMoneyModel) Json2Util.parserJson2Object(
                                    content, BuyBabyMoneyModel.class);
                            payMethodDialog.setPayMethodList(objects.pay_channel.pay_select);
                            payMethodDialog.setDefaultPayMethod(objects.pay_channel.pay_selected);
                            // Remark entries 0, 1 and 2 fill the title, the main text and the
                            // other text in that order.
                            if (objects.remark.length > 0) {
                                buy_know_text.setText(objects.remark[0].toString());
                                tv_buy_know_content.setText(objects.remark[1].toString());
                                tv_buy_know_other_content.setText(objects.remark[2].toString());
                            }
                            if (objects.set_meal != null && objects.set_meal.size() > 0) {
                                mAdapter = new SelectMoneyAdapter(context,
                                        objects.set_meal);
                                mGridView.setAdapter(mAdapter);
                                // Highlights the first package and takes its id and amount as the
                                // current selection.
                                mAdapter.changeState(0);
                                moneyId = objects.set_meal.get(0).id;
                                amount = objects.set_meal.get(0).amount;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, String strMsg) {
                        if (loadDialog.isShowing())
                            loadDialog.dismiss();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // For the custom item, the bonus text is written into the prompt only while the input is
        // empty, so a preview already computed from typed text is not overwritten.
        if (6 == objects.set_meal.get(position).id) {// 是自定义金额的时候
            activityType = objects.set_meal.get(position).active_type;
            if (StringUtil.isEmpty(et_charge_baobi.getText().toString())) {// 没有输入金额的时候
                tv_charge_dialog_money.setText(objects.set_meal.get(position).give_desc);
            }
            give_title = objects.set_meal.get(position).give_desc;
            showRechargeDialog();
        }
        // Runs for every item, including id 6, so choosing the custom item sets moneyId to 6 and
        // the release button then refuses to submit.
        mAdapter.changeState(position);
        moneyId = objects.set_meal.get(position).id;

        amount = objects.set_meal.get(position).amount;
        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * 初始化对话框布局
     */
    private void initDialogLayout() {
        mContentView = LayoutInflater.from(SelectMoneyActivity.this)
                .inflate(R.layout.input_money_dialog, null);
        et_charge_baobi = (EditText) mContentView.findViewById(R.id.et_charge_baobi);// Dialog自定义金额
        tv_charge_dialog_money = (TextView) mContentView
                .findViewById(R.id.tv_charge_dialog_money);// Dialog顶部自定义金额的提示
        tv_charge_dialog_pay = (TextView) mContentView
                .findViewById(R.id.tv_charge_dialog_pay);// Dialog底部充值按钮
        // 弹出键盘
        et_charge_baobi.setFocusableInTouchMode(true);
        et_charge_baobi.setFocusable(true);
        et_charge_baobi.requestFocus();

        et_charge_baobi.addTextChangedListener(new TextWatcher() {
            // 输入框的监听事件
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // With activity type 1, input 250 shows "250元，送100宝币" and input 99 shows the
                // "满100元送宝币" prompt; any other activity type leaves the prompt unchanged while
                // typing.
                if (s.toString().trim().length() > 0) {// 输入框有值
                    if (1 == activityType) {// 活动类型：充100送50
                        int number = Integer.parseInt(s.toString().trim());
                        if (number >= 100) {
                            LogUtil.i("dms", "金额：" + s.toString());
                            // Integer division drops partial hundreds: 199 gives 1 * 50 = 50 bonus
                            // coins, and 300 gives 150.
                            int indext = (number / 100) * 50; // 设置赠送的宝币数
                            LogUtil.i("dms", "indext：" + indext);
                            String content = s.toString().trim() + "元，送"
                                    + String.valueOf(indext) + "宝币";
                            tv_charge_dialog_money.setText(content);
                        } else if (number > 0 && number < 100) {// 提示输入的小于100元不送宝币
                            String activityPrompt = "支付" + s.toString().trim()
                                    + "元，满100元送宝币";
                            tv_charge_dialog_money.setText(activityPrompt);
                        }
                    }

                } else {// 输入框的内容为空
                    // Cleared input restores the package's bonus description, if one was recorded.
                    if (!StringUtil.isEmpty(give_title)) {
                        tv_charge_dialog_money.setText(give_title);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_charge_dialog_pay.setOnClickListener(new View.OnClickListener() {
            // dialog点击充值事件
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Blank input only shows a toast. Otherwise the amount comes from the typed text,
                // not from the package, and the package id is the current moneyId, which is 6
                // after the custom item was chosen.
                if (et_charge_baobi.getText().toString().trim().length() > 0) {// 判断输入框是否为空
                    // Closes the input dialog before the pay method dialog opens.
                    if (dialog != null && dialog.isShowing()) {// dialog消失
                        dialog.dismiss();
                    }
                    payMethodDialog.setAmount(Integer.parseInt(et_charge_baobi.getText().toString().trim()));
                    payMethodDialog.setPackageId(moneyId);
                    payMethodDialog.showPayMethodDialog();
                } else {
                    ToastUtil.showBottomtoast(context, "请输入充值金额");
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * 显示对话框
     */
    private void showRechargeDialog() {
        // A single Dialog is reused across clicks with the same inflated content view, so typed
        // text persists between openings.
        if (dialog == null) {
            dialog = new Dialog(SelectMoneyActivity.this, R.style.dialog_alert);
        }
        dialog.setContentView(mContentView);
        dialog.setCancelable(true);
        // Keeps the soft keyboard shown while the dialog is up.
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // 调用show使dialog显示
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
        android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The dialog width is 80% of the display width, truncated; for example, 1080 px gives 864.
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        dialogWindow.setAttributes(p); // 设置生效
    }

    @Override
    public void onPayButtonClicked() {
        // Pay button in PayMethodDialog; payment starts with whatever package and amount the last
        // submit set.
        if (payMethodDialog != null) {
            payMethodDialog.startPay();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        super.onActivityResult(requestCode, resultCode, mIntent);
        // Only RESULT_OK with request code 10 is handled; "success" closes this screen, while
        // "fail" and "cancel" leave it open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10:
                    Bundle bundle = mIntent.getExtras();
                    String result = bundle.getString("pay_result");
                    if (result.equalsIgnoreCase("success")) {
                        ActivityManager.finishCurrent();
                    } else if (result.equalsIgnoreCase("fail")) {
                    } else if (result.equalsIgnoreCase("cancel")) {
                    }
                    break;
            }
        }

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // These lifecycle overrides report the activity name to the instrumentation hooks before
        // calling the superclass.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
