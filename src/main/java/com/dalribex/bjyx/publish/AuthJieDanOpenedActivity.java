/*
 * Shows the paid plans for turning on automatic order taking for one rental and hands the chosen
 * plan to a payment dialog. onCreate binds the views and sets up the banner downloader and the
 * dialog, then getDate fetches the fee data. On success it fills a row of plan widgets, preselects
 * the first and gives the dialog its month count, price and payment methods. Tapping a plan
 * changes the selection, and the open button shows the dialog, whose pay callback starts payment
 * with whatever plan was last set.
 */
package com.dalribex.bjyx.publish;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.ab.util.AbViewUtil;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.PayMethod;
import com.dalribex.bjyx.activity.common.pay.PayMethodDialog;
import com.dalribex.bjyx.util.HttpResponseHandler;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.widget.FlowLayout;
import com.dalribex.bjyx.widget.PackageWidget;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开通接单服务的页面
 *
 */
public class AuthJieDanOpenedActivity extends BaseActivity implements PayMethodDialog.OnPayButtonclickedListener {

    /**
     * Read from the launching intent's "rentId" extra; it is sent with the fee request and passed
     * to the payment dialog.
     */
    private String rentId;

    private AbImageDownloader mTopImageDownloader = null;

    private ImageView banner_iv;
    private TextView date_tv;
    private TextView money_tv;
    private TextView desc_tv;
    private Button opened_btn;
    private FlowLayout package_fl;

    /**
     * Widgets kept in the same order as the plan array, so a widget's index here is also its entry
     * index in packageJSONArray.
     */
    private List<PackageWidget> packageWidgetList = new ArrayList<PackageWidget>();

