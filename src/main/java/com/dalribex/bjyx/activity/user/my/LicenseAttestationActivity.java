/*
 * Runs the driver-licence certification screen: loads the member's current licence record, lets
 * the user edit the number, first-issue date and licence class and optionally attach a photo, then
 * submits. On start, doConnect fetches the record and mHandler fills the three fields, locking
 * those the server marks as unchangeable. For flags 0, 3 and 4, getDatas also loads the
 * description and hint. On submit, submitInfo validates the fields and then either posts the text
 * alone or uploads the photo first through postPicData. Photo outcomes go through the second
 * handler, which sets status_code; goBack returns status_code to the caller.
 */
package com.dalribex.bjyx.activity.user.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.sdk.config.HttpUntil;
import com.dalribex.bjyx.util.ImageUtil;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.SystemUtils;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.pop.ChoosePopUtil;
import com.dalribex.bjyx.view.time.TimeDayView;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.sdk.view.ioc.IocView;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;

import org.json.JSONObject;

/**
 * 驾驶证认证
 */
@NBSInstrumented
public class LicenseAttestationActivity extends AbstractBaseActivity implements View.OnClickListener, TraceFieldInterface {

    /**
     * Filled with the "desc" text from the getDatas response.
     */
    @IocView(id = R.id.auth_data_show_txt)
    private TextView auth_data_show_txt;
    @IocView(id = R.id.auth_iv_photo_lay)
    private RelativeLayout auth_iv_photo_lay;//添加证件照
    @IocView(id = R.id.auth_failure_reason)
    private TextView auth_failure_reason;//失败原因
    @IocView(id = R.id.auth_iv_photo)
    private ImageView ivPhoto;//驾驶证照片
    @IocView(id = R.id.auth_photo_status)
    private ImageView auth_photo_status;//驾驶证照片上传状态
    @IocView(id = R.id.authHint)
    private TextView authHint;//认证提示
    @IocView(id = R.id.infoText_one)
    private TextView infoText_one;//提示信息
    @IocView(id = R.id.auth_reason)
    private TextView tvReason;//审核通过或失败原因

    /**
     * Starts at 0 and is set to 1 only by a successful photo upload; goBack returns it to the
     * caller.
     */
    private int status_code = 0;
    /**
     * Set only by the photo picker when it returns a non-empty path; once set, submitInfo sends
     * the submission through the upload route.
     */
    private String mImgPath;
    /**
     * Returned by goBack only when flag is not 0.
     */
    private String path = "";
    /**
     * Read from the "flag" extra, defaulting to 0. Flags 0, 3 and 4 read certificate_id and load
     * the description; flag 1 only shows the default licence image.
     */
    private int flag;// flag=1时，不执行getDatas
    String mVerifycode;// 驾驶证验证码

    private View mBaseView;
    /**
     * Written by getDatas only when the response carries a positive value. It is sent with an
     * upload only when flag is 0.
     */
    private int certification_id;

    /**
     * These four views are looked up with findViewById in initView rather than injected, so they
     * are null until that point of initView.
     */
    private EditText mUserLinsence;
    private TextView mChooseDate;
    private TextView mChooseType;
    private Button mGoAuth;

    private View mDateView;
    private Dialog mDayDialog;
    private ChoosePopUtil mChoosePopUtil = null;
    /**
     * Snapshots of the three inputs taken by submitInfo; postPicData's callback reads them again
     * to decide whether the text post follows the upload.
     */
    private String mUserLinsenceString;
    private String mChooseDateString;
    private String mChooseTypeString;

