package com.dalribex.sdk.autoviewbind;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * 在绑定源里查找控件：ACTIVITY 的源是 Activity，VIEW 的源是 Fragment 的根 View。
 */
public enum Finder {
    ACTIVITY {
        @Override
        protected View findView(Object source, int id) {
            return ((Activity) source).findViewById(id);
        }

        @Override
        public Context getContext(Object source) {
            return (Activity) source;
        }
    },
    VIEW {
        @Override
        protected View findView(Object source, int id) {
            return ((View) source).findViewById(id);
        }

        @Override
        public Context getContext(Object source) {
            return ((View) source).getContext();
        }
    };

    protected abstract View findView(Object source, int id);

    public abstract Context getContext(Object source);

    /**
     * target 是接收控件的对象，查找只用 source。
     */
    public View findViewById(int id, Object target, Object source) {
        return findView(source, id);
    }
}
