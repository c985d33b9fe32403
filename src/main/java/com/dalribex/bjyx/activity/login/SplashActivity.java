package com.dalribex.bjyx.activity.login;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.volley.RequestParams;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.ConfigBean;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.permission.PermissionActionUtil;
import com.dalribex.sdk.util.ParamsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 启动页：申请运行时权限（请求码 1），授予后读取启动配置 System/config，再进入欢迎页；拒绝则退出
 */
public class SplashActivity extends BaseActivity {

    List<String[]> permission = new ArrayList<>();

    private final SplashPermissionResultListener permissionResult = new SplashPermissionResultListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        permission.add(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, "请授予定位权限"});
        permission.add(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, "请授予存储权限"});
        permission.add(new String[]{Manifest.permission.READ_PHONE_STATE, "请授予读取手机状态权限"});
        PermissionActionUtil.executePermissionMethod(this, new SplashStartupTask(this), permission, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionResult.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 权限齐全后的启动：建立应用在存储卡上的目录（各页缓存广告图片等），读取启动配置，成功与否都进入欢迎页
     */
    void onCreateWithPermissionReq() {
        new File(Constants.SDPATH).mkdirs();
        AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "System/config?",
                ParamsUtil.getSignParams("get", new RequestParams()), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject object = JSON.parseObject(content);
                            if (object.getIntValue("status") == 1) {
                                ConfigBean config = object.getObject("data", ConfigBean.class);
                                // 是否显示密码登录
                                BJApplication.getShareData().is_show_pass_login = config.is_show_pass_login;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        goWelcome();
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        goWelcome();
                    }
                });
    }

    private void goWelcome() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.putExtra("type", 0);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean isLogin() {
        return false;
    }
}
