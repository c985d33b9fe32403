/*
 * Typed callback bound weakly to an Activity. onSuccess and onFailure are final and forward to
 * onResponse or onReqFailure only while that Activity is still referenced and UiUtils reports it
 * unfinished, so results for a closed screen are dropped.
 */
package com.dalribex.sdk.httprequest.CallBacks;

import android.app.Activity;

import com.dalribex.sdk.json.IJsonParser;
import com.dalribex.sdk.json.JsonParserFactory;
import com.dalribex.sdk.util.UiUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 回调接口，
 * 
 * @param <T>
 */
public abstract class CallBack<T> extends BaseCallback{
	private WeakReference<Activity> wr;
	public CallBack(Activity a) {
		wr = new WeakReference<Activity>(a);
	}

	@Override
	public final void onSuccess(String content) {
		if (wr != null && wr.get() != null) {
			if(UiUtils.isActivityUnfinished(wr.get())){//如果Activity依旧活着

				try {
					// T is read from the generic superclass, so the concrete type argument must be
					// given on the class that directly extends CallBack, e.g. new
					// CallBack<User>(a){...}. Otherwise the cast fails and, like a parse error,
					// ends in onFailure with empty content.
					Type type = getClass().getGenericSuperclass();
					Class<T> tClass = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
					IJsonParser g=JsonParserFactory.getJsonParserInstance();
					T t=g.fromJson(content,tClass);
					onResponse(t);
				} catch (Exception e) {
					this.onFailure(e,"");
				}
			}
		}
	}

	@Override
	public final void onFailure(Throwable error,String content) {
		if (wr != null && wr.get() != null) {
			if(UiUtils.isActivityUnfinished(wr.get())){//如果Activity依旧活着
				try {
					onReqFailure(error,content);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public abstract void onResponse(T t);
	public abstract void onReqFailure(Throwable error,String content);
}
