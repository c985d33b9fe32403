/*
 * Collects either the car's mileage or its day, week and month rental prices, chosen by the
 * "position" extra (3 or 2). It validates the input before writing it into the shared
 * BJApplication.publishCarParams. On success it sets RESULT_OK with no data and finishes, so the
 * caller must read the values from the shared object. Fields are prefilled from that object, the
 * keyboard opens after a delay, and tapping the background layout hides it. isLiCheng, set in
 * initView, decides which validation onClick runs.
 */
package com.dalribex.bjyx.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.PublishCarParams;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 发车页面里输入里程或价格
 */
public class LiChengAndPrice extends BaseActivity implements View.OnClickListener,View.OnTouchListener {
    private boolean isLiCheng;
    /**
     * This is the same object the identity screen resets before opening CarInfoActivity, and edits
     * here land directly in it.
     */
    private PublishCarParams data=BJApplication.publishCarParams;;
    private LinearLayout layout;
    @AbIocView(id = R.id.liChengAndPrice_ok)     private TextView tvOk;
    @AbIocView(id = R.id.liChengAndPrice_cancle) private TextView tvCancle;
    @AbIocView(id = R.id.liChengAndPrice_edit)   private EditText etInput;
    @AbIocView(id = R.id.liChengAndPrice_edit2)   private EditText etInput_month;//月价
    @AbIocView(id = R.id.liChengAndPrice_edit3)   private EditText etInput_week;//周价
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Stops setup when the input field was not bound, skipping the listeners and the keyboard
        // timer.
        if (etInput == null) {
            return;
        }
        addListener();
		etInput.setFocusable(true);
		etInput.setFocusableInTouchMode(true);
		etInput.requestFocus();
		// 打开软键盘
		Timer timer = new Timer();
		// Waits 500 ms, then asks the input method to show the keyboard for etInput; the task runs
		// on the Timer's own thread, not the UI thread.
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = 
						(InputMethodManager) etInput.getContext().getSystemService(
	                    Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(etInput, 0);
			}
		}, 500);
    }

    private void initView() {
        int position=getIntent().getIntExtra("position",0);
        // A missing or zero position is treated as an error: a toast is shown and the screen
        // closes without setting a layout.
        if(position==0){
            ToastUtil.showBottomtoast(LiChengAndPrice.this,"未知错误");
            ActivityManager.finishCurrent();
        }else{
            // Position 3 means mileage and uses the one-field layout; position 2 means price and
            // uses the three-field layout.
            if(3==position){
                isLiCheng=true;
                setContentView(R.layout.public_carinfo_dialog);
                layout = (LinearLayout) findViewById(R.id.ll_layout);
                layout.setOnTouchListener(this);
                
                // Prefilling skips null and the literal text "null"; the price fields also skip
                // the empty string.
                if(data.getCarMileage()!=null && !"null".equals(data.getCarMileage())){
                    etInput.setText(data.getCarMileage());
                }
               
            }else if(2==position){
                isLiCheng=false;
                setContentView(R.layout.public_carinfo_dialog2);
                layout = (LinearLayout) findViewById(R.id.ll_layout2);
                layout.setOnTouchListener(this);
                
                if(!"null".equals(data.getDay_price()) && data.getDay_price()!=null && !"".equals(data.getDay_price())){
                    etInput.setText(data.getDay_price());
                }
                if(!"null".equals(data.getWeek_price()) && data.getWeek_price()!=null && !"".equals(data.getWeek_price())){
                    etInput_week.setText(data.getWeek_price());
                }
                if(!"null".equals(data.getMonth_price()) && data.getMonth_price()!=null && !"".equals(data.getMonth_price())){
                	etInput_month.setText(data.getMonth_price());
                }
            }
            etInput.setSelection(etInput.getText().toString().length());//光标移至末尾
        }
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    private void addListener() {
        tvOk.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
    	NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.liChengAndPrice_cancle:
                // Cancel closes without touching publishCarParams or setting a result.
                ActivityManager.finishCurrent();
                closeInput();
                break;
            case R.id.liChengAndPrice_ok:
                String result_day=etInput.getText().toString();
                // An empty string or a lone dot counts as no input, so the prompt for that field
                // is shown and nothing is parsed.
                if ("".equals(result_day) || ".".equals(result_day)) {
                    if(isLiCheng){
                        ToastUtil.showBottomtoast(LiChengAndPrice.this,"请输入驶程");
                    }else{
                        ToastUtil.showBottomtoast(LiChengAndPrice.this,"请输入日租价");
                    }
                } else {
                    double d;
                    if (AbStrUtil.isEmpty(result_day)) {
                        d = 0;
                    } else {
                    	d = SystemUtil.parseDouble(result_day);
                    }
                    if(isLiCheng){
                        // Mileage must be above 0 and at most 30, in units of ten thousand km per
                        // the message. For example, "12.5" is saved as typed, while "31" or "0" is
                        // rejected.
                        if(d > 30 || d<=0){
                            ToastUtil.showBottomtoast(LiChengAndPrice.this,"只能发布里程在0~30万公里之间的座驾");
                        }else{
                            data.setCarMileage(result_day);
                            closeInput();
                            setResult(Activity.RESULT_OK);
                            ActivityManager.finishCurrent();
                        }
                    }else{
                        // Day price must be above 0 and at most 50000. Each failed check refocuses
                        // the bad field and exits the trace before returning early, because the
                        // shared exit call at the end is skipped.
                        if (d <= 0) {
                            ToastUtil.showBottomtoast(LiChengAndPrice.this, "请输入合理日租价");
                            etInput.requestFocus();
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        } else if (d > 50000) {
                            ToastUtil.showBottomtoast(LiChengAndPrice.this, "日租价不能高于5万元");
                            etInput.requestFocus();
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }
                        String result_week=etInput_week.getText().toString();
                        if ("".equals(result_week)) {
                            ToastUtil.showBottomtoast(LiChengAndPrice.this, "请输入周租价");
                            etInput_week.requestFocus();
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        } else if (SystemUtil.parseInt(result_week) < 3 * d) {
                            ToastUtil.showBottomtoast(LiChengAndPrice.this, "周租价不能小于日租价*3");
                            etInput_week.requestFocus();
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }else if(SystemUtil.parseInt(result_week) > 7 * d){
                            ToastUtil.showBottomtoast(LiChengAndPrice.this, "周租价不能大于日租价*7");
                            etInput_week.requestFocus();
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }
                        String result_month=etInput_month.getText().toString();
                        if ("".equals(result_month)) {
                            ToastUtil.showBottomtoast(LiChengAndPrice.this, "请输入月租价");
                            etInput_month.requestFocus();
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }else if (SystemUtil.parseInt(result_month) < 10 * d) {
                            ToastUtil.showBottomtoast(LiChengAndPrice.this, "月租价不能小于日租价*10");
                            etInput_month.requestFocus();
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }else if(SystemUtil.parseInt(result_month) > d * 30){
                            ToastUtil.showBottomtoast(LiChengAndPrice.this, "月租价不能大于日租价*30");
                            etInput_month.requestFocus();
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }
                        
                        //判断月>周>日
                        if(SystemUtil.parseDouble(result_week) <= Double.valueOf(result_day) 
                        		|| SystemUtil.parseDouble(result_month) <= Double.valueOf(result_week)){
                            ToastUtil.showBottomtoast(LiChengAndPrice.this,"请合理设置出租价格(价格:月>周>天)");
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }
                        
                        // Values are stored as the typed strings, not the parsed numbers, and only
                        // after every check passes.
                        data.setWeek_price(result_week);
                        data.setMonth_price(result_month);
                        data.setDay_price(result_day);
                        closeInput();
                        setResult(Activity.RESULT_OK);
                        ActivityManager.finishCurrent();
                    }
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void closeInput(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard using whichever view holds focus at that moment.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        // Hides the keyboard for etInput and for each price field that is not null.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
        if(etInput_month!=null){
        		imm.hideSoftInputFromWindow(etInput_month.getWindowToken(), 0);
        }
        if(etInput_week!=null){
        	imm.hideSoftInputFromWindow(etInput_week.getWindowToken(), 0);
        }
        // Returning false leaves the touch unconsumed, so normal handling continues.
        return false;
    }
}
