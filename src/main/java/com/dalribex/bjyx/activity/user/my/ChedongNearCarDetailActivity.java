/*
 * Shows the detail of one nearby rental request, named by the postId extra, and lets a logged-in
 * user submit a rental intention for it. Each resume calls getHttpInfo, which fetches
 * Message/OrderIntention, stores the parsed ChedongNearDetailInfo in a field, fills the list
 * adapter and styles the car_status button from intention.show_type. Clicking the button reads
 * that same field and branches three ways: the login screen, a confirm dialog that posts
 * Message/AddIntention, or a dialog leading to vehicle publishing. loadDialog is shown before each
 * request and dismissed in every callback.
 */
package com.dalribex.bjyx.activity.user.my;

import com.dalribex.bjyx.my.ChedongNearDetailAdapter;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.publish.CarInfoActivity;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.member.LoginActivity;
import com.dalribex.bjyx.model.ChedongNearDetailInfo;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.MLoadingView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 描述.附近车东列表--详情界面
 */
public class ChedongNearCarDetailActivity extends BaseActivity {
    /**
     * Index of the row in the launching list, passed back so the caller knows which entry was
     * acted on.
     */
    private int position;
    private String postId;
    /**
     * Replaced by every successful fetch and read later by the button's click listener.
     */
    private ChedongNearDetailInfo chedongNearDetailInfo;
    @AbIocView(id = R.id.lv_car_owner_info)
    private ListView lv_car_owner_info;
    @AbIocView(id = R.id.car_status)
    private TextView car_status;
    // 站位布局
    @AbIocView(id = R.id.londingView_rl)
    private MLoadingView londingView_rl;
    /**
     * Created in init, which runs from onCreate before the first onResume fetch can call setData.
     */
    private ChedongNearDetailAdapter adapter;
    /**
     * showDialogue holds the publish-vehicle prompt and openLockDialog the submit confirmation;
     * each is reassigned whenever its dialog is opened.
     */
    private Dialog showDialogue, openLockDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chedong_near_car_detail_view);
        MobclickAgent.onEvent(this, "MSG_nearbyRequest_checkDetailRequest");
        // Null when the extra is absent; the value is sent unchanged as the postId parameter in
        // both requests.
        postId = getIntent().getStringExtra("postId");
        // position is -1 when the extra is missing; it is returned unchanged in the result intent.
        position = getIntent().getIntExtra("position", -1);
        // The title, adapter and retry hook are set up here, so they are ready before onResume
        // triggers the first request.
        init();
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    protected void onResume() {
        // Refetches on every resume, so coming back from login or from publishing a vehicle
        // refreshes the button state. Every resume sends a new request.
        getHttpInfo();
        super.onResume();
    }

    /**
     * Sets up only the views; no request is sent here, because the first fetch comes from
     * onResume.
     */
    private void init() {
        initTitle();
        my_title.setText("租车需求详情");

        adapter = new ChedongNearDetailAdapter(this);
        lv_car_owner_info.setAdapter(adapter);
        londingView_rl.setAgainInter(new MLoadingView.againInter() {
            @Override
            public void againHttp(int TYPE) {
                // Only retry type 0 refetches; other types are ignored.
                if (TYPE == 0) {
                    getHttpInfo();
                }
            }
        });
    }

    /**
     * Shows the load dialog, signs a single postId parameter for a GET and hands the resulting
     * request to loadDialog through setRequest.
     */
    private void getHttpInfo() {
        loadDialog.show();
        final RequestParams params = new RequestParams();
        params.put("postId", postId);
        // The endpoint is Constants.INTER plus a path ending in "?", with the signed parameters
        // passed separately.
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "Message/OrderIntention?", ParamsUtil.getSignParams("get", params), new HttpResponseHandlerS() {
            @Override
            public void onSuccess(String content) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                Gson gson = new Gson();
                // The field is overwritten before the status check, so even a response whose
                // status is not 1 replaces the object the click listener reads.
                chedongNearDetailInfo = gson.fromJson(content, ChedongNearDetailInfo.class);
                // Only status 1 updates the screen. Any other status leaves the list, button and
                // loading view as they were.
                if (SystemUtil.parseInt(chedongNearDetailInfo.status) == 1) {
                    // Hides the loading view, which onFailure may have shown after an earlier
                    // failed fetch.
                    londingView_rl.setVisibility(View.GONE);
                    adapter.setData(chedongNearDetailInfo);
                    car_status.setVisibility(View.VISIBLE);
                    // The button text always comes from the server's show_title, whether the
                    // button ends up enabled or disabled.
                    car_status.setText(chedongNearDetailInfo.intention.show_title);
                    // A show_type of 1 makes the button active; any other value takes the disabled
                    // branch below.
                    if (SystemUtil.parseInt(chedongNearDetailInfo.intention.show_type) == 1) {
                        car_status.setEnabled(true);
                        car_status.setBackgroundResource(R.drawable.c_selector_btn_blue);
                        car_status.setTextColor(getResources().getColor(R.color.white));
                        // The listener reads chedongNearDetailInfo when clicked, so it always uses
                        // the most recent fetch.
                        car_status.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Login is read at click time, so logging in and coming back
                                // updates the branch without rebuilding the listener.
                                if (BJApplication.getMYIntance().isLogin) {
                                    // can_submit of 1 opens the submit confirmation; any other
                                    // value opens the publish-vehicle prompt instead.
                                    if (SystemUtil.parseInt(chedongNearDetailInfo.intention.can_submit) == 1) { // 满足条件时提交出租意向
                                        // Both prompts use show_desc from the latest response as
                                        // their message; here the cancel action is null.
                                        openLockDialog = MyTools.showDialogue(ChedongNearCarDetailActivity.this, chedongNearDetailInfo.intention.show_desc, "提交", "再想想", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                openLockDialog.dismiss();
                                                // The confirmation closes before the request starts,
                                                // so only the load dialog stays on screen.
                                                loadDialog.show();
                                                RequestParams params = new RequestParams();
                                                // The post id comes from the launching intent, not
                                                // from the response.
                                                params.put("postId", postId);
                                                // Uses the same signing helper as the detail fetch,
                                                // with the method set to "post".
                                                loadDialog
                                                        .setRequest(BJApplication
                                                                .getHttpClientProcessor()
                                                                .post(ChedongNearCarDetailActivity.this,
                                                                        Constants.INTER
                                                                                + "Message/AddIntention?",
                                                                        ParamsUtil.getSignParams("post", params),
                                                                        new HttpResponseHandlerS() {
                                                                            @Override
                                                                            public void onSuccess(String content) {
                                                                                if (loadDialog.isShowing()) {
                                                                                    loadDialog.dismiss();
                                                                                }
                                                                                try {
                                                                                    JSONObject object = new JSONObject(content);
                                                                                    // On success the screen returns RESULT_OK with
                                                                                    // detailClickSuccess and the original position, then
                                                                                    // calls ActivityManager.finishCurrent, so the list
                                                                                    // can mark that row.
                                                                                    if (object.getInt("status") == 1) {
                                                                                        // The result Intent carries only the success flag
                                                                                        // and the position; nothing from the response is
                                                                                        // passed back.
                                                                                        Intent intent = new Intent();
                                                                                        intent.putExtra("detailClickSuccess", true);
                                                                                        intent.putExtra("position", position);
                                                                                        setResult(RESULT_OK, intent);
                                                                                        ActivityManager.finishCurrent();
                                                                                    } else {
                                                                                        // Any other status shows the server's info text.
                                                                                        // Parse errors are ignored and the screen stays
                                                                                        // open.
                                                                                        ToastUtil.showBottomtoast(ChedongNearCarDetailActivity.this, object.getString("info"));
                                                                                    }
                                                                                } catch (Exception e) {

                                                                                }
                                                                            }

                                                                            @Override
                                                                            public void onFailure(Throwable error, String content) {
                                                                                // On failure only the dialog closes, so the user can
                                                                                // press the button again.
                                                                                if (loadDialog.isShowing()) {
                                                                                    loadDialog.dismiss();
                                                                                }
                                                                            }
                                                                        }));
                                            }
                                        }, null, null, 0, true, true, false);
                                    } else { //如果不满足去首页发车
                                        // Reached when the user is logged in but cannot submit;
                                        // both buttons close showDialogue, and the confirm button
                                        // also opens CarInfoActivity.
                                        showDialogue = MyTools.showDialogue(ChedongNearCarDetailActivity.this, chedongNearDetailInfo.intention.show_desc, "发布座驾", "知道了", fabuCarClick, cancelClick, null, 0, true, true, false);
                                    }
                                } else {
                                    // Started without waiting for a result; the refetch in
                                    // onResume picks up the new login state when the user returns.
                                    Intent intent = new Intent();
                                    intent.setClass(ChedongNearCarDetailActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                }
                            }
                        });
                    } else {
                        // A listener set by an earlier fetch stays attached, but a disabled view
                        // does not fire clicks from touches.
                        car_status.setEnabled(false);
                        // The same button is restyled after every fetch, so each branch sets
                        // enabled state, background and text colour itself.
                        car_status.setBackgroundColor(getResources().getColor(R.color.c_f4f4));
                        car_status.setTextColor(getResources().getColor(R.color.c_blue));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A failed fetch leaves the list and button as the last successful fetch drew
                // them.
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                // Shows the loading view, whose retry hook calls getHttpInfo again.
                londingView_rl.setVisibility(View.VISIBLE);
            }
        }));
    }

    /**
     * Both listeners dismiss showDialogue, which is assigned when the "发布座驾" dialog is created.
     */
    View.OnClickListener cancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only dismisses the prompt; the user stays on this screen.
            showDialogue.dismiss();
        }
    };
    View.OnClickListener fabuCarClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showDialogue.dismiss();
            // Clears the edit flag and the shared publish parameters before CarInfoActivity opens,
            // so it starts with no values left from an earlier publish.
            CarInfoActivity.isUpdata = false;
            BJApplication.publishCarParams.reset();
            // Request code 1500 identifies this launch; whatever the result, onResume refetches
            // when the user comes back.
            startActivityForResult(new Intent(ChedongNearCarDetailActivity.this, CarInfoActivity.class), 1500);
        }
    };
}