    /**
     * The same endpoint serves the GET that loads the record and the POST that saves it.
     */
    private static final String url = Constants.INTER + "MemberVerify/VerifyDrivingLicense32?";
    /**
     * What values for mHandler: network failure, record loaded, record saved.
     */
    private static final int CONNECT_FALED = 0;
    private static final int GET_SUCCESS = 1;
    private static final int POST_SUCCESS = 2;
    /**
     * Built at field initialisation with a Callback, so it is bound to the looper of the thread
     * that creates the activity. Every message first closes loadDialog if it is showing; returning
     * false leaves the Handler's own empty handleMessage to run as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            JSONObject jsonObject;
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            switch (msg.what) {
                case CONNECT_FALED:
                    ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                    break;
                case GET_SUCCESS:

                    try {
                        jsonObject = NBSJSONObjectInstrumentation.init((String) msg.obj);
                        // Any *_can_change value other than 1 locks its field, including a missing
                        // key, because optInt then yields 0. For example, driver_no_can_change 0
                        // leaves the number visible but not editable.
                        if (jsonObject.optInt("status") == 1) {
                            JSONObject detailObject = jsonObject.getJSONObject("detail");
                            if (detailObject.optInt("driver_no_can_change") != 1) {
                                mUserLinsence.setEnabled(false);
                            }
                            if (detailObject.optInt("start_date_can_change") != 1) {
                                mChooseDate.setEnabled(false);
                            }
                            if (detailObject.optInt("driver_type_can_change") != 1) {
                                mChooseType.setEnabled(false);
                            }
                            mUserLinsence.setText(detailObject.optString("driver_no"));
                            String temp = detailObject.optString("start_date");
                            mChooseDate.setText(temp);
                            temp = detailObject.optString("driver_type");
                            mChooseType.setText(temp);
                            detailObject.optInt("verify_status");
                            detailObject.optString("status_text");

                        } else {
                            ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case POST_SUCCESS:
                    // A reply with status 1 returns the result and closes the screen. Any other
                    // status shows the server's info text.
                    try {
                        jsonObject = NBSJSONObjectInstrumentation.init((String) msg.obj);
                        if (jsonObject.optInt("status") == 1) {
                            goBack();
                        } else {
                            ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            return false;
        }
    });
    /**
     * Taken from the "certification_id" intent extra (default 0) and sent on upload as
     * "certificationId". It is separate from certification_id, which comes from the server.
     */
    private int certificationId;
    /**
     * Read from extras only for flags 0, 3 and 4 and otherwise stays 0; sent as the "type"
     * parameter by getDatas and postPicData.
     */
    private int certificate_id;
    /**
     * Created by initData; receives the photo upload outcome as what 1 (success) or -1 (failure).
     */
    private Handler handler;
    EditText reg_verification;
    ImageView verify_image;

    @Override
    public int bindLayout() {
        return R.layout.activity_license_info;
    }

