package com.dalribex.bjyx.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入框的输入限制
 */
public class EdittextUtil {

    /**
     * 价格输入：最多两位小数，以"."开头时补"0"，不允许"0"后面直接跟数字
     */
    public static void setPricePoint(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                int point = text.indexOf(".");
                if (point >= 0 && text.length() - 1 - point > 2) {
                    text = text.substring(0, point + 3);
                    editText.setText(text);
                    editText.setSelection(text.length());
                    return;
                }
                if (text.startsWith(".")) {
                    text = "0" + text;
                    editText.setText(text);
                    editText.setSelection(text.length());
                    return;
                }
                if (text.startsWith("0") && text.length() > 1 && text.charAt(1) != '.') {
                    editText.setText(text.substring(0, 1));
                    editText.setSelection(1);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
