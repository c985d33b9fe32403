/*
 * Application subclass that stores itself in a static field during onCreate so that static
 * accessors elsewhere can reach it. It installs MultiDex when its base context is attached.
 * ShareData, PerferenceUtil and MY are each created on first request and then reused.
 * PerferenceUtil is built from the stored application, so requesting it before onCreate passes
 * null.
 */
package com.dalribex.sdk;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.dalribex.sdk.bean.ShareData;
import com.dalribex.sdk.bean.User;
import com.dalribex.sdk.config.PerferenceUtil;
import com.dalribex.sdk.util.MY;

public class BaseApplication extends Application {

    private static final String TAG = "BaseApplication";

    private static BaseApplication app = null;

    /**
     * Created on first call to getShareData and then returned to every caller as the same object.
     */
    private static volatile ShareData shareData = null;

    public static int envirment = -1;

    private static volatile PerferenceUtil perferenceUtil = null;

    public User mUser = null;

    private static MY MYIntance = null;

    public static BaseApplication getApplicationInstance() {
        return app;
    }

    public static ShareData getShareData() {
        if (shareData == null) {
            shareData = new ShareData();
        }
        return shareData;
    }

    public static PerferenceUtil getPerferenceUtil() {
        if (perferenceUtil == null) {
            perferenceUtil = new PerferenceUtil(getApplicationInstance());
        }
        return perferenceUtil;
    }

    public static MY getBaseMYIntance() {
        if (null == MYIntance) {
            MYIntance = new MY();
        }
        return MYIntance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // Replaces any MY already created by an earlier getBaseMYIntance call with a fresh one.
        MYIntance = new MY();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so that classes in secondary dex files
        // can load.
        MultiDex.install(this);
    }
}
