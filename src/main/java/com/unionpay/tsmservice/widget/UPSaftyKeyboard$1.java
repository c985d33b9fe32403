/*
 * Dispatches messages for the owning keyboard to its show, hide and editor-change listeners, each
 * call guarded by a null check.
 */
package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Message;

final class UPSaftyKeyboard$1 implements Handler.Callback {
    final UPSaftyKeyboard keyboard;

    UPSaftyKeyboard$1(UPSaftyKeyboard paramUPSaftyKeyboard) {
        keyboard = paramUPSaftyKeyboard;
    }

    // what: 0 = shown, 1 = hidden, 2 = active editor changed (arg1 holds the editor)
    @Override
    public final boolean handleMessage(Message paramMessage) {
        boolean handled = true;
        switch (paramMessage.what) {
            case 0:
                if (keyboard.showListener != null)
                    keyboard.showListener.onShow();
                break;
            case 1:
                if (keyboard.hideListener != null)
                    keyboard.hideListener.onHide();
                // Runs whether or not a hide listener is registered.
                UPSaftyKeyboard.access$11400(keyboard);
                break;
            case 2:
                if (keyboard.editorChangeListener != null) {
                    // The editor index is stored only when a listener exists, so without one the
                    // change leaves currentEditor untouched.
                    keyboard.currentEditor = paramMessage.arg1;
                    keyboard.editorChangeListener.onEditorChanged(keyboard.currentEditor);
                }
                break;
            default:
                // Returning false lets the Handler fall back to its own handleMessage for
                // unrecognised codes.
                handled = false;
                break;
        }
        return handled;
    }
}
