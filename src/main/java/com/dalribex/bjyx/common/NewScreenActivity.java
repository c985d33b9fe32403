/*
 * A two-step picker that returns a car brand and optionally one of its series to the screen that
 * started it. selectType drives every step: at 0, init loads the brand list, and at 1 it loads the
 * series of brandId. Each load replaces the shared grouped `list`. listOne shows the groups, and
 * listTwo shows the items of the group at position_lift. Choosing a brand moves to step 1 and
 * reloads. Choosing a series returns both as RESULT_OK and finishes. Back steps from series to
 * brands, and then exits with the kept brand or with RESULT_CANCELED. When a load fails or comes
 * back empty, the failure view replaces the main layout, and tapping it retries the current step.
 */
package com.dalribex.bjyx.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.adapter.NewScreenAdapter;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.PublishListLetter;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.MyListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 车型筛选页面
 */
public class NewScreenActivity extends BaseActivity {

    @AbIocView(id = R.id.list_one)
    private MyListView listOne;

    @AbIocView(id = R.id.list_two)
    private MyListView listTwo;

    @AbIocView(id = R.id.lv_fail)
    private LinearLayout layout_fail;

    @AbIocView(id = R.id.scroll_main)
    private LinearLayout LinnearLayout_main;
    /**
     * 判断显示列表的类型
     */
    private int selectType = 0;
    /**
     * 返回数据
     */
    private String seriesId, seriesName, brandId, brandName;

    private String typeID;
    /**
     * Index into list of the group whose items listTwo shows. It is set on each listOne tap and
     * reset to 0 by init, because every fresh load starts on the first group.
     */
    private int position_lift = 0;

    /**
     * Cleared before each request and replaced by each successful parse. Both list views and every
     * click handler read it.
     */
    List<PublishListLetter> list;

    /**
     * Shown before each request and handed that request through setRequest. It is dismissed on
     * success, on failure, on parse error, on pause and on the back key.
     */
    ActivityDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置交画面
        setContentView(R.layout.new_screen_main);
        // The dialog and list must exist before init, because getData calls list.clear() and
        // loadingDialog.show() straight away.
        loadingDialog = Loading.transparentLoadingDialog(this);
        list = new ArrayList<>();
        init();
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    private void init() {
        initTitle();
        position_lift = 0;
        if (selectType == 0) {
            my_title.setText("选择品牌");
            getData();
        } else if (selectType == 1) {
            my_title.setText("选择车系");
            getData2();
        }
        // Runs on every init. Each setter keeps a single listener, so repeated calls replace the
        // earlier listeners rather than adding more.
        setListener();
    }

