/*
 * Runs a phone-and-password login screen: initView binds the widgets in the given layout, and
 * onClick checks the two fields before HttpLink posts them to User/login. On success, saveLogin
 * stores the session in preferences and in the application-wide user object, queues a JPush alias
 * and asks Track/log whether the location service should run. A successful alias registration then
 * triggers onBindDevice through mHandler and callback. setFirstLoginData sends a one-time
 * broadcast for each uid. The constructor only stores its arguments, so initView must run before
 * any click, and setFragment must be called before a login when the host passes from 2.
 */
package com.dalribex.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.BaseApplication;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.config.HttpUntil;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.plugin.download.SharedPreferencesHelper;
import com.dalribex.sdk.route.RouteManager;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.sdk.util.AppUtil;
import com.dalribex.sdk.util.CodeUtil;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.ParamsUtil;
import com.dalribex.sdk.util.PublishWiFi;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.sdk.util.ToastUtil;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.sdk.view.fragment.OnFragmentResultListener;
import com.dalribex.usercenter.bean.LoginData;
import com.dalribex.usercenter.widgets.ClearEditText;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Acts as the click listener for the four buttons that initView wires up, and reports the outcome
 * either to the host activity or to the fragment, depending on fromMy.
 */
@NBSInstrumented
public class LoginPresenter implements View.OnClickListener {

    private Activity mContext;
    private Fragment mFragment;
    /**
     * Shown when HttpLink starts and dismissed on every branch of the login response, including
     * the exception and failure paths.
     */
    private ActivityDialog mLoadDialog;
    private Intent mIntent;
    private ClearEditText edtUsername;
    private EditText mEditPhone;
    private ClearEditText edtPassword;
    private Button btLogin;
    private Button btLoginByWX;
    private Button btReg;
    private Button btForg;
    /**
     * First holds the "username" intent extra for prefilling, then the submitted field text that
     * HttpLink passes to saveLogin.
     */
    private String username;
    private InputMethodManager imm;
    private View view;
    /**
     * Stores a list of LoginData under Login_Status_key and records which uids have already had
     * their first-login broadcast.
     */
    private SharedPreferencesHelper<List<LoginData>> entrys;
    /**
     * With the value 2, initView leaves the keyboard alone, and a successful login notifies
     * mFragment instead of setting a result and finishing the activity.
     */
    private int fromMy = 0;

    /**
     * Only stores references here; views, preferences and the keyboard service are looked up later
     * in initView.
     */
    public LoginPresenter(Activity context, ActivityDialog loadDialog, Intent intent, View _view, int from) {
        mContext = context;
        mLoadDialog = loadDialog;
        mIntent = intent;
        view = _view;
        fromMy = from;
    }

