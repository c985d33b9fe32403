/*
 * Offers two invitation entry points. Each one opens its own page for a logged-in user and
 * otherwise routes to the quick-login screen. initView wires both rows to this activity as their
 * click listener, and onClick picks the destination by view id, then starts it with a
 * right-to-left slide. The lifecycle overrides report creation, resume, start and stop to the
 * tracing monitor before handing over to the base class.
 */
package com.dalribex.bjyx.activity.user.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.activity.common.publish.RecommendRewardActivity;
import com.dalribex.sdk.route.RouteManager;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class AllShareActivity extends AbstractBaseActivity implements View.OnClickListener, TraceFieldInterface {
    private RelativeLayout mShare;
    private RelativeLayout mVip;

    @Override
    public int bindLayout() {
        return R.layout.activity_all_share;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("邀请方式");
        mShare = (RelativeLayout) findViewById(R.id.share);
        mVip = (RelativeLayout) findViewById(R.id.vip);
        mShare.setOnClickListener(this);
        mVip.setOnClickListener(this);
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

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // One Intent serves both branches; each case only sets its target class and extras before
        // the shared start below.
        Intent mIntent = new Intent();
        switch (v.getId()) {
            case R.id.vip:
                // The login flag is read at click time, so logging in elsewhere and coming back
                // opens the invite page without recreating this screen.
                if (BJApplication.getShareData().isLogin) {
                    mIntent.setClass(this, VipInviteActivity.class);
                    mIntent.putExtra("title", "VIP悦驾会员邀请");
                } else {
                    // When logged out, the route opens the quick-login page with the same slide
                    // animation, and the method returns early so the unset Intent is never
                    // started.
                    RouteManager.Builder.create().path("/2/QuickLoginActivity").overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out).build(this).navigation();
                    // Every exit path has to close the click trace, so the early return calls
                    // onClickEventExit itself to keep enter and exit paired.
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                break;
            case R.id.share:
                if (BJApplication.getShareData().isLogin) {
                    mIntent.setClass(this, RecommendRewardActivity.class);
                } else {
                    RouteManager.Builder.create().path("/2/QuickLoginActivity").overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out).build(this).navigation();
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                break;
        }
        // Reached for a logged-in click; overridePendingTransition has to come right after
        // startActivity to animate that launch.
        startActivity(mIntent);
        overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
