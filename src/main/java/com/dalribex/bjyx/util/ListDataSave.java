/*
 * Keeps a list as one JSON string under a tag in a private SharedPreferences file, using Gson, and
 * reads it back as a list of Tip. The constructor opens the file and holds one editor that both
 * setDataList and clear reuse and commit through.
 */
package com.dalribex.bjyx.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.services.help.Tip;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 利用sharedPreference 保存和获取数据集合
 */
@NBSInstrumented
public class ListDataSave {

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	public ListDataSave(Context mContext, String preferenceName) {
		preferences = mContext.getSharedPreferences(preferenceName,
				Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	/**
	 * 保存List
	 */
	public <T> void setDataList(String tag, List<T> datalist) {
		// A null or empty list returns early, so whatever was stored stays as it was.
		if (null == datalist || datalist.size() <= 0)
			return;

		Gson gson = new Gson();
		// 转换成json数据，再保存
		String strJson = NBSGsonInstrumentation.toJson(gson, datalist);
		// Clearing first means a save under one tag also wipes every other tag in this file.
		editor.clear();
		editor.putString(tag, strJson);
		editor.commit();

	}

	/**
	 * 获取List
	 */
	public List<Tip> getDataList(
			String tag) {
		List<Tip> datalist = new ArrayList<Tip>();
				
		
		String strJson = preferences.getString(tag, null);
		// A tag that was never saved gives a new empty list, never null.
		if (null == strJson) {
			return datalist;

		}
		Gson gson = new Gson();
		Type type = new TypeToken<List<Tip>>() {
		}.getType();
		// The JSON is always read back as Tip items, whatever element type was saved.
		datalist = (List<Tip>) NBSGsonInstrumentation.fromJson(gson, strJson, type);

		return datalist;

	}

	/**
	 * 清除保存的数据
	 */
	public void clear() {
		if (editor != null) {
			editor.clear();
			editor.commit();
		}
	}

}
