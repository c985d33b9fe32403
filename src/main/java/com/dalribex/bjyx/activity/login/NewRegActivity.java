/*
 * Runs a two-step phone sign-up screen, with a second mode, chosen by the isWeixin intent extra,
 * that binds a phone number to an open_id instead. In step 0 the user enters an 11-digit number
 * and the captcha shown in verify_image, and ticks the terms box. The next button then posts
 * either User/addmobile or Weixin/sendSms, and a status of 1 hides the phone views, sets step to 1
 * and calls secondStep to start the 60-second TimeCount. In step 1 the next button posts the typed
 * SMS code either to User/verifymobile, which opens RegByInfoActivity, or to Weixin/bindUser,
 * which stores the returned session in the application user and finishes. The fields mobile, uid,
 * vid and step carry state from the step-0 request to the later ones, so the resend, voice and
 * final requests rely on step 0 having succeeded.
 */
package com.dalribex.bjyx.activity.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.member.LoginActivity;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.util.CodeUtil;
import com.dalribex.bjyx.util.GetDeviceIp;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.MyEditText;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页
 *
 */
public class NewRegActivity extends BaseActivity implements View.OnClickListener {
    @AbIocView(id = R.id.reg_back)
    Button btn_back;
    @AbIocView(id = R.id.tv_login)
    TextView tv_login;
    @AbIocView(id = R.id.reg_next)
    Button btn_next;
    @AbIocView(id = R.id.reg_verification)
    EditText reg_verification;
    @AbIocView(id = R.id.reg_yzm_lay)
    LinearLayout reg_yzm_lay;
    @AbIocView(id = R.id.reg_yzm)
    EditText et_yzm;

    @AbIocView(id = R.id.reg_time)
    TextView tv_time;

