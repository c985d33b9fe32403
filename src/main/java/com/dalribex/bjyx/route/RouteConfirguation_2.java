/*
 * Holds a separate route table for "/2/" paths, in the same form as the "/1/" table. It has a
 * lazily created shared instance, is filled by init with a Context and is queried by exact path.
 * It registers two entries for classes in the usercenter package.
 */
package com.dalribex.bjyx.route;

import android.content.Context;

import com.dalribex.sdk.bean.IntentInfo;

import java.util.ArrayList;
import java.util.Hashtable;

public class RouteConfirguation_2 {
    private static RouteConfirguation_2 routeConfirguation = null;//单例
    private Hashtable<String, IntentInfo> intentInfos = new Hashtable<String, IntentInfo>();

    public static RouteConfirguation_2 getInstance() {
        if (routeConfirguation == null) {
            synchronized (RouteConfirguation_2.class) {
                if (routeConfirguation == null) {
                    routeConfirguation = new RouteConfirguation_2();
                }
            }
        }
        return routeConfirguation;
    }

    /**
     * Looks only in this table, so a "/1/" path returns null here even when the other table has
     * it.
     */
    public IntentInfo getIntentInfo(String content) {
        IntentInfo result = null;
        if (intentInfos != null && intentInfos.size() > 0) {
            result = intentInfos.get(content);
        }
        return result;
    }

    public Hashtable<String, IntentInfo> getAllIntentInfo() {
        return intentInfos;
    }

    public void init(Context context) {
        IntentInfo LoginActivity = new IntentInfo();
        LoginActivity.pkgName = context.getPackageName();
        LoginActivity.fullClsName = "com.dalribex.usercenter.LoginActivity";
        LoginActivity.interceptors = new ArrayList<>();
        // The key is "/2/login" rather than the class name, so callers must use that exact string
        // to reach LoginActivity.
        intentInfos.put("/2/login", LoginActivity);

        IntentInfo QuickLoginActivity = new IntentInfo();
        QuickLoginActivity.pkgName = context.getPackageName();
        QuickLoginActivity.fullClsName = "com.dalribex.usercenter.QuickLoginActivity";
        QuickLoginActivity.interceptors = new ArrayList<>();
        intentInfos.put("/2/QuickLoginActivity", QuickLoginActivity);
    }
}
