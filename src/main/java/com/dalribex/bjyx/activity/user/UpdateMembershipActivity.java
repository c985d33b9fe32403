/*
 * Shows the member centre: a header strip with the user's avatar, credit score and five grade
 * images, and two lists of certification items. onResume fires two GET requests. getData fills the
 * header and five grade cards, while getData2 stores a VipMemberUpgrade in objects and fills one
 * of the two lists, depending on isInit and grade. Tapping a grade image changes the card text and
 * may refetch the lists for that grade. Tapping a list row opens an upload or status screen chosen
 * by the row's certificate_type and verify_status. Most failures while reading objects lead to the
 * login screen.
 */
package com.dalribex.bjyx.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.ab.util.AbViewUtil;
import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.MainActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.adapter.MembershipUpgradeCertification;
import com.dalribex.bjyx.auth.AuthLevelDescriptionA;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.member.LoginActivity;
import com.dalribex.bjyx.model.VerifyGoUpGuide;
import com.dalribex.bjyx.model.VipMemberUpgrade;
import com.dalribex.bjyx.my.AuthenticationInfoActivity;
import com.dalribex.bjyx.my.CarProve;
import com.dalribex.bjyx.my.CarProveList;
import com.dalribex.bjyx.my.CompanyProveA;
import com.dalribex.bjyx.my.CompanyProveList;
import com.dalribex.bjyx.my.HouseAuthActivity;
import com.dalribex.bjyx.activity.user.my.LicenseAttestationActivity;
import com.dalribex.bjyx.my.UploadIdCardActivity;
import com.dalribex.bjyx.my.UploadImgToolActivity;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Json2Util;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.MLoadingView;
import com.dalribex.bjyx.view.MLoadingView.againInter;
import com.dalribex.bjyx.view.RelativelayoutView;
import com.dalribex.bjyx.view.RoundImageView;
import com.dalribex.bjyx.view.cycleview.ViewFactory;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* 修改会员 */
public class UpdateMembershipActivity extends BaseActivity implements
        OnClickListener {

    /**
     * The view fields below are bound by AbIocView to the layout ids they name; initView runs
     * straight after setContentView and calls methods on them, so they are expected to be set by
     * then.
     */
    @AbIocView(id = R.id.personal_data_layout)
    private View personal_data_layout;
    @AbIocView(id = R.id.upgrade_identification_lay)
    private LinearLayout upgrade_identification_lay;
    /**
     * Header strip that getData fills: it hands out the level image, the name text and the
     * clickable grade images, and receives the avatar and level badge views built there.
     */
    @AbIocView(id = R.id.relativelay)
    private RelativelayoutView relativelayoutView;
    /**
     * Passed to setProgress so the strip can scroll to the image that matches the credit score.
     */
    @AbIocView(id = R.id.update_membership_scroll)
    private HorizontalScrollView scrollView;
    @AbIocView(id = R.id.credit_values_layout)
    private View credit_values_layout;
    @AbIocView(id = R.id.credit_values_text)
    private TextView credit_values_text;
    /**
     * Retry view, shown with contentView_ll hidden when a request fails or the guide response
     * cannot be parsed; both success handlers hide it again.
     */
    @AbIocView(id = R.id.londingView_rl)
    private MLoadingView londingView_rl;
    @AbIocView(id = R.id.contentView_ll)
    private LinearLayout contentView_ll;
    /**
     * Shows either the "basic" or the "current_verify" rows of objects, through adapter.
     */
    @AbIocView(id = R.id.basis_current_listview)
    private ListView basis_current_listview;
    /**
     * Shows either the "verify" or the "more" rows of objects, through adapter2.
     */
    @AbIocView(id = R.id.verify_more_culistview)
    private ListView verify_more_culistview;
    @AbIocView(id = R.id.basal_certification_tv)
    private TextView basal_certification_tv;
    @AbIocView(id = R.id.verify_more_certification_tv)
    private TextView verify_more_certification_tv;
    @AbIocView(id = R.id.basal_certification_content_tv)
    private TextView basal_certification_content_tv;
    @AbIocView(id = R.id.verify_more_certification_content_tv)
    private TextView verify_more_certification_content_tv;
    @AbIocView(id = R.id.basal_certification_lay)
    private LinearLayout basal_certification_lay;
    @AbIocView(id = R.id.verify_more_certification_lay)
    private LinearLayout verify_more_certification_lay;
    /**
     * These four views form the card under the grade images; setVipGrade sets the icons and fills
     * the texts from the vip_card fields of the chosen grade.
     */
    @AbIocView(id = R.id.update_iv_left)
    private ImageView update_iv_left;
    @AbIocView(id = R.id.update_iv_right)
    private ImageView update_iv_right;
    @AbIocView(id = R.id.update_tv_left)
    private TextView update_tv_left;
    @AbIocView(id = R.id.update_tv_right)
    private TextView update_tv_right;
    @AbIocView(id = R.id.middle_line1)
    private View middleLine1;


    /**
     * Both adapters are rebuilt on every fill, and the row click handlers read their list type to
     * know which list in objects a position indexes.
     */
    private MembershipUpgradeCertification adapter, adapter2;

    /**
     * Title and certificate_type of the last tapped row; they are passed to the next screen as
     * extras.
     */
    private String title;

    /**
     * Certificate type parsed from the last tapped row; it picks the target screen in both row
     * click handlers.
     */
    private int certificate_type;
    private AbImageDownloader imageLoader;
    /**
     * Shared by onClick for every target; only its class is changed there and no extras are put on
     * it.
     */
    private Intent mIntent = new Intent();

    private static int mSreenWidth = 0;
    /**
     * Texts for the five grades, filled by index 0 to 4 from verify_list in getData.
     */
    private String mDescOne = "", mDescTwo = "", mDescThree = "",
            mDescFour = "", mDescFive = "";
    private String mBtnOne = "", mBtnTwo = "", mBtnThree = "", mBtnFour = "",
            mBtnFive = "";
    /**
     * Left and right card texts per grade, from each entry's privilege_arr; vip_card_one_left and
     * vip_card_one_right start as null while the rest start as empty strings.
     */
    private String vip_card_one_left, vip_card_one_right,
            vip_card_two_left = "", vip_card_two_right = "",
            vip_card_three_left = "", vip_card_three_right = "",
            vip_card_four_left = "", vip_card_four_right = "",
            vip_card_five_left = "", vip_card_five_right = "";
    private String mGrade = "", mScore = "";
    /**
     * mLevel is the user's level_id from the guide response; imageOnClick compares it with the
     * grade of the tapped image. mRightsNumber holds the length of verify_list.
     */
    private int mLevel = 0, mRightsNumber;
    private boolean isonce = true;
    /**
     * verify_status of the last tapped row, parsed to an int; the click handlers map 1, 0 and -1
     * to a status text and ignore 2.
     */
    private int status = 0;
    /**
     * grade_id of verify_list entries 0 to 4; imageOnClick maps image1 to image5 onto these.
     */
    private int mGradeOne, mGradeTwo, mGradeThree, mGradeFour, mGradeFive;
    private String mHintOne, mHintTwo, mHintThree, mHintFour, mHintFive;
    private VerifyGoUpGuide mGuide;
    /**
     * Grade images taken from the header strip; imageOnClick reads indices 0 to 4, so it needs at
     * least one successful getData first.
     */
    private List<ImageView> list;

    /**
     * Portrait url from the guide response, used to build the round avatar.
     */
    private String img_url;

    /**
     * Image that is shown in its pressed state right now; together with t it lets
     * setimageBackground put the previous image back to normal.
     */
    private ImageView image2;

    /**
     * Screen x, y, measured width and height of the name text, taken once from getLocation and
     * reused on later responses to place the avatar.
     */
    int[] xyInfo;

    /**
     * Loads no data here; onResume runs right after and starts both requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_membership_activity);
        initView();
    }


    /**
     * Picks which section getData2 fills: true shows the basic or current_verify list, false shows
     * the more list. It starts true and only imageOnClick changes it.
     */
    private boolean isInit = true;

    /**
     * Sets up the title bar, the retry hook and all click handlers; the lists get their adapters
     * only when getData2 succeeds.
     */
    private void initView() {
        initTitle();
        my_title.setText("会员中心");
        my_title_imgBtn.setVisibility(View.VISIBLE);
        my_title_imgBtn.setBackgroundResource(R.drawable.new_wenhao);
        my_title_imgBtn.setOnClickListener(this);
        // Does the same as the hardware back key in onKeyDown: it returns RESULT_OK and closes
        // this screen with the left-to-right animation.
        title_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent(
                        UpdateMembershipActivity.this, MainActivity.class));
                ActivityManager.finishCurrent();
                overridePendingTransition(R.anim.c_left_to_right_in,
                        R.anim.c_left_to_right_out);
            }
        });
        imageLoader = new AbImageDownloader(this);
        londingView_rl.setLoadAgainStr("点击刷新");
        // Retry repeats both requests, since either one failing brings up the retry view.
        londingView_rl.setAgainInter(new againInter() {

            @Override
            public void againHttp(int isfirstload) {
                getData();
                getData2();
            }
        });

        // These three views are routed through onClick by their ids.
        credit_values_layout.setOnClickListener(this);
        personal_data_layout.setOnClickListener(this);
        upgrade_identification_lay.setOnClickListener(this);

        // Routes a tap on the basic or current_verify list to the screen for that certificate.
        // Rows with status 2 do nothing.
        basis_current_listview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        String url = null;
                        try {
                            // status, certificate_type and title are fields. When the lookup
                            // throws, the login screen opens and the handler returns.
                            if ("basic".equals(adapter.getListType())) {
                                // Integer.valueOf throws NumberFormatException for an empty or
                                // non-numeric verify_status, and a null objects gives a
                                // NullPointerException; both land in the catch below.
                                status = Integer
                                        .valueOf(objects.detail.basic.list
                                                .get(position).verify_status);
                                certificate_type = Integer
                                        .valueOf(objects.detail.basic.list
                                                .get(position).certificate_type);
                                title = objects.detail.basic.list.get(position).title;
                                // The url is read here because later branches use it for
                                // certificate types 6, 7 and 8.
                                url = objects.detail.basic.list.get(position).url;
                            } else if ("current_verify".equals(adapter
                                    .getListType())) {
                                status = Integer
                                        .valueOf(objects.detail.current_verify.list
                                                .get(position).verify_status);
                                certificate_type = Integer
                                        .valueOf(objects.detail.current_verify.list
                                                .get(position).certificate_type);
                                title = objects.detail.current_verify.list
                                        .get(position).title;
                                url = objects.detail.current_verify.list
                                        .get(position).url;
                            }
                        } catch (Exception e) {
                            // Any failure in the lookup opens LoginActivity; status and
                            // certificate_type may already hold the new row's values when that
                            // happens.
                            Intent intent = new Intent();
                            intent.setClass(context, LoginActivity.class);
                            startActivity(intent);
                            overridePendingTransition(
                                    R.anim.c_right_to_left_in,
                                    R.anim.c_right_to_left_out);
                            return;
                        }
                        // 认证为通过 不做任何响应
                        if (status != 2) {
                            // A status other than 1, 0 or -1 leaves status_desc empty and still
                            // opens a screen.
                            String status_desc = "";
                            if (status == 1) {
                                status_desc = "等待审核";
                            } else if (status == 0) {
                                status_desc = "未过审核，请重传";
                            } else if (status == -1) {
                                status_desc = "请上传";
                            }

                            // The target screens get the certificate id, status text, title and
                            // verify_status as extras; the url extra is added only for types 6, 7
                            // and 8.
                            Intent intent = new Intent();
                            intent.putExtra("certificate_id", certificate_type);
                            intent.putExtra("status_desc", status_desc);
                            intent.putExtra("title", title);
                            intent.putExtra("verify_status", status);

                            // Types 2044, 2017 and 2021 go to an upload screen when status is -1
                            // and to a second screen otherwise. For example, type 2017 with status
                            // 1 opens CompanyProveList with status_desc "等待审核".
                            if (certificate_type == 2044) {
                                if (status == -1) {
                                    intent.setClass(
                                            UpdateMembershipActivity.this,
                                            CarProve.class);

                                } else {
                                    intent.setClass(
                                            UpdateMembershipActivity.this,
                                            CarProveList.class);

                                }
                                // Every branch uses request code 3000; that code is not 1011, so
                                // onActivityResult reloads the certification lists when the screen
                                // returns.
                                startActivityForResult(intent, 3000);
                            } else if (certificate_type == 2017) {
                                if (status == -1) {
                                    intent.setClass(
                                            UpdateMembershipActivity.this,
                                            CompanyProveA.class);
                                } else {
                                    intent.setClass(
                                            UpdateMembershipActivity.this,
                                            CompanyProveList.class);
                                }
                                startActivityForResult(intent, 3000);
                            } else if (certificate_type == 2021) {
                                if (status == -1) {
                                    intent.setClass(
                                            UpdateMembershipActivity.this,
                                            UploadImgToolActivity.class);
                                } else {
                                    intent.setClass(
                                            UpdateMembershipActivity.this,
                                            HouseAuthActivity.class);
                                }
                                startActivityForResult(intent, 3000);
                            } else if (certificate_type == 500) {
                                // Types 500 and 2 both open AuthenticationInfoActivity.
                                intent.setClass(UpdateMembershipActivity.this,
                                        AuthenticationInfoActivity.class);
                                startActivityForResult(intent, 3000);
                            } else if (certificate_type == 2) {
                                intent.setClass(UpdateMembershipActivity.this,
                                        AuthenticationInfoActivity.class);
                                startActivityForResult(intent, 3000);
                            } else if (certificate_type == 5) {
                                intent.setClass(UpdateMembershipActivity.this,
                                        UploadIdCardActivity.class);
                                startActivityForResult(intent, 3000);
                            } else if (certificate_type == 6) {
                                intent.setClass(UpdateMembershipActivity.this,
                                        UrlIntentDefaultActivity.class);
                                // The url is read from the tapped row.
                                intent.putExtra(
                                        "url",
                                        url);
                                startActivityForResult(intent, 3000);
                            } else if (certificate_type == 7) {
                                intent.setClass(UpdateMembershipActivity.this,
                                        UrlIntentDefaultActivity.class);
                                intent.putExtra(
                                        "url",
                                        url);
                                startActivityForResult(intent, 3000);
                            } else if (certificate_type == 8) {
                                intent.setClass(UpdateMembershipActivity.this,
                                        UrlIntentDefaultActivity.class);
                                intent.putExtra(
                                        "url",
                                        url);
                                startActivityForResult(intent, 3000);
                            } else if (certificate_type == 1) {
                                intent.setClass(UpdateMembershipActivity.this,
                                        LicenseAttestationActivity.class);
                                startActivityForResult(intent, 3000);
                            } else {
                                // Any type not listed above, including 0, opens
                                // UploadImgToolActivity.
                                intent.setClass(UpdateMembershipActivity.this,
                                        UploadImgToolActivity.class);
                                startActivityForResult(intent, 3000);
                            }
                        }

                    }
                });
        // Routes a tap on the verify or more list. It uses the same screens as the handler above,
        // except that type 500 has no branch here and goes to the fallback.
        verify_more_culistview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Empty until the row's verify_status is read; a row whose verify_status
                        // is empty opens nothing.
                        String rowStatus = "";
                        try {
                            if ("verify".equals(adapter2.getListType())) {
                                // verify_status is read as a string first, so empty rows are found
                                // before Integer.valueOf runs on them.
                                rowStatus = objects.detail.verify.list.get(position).verify_status;
                            } else {
                                rowStatus = objects.detail.more.list.get(position).verify_status;
                            }
                            // Rows whose title contains "黑金卡" leave status, certificate_type and
                            // title unchanged, so the check below then runs on the values left
                            // from an earlier tap.
                            if ("verify".equals(adapter2.getListType())
                                    && !"".equals(rowStatus)
                                    && !objects.detail.verify.list
                                    .get(position).title.contains("黑金卡")) {
                                status = Integer
                                        .valueOf(objects.detail.verify.list
                                                .get(position).verify_status);
                                certificate_type = Integer
                                        .valueOf(objects.detail.verify.list
                                                .get(position).certificate_type);
                                title = objects.detail.verify.list.get(position).title;
                            } else if ("more".equals(adapter2.getListType())
                                    && !"".equals(rowStatus)
                                    && !objects.detail.more.list
                                    .get(position).title.contains("黑金卡")) {
                                status = Integer
                                        .valueOf(objects.detail.more.list
                                                .get(position).verify_status);
                                certificate_type = Integer
                                        .valueOf(objects.detail.more.list
                                                .get(position).certificate_type);
                                title = objects.detail.more.list.get(position).title;
                            }

                        } catch (Exception e) {
                            // As in the first list, any failure during the lookup, such as objects
                            // being null or a number that will not parse, opens LoginActivity
                            // instead.
                            Intent intent = new Intent();
                            intent.setClass(context, LoginActivity.class);
                            startActivity(intent);
                            overridePendingTransition(
                                    R.anim.c_right_to_left_in,
                                    R.anim.c_right_to_left_out);
                            return;
                        }
                        // 认证为通过 不做任何响应
                        if (status != 2 && !"".equals(rowStatus)) {
                            String status_desc = "";
                            if (status == 1) {
                                status_desc = "等待审核";
                            } else if (status == 0) {
                                status_desc = "未过审核，请重传";
                            } else if (status == -1) {
                                status_desc = "请上传";
                            }

                            Intent intent = new Intent();
                            // 认证类型
                            intent.putExtra("certificate_id", certificate_type);
                            intent.putExtra("status_desc", status_desc);
                            intent.putExtra("title", title);
                            intent.putExtra("verify_status", status);

                            // Same routing as the first handler: for 2044, 2017 and 2021, status
                            // -1 picks the upload screen and any other status picks the second
                            // screen.
                            if (certificate_type == 2044) {
                                if (status == -1) {
                                    intent.setClass(
                                            UpdateMembershipActivity.this,
                                            CarProve.class);

                                } else {
                                    intent.setClass(
                                            UpdateMembershipActivity.this,
                                            CarProveList.class);

                                }
                                startActivityForResult(intent, 3000);
                            } else if (certificate_type == 2017) {
                                if (status == -1) {
                                    intent.setClass(
                                            UpdateMembershipActivity.this,
                                            CompanyProveA.class);

                                } else {
                                    intent.setClass(
                                            UpdateMembershipActivity.this,
                                            CompanyProveList.class);
                                }
                                startActivityForResult(intent, 3000);
                            } else if (certificate_type == 2021) {
                                if (status == -1) {
                                    intent.setClass(
                                            UpdateMembershipActivity.this,
                                            UploadImgToolActivity.class);

                                } else {
                                    intent.setClass(
                                            UpdateMembershipActivity.this,
                                            HouseAuthActivity.class);

                                }
                                startActivityForResult(intent, 3000);

                            } else if (certificate_type == 2) {
                                intent.setClass(UpdateMembershipActivity.this,
                                        AuthenticationInfoActivity.class);
                                startActivityForResult(intent, 3000);
                            } else if (certificate_type == 5) {
                                intent.setClass(UpdateMembershipActivity.this,
                                        UploadIdCardActivity.class);
                                startActivityForResult(intent, 3000);
                            } else if (certificate_type == 6) {
                                // For types 6, 7 and 8 the url comes from objects.detail.more.list
                                // at the tapped position.
                                intent.setClass(UpdateMembershipActivity.this,
                                        UrlIntentDefaultActivity.class);
                                intent.putExtra(
                                        "url",
                                        objects.detail.more.list.get(position).url);
                                startActivityForResult(intent, 3000);
                            } else if (certificate_type == 7) {
                                intent.setClass(UpdateMembershipActivity.this,
                                        UrlIntentDefaultActivity.class);
                                intent.putExtra(
                                        "url",
                                        objects.detail.more.list.get(position).url);
                                startActivityForResult(intent, 3000);
                            } else if (certificate_type == 8) {
                                intent.setClass(UpdateMembershipActivity.this,
                                        UrlIntentDefaultActivity.class);
                                intent.putExtra(
                                        "url",
                                        objects.detail.more.list.get(position).url);
                                startActivityForResult(intent, 3000);
                            } else if (certificate_type == 1) {
                                intent.setClass(UpdateMembershipActivity.this,
                                        LicenseAttestationActivity.class);
                                startActivityForResult(intent, 3000);
                            } else {
                                // Any other type, 500 included, opens UploadImgToolActivity.
                                intent.setClass(UpdateMembershipActivity.this,
                                        UploadImgToolActivity.class);
                                startActivityForResult(intent, 3000);
                            }
                        }
                    }
                });
    }

    // 我的信用 基础数据
    private void getData() {

        // Signed GET with no extra parameters; success fills the header and the five grade cards.
        // The dialog is closed on both success and failure.
        loadDialog.show();
        RequestParams req = new RequestParams();
        BJApplication
                .getHttpClientProcessor()
                .get(this,
                        Constants.INTER + "MemberVerify/VerifyGoUpGuideProcess?",
                        ParamsUtil.getSignParams("get", req),
                        new HttpResponseHandlerS() {

                            @SuppressLint("NewApi")
                            @Override
                            public void onSuccess(String content) {
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                // The content is shown before the login check and before parsing,
                                // so a parse failure below has to switch it back to the retry
                                // view.
                                londingView_rl.setVisibility(View.GONE);
                                contentView_ll.setVisibility(View.VISIBLE);
                                // When this returns true, the handler stops without parsing the
                                // response.
                                if (ParamsUtil.isLoginByOtherActivity(content,
                                        UpdateMembershipActivity.this)) {
                                    return;
                                }
                                try {
                                    JSONObject jsonObject = new JSONObject(
                                            content);
                                    // Only status "1" is parsed; any other value leaves the fields
                                    // and views as they were, and no message is shown.
                                    if (jsonObject.optString("status").equals(
                                            "1")) {
                                        JSONObject detailObject = jsonObject
                                                .getJSONObject("detail");

                                        img_url = detailObject
                                                .optString("portrait_url");

                                        // optInt gives 0 for a missing level_id, and setVipGrade
                                        // at the end then applies the first card.
                                        mLevel = detailObject
                                                .optInt("level_id");
                                        mScore = detailObject.optString("score");
                                        credit_values_text.setText("授信值 "
                                                + mScore);

                                        relativelayoutView.setBlackCar(detailObject.optString("renter_level_text"));
                                        // A non-null image here is replaced below by the avatar
                                        // and level badge; when it is null, only the score, strip
                                        // progress and grade data are updated.
                                        RoundImageView imageview = relativelayoutView.getImage2(mLevel);
                                        // 滑动至对应的图片
                                        relativelayoutView.setProgress(Integer.valueOf(mScore), scrollView);

                                        // 可以点击的图片
                                        list = relativelayoutView.getList();

                                        // 设置可以点击的图片，通过数字判断
                                        relativelayoutView.setImageClickable(Integer.valueOf(mScore));

                                        if (imageview != null) {
                                            TextView nameTxt = relativelayoutView.getTextView();
                                            // The position is taken only once; on later responses
                                            // the avatar is placed from that first reading.
                                            if (xyInfo == null) {
                                                xyInfo = getLocation(nameTxt);
                                            }
                                            RelativeLayout.LayoutParams _txtNLP = (RelativeLayout.LayoutParams) nameTxt.getLayoutParams();
                                            // Pushes the name text 40dp down from its layout
                                            // position.
                                            _txtNLP.topMargin = (int) AbViewUtil.dip2px(context, 40);
                                            // rightMargin is in raw pixels: a name shorter than
                                            // three characters gets 14 and any other name gets 0.
                                            _txtNLP.rightMargin = detailObject.optString("user_name").length() < 3 ? 14 : 0;

                                            nameTxt.setText(detailObject.getString(
                                                            "user_name"));
                                            // Stores the name on the application object; getString
                                            // throws JSONException if user_name is missing, and
                                            // that goes to the catch.
                                            BJApplication.getMYIntance().UserName = detailObject
                                                    .getString("user_name");
                                            nameTxt.setTextColor(Color.WHITE);
                                            nameTxt.setTextSize(14);
                                            nameTxt.setLayoutParams(_txtNLP);

                                            // The avatar loads from img_url, which optString left
                                            // empty when the response has no portrait_url.
                                            RoundImageView _avatar = ViewFactory
                                                    .getRoundImageView(context, img_url);
                                            // Fixed id so that the level badge below can align its
                                            // left edge to the avatar with ALIGN_LEFT.
                                            _avatar.setId(0x7FFFF001);
                                            int imgWidth = (int) (AbViewUtil.dip2px(context, 70.0f));
                                            int imgHeight = (int) (AbViewUtil.dip2px(context, 70.0f));
                                            RelativeLayout.LayoutParams _imgLP = new RelativeLayout.LayoutParams(
                                                    imgWidth, imgHeight);
                                            // Places the avatar 25dp left of the name text's
                                            // screen x. With x = 300px and a density of 2,
                                            // leftMargin = 300 - 50 = 250px.
                                            _imgLP.leftMargin = xyInfo[0] - (int) (AbViewUtil.dip2px(context, 25));
                                            _imgLP.addRule(RelativeLayout.CENTER_VERTICAL);
                                            _avatar.setLayoutParams(_imgLP);

                                            // The avatar is added and the old level image removed,
                                            // so the avatar takes its place in the strip.
                                            relativelayoutView.addView(_avatar);
                                            relativelayoutView.removeView(imageview);
                                            relativelayoutView.invalidate();

                                            TextView levelTxt;
                                            levelTxt = new TextView(UpdateMembershipActivity.this);
                                            RelativeLayout.LayoutParams _txtLLP = new RelativeLayout.LayoutParams(
                                                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                            _txtLLP.addRule(RelativeLayout.ALIGN_LEFT, 0x7FFFF001);
                                            // The badge sits 15dp left of the avatar's left edge
                                            // and 60dp down, so it overlaps the avatar's lower
                                            // part.
                                            _txtLLP.leftMargin = (int) (AbViewUtil.dip2px(context, -15));
                                            _txtLLP.topMargin = (int) (AbViewUtil.dip2px(context, 60));
                                            levelTxt.setText(detailObject.optString("renter_level_text"));
                                            levelTxt.setTextSize(10);
                                            levelTxt.setTextColor(Color.WHITE);
                                            levelTxt.setGravity(Gravity.CENTER);
                                            levelTxt.setLayoutParams(_txtLLP);
                                            levelTxt.setBackgroundResource(R.drawable.icon_quanxian_bg);

                                            relativelayoutView.addView(levelTxt);
                                        }
                                        // getJSONObject(0) to (4) throw JSONException when
                                        // verify_list has fewer than five entries. With four
                                        // entries, the first four cards are filled, the fifth
                                        // throws, and the retry view appears.
                                        JSONArray jsonArray = detailObject
                                                .getJSONArray("verify_list");
                                        mRightsNumber = jsonArray.length();
                                        // getInt makes grade_id required, while optString gives ""
                                        // for a missing grade_name, button_text or reminder.
                                        mGradeOne = jsonArray.getJSONObject(0)
                                                .getInt("grade_id");

                                        mDescOne = jsonArray.getJSONObject(0)
                                                .optString("grade_name");
                                        mBtnOne = jsonArray.getJSONObject(0)
                                                .optString("button_text");
                                        // getJSONObject makes privilege_arr required for each of
                                        // the five entries.
                                        JSONObject object = jsonArray
                                                .getJSONObject(0)
                                                .getJSONObject("privilege_arr");
                                        vip_card_one_left = object
                                                .optString("price_describe");
                                        vip_card_one_right = object
                                                .optString("payble_describe");

                                        // 描述
                                        mHintOne = jsonArray.getJSONObject(0)
                                                .optString("reminder");

                                        // 第二项
                                        mGradeTwo = jsonArray.getJSONObject(1)
                                                .getInt("grade_id");

                                        mDescTwo = jsonArray.getJSONObject(1)
                                                .optString("grade_name");
                                        mBtnTwo = jsonArray.getJSONObject(1)
                                                .optString("button_text");
                                        JSONObject object2 = jsonArray
                                                .getJSONObject(1)
                                                .getJSONObject("privilege_arr");
                                        vip_card_two_left = object2
                                                .optString("price_describe");
                                        vip_card_two_right = object2
                                                .optString("payble_describe");

                                        // 描述
                                        mHintTwo = jsonArray.getJSONObject(1)
                                                .optString("reminder");
                                        // 第三项
                                        mGradeThree = jsonArray.getJSONObject(2)
                                                .getInt("grade_id");

                                        mDescThree = jsonArray
                                                .getJSONObject(2).optString(
                                                        "grade_name");
                                        mBtnThree = jsonArray.getJSONObject(2)
                                                .optString("button_text");
                                        JSONObject object3 = jsonArray
                                                .getJSONObject(2)
                                                .getJSONObject("privilege_arr");
                                        vip_card_three_left = object3
                                                .optString("price_describe");
                                        vip_card_three_right = object3
                                                .optString("payble_describe");

                                        // 描述
                                        mHintThree = jsonArray
                                                .getJSONObject(2).optString(
                                                        "reminder");
                                        // 第四项
                                        mGradeFour = jsonArray.getJSONObject(3)
                                                .getInt("grade_id");

                                        mDescFour = jsonArray
                                                .getJSONObject(3).optString(
                                                        "grade_name");
                                        mBtnFour = jsonArray.getJSONObject(3)
                                                .optString("button_text");
                                        JSONObject object4 = jsonArray
                                                .getJSONObject(3)
                                                .getJSONObject("privilege_arr");
                                        vip_card_four_left = object4
                                                .optString("price_describe");
                                        vip_card_four_right = object4
                                                .optString("payble_describe");

                                        // 描述
                                        mHintFour = jsonArray.getJSONObject(3)
                                                .optString("reminder");

                                        // 第五项
                                        mGradeFive = jsonArray.getJSONObject(4)
                                                .getInt("grade_id");
                                        mDescFive = jsonArray
                                                .getJSONObject(4).optString(
                                                        "grade_name");
                                        mBtnFive = jsonArray.getJSONObject(4)
                                                .optString("button_text");
                                        JSONObject object5 = jsonArray
                                                .getJSONObject(4)
                                                .getJSONObject("privilege_arr");
                                        vip_card_five_left = object5
                                                .optString("price_describe");
                                        vip_card_five_right = object5
                                                .optString("payble_describe");

                                        // 描述
                                        mHintFive = jsonArray.getJSONObject(4)
                                                .optString("reminder");

                                        // 设置当前点亮图片剪裁栏
                                        setVipGrade(mLevel);

                                    }

                                } catch (JSONException e) {
                                    // Only JSONException is caught here; the toast and retry view
                                    // are the same as in onFailure.
                                    e.printStackTrace();
                                    ToastUtil.showBottomtoast(UpdateMembershipActivity.this, "宝亲!您的网络不给力哦");
                                    londingView_rl.setVisibility(View.VISIBLE);
                                    contentView_ll.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                // Network failure closes the dialog and shows the retry view,
                                // whose retry repeats both requests.
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                ToastUtil.showBottomtoast(UpdateMembershipActivity.this, "宝亲!您的网络不给力哦");
                                londingView_rl.setVisibility(View.VISIBLE);
                                contentView_ll.setVisibility(View.GONE);
                            }
                        });
    }

    // 获取文字控件的位置
    public int[] getLocation(View v) {
        // Returns {x, y, width, height}: the view's position on screen, plus its natural size
        // measured with UNSPECIFIED specs. The position is only meaningful after the view has been
        // laid out.
        int[] loc = new int[4];
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        loc[0] = location[0];
        loc[1] = location[1];

        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED gives the size the text asks for, not the size its parent
        // gave it.
        v.measure(w, h);
        loc[2] = v.getMeasuredWidth();
        loc[3] = v.getMeasuredHeight();

        return loc;
    }

    /**
     * Sent as the "grade" parameter by getData2; setVipGrade and imageOnClick set it, and it
     * starts at 0.
     */
    private int grade;

    // 我的认证 数据
    private void getData2() {
        // Fetches the certification lists for the current grade; on success it replaces objects
        // and fills one section, picked by isInit.
        loadDialog.show();
        RequestParams req = new RequestParams();
        req.put("grade", grade);
        BJApplication.getHttpClientProcessor().get(this,
                Constants.INTER + "MemberVerify/MemberUpgrade?",
                ParamsUtil.getSignParams("get", req),
                new HttpResponseHandlerS() {

                    @Override
                    public void onSuccess(String content) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        // The content is shown before the login check, as in getData.
                        londingView_rl.setVisibility(View.GONE);
                        contentView_ll.setVisibility(View.VISIBLE);
                        if (ParamsUtil.isLoginByOtherActivity(content, UpdateMembershipActivity.this)) {
                            return;
                        }
                        // objects is shared with the adapters and both row click handlers, which
                        // read it by position.
                        objects = (VipMemberUpgrade) Json2Util.parserJson2Object(content,
                                VipMemberUpgrade.class);

                        // With isInit true, the basic section and the expand trigger are shown and
                        // the verify or more section is hidden; false does the reverse.
                        if (isInit) {
                            basal_certification_lay.setVisibility(View.VISIBLE);
                            upgrade_identification_lay
                                    .setVisibility(View.VISIBLE);
                            verify_more_certification_lay
                                    .setVisibility(View.GONE);

                            // The basic list wins when it has rows. Only when it is empty is the
                            // current_verify list used, and with both empty the list keeps its
                            // previous adapter.
                            if (objects.detail.basic.list.size() > 0) {
                                fillBasicCurrentList(objects, 0);
                            } else if (objects.detail.current_verify.list
                                    .size() > 0) {
                                fillBasicCurrentList(objects, 1);
                            }
                        } else {
                            basal_certification_lay.setVisibility(View.GONE);
                            upgrade_identification_lay.setVisibility(View.GONE);
                            verify_more_certification_lay
                                    .setVisibility(View.VISIBLE);
                            // Index 1 selects the "more" list; the "verify" list (index 0) is
                            // filled only from onClick.
                            if (objects.detail.more.list.size() > 0) {
                                fillVerifyMoreList(objects, 1);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        ToastUtil.showBottomtoast(UpdateMembershipActivity.this, "宝亲!您的网络不给力哦");
                        londingView_rl.setVisibility(View.VISIBLE);
                        contentView_ll.setVisibility(View.GONE);
                    }
                });
    }

    private VipMemberUpgrade objects;

    /**
     * Builds a new adapter over the current objects, so the list shows the latest response;
     * listType picks the list inside objects.
     */
    void setBasicCurrentAdapter(String listType) {

        adapter = new MembershipUpgradeCertification(
                UpdateMembershipActivity.this, objects, listType);
        basis_current_listview.setAdapter(adapter);
    }

    void setVerifyMoreAdapter(String listType) {
        adapter2 = new MembershipUpgradeCertification(
                UpdateMembershipActivity.this, objects, listType);
        verify_more_culistview.setAdapter(adapter2);
    }

    /**
     * Index 0 fills the section from objects.detail.basic and any other index from
     * objects.detail.current_verify; the text comes from the objects field.
     */
    void fillBasicCurrentList(VipMemberUpgrade memberUpgrade, int index) {
        if (index == 0) {
            basal_certification_tv.setText(objects.detail.basic.title);
            basal_certification_content_tv.setText(objects.detail.basic.desc);
            setBasicCurrentAdapter("basic");
        } else {
            basal_certification_tv
                    .setText(objects.detail.current_verify.title);
            basal_certification_content_tv
                    .setText(objects.detail.current_verify.desc);
            setBasicCurrentAdapter("current_verify");
        }
        // adapter was just replaced in setBasicCurrentAdapter, so this call reaches the new one.
        adapter.notifyDataSetChanged();
    }

    /**
     * Index 0 fills the section from objects.detail.verify and any other index from
     * objects.detail.more.
     */
    void fillVerifyMoreList(VipMemberUpgrade memberUpgrade, int index) {
        if (index == 0) {
            verify_more_certification_tv.setText(objects.detail.verify.title);
            verify_more_certification_content_tv
                    .setText(objects.detail.verify.desc);
            setVerifyMoreAdapter("verify");
            adapter2.notifyDataSetChanged();
        } else {
            verify_more_certification_tv.setText(objects.detail.more.title);
            verify_more_certification_content_tv
                    .setText(objects.detail.more.desc);
            setVerifyMoreAdapter("more");
            adapter2.notifyDataSetChanged();
        }
    }

    /**
     * Click handler for the views registered with this; each case starts one screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_new_right_imgBtn:
                // Uses startActivity, so this screen gets no onActivityResult when it closes.
                mIntent.setClass(this, AuthLevelDescriptionA.class);
                startActivity(mIntent);
                break;
            case R.id.credit_values_layout:
                // 信用值
                mIntent.setClass(this, AuthLevelDescriptionA.class);
                // Request code 1012 is not 1011, so returning from this screen reloads the
                // certification lists.
                startActivityForResult(mIntent, 1012);
                break;
            case R.id.personal_data_layout:
                mIntent.setClass(this, MineInfoActivity.class);
                // If MineInfoActivity returns RESULT_OK, onActivityResult closes this screen too;
                // any other result reloads the lists.
                startActivityForResult(mIntent, 1011);

                break;

            case R.id.upgrade_identification_lay:
                try {
                    // The trigger is hidden and the verify or more section shown before the data
                    // check, so with objects null or an empty verify list the section opens with
                    // its previous content.
                    upgrade_identification_lay.setVisibility(View.GONE);
                    verify_more_certification_lay.setVisibility(View.VISIBLE);
                    if (objects != null && objects.detail.verify.list.size() > 0) {
                        fillVerifyMoreList(objects, 0);
                    }
                } catch (Exception e) {
                    // A failure while reading objects, such as a null detail, opens LoginActivity.
                    Intent intent = new Intent();
                    intent.setClass(context, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.c_right_to_left_in,
                            R.anim.c_right_to_left_out);
                }
                break;

            default:
                break;
        }
    }

    // 设置vip等级
    private void setVipGrade(int grade_id) {
        // Maps a grade id to a card: 0, 1, 2, 3 and 5 use the first to fifth card texts, while 4
        // and any other id change nothing. Cases 0, 1 and 3 also set grade, to 0, 1 and 5. For
        // example, setVipGrade(3) shows vip_card_four_left and vip_card_four_right and sets grade
        // to 5.
        switch (grade_id) {
            case 0:
                basis_current_listview.setVisibility(View.VISIBLE);
                update_iv_left.setImageResource(R.drawable.icon_car);
                update_tv_left.setText(vip_card_one_left);
                update_iv_right.setImageResource(R.drawable.icon_money);
                update_tv_right.setText(vip_card_one_right);
                grade = 0;
                break;
            case 1:
                basis_current_listview.setVisibility(View.VISIBLE);
                update_iv_left.setImageResource(R.drawable.icon_car);
                update_tv_left.setText(vip_card_two_left);
                update_iv_right.setImageResource(R.drawable.icon_money);
                update_tv_right.setText(vip_card_two_right);

                // Cases 1 and 2 read objects only once a MemberUpgrade response has arrived.
                if (objects != null) {
                    basal_certification_tv.setText(objects.detail.current_verify.title);
                }
                // Case 1 hides the description under the basic section title.
                basal_certification_content_tv.setVisibility(View.GONE);
                grade = 1;
                break;
            case 2:
                basis_current_listview.setVisibility(View.VISIBLE);
                update_iv_left.setImageResource(R.drawable.icon_car);
                update_tv_left.setText(vip_card_three_left);
                update_iv_right.setImageResource(R.drawable.icon_money);
                update_tv_right.setText(vip_card_three_right);
                // Case 2 sets the section title from the more list when objects is present, and it
                // leaves grade unchanged.
                if (objects != null) {
                    basal_certification_tv.setText(objects.detail.more.title);
                }
                break;
            case 3:
                basis_current_listview.setVisibility(View.VISIBLE);
                update_iv_left.setImageResource(R.drawable.icon_car);
                update_tv_left.setText(vip_card_four_left);
                update_iv_right.setImageResource(R.drawable.icon_money);
                update_tv_right.setText(vip_card_four_right);
                grade = 5;
                break;
            case 5:
                // Case 5 does not touch basis_current_listview and hides the titles and
                // descriptions of both sections.
                update_iv_left.setImageResource(R.drawable.icon_car);
                update_tv_left.setText(vip_card_five_left);
                update_iv_right.setImageResource(R.drawable.icon_money);
                update_tv_right.setText(vip_card_five_right);

                basal_certification_tv.setVisibility(View.GONE);
                basal_certification_content_tv.setVisibility(View.GONE);

                verify_more_certification_tv.setVisibility(View.GONE);
                verify_more_certification_content_tv.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    // 点击星级
    public void imageOnClick(View v) {
        // Any exception here, such as list being null before getData has succeeded, goes to the
        // catch and opens LoginActivity.
        try {
            int grade_level = 0;
            switch (v.getId()) {
                case R.id.image1:
                    // Each image first shows its grade's card and then takes the pressed look, so
                    // the card and the highlight change together.
                    setVipGrade(mGradeOne);
                    grade_level = mGradeOne;
                    setimageBackground(list.get(0),
                            R.drawable.icon_vip_car_one_press,
                            R.drawable.icon_vip_car_one_normal);
                    break;
                case R.id.image2:
                    setVipGrade(mGradeTwo);
                    grade_level = mGradeTwo;
                    setimageBackground(list.get(1),
                            R.drawable.icon_vip_car_two_press,
                            R.drawable.icon_vip_car_two_normal);

                    break;
                case R.id.image3:
                    setVipGrade(mGradeThree);
                    grade_level = mGradeThree;
                    setimageBackground(list.get(2),
                            R.drawable.icon_vip_car_three_press,
                            R.drawable.icon_vip_car_three_normal);

                    break;
                case R.id.image4:
                    setVipGrade(mGradeFour);
                    grade_level = mGradeFour;
                    setimageBackground(list.get(3),
                            R.drawable.icon_vip_car_four_press,
                            R.drawable.icon_vip_car_four_normal);
                    break;
                case R.id.image5:
                    setVipGrade(mGradeFive);
                    grade_level = mGradeFive;
                    setimageBackground(list.get(4),
                            R.drawable.icon_vip_car_five_press,
                            R.drawable.icon_vip_car_five_normal);
                    break;
                // An unknown id leaves grade_level at 0, so with mLevel 0 it still reloads the
                // basic section below.
                default:
                    break;
            }

            // Grades below the user's level only change the card. Tapping the user's own level
            // reloads the basic section with grade 0; a higher grade reloads the more section for
            // that grade. For example, with mLevel 1 and a tapped grade of 3, isInit becomes
            // false, grade becomes 3, and getData2 requests grade 3.
            if (mLevel <= grade_level) {
                if (mLevel == grade_level) {
                    isInit = true;
                    grade = 0;
                    getData2();
                } else {
                    isInit = false;
                    grade = grade_level;
                    getData2();
                }
            }
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.c_right_to_left_in,
                    R.anim.c_right_to_left_out);
        }
    }

    // 点击之前的状态；
    private int t;

    /**
     * Highlights image with resid and records resid2 as its normal look. The image shown before is
     * reset to the normal look recorded when it was highlighted.
     */
    public void setimageBackground(ImageView image, int resid, int resid2) {
        // On the first call nothing is highlighted yet, so only the new image changes.
        if (image2 == null) {
            image.setImageResource(resid);
            image2 = image;
            t = resid2;
        } else {
            // The old image is reset before the new one is set. Tapping the same image twice
            // therefore ends with it pressed, and tapping image1 then image2 puts image1 back to
            // icon_vip_car_one_normal.
            image2.setImageResource(t);
            image.setImageResource(resid);
            image2 = image;
            t = resid2;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns RESULT_OK with an intent naming MainActivity and closes this screen with
        // the same animation as the title back button. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK, new Intent(this, MainActivity.class));
            ActivityManager.finishCurrent();
            overridePendingTransition(R.anim.c_left_to_right_in,
                    R.anim.c_left_to_right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2583 closes this screen. Since 2583 is not 1011, the else branch below also
        // calls getData2 for it.
        if (requestCode == 2583) {
            setResult(RESULT_OK);
            ActivityManager.finishCurrent();
        }
        // Only request 1011 with RESULT_OK closes this screen without reloading; any other code or
        // result reloads the certification lists.
        if (requestCode == 1011 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            ActivityManager.finishCurrent();
        } else {
            getData2();
        }
    }

    @Override
    protected void onResume() {
        // Both requests run on each resume, including the first one after onCreate.
        // onActivityResult is delivered before onResume, so coming back from a child screen can
        // run getData2 twice.
        super.onResume();
        getData();
        getData2();
    }
}
