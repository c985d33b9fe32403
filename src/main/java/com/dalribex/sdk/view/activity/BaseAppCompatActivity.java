/*
 * Base screen class that registers each instance with ActivityManager while it lives and can wrap
 * a subclass layout in a shared title bar with back, title and right-hand action views. It binds
 * annotated views through ViewBindContoller and shows a transparent loading dialog on request.
 * onCreate pushes the instance and creates the dialog. onDestroy dismisses the dialog and removes
 * the instance without finishing it. MobclickAgent is told of each resume and pause.
 */
package com.dalribex.sdk.view.activity;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.sdk.R;
import com.dalribex.sdk.autoviewbind.Finder;
import com.dalribex.sdk.autoviewbind.ViewBindContoller;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.sdk.util.IProgressDialog;
import com.dalribex.sdk.util.Loading;
import com.dalribex.sdk.util.StatusBarUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

public class BaseAppCompatActivity extends AppCompatActivity implements IProgressDialog {
    // 自定义加载数据对话框
    private ActivityDialog dialog = null;

    // 统一title和内容变量定义
    protected TextView back;
    protected TextView fontOnCenter;
    protected TextView rightTv;

    /**
     * When true, initTitleBar gives the back view no default finish handler; it only takes effect
     * if set before setContentView with the title bar.
     */
    private boolean isSetCustomBackListener = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar color is set before super.onCreate runs.
        StatusBarUtil.setWindowStatusBarColor(this, R.color.c_blue);
        super.onCreate(savedInstanceState);
        // 将当前activity添加到控制类中
        ActivityManager.push(BaseAppCompatActivity.this);
        dialog = Loading.transparentLoadingDialog(this);
    }

    public void setCustomBackListenerEnable(boolean enable) {
        isSetCustomBackListener = enable;
    }

    protected void setContentView(@LayoutRes int layoutResID, boolean isDefaultTitleBarVisible) {
        if (isDefaultTitleBarVisible) {
            // The subclass layout is inflated with no parent and appended to the template's
            // rootview, so the root layout_width/height of that layout are not applied.
            super.setContentView(R.layout.master_template);
            // back, fontOnCenter and rightTv are only looked up in this branch, so the title-bar
            // setters and register methods need it.
            initTitleBar();

            View v = LayoutInflater.from(this).inflate(layoutResID, null);
            LinearLayout rootview = (LinearLayout) findViewById(R.id.rootview);
            rootview.addView(v);
        } else {
            super.setContentView(layoutResID);
        }
        // 使用AutoViewBinder
        ViewBindContoller.bind(this, this, Finder.ACTIVITY);
    }

    private void initTitleBar() {
        back = (TextView) findViewById(R.id.my_new_fanhui);
        fontOnCenter = (TextView) findViewById(R.id.my_new_bartitle);
        rightTv = (TextView) findViewById(R.id.my_new_bartaction);

        // 初始化back的事件
        if (!isSetCustomBackListener) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击自动监测
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // Default back action finishes this activity; the NBSEventTraceEngine enter
                    // and exit calls bracket the click for tracing.
                    BaseAppCompatActivity.this.finish();
                    //点击自动监测
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    protected void registerRightTextViewListener(View.OnClickListener listener) {
        rightTv.setOnClickListener(listener);
    }

    protected void registerBackListener(View.OnClickListener listener) {
        back.setOnClickListener(listener);
    }

    protected void setTitleBarRightTv(String font) {
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText(font);
    }

    protected void setTitleBarRightTvVisible(int visible) {
        rightTv.setVisibility(visible);
    }

    protected void setPageTitle(int resid) {
        fontOnCenter.setText(resid);
    }

    protected void setPageTitle(String title) {
        fontOnCenter.setText(title);
    }

    /**
     * 弹出数据加载的对话框
     */
    @Override
    public void showLoadingProgressBar() {
        // Skips show when the dialog is already showing.
        if (null != dialog && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 关闭数据加载的对话框
     */
    @Override
    public void dismissLoadingProgressBar() {
        // Leaves the dialog alone once the activity is finishing.
        if (null != dialog && (dialog.isShowing() && !isFinishing())) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Only removes the entry from ActivityManager, without calling finish again.
        ActivityManager.removeByActivity(BaseAppCompatActivity.this);
        super.onDestroy();
    }
}