    @Override
    public void initView(View view) {
        // initData must run before any upload, because postPicData's callbacks use handler.
        // doConnect only queues its result through mHandler, so the fields looked up later in this
        // method are assigned before that result is handled, provided the reply is handled on the
        // thread running this method.
        initTitle();
        initData();
        doConnect(context);

        my_title.setText("驾驶证认证");
        flag = getIntent().getIntExtra("flag", 0);
        certificationId = getIntent().getIntExtra("certification_id", 0);//认证id
        // Chooses the status icon and caption from the caller's status text. Only the rejected
        // status uses red. "已上传" shares the waiting icon but keeps its own caption, and an
        // unmatched or null value leaves the layout's defaults.
        String status_desc = getIntent().getStringExtra("status_desc");
        if ("请上传".equals(status_desc)) {
            auth_photo_status
                    .setImageBitmap(ImageUtil.scaleImage(this, R.drawable.add_new_qingshangchuang));
            tvReason.setText("上传证明");
            tvReason.setTextColor(getResources().getColorStateList(R.color.c_555));

        } else if ("等待审核".equals(status_desc)) {
            auth_photo_status
                    .setImageBitmap(ImageUtil.scaleImage(this, R.drawable.add_new_dengdaishenhe));
            tvReason.setText("等待审核");
            tvReason.setTextColor(getResources().getColorStateList(R.color.c_555));

        } else if ("已上传，等待审核".equals(status_desc)) {
            auth_photo_status
                    .setImageBitmap(ImageUtil.scaleImage(this, R.drawable.add_new_dengdaishenhe));
            tvReason.setText("等待审核");
            tvReason.setTextColor(getResources().getColorStateList(R.color.c_555));

        } else if ("已上传".equals(status_desc)) {
            auth_photo_status
                    .setImageBitmap(ImageUtil.scaleImage(this, R.drawable.add_new_dengdaishenhe));
            tvReason.setText("已上传");
            tvReason.setTextColor(getResources().getColorStateList(R.color.c_555));

        } else if ("未过审核，请重传".equals(status_desc)) {
            auth_photo_status
                    .setImageBitmap(ImageUtil.scaleImage(this, R.drawable.add_new_shangchuangshibai));
            tvReason.setText("未过审核，请重传");
            tvReason.setTextColor(getResources().getColorStateList(R.color.upimg_red));
        }
        if (flag == 0 || flag == 3 || flag == 4) {
            certificate_id = getIntent().getExtras().getInt("certificate_id");//证件来源
            // Only certificate type 1 replaces the photo placeholder with the licence image; other
            // types keep the layout's image.
            switch (certificate_id) {
                case 1:
                    ivPhoto.setImageBitmap(ImageUtil.scaleImage(this, R.drawable.driver_license));
                    break;
            }
        }
        if (flag == 0 || flag == 3 || flag == 4) {
            getDatas();
        }

        if (flag == 1) {
            ivPhoto.setImageBitmap(ImageUtil.scaleImage(this, R.drawable.driver_license));
        }
        mBaseView = findViewById(R.id.baseView);
        mUserLinsence = (EditText) findViewById(R.id.userLinsence);
        mChooseDate = (TextView) findViewById(R.id.chooseDate);
        mChooseType = (TextView) findViewById(R.id.chooseType);
        mGoAuth = (Button) findViewById(R.id.goAuth);
        // The date wheel is inflated once and reused by every date click. The date text is cleared
        // after setup, so it stays blank until the user picks a date or the record loaded by
        // doConnect fills it.
        mDateView = mInflater.inflate(R.layout.c_whellview_three, null);
        mDayDialog = MyTools.showDialog(this, mDateView, Gravity.BOTTOM);
        TimeDayView.initWheelDate(mDateView, mChooseDate, 2);
        mChooseDate.setText("");
        // The type list drops down from baseView; a chosen item is written straight into the type
        // field.
        mChoosePopUtil = new ChoosePopUtil(mBaseView, (Activity) context);
        mChoosePopUtil.setOnItemSelected(new ChoosePopUtil.OnItemSelected() {
            @Override
            public void onItemSelected(String itemSelected) {
                mChooseType.setText(itemSelected);
            }
        });

        mChooseDate.setOnClickListener(this);
        mChooseType.setOnClickListener(this);
        mGoAuth.setOnClickListener(this);
        auth_iv_photo_lay.setOnClickListener(this);

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void doConnect(Context mContext) {
        // Shows the loading dialog and sends a signed GET with no parameters. The request is
        // handed to the dialog, and the reply is routed to mHandler as GET_SUCCESS or
        // CONNECT_FALED.
        loadDialog.show();
        RequestParams mRequestParams = new RequestParams();
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(context, url, ParamsUtil.getSignParams("get", mRequestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                Message msg = mHandler.obtainMessage();
                msg.what = GET_SUCCESS;
                msg.obj = content;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable e, String data) {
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


    private void submitInfo() {
        // Checks run in a fixed order and stop at the first failure: empty number, a number
        // shorter than 12 characters, empty date, then empty type. A photo is optional. For
        // example, an 11-character number is refused, while 12 characters pass on to the date
        // check.
        mUserLinsenceString = mUserLinsence.getText().toString();
        mChooseDateString = mChooseDate.getText().toString();
        mChooseTypeString = mChooseType.getText().toString();

        if (!StringUtil.isEmpty(mUserLinsenceString)) {
            if (mUserLinsenceString.length() < 12) {
                ToastUtil.showBottomtoast(context, "请输入合法的驾照档案编号！");
            } else if (StringUtil.isEmpty(mChooseDateString)) {
                ToastUtil.showBottomtoast(context, "驾照初领日期不能为空！");
            } else if (StringUtil.isEmpty(mChooseTypeString)) {
                ToastUtil.showBottomtoast(context, "准驾车型不能为空！");
            } else if (!StringUtil.isEmpty(mImgPath)) {
                postPicData();
            } else {
                postTextData();
            }
        } else {
            ToastUtil.showBottomtoast(context, "驾照档案编号不能为空！");
        }
    }

    private void getDatas() {
        // Requests the certification description for certificate_id as "type". Results are handled
        // inline on the callback rather than through a handler.
        loadDialog.show();
        RequestParams params = new RequestParams(); // 获取参数
        params.put("type", certificate_id + "");
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "Trade3/GetCertificationDesc?", ParamsUtil.getSignParams("get", params), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                // When this check returns true, the reply is not parsed and the finally block
                // below does not run.
                if (!ParamsUtil.isLoginByOtherActivityFinish(content, LicenseAttestationActivity.this)) {
                    try {
                        JSONObject demoJson = NBSJSONObjectInstrumentation.init(content);
                        LogUtil.i("xasdas", "getdatas-" + content);

                        // Any positive status counts as success here, unlike the other replies,
                        // which require exactly 1.
                        if (demoJson.getInt("status") > 0) {
                            if (demoJson.has("certification_id") && demoJson.getInt("certification_id") > 0) {
                                certification_id = demoJson.getInt("certification_id");
                            }
                            auth_data_show_txt.setText(demoJson.optString("desc"));
                            String reject_msg = demoJson.optString("reject_msg");//被拒绝的原因
                            // "hint" is read with getString, so a reply without it throws after
                            // desc is already shown and ends in the parse-error toast. An empty
                            // hint leaves authHint in its layout visibility.
                            String authString = demoJson.getString("hint");//温馨提示
                            if (!StringUtil.isEmpty(authString)) {
                                authHint.setVisibility(View.VISIBLE);
                                authHint.setText(authString);
                            }
                        } else {
                            ToastUtil.showBottomtoast(LicenseAttestationActivity.this, demoJson.getString("info"));
                        }
                    } catch (Exception e) {
                        ToastUtil.showBottomtoast(LicenseAttestationActivity.this, "解析错误");
                    } finally {
                        loadDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String data) {
                loadDialog.dismiss();
                ToastUtil.showBottomtoast(LicenseAttestationActivity.this, "网络不好，上传失败，请检查网络");
            }
        }));
    }

    private void postTextData() {
        // Sends the number, date and type captured by submitInfo. Status 1 in the reply is handled
        // by mHandler as POST_SUCCESS and closes the screen through goBack.
        loadDialog.show();
        RequestParams params = new RequestParams();
        params.put("driverNo", mUserLinsenceString);
        params.put("driverStartDate", mChooseDateString);
        params.put("driverType", mChooseTypeString);
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(context, url, ParamsUtil.getSignParams("post", params), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                Message msg = mHandler.obtainMessage();
                msg.what = POST_SUCCESS;
                msg.obj = content;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable e, String data) {
                Message msg = mHandler.obtainMessage();
                msg.what = CONNECT_FALED;
                mHandler.sendMessage(msg);
            }
        }));
    }

    private void postPicData() {
        // Replaces the shared loadDialog with a transparent dialog captioned as uploading; every
        // later dismiss, including mHandler's, acts on this new dialog. The local url hides the
        // class constant, so uploads go to a different endpoint.
        loadDialog = Loading.transparentLoadingDialog(this, "正在上传...");
        loadDialog.show();
        String url = Constants.INTER + "Trade3/UploadPic?";

        File imgFile = new File(mImgPath);
        RequestParams params = new RequestParams(); // 获取参数
        // certification_id is attached only for flag 0 and only after getDatas stored a positive
        // value. type is attached for flags 0, 3 and 4.
        if (flag == 0 && certification_id > 0) {//上传证件
            params.put("certification_id", certification_id);
        }
        if (flag == 0 || flag == 3 || flag == 4) {
            params.put("type", certificate_id + "");
        }
        try {
            // Bounds the image at 1920 by 1920 before upload.
            params.put("picture", ImageUtil.getFile(mImgPath, 1920, 1920));
        } catch (Exception e) {
            // If the image cannot be read or scaled, the method closes the dialog and returns
            // before any request is sent.
            loadDialog.dismiss();
            ToastUtil.showBottomtoast(this, "图片读取失败，请重新选择");
            return;
        }
        params.put("certificationId", certificationId);//认证Id
        LogUtil.i("xasdas", "url-" + url);
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().put(this, url, ParamsUtil.getSignParams("post", params), new BaseCallback() {

            @Override
            public void onSuccess(String content) {
                LogUtil.i("xasdas", "content-" + content);
                // The reply's info text is shown whether or not the upload succeeded.
                loadDialog.dismiss();
                try {
                    JSONObject demoJson = NBSJSONObjectInstrumentation.init(content);
                    ToastUtil.showBottomtoast(LicenseAttestationActivity.this, demoJson.optString("info"));

                    // Upload status 1 marks the photo as uploaded at once (its closing of the dialog
                    // would cancel the text post). The text data follows only when all three fields
                    // captured by submitInfo are non-empty.
                    if (demoJson.optInt("status") == 1) {
                        handler.dispatchMessage(handler.obtainMessage(1));
                        if (!StringUtil.isEmpty(mUserLinsenceString)
                                && !StringUtil.isEmpty(mChooseDateString)
                                && !StringUtil.isEmpty(mChooseTypeString)) {
                            // On this path, status_code is already 1 when postTextData starts. A
                            // successful text reply then calls goBack, which returns 1 to the
                            // caller.
                            postTextData();
                        }
                    } else {
                        // Both a non-1 status and an unparsable reply are queued as -1, which
                        // shows the failure icon and caption.
                        handler.sendEmptyMessage(-1);
                    }

                } catch (Exception e) {
                    handler.sendEmptyMessage(-1);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                loadDialog.dismiss();
                handler.sendEmptyMessage(-1);
            }
        }));
    }

    /**
     * Handler
     */
    @SuppressLint("HandlerLeak")
    private void initData() {
        // Runs on the looper of the thread that calls initData, and message codes other than 1 and
        // -1 are ignored. Case 1 is also reached synchronously from postPicData through
        // dispatchMessage.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // This is the only place status_code becomes 1.
                        status_code = 1;//状态
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        showToast(LicenseAttestationActivity.this, R.string.auth_alreadySubmit);
                        tvReason.setText("恭喜您，上传成功");
                        auth_photo_status
                                .setImageBitmap(ImageUtil.scaleImage(LicenseAttestationActivity.this, R.drawable.add_new_shangchuangchenggong));
                        tvReason.setTextColor(getResources().getColorStateList(R.color.upimg_green));
                        break;
                    // A failure leaves status_code as it was, so a success followed by a failed
                    // retry still returns 1.
                    case -1:
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        auth_photo_status
                                .setImageBitmap(ImageUtil.scaleImage(LicenseAttestationActivity.this, R.drawable.add_new_shangchuangshibai));
                        tvReason.setTextColor(getResources().getColorStateList(R.color.upimg_red));
                        showToast(LicenseAttestationActivity.this, "上传图片失败，请稍后再试");
                        tvReason.setText("上传失败，请重新上传");
                        break;
                }
            }
        };
    }

    /**
     * 返回数据
     */
    @Override
    public void goBack() {
        // The result is always RESULT_OK; the caller tells the outcome apart only by status_code,
        // 0 or 1, and by path for non-zero flags.
        basedialog = null;
        Intent intent = new Intent();
        intent.putExtra("status_code", status_code);// 将 code 传回给上个页面
        if (flag != 0) {
            intent.putExtra("path", path);
        }
        setResult(RESULT_OK, intent);
        ActivityManager.finishCurrent();
        overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
    }

    @Override
    public void onClick(View view) {
        // Each click is wrapped in the instrumentation enter and exit calls, with exit running
        // after every case.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.chooseDate:
                // Before each display, the day wheel is set up again with its title and target
                // field, so the field always receives the latest pick.
                TimeDayView.initDayView(mDateView, mDayDialog, mChooseDate, "选择初领日期", 2);
                mDayDialog.show();
                break;
            case R.id.chooseType:
                mChoosePopUtil.showAsDropDown();
                break;
            case R.id.verify_image://验证码点击事件
                // A new captcha is requested only when the number passes the same empty and length
                // checks used by submitInfo.
                if (checkUserLinsence()) {//验证码刷新
                    getVerfyUrl();
                }
                break;
            case R.id.goAuth:
                submitInfo();
                break;
            case R.id.auth_iv_photo_lay:
                LogUtil.i("xasdas", " R.id.auth_iv_photo");
                // A non-empty path replaces mImgPath; an empty one keeps any earlier choice.
                getPapersPhoto(new setImageInfo() {
                    @Override
                    public void setImagePath(String imgPath) {
                        if (!HttpUntil.isEmpty(imgPath)) {
                            mImgPath = imgPath;
                        }
                    }

                    @Override
                    public void setImageBitmap(Bitmap bitmap) {
                        if (bitmap != null) {
                            ivPhoto.setImageBitmap(bitmap);
                            // The scaled copy replaces the raw bitmap set just above, so the
                            // scaled one is what stays on screen.
                            ivPhoto.setImageBitmap(ImageUtil.scaleBitmap(
                                    LicenseAttestationActivity.this, bitmap));
                        }
                    }
                });
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 获取验证码
     */
    private void getVerfyUrl() {
        // Checks connectivity before any request. The licence number is sent as "dabh", and the
        // "msg" field of the reply is loaded as an image URI into verify_image.
        if (!SystemUtils.isConnected(this)) {
            ToastUtil.showBottomtoast(this, "暂无网络,请检查网络后重试.");
        } else {
            RequestParams requestParams = new RequestParams();
            mUserLinsenceString = mUserLinsence.getText().toString();
            requestParams.put("dabh", mUserLinsenceString);
            loadDialog.setRequest(AppContext.getInstance().getRequestManager()
                    .get(this, Constants.INTER + "Auth/Capcha?", ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
                        @Override
                        public void onSuccess(String content) {
                            // No dialog is shown for this request, so the dismiss only closes one
                            // left open by another request.
                            if (loadDialog.isShowing()) {
                                loadDialog.dismiss();
                            }
                            try {
                                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                                // The default captcha image covers loading, failure and an empty
                                // URI. RGB_565 drops the alpha channel and uses two bytes per
                                // pixel.
                                DisplayImageOptions options = new DisplayImageOptions.Builder()
                                        .cacheOnDisk(true).cacheInMemory(true)
                                        .showImageForEmptyUri(R.drawable.verfy_default)
                                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                                        .showImageOnFail(R.drawable.verfy_default)
                                        .showImageOnLoading(R.drawable.verfy_default)
                                        .bitmapConfig(Bitmap.Config.RGB_565).build();
                                AppContext.getInstance().getImageLoader()
                                        .displayImage(jsonObject.optString("msg"), verify_image,
                                                options);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Throwable e, String data) {
                            if (loadDialog.isShowing()) {
                                loadDialog.dismiss();
                            }
                        }
                    }));
        }

    }

    private boolean checkUserLinsence() {
        // The local flag hides the activity's flag field. The method also updates
        // mUserLinsenceString, and returns true only for a number of at least 12 characters.
        mUserLinsenceString = mUserLinsence.getText().toString();
        boolean flag = false;
        if (!StringUtil.isEmpty(mUserLinsenceString)) {
            if (mUserLinsenceString.length() < 12) {
                ToastUtil.showBottomtoast(context, "请输入合法的驾照档案编号！");
            } else {
                flag = true;
            }
        } else {
            ToastUtil.showBottomtoast(context, "驾照档案编号不能为空！");
        }
        return flag;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports the event to the instrumentation monitor before calling
        // the superclass.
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
