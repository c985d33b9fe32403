package com.dalribex.bjyx.activity.drivetest;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalribex.bjyx.R;

import org.json.JSONObject;

/**
 * 试驾请求详情的第一页：派单倒计时（showViews2）或已接单的订单状态（showViews1），下方是请求内容（dealData）
 */
public class CountdownFragment extends Fragment {

    private static final int PROGRESS = 272;

    public TextView timeTips;
    public ProgressBar progressBar;
    private TextView stateTxt, requestTxt;
    private View countdownLayout;
    private int dispatchState;// showViews2 的参数：1 正在派单，2 派单结束（0 尚未告知）
    private int orderStatus;// showViews1 的参数，0 表示处于派单阶段
    private String requestInfo = "";

    /**
     * 派单进度条每秒前进一格，直到派单结束
     */
    public Handler progressBarHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PROGRESS && progressBar != null && progressBar.getProgress() < 100) {
                progressBar.incrementProgressBy(1);
                sendEmptyMessageDelayed(PROGRESS, 1000);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drivetest_countdown, container, false);
        timeTips = (TextView) view.findViewById(R.id.dt_time_tips);
        progressBar = (ProgressBar) view.findViewById(R.id.dt_progress);
        stateTxt = (TextView) view.findViewById(R.id.dt_state_txt);
        requestTxt = (TextView) view.findViewById(R.id.dt_request_txt);
        countdownLayout = view.findViewById(R.id.dt_countdown_layout);
        show();
        if (orderStatus == 0 && dispatchState == 1 && !progressBarHandler.hasMessages(PROGRESS)) {
            progressBarHandler.sendEmptyMessage(PROGRESS);
        }
        return view;
    }

    /**
     * 已接单后的订单状态
     */
    public void showViews1(int status) {
        orderStatus = status;
        progressBarHandler.removeMessages(PROGRESS);
        show();
    }

    /**
     * 派单阶段：1 正在派单，2 派单结束
     */
    public void showViews2(int state) {
        orderStatus = 0;
        dispatchState = state;
        progressBarHandler.removeMessages(PROGRESS);
        if (state == 1) {
            progressBarHandler.sendEmptyMessage(PROGRESS);
        }
        show();
    }

    /**
     * 派单请求的内容：地点、时间、车辆
     */
    public void dealData(String content) {
        try {
            JSONObject request = new JSONObject(content).optJSONObject("request");
            if (request != null) {
                requestInfo = "试驾车辆：" + request.optString("brand") + " " + request.optString("plate_no")
                        + "\n上车地点：" + request.optString("address")
                        + "\n试驾时间：" + request.optString("begin_time");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        show();
    }

    private void show() {
        if (stateTxt == null) {
            return;// 页面还没建好，建好时再显示
        }
        requestTxt.setText(requestInfo);
        countdownLayout.setVisibility(orderStatus == 0 && dispatchState == 1 ? View.VISIBLE : View.GONE);
        if (orderStatus == 10100) {
            stateTxt.setText("车主已接单，请等待接驾");
        } else if (orderStatus == 20200) {
            stateTxt.setText("试驾进行中");
        } else if (orderStatus != 0) {
            stateTxt.setText("车主已确认试驾");
        } else if (dispatchState == 1) {
            stateTxt.setText("正在为您寻找附近的试驾车主");
        } else if (dispatchState == 2) {
            stateTxt.setText("暂无车主接单，派单已结束");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        progressBarHandler.removeMessages(PROGRESS);
    }
}