    @AbIocView(id = R.id.reg_remind)
    TextView tv_remind;
    @AbIocView(id = R.id.second_status)
    private TextView second_status;
    @AbIocView(id = R.id.reg_tell)
    MyEditText myet_tellphone;
    @AbIocView(id = R.id.verify_image)
    ImageView verify_image;
    /**
     * Not injected: isAddUser fills it with the inner EditText of myet_tellphone, so it stays null
     * until init has run.
     */
    EditText et_tellphone;
    @AbIocView(id = R.id.tv_service)
    TextView tv_service;
    @AbIocView(id = R.id.check_zhuce)
    CheckBox check_zhuce;
    @AbIocView(id = R.id.reg_linlay_service)
    LinearLayout linlay_service;
    @AbIocView(id = R.id.tv_title)
    TextView tv_title;
    @AbIocView(id = R.id.rl_reg_verfy)
    RelativeLayout rl_reg_verfy;
    @AbIocView(id = R.id.yuyin)
    private TextView yuyin;
    /**
     * Shared loading overlay: onClick shows it before a request, each request passes its handle to
     * it through setRequest, and the response handlers dismiss it when it is showing.
     */
    private ActivityDialog dialog_load;
    @AbIocView(id = R.id.myyunyin)
    LinearLayout myyunyin;
    /**
     * Countdown for the resend and voice buttons; secondStep and the no-argument AddMoblie replace
     * it with a new instance, and onDestroy cancels it.
     */
    private TimeCount time;
    /**
     * uid and vid come from a status 1 reply to User/addmobile. They are sent again by setYuYin
     * and SetYzm and passed on to RegByInfoActivity; the Weixin path never sets them.
     */
    private String uid;
    private String vid;
    /**
     * Bottom sheet that AddMoblie opens when User/addmobile answers status 2; its body, login,
     * forget and dismiss views all route back through onClick by id.
     */
    private Dialog dialog_reg;
    /**
     * When true, the login links only finish this screen instead of opening LoginActivity first.
     */
    private boolean fromMy;
    private Dialog dialog_risk;
    /**
     * True while the countdown label is counting and false once onTick has re-enabled the buttons.
     */
    private boolean jishi;
    /**
     * 0 while phone and captcha are collected, 1 after a code has been sent; reg_next and the
     * register branch of onClick decide their request by it.
     */
    private int step = 0;
    /**
     * Starts from a constant, unlike provisionUrl, which stays null until getRiskAlertInfo finds a
     * matching entry.
     */
    private String riskAlertUrl = Constants.urlRiskAlert;
    private String provisionUrl;
    private AbImageDownloader mAbImageDownloader = null;
    /**
     * Read from the isWeixin extra in init; each send, resend, voice and final request in onClick
     * branches on it to pick the Weixin endpoint.
     */
    private boolean isWeixin = false;
    private String openid;
    private int _uid;
    private String mobile;
    /**
     * Kept in a field so that the confirm listener created inside onClick can dismiss the dialog
     * it belongs to.
     */
    public Dialog ad;
    /**
     * Assigned only in the step-0 branch of onClick and used only by the two-argument AddMoblie.
     */
    String url = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_reg);
        // init must run first: it resolves et_tellphone and creates the image downloader that
        // getVerfyUrl in onResume uses.
        init();
        getRiskAlertInfo();
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    protected void onResume() {
        // Reloads the captcha image on every resume, which also covers the first display, so a
        // captcha left over from before leaving the screen is replaced.
        getVerfyUrl();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so that TimeCount does not update views after the screen is gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    private void init() {
        dialog_load = Loading.transparentLoadingDialog(this);
        fromMy = getIntent().getBooleanExtra("fromMy", false);
        isWeixin = getIntent().getBooleanExtra("isWeixin", false);
        // In Weixin mode the title changes, the open_id extra is kept for bindUser, _uid is read
        // with 0 as its default, and the login link is hidden.
        if (isWeixin){
            tv_title.setText("绑定手机号");
            openid = getIntent().getStringExtra("open_id");
            _uid = getIntent().getIntExtra("_uid",0);
            tv_login.setVisibility(View.GONE);
        }

        // The downloader gets its size, type and the verfy_default error image here, before
        // getVerfyUrl first uses it from onResume.
        mAbImageDownloader = new AbImageDownloader(this);
        mAbImageDownloader.setWidth(300);
        mAbImageDownloader.setHeight(200);
        mAbImageDownloader.setType(1);
        mAbImageDownloader.setErrorImage(R.drawable.verfy_default);
        isAddUser();
    }

    private void isAddUser() {
        MobclickAgent.onEvent(this, "REG_");
        String sourceString = "我已阅读并同意《宝驾服务条款》";
        SpannableStringBuilder style = new SpannableStringBuilder(sourceString);
        TextViewURLSpan myURLSpan = new TextViewURLSpan();
        // The span covers indices 7 to 15 of this 15-character string, which is the bracketed
        // title at its end, so only that part is clickable; setMovementMethod below is what lets
        // the TextView pass taps to the span.
        style.setSpan(myURLSpan, 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_service.setText(style);
        tv_service.setMovementMethod(LinkMovementMethod.getInstance());
        InitDialgView();
        et_tellphone = myet_tellphone.getEditext();
        // LengthFilter(11) caps the raw input at 11 characters, which matches the 11-digit check
        // that onClick runs after stripping spaces.
        et_tellphone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        et_tellphone.setBackgroundColor(getResources().getColor(R.color.c_fff));
        et_tellphone.setHint(R.string.reg_phone_hint);
        et_tellphone.setInputType(InputType.TYPE_CLASS_NUMBER);
        myet_tellphone.setLeftDrawImageId(R.drawable.member_login_user);
        // Step 0 starts with next unselected; secondStep later makes it selected and disabled
        // until a code is typed.
        btn_next.setSelected(false);
        btn_back.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        verify_image.setOnClickListener(this);
        yuyin.setOnClickListener(this);
    }

    private void InitDialgView() {

        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.member_reg_dialog_new, null);
        // The sheet is built once here and only shown later by AddMoblie; because its three
        // entries and its dialog_body background use this activity as listener, onClick handles
        // them by id.
        dialog_reg = MyTools.showDialog(this, view, Gravity.BOTTOM, 1.0, 1.0);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.dialog_body);
        TextView tv_login = (TextView) view.findViewById(R.id.dialog_login);
        TextView tv_find = (TextView) view.findViewById(R.id.dialog_forget);
        TextView tv_cancel = (TextView) view.findViewById(R.id.dialog_dismiss);

        layout.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_find.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    /**
     * 获取服务条款地址
     */
    private void getRiskAlertInfo() {
        RequestParams params = new RequestParams();
        // Signed GET whose reply holds a urls array; the loop keeps the url of any entry whose
        // title equals the terms title, so when several match, the last one wins.
        BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "System/statement?", ParamsUtil.getSignParams("get", params),
                new HttpResponseHandlerS() {

                    @Override
                    public void onSuccess(String content) {
                        try {
                            // If urls is absent, ja is null and ja.length() throws; the catch
                            // swallows this and provisionUrl stays null, which the provision click
                            // branch treats as nothing to open.
                            JSONArray ja = NBSJSONObjectInstrumentation.init(content).optJSONArray("urls");
                            for (int i = 0; i < ja.length(); i++) {
                                if (ja.optJSONObject(i).optString("title").equals("服务条款")) {
                                    provisionUrl = ja.optJSONObject(i).optString("url");
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        ToastUtil.showBottomtoast(NewRegActivity.this, "宝亲!您的网络不给力哦");
                    }
                });
    }

    /**
     * Posts the step-0 request built in onClick and acts on the status: 2 shows dialog_reg, 1
     * advances to step 1, and anything else reloads the captcha.
     */
    private void AddMoblie(String url, RequestParams request) {
        dialog_load.setRequest(BJApplication.getHttpClientProcessor().post(this, url, request, new HttpResponseHandlerS() {

            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject object = NBSJSONObjectInstrumentation.init(content);
                    if (NewRegActivity.this.dialog_load.isShowing()) {
                        NewRegActivity.this.dialog_load.dismiss();
                    }
                    // Status 2 only opens the dialog_reg sheet; step stays 0 and the phone views
                    // stay in place.
                    if ("2".equals(object.getString("status"))) {
                        dialog_reg.show();
                    } else if ("1".equals(object.getString("status"))) {
                        // Both send buttons are disabled at once; secondStep below then starts the
                        // timer whose ticks re-enable them.
                        tv_time.setEnabled(false);
                        yuyin.setEnabled(false);
                        myyunyin.setVisibility(View.VISIBLE);
                        yuyin.setTextColor(getResources().getColor(R.color.c_ccc));
                        MobclickAgent.onEvent(NewRegActivity.this, "regist_input_vcode_count");
                        ToastUtil.showBottomtoast(NewRegActivity.this, object.getString("info"));
                        // A missing uid or vid key throws here after the toast; the catch swallows
                        // it and step stays 0.
                        uid = object.getString("uid");
                        vid = object.getString("vid");
                        // From here on, reg_next takes the SMS-code branch.
                        step = 1;
                        tv_title.setText("填写验证码");
                        tv_remind.setText("验证码已发送至 " + mobile);
                        tv_login.setVisibility(View.GONE);
                        // Hides the captcha row, the phone field and the terms row and shows the
                        // code row, so the layout matches step 1.
                        rl_reg_verfy.setVisibility(View.GONE);
                        reg_yzm_lay.setVisibility(View.VISIBLE);
                        et_tellphone.setVisibility(View.GONE);
                        myet_tellphone.setVisibility(View.GONE);
                        linlay_service.setVisibility(View.GONE);
                        second_status.setBackgroundResource(R.drawable.dier_2);//改变状态颜色
                        secondStep();
                    } else {
                        // Any other status clears the captcha field and loads a new image, so the
                        // next attempt uses a fresh captcha.
                        reg_verification.setText("");
                        getVerfyUrl();
                        ToastUtil.showBottomtoast(NewRegActivity.this, object.getString("info"));
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                if (dialog_load.isShowing()) {
                    dialog_load.dismiss();
                }
                ToastUtil.showBottomtoast(NewRegActivity.this, "宝亲!您的网络不给力哦");
            }
        }));

    }

    //点击空白的方法
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keyboard hides at most once per tap; the event is
        // always passed on to super, so the tapped view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            // The window token is checked because hideSoftInputFromWindow needs the token of the
            // focused view's window.
            if (isShouldHideInput(v, ev) && v.getWindowToken() != null) {
                InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null) {
            try {
                if (v instanceof EditText) {
                    // Example: a field at window position (20, 100) sized 200 by 50 spans x 20 to
                    // 220 and y 100 to 150, so a tap at (120, 125) returns false and one at (120,
                    // 200) returns true. The comparisons are strict, so a tap exactly on an edge
                    // counts as outside.
                    int[] l = {0, 0};
                    v.getLocationInWindow(l);
                    int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
                    if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                        // 点击EditText的事件，忽略它。
                        return false;
                    } else {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
        return false;
    }

    @Override
    public void onClick(View view) {
        // Every case runs between this trace enter call and the exit call at the end, so a case
        // that returned early would skip the exit call.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.reg_back:
                ActivityManager.finishCurrent();
                break;
            case R.id.tv_login:
                // When fromMy is false, LoginActivity is opened first; in both cases this screen
                // finishes.
                if (!fromMy) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("frommainpage", true);
                    startActivity(intent);
                }
                ActivityManager.finishCurrent();
                break;
            case R.id.verify_image:
                MobclickAgent.onEvent(NewRegActivity.this, "REG_enterMP_authCode");
                getVerfyUrl();
                break;
            // Resend: in Weixin mode resendMes posts Weixin/reSendSms; otherwise the no-argument
            // AddMoblie posts User/addmobile again with the mobile saved in step 0.
            case R.id.reg_time:
                if (isWeixin){
                    resendMes();
                }else{
                    dialog_load.show();
                    AddMoblie();
                }

                break;
            case R.id.yuyin:
                // Confirming shows the loading overlay, sends the voice request for the current
                // mode and closes this dialog; the negative button gets a null listener.
                ad = MyTools.showDialogue(NewRegActivity.this, "我们将通过400电话为您播报验证码，请注意接听。", "确认", "不用了",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                NBSEventTraceEngine.onClickEventEnter(arg0, this);
                                dialog_load.show();
                                if (isWeixin){
                                    setWeiXYuYin();
                                }else{
                                    setYuYin();
                                }
                                ad.dismiss();
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        }, null, null, 0, true, true, false);
                break;
            case R.id.reg_next:
                if (step == 0) {
                    // Checks run in order: length 11 after removing spaces, then a non-empty
                    // captcha, then the terms box. Each failure shows its own toast and sends
                    // nothing.
                    if (et_tellphone.getText().toString().replaceAll(" ", "").length() == 11) {
                        if (!AbStrUtil.isEmpty(reg_verification.getText().toString())) {
                            if (check_zhuce.isChecked()) {
                                MobclickAgent.onEvent(NewRegActivity.this, "REG_enterMP_next");
                                dialog_load.show();
                                // Saved here for every later request in both modes, including
                                // resend, voice and the final step.
                                mobile = et_tellphone.getText().toString().replaceAll(" ", "");
                                RequestParams requestParams = new RequestParams();
                                requestParams = ParamsUtil.getParams(requestParams);
                                requestParams.put("mobile", CodeUtil.Encode(mobile));
                                requestParams.put("encrypt", "1");
                                requestParams.put("verifyCode", reg_verification.getText().toString());
                                requestParams.put("udid", SystemUtil.getDeviceId());
                                requestParams.put("from", Constants.qudaoId);
                                // requestParams and url are used only by the non-Weixin path;
                                // sendMes builds its own parameters from mobile and the captcha
                                // field.
                                url = Constants.INTER + "User/addmobile?";
                                if (isWeixin){
                                    sendMes();
                                }else{
                                    AddMoblie(url, requestParams);
                                }
                            } else {
                                ToastUtil.showBottomtoast(this, "请勾选同意《宝驾服务条款》");
                            }
                        } else {
                            ToastUtil.showBottomtoast(this, "请输入验证码");
                        }
                    } else {
                        ToastUtil.showBottomtoast(this, "手机号长度有误");
                    }
                } else {
                    // Step 1 submits the typed code without a length check; the watcher set up in
                    // secondStep keeps this button disabled while the code field is empty.
                    MobclickAgent.onEvent(NewRegActivity.this, "REG_smsCode_next");
                    dialog_load.show();
                    if (isWeixin){
                        bindUser();
                    }else{
                        SetYzm();
                    }
                }
                break;
            // Opens the terms page only after getRiskAlertInfo has stored a url; with none, the
            // tap does nothing.
            case R.id.provision_dialog_risk_alert:
                if (!AbStrUtil.isEmpty(provisionUrl)) {
                    Intent mIntent = new Intent(this, UrlIntentDefaultActivity.class);
                    mIntent.putExtra("url", provisionUrl);
                    startActivity(mIntent);
                }
                break;
            case R.id.alert_dialog_risk_alert:
                if (!AbStrUtil.isEmpty(riskAlertUrl)) {
                    Intent mIntent = new Intent(this, UrlIntentDefaultActivity.class);
                    mIntent.putExtra("url", riskAlertUrl);
                    startActivity(mIntent);
                }
                break;
            // Runs the same step-1 submission as reg_next.
            case R.id.register_dialog_risk_alert:
                MobclickAgent.onEvent(NewRegActivity.this, "REG_smsCode_next");
                dialog_load.show();
                if (isWeixin){
                    bindUser();
                }else{
                    SetYzm();
                }
                break;
            case R.id.dialog_body:
                if (dialog_reg.isShowing()) {
                    dialog_reg.dismiss();
                }
                break;
            case R.id.dialog_login:
                if (dialog_reg.isShowing()) {
                    dialog_reg.dismiss();
                }
                if (!fromMy) {
                    Intent intent_ = new Intent(this, LoginActivity.class);
                    intent_.putExtra("frommainpage", true);
                    // Passes the phone text as typed to LoginActivity as username.
                    intent_.putExtra("username", et_tellphone.getText().toString());
                    startActivity(intent_);
                }
                ActivityManager.finishCurrent();
                break;
            case R.id.dialog_forget:
                if (dialog_reg.isShowing()) {
                    dialog_reg.dismiss();
                }
                // Unlike the login entry, this keeps the screen open and passes position as the
                // string "1".
                Intent intentReset = new Intent(this, RegByPhoneActivity.class);
                intentReset.putExtra("usermobile", et_tellphone.getText().toString());
                intentReset.putExtra("position", "1");
                startActivity(intentReset);
                break;
            case R.id.dialog_dismiss:
                if (dialog_reg.isShowing()) {
                    dialog_reg.dismiss();
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 获取验证码
     */
    private void getVerfyUrl() {
        // Without a connection, only a toast appears and the current image stays.
        if (!SystemUtil.isConnected(this)) {
            ToastUtil.showBottomtoast(this, "暂无网络,请检查网络后重试.");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("udid", SystemUtil.getDeviceId());
        // d joins the current time in milliseconds with a random integer from 1 to 1000
        // (Math.random() * 1000 + 1, truncated), so successive captcha URLs differ; for example,
        // time 123456 and random 42 give d = "12345642".
        params.put("d", System.currentTimeMillis() + String.valueOf((int) (Math.random() * 1000 + 1)));

        String urlImagePath = Constants.INTER + "Verify/Index?" + ParamsUtil.getParams(params);
        // The image is fetched straight into verify_image; a failed fetch shows the verfy_default
        // image set in init.
        mAbImageDownloader.display(verify_image, urlImagePath);
    }

    /**
     * 第二步
     */
    private void secondStep() {
        // Called after each successful send: it greys out both send buttons with 60 s labels and
        // starts a fresh 60000 ms TimeCount that ticks every 1000 ms.
        yuyin.setEnabled(false);
        yuyin.setTextColor(getResources().getColor(R.color.c_ccc));
        yuyin.setText("发送语音验证码(60s)");
        tv_time.setEnabled(false);
        tv_time.setTextColor(getResources().getColor(R.color.c_ccc));
        tv_time.setText("60s");
        time = new TimeCount(60000, 1000);
        time.start();
        btn_next.setSelected(true);
        btn_next.setEnabled(false);
        // The watcher enables next only while the code field holds at least one character;
        // watchers added by later calls apply the same rule.
        et_yzm.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (et_yzm.getText().toString().length() >= 1) {
                    btn_next.setSelected(false);
                    btn_next.setEnabled(true);
                } else {
                    btn_next.setSelected(true);
                    btn_next.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * An inner class, so its ticks can reach the activity's views and the jishi flag directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // The label shows one second less than the time left, so the first tick reads "59s",
            // not "60s". The buttons are re-enabled on any tick with under 2000 ms left,
            // where this expression is 0 or less. onFinish does nothing, so those ticks are the
            // only place the resend and voice buttons come back.
            if ((millisUntilFinished / 1000 - 1) <= 0) {
                jishi = false;
                tv_time.setTextColor(getResources().getColor(R.color.c_new_blue));
                tv_time.setText("重新验证");
                yuyin.setText("发送语音验证码");
                tv_time.setEnabled(true);
                yuyin.setTextColor(getResources().getColor(R.color.c_new_blue));
                yuyin.setEnabled(true);

            } else {
                // Integer division drops the fraction: with 45300 ms left, 45300 / 1000 - 1 = 44,
                // so both labels show 44s.
                tv_time.setText((millisUntilFinished / 1000 - 1) + "s");
                yuyin.setText("发送语音验证码(" + (millisUntilFinished / 1000 - 1) + "s)");
                yuyin.setEnabled(false);
                yuyin.setTextColor(getResources().getColor(R.color.c_ccc));
                jishi = true;
            }
        }
    }

    /**
     * Resend for the non-Weixin flow, reached from reg_time after step 1. Unlike the step-0
     * request, it encodes from, adds fromPageType 2 and sets no captcha or udid here. Status 1
     * restarts the countdown without changing step or views.
     */
    private void AddMoblie() {
        String url = Constants.INTER + "User/addmobile?";
        RequestParams req = new RequestParams();
        req.put("mobile", CodeUtil.Encode(mobile));
        req.put("from", CodeUtil.Encode(Constants.qudaoId));
        req.put("encrypt", "1");
        req.put("fromPageType", "2");
        dialog_load.setRequest(BJApplication.getHttpClientProcessor().post(this, url, ParamsUtil.getParams(req),
                new HttpResponseHandlerS() {

                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject object = NBSJSONObjectInstrumentation.init(content);
                            if (dialog_load.isShowing()) {
                                dialog_load.dismiss();
                            }
                            if ("1".equals(object.getString("status"))) {
                                ToastUtil.showBottomtoast(NewRegActivity.this, object.getString("info"));
                                tv_time.setEnabled(false);
                                tv_time.setTextColor(getResources().getColor(R.color.c_ccc));
                                // The new TimeCount re-enables tv_time and yuyin once its ticks
                                // reach the last two seconds.
                                time = new TimeCount(60000, 1000);
                                time.start();
                            } else {
                                ToastUtil.showBottomtoast(NewRegActivity.this, object.getString("info"));
                            }
                        } catch (Exception e) {
                            // A malformed reply shows a parse-error toast here, while the other
                            // handlers stay silent on parse errors.
                            ToastUtil.showBottomtoast(NewRegActivity.this, "解析数据失败");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        if (dialog_load.isShowing()) {
                            dialog_load.dismiss();
                        }
                        ToastUtil.showBottomtoast(NewRegActivity.this, "宝亲!您的网络不给力哦");
                    }
                }));

    }

    /**
     * Posts to User/SendVerifyVoice with the mobile, vid and uid from step 0; "" + vid turns a
     * null field into the text "null". Status 1 calls secondStep to restart the countdown.
     */
    private void setYuYin() {
        String url = Constants.INTER + "User/SendVerifyVoice?";
        RequestParams req = ParamsUtil.getParams(new RequestParams());
        req.put("mobile", CodeUtil.Encode(mobile));
        req.put("vid", "" + vid);
        req.put("uid", "" + uid);

        dialog_load.setRequest(BJApplication.getHttpClientProcessor().post(this, url, req, new HttpResponseHandlerS() {

            @Override
            public void onSuccess(String content) {
                if (dialog_load.isShowing()) {
                    dialog_load.dismiss();
                }
                try {
                    JSONObject object = NBSJSONObjectInstrumentation.init(content);
                    if ("1".equals(object.getString("status"))) {
                        secondStep();
                    } else {
                        ToastUtil.showBottomtoast(NewRegActivity.this, object.getString("info"));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                if (dialog_load.isShowing()) {
                    dialog_load.dismiss();
                }
                ToastUtil.showBottomtoast(NewRegActivity.this, "宝亲!您的网络不给力哦");
            }
        }));
    }

    /**
     * Final step of the non-Weixin flow: posts the encoded SMS code with mobile, uid and vid from
     * step 0, plus device and location fields.
     */
    private void SetYzm() {
        String url = Constants.INTER + "User/verifymobile?";
        RequestParams req = ParamsUtil.getParams(new RequestParams());
        req.put("mobile", CodeUtil.Encode(mobile));
        req.put("vid", "" + vid);
        req.put("code", CodeUtil.Encode(et_yzm.getText().toString()));
        req.put("encrypt", "1");
        req.put("client_id", Constants.client_id);
        req.put("user_token", BJApplication.getInstance().mUser.getUser_token());
        req.put("version", Constants.version);
        req.put("uid", "" + uid);
        req.put("client_id", Constants.client_id);
        req.put("user_token", BJApplication.getInstance().mUser.getUser_token());
        req.put("version", Constants.version);
        req.put("udid", SystemUtil.getDeviceId());

        req.put("gis_lng", BJApplication.getPerferenceUtil().getNokeyString("lng", BJApplication.getMYIntance().lon + ""));
        req.put("gis_lat", BJApplication.getPerferenceUtil().getNokeyString("lat", BJApplication.getMYIntance().lat + ""));

        dialog_load.setRequest(BJApplication.getHttpClientProcessor().post(this, url, req, new HttpResponseHandlerS() {

            @Override
            public void onSuccess(String content) {
                if (dialog_load.isShowing()) {
                    dialog_load.dismiss();
                }
                try {
                    JSONObject object = NBSJSONObjectInstrumentation.init(content);
                    // The info text is shown before the status test, so it appears on success and
                    // failure alike.
                    ToastUtil.showBottomtoast(NewRegActivity.this, object.getString("info"));
                    if ("1".equals(object.getString("status"))) {
                        Context context = getApplicationContext();
                        // The intent is built from the application context, and this screen is not
                        // finished, so it stays behind RegByInfoActivity.
                        Intent intent = new Intent(context, RegByInfoActivity.class);
                        intent.putExtra("mobile", mobile);
                        intent.putExtra("uid", uid);
                        intent.putExtra("vid", vid);
                        // getString("token") and getInt("is_recommended") throw if the keys are
                        // missing or is_recommended is not numeric; the catch swallows that and no
                        // screen opens.
                        intent.putExtra("token", object.getString("token"));
                        intent.putExtra("is_recommended",object.getInt("is_recommended"));//推荐人码状态
                        startActivity(intent);
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                if (dialog_load.isShowing()) {
                    dialog_load.dismiss();
                }
                ToastUtil.showBottomtoast(NewRegActivity.this, "宝亲!您的网络不给力哦");
            }
        }));
    }


    //发送短信验证码
    private void sendMes() {
        // Weixin step 0: posts the number and captcha to Weixin/sendSms with signed parameters and
        // client_id 2. Status is read with getInt, and status 1 makes the same switch to step 1 as
        // AddMoblie, except that no uid or vid is stored, because the Weixin requests that follow
        // do not send them.
        RequestParams requestParams = new RequestParams();
        requestParams.put("mobile", CodeUtil.Encode(mobile));
        requestParams.put("verifyCode", reg_verification.getText().toString());
        requestParams.put("client_id", 2);

        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(NewRegActivity.this,
                Constants.INTER + "Weixin/sendSms?", ParamsUtil.getSignParams("post", requestParams), new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            if (dialog_load.isShowing()) {
                                dialog_load.dismiss();
                            }
                            JSONObject object = NBSJSONObjectInstrumentation.init(content);
                            if (object.getInt("status") == 1) {
                                tv_time.setEnabled(false);
                                yuyin.setEnabled(false);
                                myyunyin.setVisibility(View.VISIBLE);
                                yuyin.setTextColor(getResources().getColor(R.color.c_ccc));
                                MobclickAgent.onEvent(NewRegActivity.this, "regist_input_vcode_count");
                                ToastUtil.showBottomtoast(NewRegActivity.this, object.optString("info"));
                                step = 1;
                                tv_title.setText("填写验证码");
                                tv_remind.setText("验证码已发送至 " + mobile);
                                tv_login.setVisibility(View.GONE);
                                rl_reg_verfy.setVisibility(View.GONE);
                                reg_yzm_lay.setVisibility(View.VISIBLE);
                                et_tellphone.setVisibility(View.GONE);
                                myet_tellphone.setVisibility(View.GONE);
                                linlay_service.setVisibility(View.GONE);
                                second_status.setBackgroundResource(R.drawable.dier_2);//改变状态颜色
                                secondStep();
                            } else {
                                ToastUtil.showBottomtoast(NewRegActivity.this, object.optString("info"));
                            }
                        } catch (JSONException e) {

                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        if (dialog_load.isShowing()) {
                            dialog_load.dismiss();
                        }
                        ToastUtil.showBottomtoast(NewRegActivity.this, "宝亲!您的网络不给力哦");
                    }
                }
        ));

    }

    //重新发送验证码
    private void resendMes() {
        // Weixin resend: posts the saved mobile to Weixin/reSendSms; status 1 repeats the whole
        // step-1 setup, which leaves the already hidden views as they are and restarts the
        // countdown through secondStep.
        RequestParams requestParams = new RequestParams();
        requestParams.put("mobile", CodeUtil.Encode(mobile));
        requestParams.put("client_id", 2);
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(NewRegActivity.this,
                Constants.INTER + "Weixin/reSendSms?", ParamsUtil.getSignParams("post", requestParams), new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            if (dialog_load.isShowing()) {
                                dialog_load.dismiss();
                            }
                            JSONObject object = NBSJSONObjectInstrumentation.init(content);
                            if (object.getInt("status") == 1) {
                                tv_time.setEnabled(false);
                                yuyin.setEnabled(false);
                                myyunyin.setVisibility(View.VISIBLE);
                                yuyin.setTextColor(getResources().getColor(R.color.c_ccc));
                                MobclickAgent.onEvent(NewRegActivity.this, "regist_input_vcode_count");
                                ToastUtil.showBottomtoast(NewRegActivity.this, object.optString("info"));
                                step = 1;
                                tv_title.setText("填写验证码");
                                tv_remind.setText("验证码已发送至 " + mobile);
                                tv_login.setVisibility(View.GONE);
                                rl_reg_verfy.setVisibility(View.GONE);
                                reg_yzm_lay.setVisibility(View.VISIBLE);
                                et_tellphone.setVisibility(View.GONE);
                                myet_tellphone.setVisibility(View.GONE);
                                linlay_service.setVisibility(View.GONE);
                                second_status.setBackgroundResource(R.drawable.dier_2);//改变状态颜色
                                secondStep();
                            } else {
                                ToastUtil.showBottomtoast(NewRegActivity.this, object.optString("info"));
                            }
                        } catch (JSONException e) {

                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        if (NewRegActivity.this.loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                    }
                }
        ));
    }

    //发送语音验证码
    private void setWeiXYuYin() {
        // Weixin voice request: only the encoded mobile is sent; status 1 shows the info toast and
        // restarts the countdown through secondStep.
        RequestParams requestParams = new RequestParams();
        requestParams.put("mobile", CodeUtil.Encode(mobile));
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(NewRegActivity.this,
                Constants.INTER + "Weixin/SendVerifyVoice?", ParamsUtil.getSignParams("post", requestParams), new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            if (dialog_load.isShowing()) {
                                dialog_load.dismiss();
                            }
                            JSONObject object = NBSJSONObjectInstrumentation.init(content);
                            if (object.getInt("status") == 1) {
                                ToastUtil.showBottomtoast(NewRegActivity.this, object.optString("info"));
                                secondStep();
                            } else {
                                ToastUtil.showBottomtoast(NewRegActivity.this, object.optString("info"));
                            }
                        } catch (JSONException e) {

                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        if (dialog_load.isShowing()) {
                            dialog_load.dismiss();
                        }
                    }
                }
        ));

    }

    /**
     * 绑定用户微信
     */
    private void bindUser() {
        RequestParams requestParams = new RequestParams();
        // Unlike the other requests, the mobile is sent unencoded here, together with the typed
        // code and the open_id read in init.
        requestParams.put("mobile", mobile);
        requestParams.put("verifyCode", et_yzm.getText().toString());
        requestParams.put("openId", openid);
        requestParams.put("client_id", 2);

        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(NewRegActivity.this,
                Constants.INTER + "Weixin/bindUser?", ParamsUtil.getSignParams("post", requestParams), new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject object = NBSJSONObjectInstrumentation.init(content);
                            // Status 1 logs the user in: the fix key is set from uid, and mUser
                            // takes uid, iflogin, both session fields, the token and the device
                            // IP. A weixinbackaction broadcast with position 1 then goes out, and
                            // the screen finishes.
                            if (object.getInt("status") == 1) {
                                JSONObject userobject = object.optJSONObject("user");
                                BJApplication.getMYIntance().isLogin = true;
                                BJApplication.getPerferenceUtil().setFixKey(userobject.getString("uid"));
                                String ip = GetDeviceIp.getIp(context);

                                BJApplication.getInstance().mUser.setUid(userobject.getString("uid"));
                                BJApplication.getInstance().mUser.setIfLogin(userobject.getString("iflogin"));
                                BJApplication.getInstance().mUser.setSession_id(userobject.getString("session_id"));
                                BJApplication.getInstance().mUser.setSession_key(userobject.getString("session_key"));
                                BJApplication.getInstance().mUser.setLogin(true);
                                BJApplication.getInstance().mUser.setLoginIp(ip);
                                BJApplication.getInstance().mUser.setUser_token(userobject.getString("user_token"));
                                Intent intent_ = new Intent();
                                intent_.putExtra("position", 1);
                                intent_.setAction("weixinbackaction");
                                sendBroadcast(intent_);
                                ActivityManager.finishCurrent();
                            } else {
                                if (NewRegActivity.this.dialog_load.isShowing()) {
                                    dialog_load.dismiss();
                                }
                                ToastUtil.showBottomtoast(NewRegActivity.this, object.optString("info"));
                            }
                        } catch (JSONException e) {

                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        if (NewRegActivity.this.dialog_load.isShowing()) {
                            dialog_load.dismiss();
                        }
                    }
                }
        ));

    }


    /**
     * Styles the terms title in tv_service in c_new_blue; a tap opens RegServiceActivity rather
     * than provisionUrl.
     */
    private class TextViewURLSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.c_new_blue));
            ds.setUnderlineText(false); // 去掉下划线
        }

        @Override
        public void onClick(View widget) {
            NBSEventTraceEngine.onClickEventEnter(widget, this);
            Intent intent = new Intent(getApplicationContext(), RegServiceActivity.class);
            startActivity(intent);
            NBSEventTraceEngine.onClickEventExit();
        }

    }
}
