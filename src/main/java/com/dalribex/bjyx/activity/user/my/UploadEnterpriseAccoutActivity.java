/*
 * Lets the user upload a photo of one enterprise document, either a proxy file or a business
 * licence, chosen by the savepath_type intent extra. onCreate sets the title, sample image and
 * status badge from the intent extras and attaches a click listener to the sample image.
 * commitImage sends the picture in a signed request and stores the returned path in preferences.
 * Network callbacks never touch views directly: they post code 1 or -1 to a Handler, which
 * dismisses the loading dialog and shows the outcome.
 */
package com.dalribex.bjyx.activity.user.my;

import com.dalribex.sdk.config.HttpUntil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ImageUtil;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.LogPushUtil;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class UploadEnterpriseAccoutActivity extends BaseActivity {

    @AbIocView(id = R.id.iv_enterprise_photo)
    ImageView iv_enterprise_photo;
    @AbIocView(id = R.id.auth_photo_status)
    private ImageView auth_photo_status;
    @AbIocView(id = R.id.auth_reason)
    private TextView tvReason;

    /**
     * Expected to be "proxy_file" or "business_licence". Any other value, including null from a
     * missing extra, keeps the layout's default title and image and stores no path after an
     * upload, though it is still sent as the upload's savepath_type parameter.
     */
    private String savepath_type = "";
    /**
     * Review state passed by the caller. -1 and -2 ask for an upload, and -2 is also the value
     * when the extra is absent; 1 means awaiting review and 0 means rejected. Any other value
     * keeps the layout's default badge and text.
     */
    private int status;
    /**
     * Replaced by each commitImage call before its request can post a message, so the handler
     * always dismisses the dialog of the latest upload.
     */
    private ActivityDialog dialog;
    private String image_url = "";
    /**
     * Built by a field initializer while the activity is constructed on the main thread, so it
     * runs on the main looper and can update views. Code 1 means success, -1 means failure, and
     * other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (dialog.isShowing()) dialog.dismiss();
                    showToast(UploadEnterpriseAccoutActivity.this, R.string.auth_alreadySubmit);
                    tvReason.setText("恭喜您，上传成功");
                    auth_photo_status.setImageBitmap(ImageUtil.scaleImage(UploadEnterpriseAccoutActivity.this, R.drawable.add_new_shangchuangchenggong));
                    tvReason.setTextColor(getResources().getColorStateList(R.color.upimg_green));
                    break;
                case -1:
                    if (dialog.isShowing()) dialog.dismiss();
                    auth_photo_status.setImageBitmap(ImageUtil.scaleImage(UploadEnterpriseAccoutActivity.this, R.drawable.add_new_shangchuangshibai));
                    tvReason.setTextColor(getResources().getColorStateList(R.color.upimg_red));
                    showToast(UploadEnterpriseAccoutActivity.this, "上传图片失败，请稍后再试");
                    tvReason.setText("上传失败，请重新上传");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enterprise_accout_uploadphoto_view);
        initTitle();
        savepath_type = getIntent().getStringExtra("savepath_type");
        status = getIntent().getIntExtra("status", -2);
        if ("proxy_file".equals(savepath_type)) {
            my_title.setText("委托证明");
            iv_enterprise_photo.setImageBitmap(ImageUtil.scaleImage(this, R.drawable.proxy_file));
        } else if ("business_licence".equals(savepath_type)) {
            my_title.setText("营业执照");
            iv_enterprise_photo.setImageBitmap(ImageUtil.scaleImage(this, R.drawable.business_licence));
        }
        if (status == -1 || status == -2) {
            auth_photo_status.setImageBitmap(ImageUtil.scaleImage(this, R.drawable.add_new_qingshangchuang));
            tvReason.setText("上传证明");
            tvReason.setTextColor(getResources().getColorStateList(R.color.upimg_black));
        } else if (status == 1) {
            auth_photo_status.setImageBitmap(ImageUtil.scaleImage(this, R.drawable.add_new_dengdaishenhe));
            tvReason.setText("等待审核");
            tvReason.setTextColor(getResources().getColorStateList(R.color.upimg_black));
        } else if (status == 0) {
            auth_photo_status.setImageBitmap(ImageUtil.scaleImage(this, R.drawable.add_new_shangchuangshibai));
            tvReason.setText("未过审核，请重传");
            tvReason.setTextColor(getResources().getColorStateList(R.color.upimg_red));
        }
        iv_enterprise_photo.setOnClickListener(new UploadEnterpriseAccoutPhotoClickListener(this));
    }

    /**
     * Shows a loading dialog, then puts savepath_type and the image (read through
     * ImageUtil.getFile with 1920 by 1920 bounds) into signed params and sends them. The returned
     * request is handed to the dialog.
     */
    void commitImage(String imgPath) {
        dialog = Loading.transparentLoadingDialog(this, "正在上传...");
        dialog.show();
        String url = Constants.INTER + "MemberFinancial/UploadPic?";
        RequestParams params = new RequestParams();
        params.put("savepath_type", savepath_type);
        // If reading the image throws, the stack trace is printed and the request still goes out
        // without a picture field.
        try {
            params.put("picture", ImageUtil.getFile(imgPath, 1920, 1920));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setRequest(BJApplication.getHttpClientProcessor().put(this, url, ParamsUtil.getSignParams("post", params), new HttpResponseHandlerS() {


            @Override
            public void onSuccess(String content) {

                try {
                    JSONObject demoJson = NBSJSONObjectInstrumentation.init(content);
                    // Only a status string of exactly "1" counts as success. The returned path is
                    // saved under proxyState or licenseState according to the document type, so it
                    // persists after this activity closes.
                    if ("1".equals(demoJson.getString("status"))) {
                        image_url = demoJson.getString("path");
                        if ("proxy_file".equals(savepath_type)) {
                            BJApplication.getPerferenceUtil().putPerString("proxyState", image_url);
                        } else if ("business_licence".equals(savepath_type)) {
                            BJApplication.getPerferenceUtil().putPerString("licenseState", image_url);
                        }
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(-1);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(-1);
                    LogPushUtil.commitCrashLog(UploadEnterpriseAccoutActivity.this, e);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                handler.sendEmptyMessage(-1);
            }
        }));
    }

    @Override
    public void goBack() {
        // The result is OK on every exit, so the caller cannot tell from the result code whether
        // an upload succeeded.
        setResult(RESULT_OK);
        super.goBack();
    }

    private void setFailPhotoState() {
        BJApplication.getPerferenceUtil().putPerString("proxyState", "");
        BJApplication.getPerferenceUtil().putPerString("licenseState", "");
    }

}