    /** With from 2, the fragment that receives the login result. */
    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    /**
     * Must run before any click, because onClick uses imm and mEditPhone, which are only assigned
     * here.
     */
    public void initView() {
        entrys = new SharedPreferencesHelper<>(mContext);
        btLogin = (Button) view.findViewById(R.id.login_btn);
        btLoginByWX = (Button) view.findViewById(R.id.loginByWeixinBtn);
        btReg = (Button) view.findViewById(R.id.login_tv_registration);
        edtUsername = (ClearEditText) view.findViewById(R.id.login_usercenter_username);
        edtPassword = (ClearEditText) view.findViewById(R.id.login_usercenter_psw);
        btForg = (Button) view.findViewById(R.id.member_login_forget);
        btReg.setOnClickListener(this);
        btLoginByWX.setOnClickListener(this);
        btLogin.setOnClickListener(this);
        btForg.setOnClickListener(this);
        mEditPhone = edtUsername.getEditext();
        EditText mEditPwd = edtPassword.getEditext();
        // The phone field accepts at most 11 characters and, on the next line, the password at
        // most 16.
        mEditPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});//11位
        mEditPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});//n位
        edtUsername.setLeftDrawImageId(R.drawable.member_login_user_new);
        edtPassword.setLeftDrawImageId(R.drawable.menber_login_pwd_new);
        mEditPhone.setHint(R.string.login_username);
        mEditPwd.setHint(R.string.login_pass);
        mEditPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The password variation must be combined with TYPE_CLASS_TEXT, or the characters are not
        // masked.
        mEditPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (fromMy != 2) {
            if (!BaseApplication.getShareData().isLogin) {
                mEditPhone.requestFocus();
                // Flag 2 is the value of InputMethodManager.SHOW_FORCED, so the keyboard opens for
                // a user who is not logged in.
                imm.showSoftInput(mEditPhone, 2);
            } else {
                imm.hideSoftInputFromWindow(mEditPhone.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                imm.hideSoftInputFromWindow(mEditPwd.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // An explicit "username" extra wins; otherwise the field is filled with the "uerMobile"
        // preference that saveLogin writes after each successful login, or left empty.
        username = mIntent.getStringExtra("username");
        if (!StringUtil.isEmpty(username)) {
            mEditPhone.setText(username);
        } else {
            mEditPhone.setText(BaseApplication.getPerferenceUtil().getNokeyString("uerMobile", ""));
        }
        // Moves the cursor to the end of the prefilled number, for example to position 11 for an
        // 11-digit number.
        mEditPhone.setSelection(mEditPhone.getText().toString().length());
        edtPassword.getEditext().setText("");
        //广播到首页更改view状态
        Intent intent23 = new Intent();
        // This screen broadcasts position 8 on opening, and HttpLink broadcasts position 4 after a
        // successful login.
        intent23.putExtra("position", 8);
        intent23.setAction("INDEX_PAGE_VIEW_STATE_AND_JUMP");
        mContext.sendBroadcast(intent23);
    }


    /**
     * Receives MESSAGE_SET_ALIAS from setAlias and from the timeout retry, and message 2 from
     * callback after the alias is set, so device binding always follows a successful alias
     * registration.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_SET_ALIAS:
                    // Sets only the alias; the null tag set is passed along with it.
                    JPushInterface.setAliasAndTags(BaseApplication.getApplicationInstance(), (String) msg.obj, null, callback);
                    break;

                case MESSAGE_SET_TAGS:
                    JPushInterface.setAliasAndTags(BaseApplication.getApplicationInstance(), null, (Set<String>) msg.obj, callback);
                    break;

                // Code 2 does not clash with 1001 or 1002, and only callback sends it, on result
                // code 0.
                case 2:
                    onBindDevice();
                    break;

            }
        }
    };

    /**
     * Reads user_token and uid from the application user object, both of which saveLogin fills,
     * and sends them with the device id as signed POST parameters.
     */
    private void onBindDevice() {
        RequestParams params = new RequestParams();
        params.put("device_type", "2");
        params.put("bundle_id_type", "2");
        params.put("bundle_id", AppUtil.getDeviceId());
        params.put("user_token", BaseApplication.getApplicationInstance().mUser.getUser_token());
        params.put("uid", BaseApplication.getApplicationInstance().mUser.getUid());

        AppContext.getInstance().getRequestManager().post(
                mContext, Constants.INTER + "User/bindDevice?", ParamsUtil.getSignParams("post", params), new BaseCallback() {

                    @Override
                    public void onSuccess(String data) {
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                    }
                });
    }


    /**
     * Handles the JPush result: code 0 leads to device binding, 6002 schedules a retry, and every
     * other code is dropped.
     */
    private TagAliasCallback callback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    mHandler.sendEmptyMessage(2);
                    break;

                case 6002:
                    // timed out: retry after 5s if the network is available
                    if (PublishWiFi.CheckNetworkState(BaseApplication.getApplicationInstance())) {
                        // Resends the same alias after 1000 * 5 = 5000 ms, but only while the
                        // network is up; each new timeout schedules another attempt.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_SET_ALIAS, alias), 1000 * 5);
                    }
                    break;
                default:
            }
        }

    };

    @Override
    public void onClick(View v) {
        // The tracing enter and exit calls frame every branch, so a new branch must sit between
        // them.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.login_tv_registration) {
            RouteManager.Builder.create().path("/1/NewRegActivity")
                    .withBoolean("fromMy", true).build(mContext).navigation();
        } else if (v.getId() == R.id.loginByWeixinBtn) {//微信登录
            ToastUtil.showBottomtoast(mContext, "微信登录");
        } else if (v.getId() == R.id.login_btn) {
            // Hides the keyboard from both fields before the fields are checked, so it closes even
            // when a toast is shown.
            imm.hideSoftInputFromWindow(mEditPhone.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            imm.hideSoftInputFromWindow(edtPassword.getEditext().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // The phone is checked first, the password is checked only when a phone is present,
            // and the request is sent only when both are non-empty.
            if (StringUtil.isEmpty(mEditPhone.getText().toString())) {
                ToastUtil.showBottomtoast(mContext, "请输入手机号");
            } else if (StringUtil.isEmpty(edtPassword.getEditext().getText().toString())) {
                ToastUtil.showBottomtoast(mContext, "请输入密码");
            } else {
                HttpLink();
            }
        } else if (v.getId() == R.id.member_login_forget) {
            RouteManager.Builder.create().path("/1/RegByPhoneActivity")
                    .withBoolean("fromMy", true).build(mContext).navigation();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Sends both values through CodeUtil.Encode with "encrypt" set to 1 and a timestamp, then
     * handles the JSON response.
     */
    private void HttpLink() {
        mLoadDialog.show();
        RequestParams params = new RequestParams();
        username = mEditPhone.getText().toString();
        params.put("username", CodeUtil.Encode(username));
        params.put("password", CodeUtil.Encode(edtPassword.getEditext().getText().toString()));
        params.put("timestamp", ParamsUtil.getTimestamp());
        params.put("encrypt", "1");
        // The dialog receives the returned request object.
        mLoadDialog.setRequest(AppContext.getInstance().getRequestManager().post(
                mContext, Constants.INTER + "User/login?", params, new BaseCallback() {

                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(data);
                            // The dialog is dismissed before the status is checked, so it closes
                            // whether the login succeeds or fails.
                            if (mLoadDialog.isShowing()) {
                                mLoadDialog.dismiss();
                            }
                            // getString turns a numeric status 1 into "1" as well, so both forms
                            // count as success.
                            if ("1".equals(jsonObject.getString("status"))) {
                                // Any JSON key that saveLogin cannot find throws here and ends up
                                // in the catch block, which shows the generic network toast.
                                saveLogin(username, jsonObject);
                                //登录成功,销毁一键登录页面.
                                ActivityManager.finishByActivityName(QuickLoginActivity.class.getName());

                                //广播到首页更改view状态
                                Intent intent23 = new Intent();
                                intent23.putExtra("position", 4);
                                intent23.setAction("INDEX_PAGE_VIEW_STATE_AND_JUMP");
                                mContext.sendBroadcast(intent23);
                                // For an activity host, one of three results is chosen before the
                                // current activity finishes: the identity screen for a main-page
                                // launch that the server flags, a result carrying "order" true, or
                                // a plain RESULT_OK.
                                if (fromMy != 2) {
                                    // is_need_select is read only when frommainpage is true. If
                                    // that key is missing, it counts as 0 and the activity is
                                    // finished as usual.
                                    if (mIntent.getBooleanExtra("frommainpage", false) && jsonObject.optInt("is_need_select") == 1) {
                                        RouteManager.Builder.create().path("/1/IdentityAcitivity")
                                                .withBoolean("formlogin", true)
                                                .build(mContext).navigation();
                                    } else if (mIntent.getBooleanExtra("order", false)) {
                                        Intent intent = new Intent();
                                        intent.putExtra("order", true);
                                        mContext.setResult(Activity.RESULT_OK, intent);
                                    } else {
                                        mContext.setResult(Activity.RESULT_OK);
                                    }
                                    ActivityManager.finishCurrent();
                                } else {
                                    // Passes 1 and 8 with an empty Intent to a fragment that
                                    // implements OnFragmentResultListener; any other fragment, or
                                    // a null one, is skipped.
                                    if (mFragment != null && mFragment instanceof OnFragmentResultListener) {
                                        OnFragmentResultListener listener = (OnFragmentResultListener) mFragment;
                                        listener.OnFragmentResult(1, 8, new Intent());
                                    }
                                }
                                // Runs for both activity and fragment hosts, after the screen has
                                // been finished or notified.
                                setFirstLoginData(jsonObject.getString("uid"));
                            } else {
                                // For any status other than "1", the server's "info" text is
                                // shown.
                                ToastUtil.showBottomtoast(mContext, jsonObject.getString("info"));
                            }
                        } catch (Exception e) {
                            if (mLoadDialog.isShowing()) {
                                mLoadDialog.dismiss();
                            }
                            ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        if (mLoadDialog.isShowing()) {
                            mLoadDialog.dismiss();
                        }
                        ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
                    }
                }));

    }

    /**
     * Saves a successful login (the password login here, the SMS login of QuickLoginActivity): the
     * user, the push alias, and the location service as the server's Track/log switch says.
     */
    void saveLogin(String username, JSONObject jsonObject) throws Exception {
        // The number saved here prefills the phone field the next time initView runs without a
        // "username" extra.
        BaseApplication.getPerferenceUtil().putNokeyString("uerMobile", username);
        BaseApplication.getPerferenceUtil().putNokeyBoolean("Identity", true);
        BaseApplication.getShareData().LoginResult = 1;
        BaseApplication.getShareData().isLogin = true;
        // The server uid becomes the preferences' fixed key and the analytics sign-in id.
        BaseApplication.getPerferenceUtil().setFixKey(jsonObject.getString("uid"));
        MobclickAgent.onProfileSignIn(jsonObject.getString("uid"));
        String Ip = SystemUtil.getIp(mContext);
        BaseApplication.getApplicationInstance().mUser.setUid(jsonObject.getString("uid"));
        // Only queues the alias message with the device id; registration and binding happen later,
        // on mHandler.
        setAlias(SystemUtil.getDeviceId());
        BaseApplication.getApplicationInstance().mUser.setIfLogin(jsonObject.getString("iflogin"));
        BaseApplication.getApplicationInstance().mUser.setSession_id(jsonObject.getString("session_id"));
        BaseApplication.getApplicationInstance().mUser.setSession_key(jsonObject.getString("session_key"));
        BaseApplication.getApplicationInstance().mUser.setLogin(true);
        BaseApplication.getApplicationInstance().mUser.setLoginIp(Ip);
        BaseApplication.getApplicationInstance().mUser.setUser_token(jsonObject.getString("user_token"));

        // Track/log decides the location service: gps_enable 0, or a negative interval_seconds,
        // clears isactivate and opens the service route; a non-negative interval stores the period
        // and opens the route only if it is not already active.
        AppContext.getInstance().getRequestManager().get(
                mContext, Constants.INTER + "Track/log?", ParamsUtil.getSignParams("get", new RequestParams()), new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                            if (jsonObject.getInt("status") == 1) {
                                if (jsonObject.getInt("gps_enable") == 1) {//需要上传GPS
                                    if (jsonObject.getInt("interval_seconds") < 0) {//需要停止服务
                                        BaseApplication.getShareData().isactivate = false;
                                        RouteManager.Builder.create()
                                                .path("/1/LocationService")
                                                .setOpenType(1)
                                                .build(mContext).navigation();
                                    } else {
                                        // Converts seconds to milliseconds; for example,
                                        // interval_seconds 30 is stored as 30000.
                                        BaseApplication.getShareData().interval_seconds = jsonObject.getInt("interval_seconds") * 1000;
                                        // Setting isactivate first means a second login with GPS
                                        // enabled stores the new interval but does not open the
                                        // route again.
                                        if (!BaseApplication.getShareData().isactivate) {
                                            BaseApplication.getShareData().isactivate = true;
                                            RouteManager.Builder.create()
                                                    .path("/1/LocationService")
                                                    .setOpenType(1)
                                                    .build(mContext).navigation();
                                        }
                                    }
                                } else {//无需上传
                                    BaseApplication.getShareData().isactivate = false;
                                    RouteManager.Builder.create()
                                            .path("/1/LocationService")
                                            .setOpenType(1)
                                            .build(mContext).navigation();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                    }
                });
    }

    /**
     * An empty id posts no message, so neither alias registration nor device binding takes place.
     */
    private void setAlias(String phone) {
        if (HttpUntil.isEmpty(phone)) {
            return;
        }
        mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_SET_ALIAS, phone));
    }

    private static final int MESSAGE_SET_ALIAS = 1001;
    private static final int MESSAGE_SET_TAGS = 1002;
    /**
     * Public, so code outside this class can use the same preference key.
     */
    public final static String Login_Status_key = "Login_Status_key";

    /**
     * Broadcasts once for each uid. Example: with a stored list [{uid "7", first false}], a login
     * as "7" returns at the loop, while a login as "9" appends {uid "9", first false}, saves the
     * list and broadcasts.
     */
    private void setFirstLoginData(String mUId) {
        if (StringUtil.isEmpty(mUId)) {
            return;
        }
        // No saved list means a first-ever login on this device: a new one-entry list is created
        // and the broadcast is sent.
        if (entrys.readObject(Login_Status_key) == null) {
            LogUtil.i("dms", "step -- 1");
            List<LoginData> list = new ArrayList<>();
            LoginData data = new LoginData();
            data.setuId(mUId);
            data.setFirst(false);
            list.add(data);
            entrys.saveObject(list, Login_Status_key);

            intentMainActivity();
        } else {
            List<LoginData> entrysList = entrys.readObject(Login_Status_key);
            // A stored but empty list skips both the append and the broadcast.
            if (entrysList != null && entrysList.size() > 0) {
                // only an entry for this uid that is no longer first counts as already seen
                for (LoginData entry : entrysList) {
                    // An entry counts as already seen only when its uid matches and isFirst() is
                    // false; every entry written here has first set to false.
                    if (mUId.equals(entry.getuId()) && !entry.isFirst()) {
                        LogUtil.i("dms", "step -- 2");
                        return;
                    }
                }
                LogUtil.i("dms", "step -- 4");
                LoginData data = new LoginData();
                data.setuId(mUId);
                data.setFirst(false);
                entrysList.add(data);
                entrys.saveObject(entrysList, Login_Status_key);

                intentMainActivity();
            }
        }
    }


    /**
     * Sends only the "first_login_show_dialog" broadcast, with no extras; the dialog is left to
     * whatever receives it.
     */
    private void intentMainActivity() {
        Intent intent = new Intent();
        intent.setAction("first_login_show_dialog");
        mContext.sendBroadcast(intent);
    }
}
