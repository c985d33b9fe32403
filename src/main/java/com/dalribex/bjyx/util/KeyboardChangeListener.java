package com.dalribex.bjyx.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出与收起：根据窗口可见区域的高度变化判断
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * 可见区域比根视图矮出这一比例以上时认为软键盘已弹出
     */
    private static final float KEYBOARD_RATIO = 0.15f;

    private View mContentView;
    private KeyBoardListener mKeyBoardListener;
    private boolean mShowing = false;

    public interface KeyBoardListener {
        /**
         * @param isShow         软键盘是否显示
         * @param keyboardHeight 软键盘高度，收起时为0
         */
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    public KeyboardChangeListener(Activity activity) {
        mContentView = activity.findViewById(android.R.id.content);
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        this.mKeyBoardListener = keyBoardListener;
    }

    @Override
    public void onGlobalLayout() {
        View root = mContentView.getRootView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int keyboardHeight = root.getHeight() - visible.bottom;
        boolean showing = keyboardHeight > root.getHeight() * KEYBOARD_RATIO;
        if (showing != mShowing) {
            mShowing = showing;
            if (mKeyBoardListener != null) {
                mKeyBoardListener.onKeyboardChange(showing, showing ? keyboardHeight : 0);
            }
        }
    }

    public void destroy() {
        mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        mKeyBoardListener = null;
    }
}
