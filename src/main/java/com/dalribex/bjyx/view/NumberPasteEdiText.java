package com.dalribex.bjyx.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 数字输入框：粘贴时只保留剪贴板内容里的数字（如"138-0013 8000"粘贴为"13800138000"）
 */
public class NumberPasteEdiText extends EditText {

    public NumberPasteEdiText(Context context) {
        super(context);
    }

    public NumberPasteEdiText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = cm == null ? null : cm.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                String digits = clip.getItemAt(0).coerceToText(getContext()).toString().replaceAll("[^0-9]", "");
                int start = Math.max(getSelectionStart(), 0);
                int end = Math.max(getSelectionEnd(), 0);
                getText().replace(Math.min(start, end), Math.max(start, end), digits);
                return true;
            }
        }
        return super.onTextContextMenuItem(id);
    }
}