    private void setListener() {
        listOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, i, this);
                if (list == null || list.size() == 0) {
                    NBSEventTraceEngine.onItemClickExit();
                    return;
                }
                // Rebuilds the listOne adapter with the tapped index, then refills listTwo from
                // that group. position_lift records the group so listTwo taps can resolve against
                // it.
                NewScreenAdapter newScreenD = new NewScreenAdapter(NewScreenActivity.this, list, i, 0, null);
                listOne.setAdapter(newScreenD);
                showBrandMessage(i, 1);
                position_lift = i;
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        listTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, i, this);
                // Guards against stale indexes after a reload. For example, position_lift 5 with a
                // new list of 3 groups returns early instead of throwing.
                if (list == null || list.size() == 0 || position_lift >= list.size() || i >= list.get(position_lift).getData().size()) {
                    NBSEventTraceEngine.onItemClickExit();
                    return;
                }
                // At the brand step the tapped item becomes the brand. Switching selectType to 1
                // and calling init fetches that brand's series with brandId.
                if (selectType == 0) {
                    brandName = list.get(position_lift).getData().get(i).getName();
                    brandId = list.get(position_lift).getData().get(i).getId();
                    selectType = 1;
                    init();
                } else if (selectType == 1) {
                    Intent intent = new Intent();
                    seriesId = list.get(position_lift).getData().get(i).getId();
                    // A series id of "0" is still returned, but with an empty name, so the caller
                    // gets seriesId "0" and modelName "".
                    if ("0".equals(seriesId)) {
                        seriesName = "";
                    } else {
                        seriesName = list.get(position_lift).getData().get(i).getName();
                    }

                    // 默认显示品牌
                    intent.putExtra("modelName", seriesName);
                    // 车型ID
                    intent.putExtra("seriesId", seriesId);

                    intent.putExtra("brandName", brandName);
                    intent.putExtra("brandId", brandId);
                    NewScreenActivity.this.setResult(RESULT_OK, intent);
                    // Both brand and series go back in the result before this screen closes. The
                    // transition override follows the finish call.
                    ActivityManager.finishCurrent();
                    overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        layout_fail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Retry repeats the request for whichever step is current.
                if (selectType == 0) {
                    getData();
                } else if (selectType == 1) {
                    getData2();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void goBack() {
        if (selectType == 0) {
            // The brand survives a step back from series. For example, pick brand A to reach step
            // 1, press back to return to step 0, then press back again, and this returns brand A
            // with an empty series as RESULT_OK.
            if (brandId != null && brandName != null) {
                seriesId = "";
                seriesName = "";
                Intent intent = new Intent();
                // 默认显示品牌
                intent.putExtra("modelName", seriesName);
                // 车型ID
                intent.putExtra("seriesId", seriesId);

                intent.putExtra("brandName", brandName);
                intent.putExtra("brandId", brandId);
                NewScreenActivity.this.setResult(RESULT_OK, intent);
            } else {
                // No brand was picked, so the brand fields are blanked and the caller gets
                // RESULT_CANCELED with no data.
                brandId = "";
                brandName = "";
                NewScreenActivity.this.setResult(RESULT_CANCELED);
            }

            ActivityManager.finishCurrent();

            overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
        } else if (selectType == 1) {
            // Leaving the series step drops the series but keeps brandId and brandName, so the
            // brand can still be returned from step 0.
            seriesId = "";
            seriesName = "";
            selectType = 0;
        }
        // Runs after both branches. Coming from step 1, it reloads the brand list and its title.
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Every back key press dismisses the dialog and then routes through goBack. super is
            // not called, and false is returned for every key.
            loadingDialog.dismiss();
            goBack();
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Checked for null because onPause is a lifecycle callback that does not depend on how far
        // onCreate got.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 获取品牌列表(带热门)
     */
    private void getData() {
        // Cleared first, so taps made while the request is in flight hit the empty-list guards
        // instead of the old groups.
        list.clear();
        loadingDialog.show();

        String requestUrl = Constants.INTER + "List/CarModelHasHot?";
        RequestParams params = new RequestParams();
        params = ParamsUtil.getParams(params);
        loadingDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, requestUrl, params, new HttpResponseHandlerS() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject obj = NBSJSONObjectInstrumentation.init(content);
                    JSONArray json = obj.getJSONArray("list");
                    // Turns the array back into text so fastjson can map it onto PublishListLetter
                    // objects.
                    String result = !(json instanceof JSONArray) ? json.toString() : NBSJSONArrayInstrumentation.toString(json);
                    list = JSON.parseArray(result, PublishListLetter.class);
                    if (list.size() == 0 || list == null) {
                        // An empty result is handled like a failure: the failure view shows and
                        // the main layout is hidden.
                        layout_fail.setVisibility(View.VISIBLE);
                        LinnearLayout_main.setVisibility(View.GONE);
                        loadingDialog.dismiss();
                    } else {
                        // Brings the main layout back if an earlier failure hid it.
                        if (LinnearLayout_main.getVisibility() == View.GONE) {
                            LinnearLayout_main.setVisibility(View.VISIBLE);
                            layout_fail.setVisibility(View.GONE);
                        }
                        // listOne gets the groups with index 0, and showBrandMessage(0, 1) fills
                        // listTwo with the first group's items, matching the position_lift of 0
                        // that init set.
                        NewScreenAdapter newScreenD = new NewScreenAdapter(NewScreenActivity.this, list, 0, 0, null);
                        listOne.setAdapter(newScreenD);

                        showBrandMessage(0, 1);

                        loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    // A missing "list" key or a parse error ends up here and shows the failure
                    // view.
                    layout_fail.setVisibility(View.VISIBLE);
                    LinnearLayout_main.setVisibility(View.GONE);
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable e, String data) {
                loadingDialog.dismiss();
                layout_fail.setVisibility(View.VISIBLE);
                LinnearLayout_main.setVisibility(View.GONE);
            }
        }));
    }

    /**
     * 获取所选品牌的车系列表
     */
    private void getData2() {
        list.clear();
        loadingDialog.show();
        String requestUrl = Constants.INTER + "List/CarSeries?";
        RequestParams params = new RequestParams();
        // A series request needs a chosen brand. If brandName is empty, a toast is shown, the
        // dialog is closed and no request is sent.
        if (AbStrUtil.isEmpty(brandName)) {
            ToastUtil.showBottomtoast(this, "品牌获取有误，请重新选择品牌");
            loadingDialog.dismiss();
            return;
        }
        // The chosen brand's id is the only parameter for the series request.
        params.put("id", brandId);
        loadingDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, requestUrl, params, new HttpResponseHandlerS() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject obj = NBSJSONObjectInstrumentation.init(content);
                    JSONArray json = obj.getJSONArray("list");
                    list = new ArrayList<>();
                    String result = !(json instanceof JSONArray) ? json.toString() : NBSJSONArrayInstrumentation.toString(json);
                    list = JSON.parseArray(result, PublishListLetter.class);
                    if (list == null || list.size() == 0) {
                        layout_fail.setVisibility(View.VISIBLE);
                        LinnearLayout_main.setVisibility(View.GONE);
                        loadingDialog.dismiss();
                    } else {
                        if (LinnearLayout_main.getVisibility() == View.GONE) {
                            LinnearLayout_main.setVisibility(View.VISIBLE);
                            layout_fail.setVisibility(View.GONE);
                        }

                        NewScreenAdapter newScreenD = new NewScreenAdapter(NewScreenActivity.this, list, 0, 0, null);
                        listOne.setAdapter(newScreenD);
                        showBrandMessage(0, 1);

                        // Dismisses only if the dialog is still showing.
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    layout_fail.setVisibility(View.VISIBLE);
                    LinnearLayout_main.setVisibility(View.GONE);
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable e, String data) {
                layout_fail.setVisibility(View.VISIBLE);
                LinnearLayout_main.setVisibility(View.GONE);
                loadingDialog.dismiss();
            }
        }));
    }

    /**
     * 用于填充品牌的数据
     */
    private void showBrandMessage(int i, int Type) {
        // Returns early on an empty list. Otherwise i must be a valid group index: callers pass 0
        // after a load or the tapped listOne position.
        if (list == null || list.isEmpty()) {
            return;
        }
        // listTwo receives group i's item list, which listTwo taps later index through
        // position_lift.
        NewScreenAdapter newScreenD = new NewScreenAdapter(NewScreenActivity.this, list, i, Type, list.get(i).getData());
        listTwo.setAdapter(newScreenD);
    }

    @Override
    protected void onDestroy() {
        // Passes this activity to ActivityManager.finishByActivity before the framework's own
        // onDestroy runs.
        ActivityManager.finishByActivity(this);
        super.onDestroy();
    }
}
