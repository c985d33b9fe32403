/*
 * Shows a dialog in which the user steps an amount up or down between a minimum and a maximum,
 * then confirms it to a listener. The constructor binds the views. setData must then set the text
 * and the range before show, since every limit starts at 0. Confirm passes the current amount to
 * the IMonitorDialogBtn given through setMonitorDialogBtn and closes the dialog.
 */
package com.dalribex.bjyx.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 支付弹框
 */

@NBSInstrumented
public class PayDepositDialog implements View.OnClickListener {

    private Dialog dialog;
    private TextView tv_desc, tv_price;
    private Button btn_cancel, btn_confirm;
    private ImageView btn_cut_money, btn_add_money; // 减少金额、增加金额

    /**
     * Current amount shown in tv_price; only setData and the step buttons change it.
     */
    private int money = 0;
    // 每次增减的金额
    private int rateMount = 0;
    // 最大金额
    private int maxMoney = 0;
    // 最小金额
    private int minMoney = 0;

    public PayDepositDialog(Context context) {
        dialog = new Dialog(context, R.style.dialog_transparent_notitle);
        dialog.setContentView(R.layout.pay_rent_car_yajin_dialog_view);
        dialog.setCancelable(true);

        initView();
    }
    public interface IMonitorDialogBtn {
        void sendMoney(int money);
    }

    private IMonitorDialogBtn monitorDialogBtn;

    public void setMonitorDialogBtn(IMonitorDialogBtn monitorDialogBtn) {
        this.monitorDialogBtn = monitorDialogBtn;
    }
    private void initView() {
        tv_desc = (TextView) dialog.findViewById(R.id.tv_desc);
        tv_price = (TextView) dialog.findViewById(R.id.tv_price);

        btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btn_confirm = (Button) dialog.findViewById(R.id.btn_confirm);
        btn_cut_money = (ImageView) dialog.findViewById(R.id.btn_cut_money);
        btn_add_money = (ImageView) dialog.findViewById(R.id.btn_add_money);

        btn_cancel.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        btn_cut_money.setOnClickListener(this);
        btn_add_money.setOnClickListener(this);
    }

    /**
     * The starting money is not checked against minMoney or maxMoney; only later steps are
     * bounded.
     */
    public void setData(String desc, int money, int rateMount, int maxMoney, int minMoney) {
        tv_desc.setText(desc);
        tv_price.setText("" + money);

        this.money = money;
        this.rateMount = rateMount;
        this.maxMoney = maxMoney;
        this.minMoney = minMoney;
    }


    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void disMiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_cancel:
                disMiss();
                break;
            case R.id.btn_confirm:
                // With no listener set, confirm does nothing and the dialog stays open.
                if (monitorDialogBtn != null) {
                    monitorDialogBtn.sendMoney(money);
                    disMiss();
                }
                break;
            case R.id.btn_cut_money:
                // Steps down, then undoes the step if the amount falls below minMoney. With money
                // 100, step 50 and min 80, the result 50 is below 80, so money returns to 100.
                money -= rateMount;
                if (money < minMoney) {
                    money += rateMount;
                }
                tv_price.setText("" + money);
                break;
            case R.id.btn_add_money:
                // Steps up, then undoes a step past maxMoney. With money 150, step 50 and max 180,
                // the result 200 exceeds 180, so money stays 150. A step of 0 never changes the
                // value.
                money += rateMount;
                if (money > maxMoney) {
                    money -= rateMount;
                }
                tv_price.setText("" + money);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
