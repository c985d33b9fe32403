package com.dalribex.bjyx.activity.face;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.volley.RequestParams;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.util.ImageUtil;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.ParamsUtil;
import com.dalribex.sdk.view.activity.ActivityManager;

import java.io.File;

import org.json.JSONObject;

/**
 * 人脸识别：服务器要求人脸验证时由 FaceVerifyResponseIntercepter 打开（带 reqcode 和原响应 msg）。
 * 用相机拍一张正脸照片交给服务器比对，结果连同 reqcode 广播回拦截器：status 1 通过后重发原请求，其它值放弃。
 */
public class LivenessActivityPre extends AbstractBaseActivity {

    private static final int REQUEST_FACE_CAMERA = 3101;

    TextView tvTip1;
    TextView tvTip2;

    private File facePhoto;
    private boolean reported;

    @Override
    public int bindLayout() {
        return R.layout.activity_liveness_pre;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("人脸识别");
        tvTip1.setText("请正对手机，保持光线充足");
        try {
            tvTip2.setText(new JSONObject(getIntent().getStringExtra("msg")).optString("info"));
        } catch (Exception e) {
            tvTip2.setText("");
        }
        findViewById(R.id.btn_liveness_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File dir = new File(Constants.SDPATH);
                dir.mkdirs();
                facePhoto = new File(dir, "face_" + System.currentTimeMillis() + ".jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(facePhoto));
                startActivityForResult(intent, REQUEST_FACE_CAMERA);
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void doConnect(Context mContext) {
    }

    @Override
    public void resume(Context mContext) {
    }

    @Override
    public void destroy(Context mContext) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FACE_CAMERA && resultCode == RESULT_OK) {
            check();
        }
    }

    /**
     * 上传人脸照片比对
     */
    private void check() {
        loadDialog.show();
        RequestParams params = new RequestParams();
        params.put("picture", ImageUtil.getFile(facePhoto.getPath(), 1920, 1920));
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().put(context, Constants.INTER + "FaceCheck/Check?",
                ParamsUtil.getSignParams("post", params), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        JSONObject object;
                        try {
                            object = new JSONObject(content);
                        } catch (Exception e) {
                            object = new JSONObject();
                        }
                        if (object.optInt("status") == 1) {
                            report(1);
                        } else {
                            tvTip2.setText(object.optString("info", "识别失败，请重试"));
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        loadDialog.dismiss();
                        tvTip2.setText("宝亲!您的网络不给力哦");
                    }
                }));
    }

    /**
     * 把结果广播给等待的拦截器并关闭本页
     */
    private void report(int status) {
        if (!reported) {
            reported = true;
            Intent intent = new Intent("com.dalribex.broadcast.open.faceverfiy");
            intent.putExtra("reqcode", getIntent().getIntExtra("reqcode", -1));
            intent.putExtra("status", status);
            intent.putExtra("msg", tvTip2.getText().toString());
            sendBroadcast(intent);
        }
        ActivityManager.finishCurrent();
    }

    @Override
    public void goBack() {
        report(0);
    }

    @Override
    public void onBackPressed() {
        report(0);
    }
}
