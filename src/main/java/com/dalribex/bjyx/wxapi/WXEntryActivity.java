/*
 * Receives the WX SDK's callbacks when a login authorization or share request returns to the app.
 * onCreate and onNewIntent hand the incoming intent to the IWXAPI, which calls back onReq or
 * onResp on this activity. onResp reads the stored "fromShare" flag to decide whether the response
 * belongs to a login or a share. A successful login sends the auth code to the server's
 * Weixin/getOpenId endpoint, and a share started from a finished order is reported to
 * MemberOrder/Share. Every onResp call ends by finishing this activity through ActivityManager.
 */
package com.dalribex.bjyx.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.volley.RequestParams;

import com.dalribex.bjyx.BaseActivity;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.activity.login.NewRegActivity;
import com.dalribex.bjyx.util.GetDeviceIp;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Kept as a field so the toasts shown inside the asynchronous HTTP callbacks below can use the
     * activity as their context.
     */
    private Context context = this;

    private String appId = Constants.WeiXinAppId;
    private String appSecret = "YOUR_WEIXIN_APP_SECRET";

    private Fragment fragment1;

    public Fragment getFragment1() {
        return fragment1;
    }

    public void setFragment1(Fragment fragment1) {
        this.fragment1 = fragment1;
    }

    /**
     * Built at field initialization, so it exists before onCreate calls handleIntent. The third
     * argument of createWXAPI is the SDK's signature-check flag, set to true here.
     */
    IWXAPI api = WXAPIFactory.createWXAPI(this, appId, true);

    /**
     * The SDK parses the intent and dispatches the result to onReq or onResp on this handler.
     */
    private void handleIntent(Intent intent) {
        api.handleIntent(intent, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replaces the stored intent so that later getIntent calls return the newest callback and
        // not the one that first launched the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests that arrive here get no processing, and the activity just closes.
        ActivityManager.finishCurrent();
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public void onResp(BaseResp resp) {

        // A missing "fromShare" preference reads as false, so any response without that flag is
        // treated as a login result.
        if (!BJApplication.getPerferenceUtil().getPerBoolean("fromShare", false)) {


            // Catches anything thrown inside the switch, including a ClassCastException if an
            // ERR_OK response here is not a SendAuth.Resp.
            try {
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        ToastUtil.showBottomtoast(context, "取消登录");
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        ToastUtil.showBottomtoast(context, "失败");
                        break;
                    case BaseResp.ErrCode.ERR_OK:
                        // The auth code is only present on SendAuth.Resp, so this cast assumes the
                        // login branch only receives authorization responses.
                        String code = ((SendAuth.Resp) resp).code;
                        getOpenId(code);
                        break;

                    // Any other error code gives no message, and the activity still closes at the
                    // end of onResp.
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            // The "fromfinishShare" flag separates shares of a finished order, which must be
            // reported to the server, from plain shares that only show a toast.
            if (BJApplication.getPerferenceUtil().getPerBoolean("fromfinishShare", false)) {

                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        ToastUtil.showBottomtoast(context, "取消分享");
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        ToastUtil.showBottomtoast(context, "分享失败");
                        break;
                    case BaseResp.ErrCode.ERR_OK:
                        // The order id comes from the "finish_order" preference. If that key is
                        // missing, an empty id is posted.
                        String orderId = BJApplication.getPerferenceUtil().getNokeyString("finish_order", "");
                        //分享成功后，调用服务器的接口
                        RequestParams params = new RequestParams();
                        params.put("orderId", orderId);
                        params.put("shareFrom", "2");
                        // Sends the parameters signed by ParamsUtil as a POST. The success toast
                        // appears only after the server replies, and a failed request shows
                        // nothing.
                        BJApplication.getHttpClientProcessor().post(WXEntryActivity.this, Constants.INTER + "MemberOrder/Share?", ParamsUtil.getSignParams("post", params), new HttpResponseHandlerS() {

                            @Override
                            public void onSuccess(String content) {
                                ToastUtil.showBottomtoast(context, "分享成功");
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {

                            }
                        });
                        break;
                    default:
                        break;
                }
            } else {
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        ToastUtil.showBottomtoast(context, "取消分享");
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        ToastUtil.showBottomtoast(context, "分享失败");
                        break;
                    case BaseResp.ErrCode.ERR_OK:
                        ToastUtil.showBottomtoast(context, "分享成功");
                        break;

                    default:
                        break;
                }
            }
        }

        // Runs for every response, including the login path where the getOpenId request is still
        // pending. Its callbacks then run against this finishing activity's dialog and context.
        ActivityManager.finishCurrent();
    }


    /**
     * Shows the loading dialog and sends the auth code with client_id 2 as a signed GET. The
     * response decides whether the user is logged in or sent to registration.
     */
    private void getOpenId(String code) {
        loadDialog.show();
        RequestParams params = new RequestParams();
        params.put("code", code);
        params.put("client_id", 2);
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(WXEntryActivity.this, Constants.INTER + "Weixin/getOpenId?",
                ParamsUtil.getSignParams("get", params), new HttpResponseHandlerS() {

                    @Override
                    public void onSuccess(String content) {
                        try {
                            if (loadDialog.isShowing()) {
                                loadDialog.dismiss();
                            }
                            JSONObject object = new JSONObject(content);
                            // Status 2 means the server returned an existing user. Status 1 leads
                            // to registration with the returned open_id, and any other status only
                            // dismisses the dialog.
                            if (object.getInt("status") == 2) {
                                JSONObject userobject = object.optJSONObject("user");
                                BJApplication.getMYIntance().isLogin = true;
                                // The uid is stored as the preference key before the session
                                // fields are filled in the application-wide mUser.
                                BJApplication.getPerferenceUtil().setFixKey(userobject.getString("uid"));
                                // The device IP is read at login time and saved on the user as the
                                // login IP.
                                String ip = GetDeviceIp.getIp(context);
                                BJApplication.getInstance().mUser.setUid(userobject.getString("uid"));
                                BJApplication.getInstance().mUser.setIfLogin(userobject.getString("iflogin"));
                                BJApplication.getInstance().mUser.setSession_id(userobject.getString("session_id"));
                                BJApplication.getInstance().mUser.setSession_key(userobject.getString("session_key"));
                                BJApplication.getInstance().mUser.setLogin(true);
                                BJApplication.getInstance().mUser.setLoginIp(ip);
                                BJApplication.getInstance().mUser.setUser_token(userobject.getString("user_token"));

                                // Notifies receivers registered for "weixinbackaction" that the
                                // login finished, with position 1 as an extra.
                                Intent intent_ = new Intent();

                                intent_.putExtra("position", 1);
                                intent_.setAction("weixinbackaction");
                                sendBroadcast(intent_);
                            } else if (object.getInt("status") == 1) {
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                // Opens registration with the open_id and the uid. optInt gives 0
                                // when "uid" is missing, and the two boolean extras mark the entry
                                // as coming from this login.
                                startActivity(new Intent(WXEntryActivity.this, NewRegActivity.class).putExtra("open_id", object.optString("open_id")).putExtra("_uid", object.optInt("uid")).putExtra("fromMy", true).putExtra("isWeixin", true));
                            } else {
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        // Network failure: dismisses the dialog and shows a network-error toast.
                        ToastUtil.showBottomtoast(WXEntryActivity.this, "宝亲!您的网络不给力哦");
                    }
                }));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        super.onActivityResult(requestCode, resultCode, mIntent);

    }
}
