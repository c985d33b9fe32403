/*
 * Lets a user view and submit their real name and identity card number. On creation it fetches the
 * stored values with a signed GET. The Go button validates the fields and sends them with a signed
 * POST to the same address. Both network callbacks post a Message to mHandler, whose callback
 * dismisses the loading dialog and then updates the form or finishes the screen on the thread that
 * owns it. A separate row opens a fixed web page in the in-app web view.
 */
package com.dalribex.bjyx.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.view.pop.ChoosePopUtil;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.ParamsUtil;
import com.dalribex.sdk.util.ToastUtil;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老版身份证认证页
 */
@NBSInstrumented
public class AuthenticationInfoActivity extends AbstractBaseActivity implements View.OnClickListener, TraceFieldInterface {

    private View mBaseView;
    private EditText mUserName;
    private EditText mUserID;
    private Button mGoAuth;

    private ChoosePopUtil mChoosePopUtil = null;
    /**
     * Filled by checkInfo from the fields and read by postData, so the posted values are the ones
     * just validated.
     */
    private String mUserNameString;
    private String mUserIDString;
    /**
     * One address serves both the prefill GET and the submit POST; only the signing mode passed to
     * ParamsUtil differs.
     */
    private static final String url = Constants.INTER + "MemberVerify/VerifyIdentityCard32?";
    /**
     * Message codes for mHandler: a failure from either request, the prefill response, and the
     * submit response.
     */
    private static final int CONNECT_FALED = 0;
    private static final int GET_SUCCESS = 1;
    private static final int POST_SUCCESS = 2;

    @Override
    public int bindLayout() {
        return R.layout.activity_authentication_info_old;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("身份证认证");
        mBaseView = findViewById(R.id.baseView);
        mUserName = (EditText) findViewById(R.id.userName);
        mUserID = (EditText) findViewById(R.id.userID);
        mGoAuth = (Button) findViewById(R.id.goAuth);
        mGoAuth.setOnClickListener(this);
        findViewById(R.id.lay_zhengxin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                String url = "http://m.rental.example/uc/page/grzx";
                context.startActivity(new Intent(context, UrlIntentDefaultActivity.class).putExtra("url", url));
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Runs last in initView because the response handler writes into mUserName and mUserID,
        // which must already be bound.
        doConnect(context);
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void doConnect(Context mContext) {
        // The dialog is shown before the request and dismissed by mHandler for success and failure
        // alike.
        loadDialog.show();
        RequestParams requestParams = new RequestParams();
        // The request is handed to the loading dialog; the callback does no UI work itself and
        // only forwards the raw body to mHandler.
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(context, url, ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                Message msg = mHandler.obtainMessage();
                msg.what = GET_SUCCESS;
                msg.obj = data;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                Message msg = mHandler.obtainMessage();
                msg.what = CONNECT_FALED;
                mHandler.sendMessage(msg);
            }
        }));

    }


    @Override
    public void resume(Context mContext) {
    }

    @Override
    public void destroy(Context mContext) {
    }


    /**
     * Created along with the activity, so it is bound to the looper of the thread that constructs
     * the activity, the main thread, which lets the callback below touch views.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Dismissing first means every outcome, including a parse error, clears the spinner.
            if (loadDialog.isShowing()) loadDialog.dismiss();
            switch (msg.what) {
                case CONNECT_FALED:
                    ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                    break;
                case GET_SUCCESS:
                    try {
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init((String) msg.obj);
                        // Any other status leaves the fields untouched; a missing key or bad JSON
                        // is caught below and only logged.
                        if (jsonObject.getInt("status") == 1) {
                            JSONObject detailObject = jsonObject.getJSONObject("detail");

                            // Each field is locked unless its flag is exactly 1. For example, a
                            // card_no_can_change of 0 leaves the card number visible but
                            // read-only.
                            if (detailObject.getInt("true_name_can_change") != 1) {
                                mUserName.setEnabled(false);
                            }
                            if (detailObject.getInt("card_no_can_change") != 1) {
                                mUserID.setEnabled(false);
                            }
                            mUserName.setText(detailObject.getString("true_name"));
                            mUserID.setText(detailObject.getString("card_no"));

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case POST_SUCCESS:
                    try {
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init((String) msg.obj);
                        int status = jsonObject.optInt("status");
                        // On status 1 the screen closes; the server's info text is shown as a
                        // toast either way, so failures surface its message.
                        if (status == 1) ActivityManager.finishCurrent();
                        ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // Returning false lets the Handler also pass the message to its own handleMessage,
            // which is not overridden here.
            return false;
        }
    });


    /**
     * Checks the two fields in order and toasts the first problem: an empty name, then an empty
     * card number, then a card number under 18 characters. For example, a 15-character number
     * fails, while any number of 18 or more characters passes, since only the length is checked.
     */
    private boolean checkInfo() {
        boolean pass = false;
        mUserNameString = mUserName.getText().toString();
        mUserIDString = mUserID.getText().toString();
        if (TextUtils.isEmpty(mUserNameString)) ToastUtil.showBottomtoast(context, "名字不能为空！");
        else if (!TextUtils.isEmpty(mUserIDString)) {
            if (mUserIDString.length() < 18)
                ToastUtil.showBottomtoast(context, "请输入合法的身份证号码！");
            else pass = true;
        } else ToastUtil.showBottomtoast(context, "身份证号码不能为空！");
        return pass;
    }

    /**
     * Must follow a successful checkInfo, which fills the two strings sent here; the result
     * reaches mHandler as POST_SUCCESS or CONNECT_FALED.
     */
    private void postData() {
        loadDialog.show();
        RequestParams requestParams = new RequestParams();
        requestParams.put("trueName", mUserNameString);
        requestParams.put("identityCardNo", mUserIDString);
        LogUtil.i("xasdas", "url-" + url);
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(context, url, ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                Message msg = mHandler.obtainMessage();
                msg.what = POST_SUCCESS;
                msg.obj = data;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                Message msg = mHandler.obtainMessage();
                msg.what = CONNECT_FALED;
                mHandler.sendMessage(msg);
            }
        }));
    }


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.goAuth:
                // postData runs only when checkInfo returns true, so invalid input never reaches
                // the network.
                if (checkInfo())
                    postData();
                break;
        }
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
