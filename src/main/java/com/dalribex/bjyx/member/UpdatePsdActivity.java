/*
 * A screen for changing the account password. It has three masked fields: the current password,
 * the new one and the new one repeated. MyClick checks them in order and only then calls
 * ResetPwsd, which posts the encoded values to MemberUser/ChangePassword while a transparent
 * loading dialog is shown. Both response callbacks close that dialog and reopen the network gate.
 * When the server returns status "1", the success path signs the user out and moves to
 * LoginActivity. Touch dispatch hides the soft keyboard when a tap lands outside the focused text
 * field.
 */
package com.dalribex.bjyx.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;

import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.user.MineInfoActivity;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.util.CodeUtil;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.MyEditText;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 密码修改页面
 */
public class UpdatePsdActivity extends BaseActivity implements TextWatcher {

    /**
     * The click is routed by name to MyClick, so renaming that method breaks the button.
     */
    @AbIocView(id = R.id.reset_btn, click = "MyClick")
    Button btn_reset;
    @AbIocView(id = R.id.reset_psw)
    MyEditText myet_psw;
    /**
     * This is the inner EditText of the wrapper above and stays null until onCreate pulls it out
     * with getEditext. MyClick and ResetPwsd read only these plain fields, never the wrappers.
     */
    EditText et_psw;
    @AbIocView(id = R.id.reset_again_psw)
    MyEditText myreset_again_psw;
    EditText et_again_psw;
    @AbIocView(id = R.id.reset_psw_cuurent)
    MyEditText et_pwd_cuurent;
    EditText et_pwd;
    /**
     * The dialog is shown before a request starts and dismissed in both callbacks, and it is also
     * given the request through setRequest.
     */
    private ActivityDialog dialog_load;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_update_psw_new);
        initTitle();
        my_title.setText(R.string.update_title);
        // The dialog must exist before MyClick can run, because the submit path calls show on it
        // without a null check.
        dialog_load = Loading.transparentLoadingDialog(this);

        // The plain fields are taken from the wrappers here, after the layout is set; every later
        // read of the typed text goes through them.
        et_pwd = et_pwd_cuurent.getEditext();
        et_psw = myet_psw.getEditext();
        et_again_psw = myreset_again_psw.getEditext();

        // Each field keeps at most 20 characters, so longer typed or pasted text is cut to its
        // first 20.
        et_pwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        et_psw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        et_again_psw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        et_pwd.setHint(R.string.current_pwd);
        et_psw.setHint(R.string.mineinfo_update_psw);
        et_again_psw.setHint(R.string.reset_again_psw);

        // 设置密码隐藏显示
        et_pwd.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_psw.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_again_psw.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        myet_psw.setLeftDrawImageId(R.drawable.menber_login_password);
        myreset_again_psw
                .setLeftDrawImageId(R.drawable.menber_login_password);
        et_pwd_cuurent.setLeftDrawImageId(R.drawable.menber_login_password);

        // The button starts unselected but enabled, so it is never disabled while typing and all
        // validation happens on tap in MyClick.
        btn_reset.setSelected(false);
        btn_reset.setEnabled(true);

    }

    public void MyClick(View view) {
        switch (view.getId()) {
            case R.id.reset_btn:
                // The checks run in this order: current password empty, then new password empty,
                // then whether new equals repeat. For example, with current "a", new "abc" and an
                // empty repeat field, the third check fails and the mismatch toast is shown,
                // because the repeat field has no empty check of its own.
                if (AbStrUtil.isEmpty(et_pwd.getText().toString())) {
                    ToastUtil.showBottomtoast(UpdatePsdActivity.this, "请输入当前密码");
                } else if (AbStrUtil.isEmpty(et_psw.getText().toString())) {
                    ToastUtil.showBottomtoast(UpdatePsdActivity.this, "请输入新密码");
                } else if (et_psw.getText().toString()
                        .equals(et_again_psw.getText().toString())) {
                    MobclickAgent.onEvent(UpdatePsdActivity.this,
                            "MINE_info_modiPWD_commit");
                    // The request is sent only while isNetworkClickable is true.
                    // networkNotClickable runs before sending, and networkClickable runs in both
                    // onSuccess and onFailure, so those calls must stay paired.
                    delayedClickable();
                    if (isNetworkClickable) {
                        networkNotClickable();
                        dialog_load.show();
                        ResetPwsd();
                    }
                } else {
                    ToastUtil.showBottomtoast(UpdatePsdActivity.this,
                            "前后新密码输入不一致，请仔细检查");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    /**
     * 修改密码
     */
    private void ResetPwsd() {

        // Each password is passed through CodeUtil.Encode before being put into the form.
        final RequestParams cparams = new RequestParams();
        cparams.put("oldPwd", CodeUtil.Encode(et_pwd.getText().toString()));
        cparams.put("password", CodeUtil.Encode(et_psw.getText().toString()));
        // passwordConfirm is filled from the new-password field, which MyClick has already checked
        // is equal to the repeat field.
        cparams.put("passwordConfirm",
                CodeUtil.Encode(et_psw.getText().toString()));
        // The raw fields are wrapped by ParamsUtil.getSignParams for a "post" call, and the
        // wrapped params are what gets sent.
        RequestParams params = ParamsUtil.getSignParams("post", cparams);
        // The endpoint is Constants.INTER followed by the path, and the handle returned by post is
        // handed to the loading dialog.
        dialog_load.setRequest(BJApplication.getHttpClientProcessor().post(
                UpdatePsdActivity.this, Constants.INTER + "MemberUser/ChangePassword?",
                params, new HttpResponseHandlerS() {

                    @Override
                    public void onSuccess(String content) {
                        // The dialog is dismissed and the gate reopened before parsing, so a parse
                        // failure cannot leave the screen blocked.
                        if (dialog_load.isShowing()) {
                            dialog_load.dismiss();
                        }
                        networkClickable();
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // The server's info text is shown whatever the status is, so a failed
                            // change still reports the server message.
                            ToastUtil.showBottomtoast(UpdatePsdActivity.this,
                                    jsonObject.getString("info"));
                            // Only the string "1" counts as success. A missing status or info key
                            // makes getString throw, which lands in the catch below.
                            if ("1".equals(jsonObject.getString("status"))) {
                                // 广播通知登录状态已变更
                                BJApplication.getMYIntance().isLogin = false;
                                Intent intent_ = new Intent();
                                intent_.putExtra("position", 8);
                                intent_.setAction("action");
                                sendBroadcast(intent_);
                                BJApplication.getInstance().mUser.clearLogin();
                                ParamsUtil.clearAlias();
                                ActivityManager
                                        .finishByActivityName(MineInfoActivity.class
                                                .getName());
                                Intent intent2 = new Intent();
                                intent2.setClass(UpdatePsdActivity.this,
                                        LoginActivity.class);
                                // The login screen is opened with request code 2000, and this
                                // screen then finishes itself. Before that, the login flag and
                                // stored user are cleared, the "action" broadcast with position 8
                                // is sent, and MineInfoActivity is closed.
                                startActivityForResult(intent2, 2000);
                                // 关闭当前页面
                                ActivityManager.finishCurrent();
                            }
                        } catch (Exception e) {
                            // This catch covers invalid JSON, missing keys and any exception
                            // thrown inside the sign-out steps.
                            ToastUtil.showBottomtoast(UpdatePsdActivity.this,
                                    "解析数据失败");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // On a network failure only a generic toast is shown; the fields keep
                        // their text so the user can tap again.
                        if (dialog_load.isShowing()) {
                            dialog_load.dismiss();
                        }
                        ToastUtil.showBottomtoast(UpdatePsdActivity.this,
                                "宝亲!您的网络不给力哦");
                        networkClickable();
                    }
                }));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is inspected. Every event is still passed on to super, so views receive
        // the touch whether or not the keyboard is hidden.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                if (v.getWindowToken() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }

        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns true when the focused view is an EditText and the touch falls outside its box in the
     * window; any other focus returns false. For example, a field at (100, 200) that is 300 wide
     * and 50 high spans x 100 to 400 and y 200 to 250. A touch at (150, 220) is inside and returns
     * false, while a touch at (50, 220) returns true. Because the comparisons are strict, a touch
     * exactly on the edge counts as outside.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

}
