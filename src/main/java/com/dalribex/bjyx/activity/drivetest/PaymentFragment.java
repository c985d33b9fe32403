package com.dalribex.bjyx.activity.drivetest;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalribex.bjyx.R;

/**
 * 试驾请求详情的第二页：待支付（70200、40200 支付未完成）或已完成（80200）
 */
public class PaymentFragment extends Fragment {

    private TextView payStateTxt;
    private int status;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drivetest_payment, container, false);
        payStateTxt = (TextView) view.findViewById(R.id.dt_pay_state_txt);
        show();
        return view;
    }

    public void showViews(int status) {
        this.status = status;
        show();
    }

    private void show() {
        if (payStateTxt == null || status == 0) {
            return;
        }
        if (status == 80200) {
            payStateTxt.setText("试驾已完成，感谢您的使用");
        } else if (status == 40200) {
            payStateTxt.setText("支付未完成，请重新支付试驾费用");
        } else {
            payStateTxt.setText("试驾已结束，请支付试驾费用");
        }
    }
}
