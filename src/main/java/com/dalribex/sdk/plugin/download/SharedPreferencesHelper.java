package com.dalribex.sdk.plugin.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 把可序列化的对象存进 SharedPreferences（序列化后以 Base64 文本保存）
 *
 * @param <T> 对象类型，须可序列化
 */
public class SharedPreferencesHelper<T> {

    private static final String NAME = "SharedPreferencesHelper";

    private SharedPreferences sp;

    public SharedPreferencesHelper(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存对象，对象不能序列化时不保存
     */
    public void saveObject(T object, String key) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            oos.close();
            sp.edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取对象，没有保存过或无法读取时返回 null
     */
    @SuppressWarnings("unchecked")
    public T readObject(String key) {
        String str = sp.getString(key, null);
        if (str == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT)));
            T object = (T) ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
