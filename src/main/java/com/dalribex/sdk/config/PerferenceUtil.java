package com.dalribex.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置存储。
 * Per 系列的键前面加上当前用户的 fixKey（登录后的 uid），每个用户各存一份；Nokey 系列的键不分用户。
 */
public class PerferenceUtil {

    private static final String NAME = "PerferenceUtil";

    private static final String FIX_KEY = "fixKey";

    private SharedPreferences sp;

    private String fixKey;

    public PerferenceUtil(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        fixKey = sp.getString(FIX_KEY, "");
    }

    /**
     * 设置当前用户，之后的 Per 系列读写都属于该用户
     */
    public void setFixKey(String key) {
        fixKey = key == null ? "" : key;
        sp.edit().putString(FIX_KEY, fixKey).commit();
    }

    /**
     * 退出登录时清除当前用户
     */
    public void removeFixKey() {
        fixKey = "";
        sp.edit().remove(FIX_KEY).commit();
    }

    private String perKey(String key) {
        return fixKey + "_" + key;
    }

    public boolean containKey(String key) {
        return sp.contains(perKey(key));
    }

    public String getPerString(String key, String defValue) {
        return sp.getString(perKey(key), defValue);
    }

    public void putPerString(String key, String value) {
        sp.edit().putString(perKey(key), value).commit();
    }

    public int getPerInt(String key, int defValue) {
        return sp.getInt(perKey(key), defValue);
    }

    public void putPerInt(String key, int value) {
        sp.edit().putInt(perKey(key), value).commit();
    }

    public boolean getPerBoolean(String key, boolean defValue) {
        return sp.getBoolean(perKey(key), defValue);
    }

    public void putPerBoolean(String key, boolean value) {
        sp.edit().putBoolean(perKey(key), value).commit();
    }

    public void removePerKey(String key) {
        sp.edit().remove(perKey(key)).commit();
    }

    public String getNokeyString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putNokeyString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public int getNokeyInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putNokeyInt(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    public long getNokeyLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void putNokeyLong(String key, long value) {
        sp.edit().putLong(key, value).commit();
    }

    public boolean getNokeyBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putNokeyBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public void removeNokey(String key) {
        sp.edit().remove(key).commit();
    }
}