    private PayMethodDialog payMethodDialog;
    // 套餐列表，每项为 [月数, 金额, 有效期]
    private JSONArray packageJSONArray;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_jiedan_opened);
        initTitle();
        my_title.setText("开通自动接单服务");
        banner_iv = (ImageView) findViewById(R.id.banner_auth_jiedan_opened_iv);
        date_tv = (TextView) findViewById(R.id.date_auth_jiedan_opened_tv);
        money_tv =(TextView) findViewById(R.id.money_auth_jiedan_opened_tv);
        desc_tv = (TextView) findViewById(R.id.desc_auth_jiedan_opened_tv);
        opened_btn = (Button) findViewById(R.id.opened_auth_jiedan_opened_btn);
        package_fl = (FlowLayout) findViewById(R.id.package_auth_jiedan_opened_fl);

        // The banner is requested at 600 by 400, and one placeholder drawable is used for loading,
        // error and no-image states.
        mTopImageDownloader = new AbImageDownloader(AuthJieDanOpenedActivity.this);
        mTopImageDownloader.setWidth(600);
        mTopImageDownloader.setHeight(400);
        mTopImageDownloader.setLoadingImage(R.drawable.new_c_lod_bg);
        mTopImageDownloader.setErrorImage(R.drawable.new_c_lod_bg);
        mTopImageDownloader.setNoImage(R.drawable.new_c_lod_bg);
        mTopImageDownloader.setType(1);

        // The dialog must exist before getDate runs, because the success callback sets its month,
        // price and payment methods.
        rentId = this.getIntent().getStringExtra("rentId");
        payMethodDialog = new PayMethodDialog(this, this, rentId, 2, true);
        payMethodDialog.setOnPayButtonclickedListener(this);
        getDate();
    }


    /**
     * Requests the plans with the signed rentId and a loading dialog that both callbacks dismiss;
     * the page fills only when the reply's status is 1.
     */
    private void getDate() {
        RequestParams params = new RequestParams();
        params.put("rentId", rentId);

        loadDialog.show();
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this,
                Constants.INTER + "CarAutoServer/GetAutoServerFee?", ParamsUtil.getSignParams("get", params), new HttpResponseHandler
                        (this, "MeetTimeA") {
                    @Override
                    public void onSuccess(String s) {
                        loadDialog.dismiss();
                        try {
                            JSONObject object = NBSJSONObjectInstrumentation.init(s);
                            if (object.optInt("status") == 1) {
                                JSONObject dataObject = object.optJSONObject("data");
                                mTopImageDownloader.display(banner_iv, dataObject.optString("img_url"));
                                desc_tv.setText(dataObject.optString("desc"));

                                // For an entry such as [3, 90, expiry], the widget shows "90元" and
                                // "3个月".
                                packageJSONArray = dataObject.optJSONArray("show_combo_list");
                                for (int i = 0; i < packageJSONArray.length(); i++) {
                                    PackageWidget widget = new PackageWidget(AuthJieDanOpenedActivity.this);
                                    widget.setMoneyViewText(packageJSONArray.optJSONArray(i).opt(1) + "元");
                                    // get(0) throws JSONException when the entry has no first
                                    // element; the catch below then ends filling part way through.
                                    widget.setMonthViewText(packageJSONArray.optJSONArray(i).get(0) + "个月");

                                    ViewGroup.MarginLayoutParams flp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams
                                            .WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                                    // Each widget gets a 10dp left and top margin and no right or
                                    // bottom margin.
                                    flp.setMargins((int) AbViewUtil.dip2px(AuthJieDanOpenedActivity.this, 10), (int) AbViewUtil.dip2px
                                            (AuthJieDanOpenedActivity.this, 10), 0, 0);

                                    // The first plan starts selected, and its expiry and price
                                    // fill the summary so the dialog has a plan before any tap.
                                    if (i == 0) {
                                        widget.setViewCheckedStatus(true);
                                        date_tv.setText("有效期至" + packageJSONArray.optJSONArray(i).opt(2));
                                        money_tv.setText(packageJSONArray.optJSONArray(i).opt(1) + "元");
                                        // The month element is cast to Integer, so it must be an
                                        // integer JSON number.
                                        payMethodDialog.setMonth((Integer) packageJSONArray.optJSONArray(i).opt(0));
                                        payMethodDialog.setPayPrice(String.valueOf(packageJSONArray.optJSONArray(i).opt(1)));

                                    }

                                    package_fl.addView(widget, flp);
                                    packageWidgetList.add(widget);
                                }
                                // Listeners are attached after all widgets exist, with each loop
                                // index marking the plan that widget stands for.
                                for (int i = 0; i < packageWidgetList.size(); i++) {
                                    PackageWidget packageWidget = packageWidgetList.get(i);
                                    packageWidget.setOnClickListener(new PackageItemOnClickListener(i, packageWidget));
                                }

                                // fastjson turns pay_list.pay_select into PayMethod objects; a
                                // missing pay_list throws JSONException, which skips the remaining
                                // steps.
                                List<PayMethod> payMethodList = JSON.parseArray(dataObject
                                        .getJSONObject("pay_list").getJSONArray("pay_select").toString(), PayMethod.class);
                                payMethodDialog.setPayMethodList(payMethodList);
                                payMethodDialog.setDefaultPayMethod(dataObject.getJSONObject("pay_list").optInt("pay_selected"));

                                // The open button gets its listener only after a successful load,
                                // so before that it does nothing.
                                opened_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        payMethodDialog.showPayMethodDialog();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Throwable throwable, String s) {
                        // A failed request shows only a network toast, and the plans stay empty.
                        loadDialog.dismiss();
                        ToastUtil.showBottomtoast(AuthJieDanOpenedActivity.this, "宝亲!您的网络不给力哦");
                    }
                }));

    }

    /**
     * Callback from the payment dialog; it pays with the month and price most recently given by
     * the first plan or the last tapped one.
     */
    @Override
    public void onPayButtonClicked() {
        payMethodDialog.startPay();
    }


    /**
     * Keeps a single plan selected by clearing every widget and then checking its own, and copies
     * that entry's expiry, price and months into the summary and the dialog.
     */
    class PackageItemOnClickListener implements View.OnClickListener {

        private int position;
        private PackageWidget packageWidget;

        public PackageItemOnClickListener(int position, PackageWidget packageWidget) {
            this.position = position;
            this.packageWidget = packageWidget;
        }

        @Override
        public void onClick(View view) {
            for (int i = 0; i < packageWidgetList.size(); i++) {
                packageWidgetList.get(i).setViewCheckedStatus(false);
            }
            this.packageWidget.setViewCheckedStatus(true);
            // position indexes packageJSONArray directly, which relies on the widget list and the
            // array sharing their order.
            date_tv.setText("有效期至" + packageJSONArray.optJSONArray(position).opt(2));
            money_tv.setText(packageJSONArray.optJSONArray(position).opt(1) + "元");

            payMethodDialog.setMonth((Integer) packageJSONArray.optJSONArray(position).opt(0));
            payMethodDialog.setPayPrice(String.valueOf(packageJSONArray.optJSONArray(position).opt(1)));
        }

    }
}
