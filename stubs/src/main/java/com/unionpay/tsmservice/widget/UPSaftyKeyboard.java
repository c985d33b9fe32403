// Stand-in for UnionPay's UPSaftyKeyboard (billing secure keyboard, not served): only the listener fields and the after-hide hook that UPSaftyKeyboard$1 uses; no keyboard is shown.
package com.unionpay.tsmservice.widget;

public class UPSaftyKeyboard {

    public interface OnShowListener {
        void onShow();
    }

    public interface OnHideListener {
        void onHide();
    }

    public interface OnEditorChangeListener {
        void onEditorChanged(int editor);
    }

    OnShowListener showListener;
    OnHideListener hideListener;
    OnEditorChangeListener editorChangeListener;
    int currentEditor;

    /** 键盘收起后调用；这里没有键盘状态要清理. */
    static void access$11400(UPSaftyKeyboard keyboard) {
    }
}
