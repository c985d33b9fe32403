/*
 * Works like MyEditText but wraps a NumberPasteEdiText from the mynumberedtitext layout and lets
 * one caller listen to its text changes. Each change first updates the clear icon, which shows
 * only for non-blank text. It then forwards the same arguments to the MyTextWatcher if one is set.
 */
package com.dalribex.bjyx.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ab.util.AbStrUtil;
import com.dalribex.bjyx.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class MyNumberPasteEditText extends LinearLayout {
    private NumberPasteEdiText my_editText;
    private ImageView my_clear;
    private LinearLayout view;
    private MyTextWatcher myTextWatcher;

    /**
     * Receives the onTextChanged arguments unchanged, after the clear icon has been updated.
     */
    public interface MyTextWatcher {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    public MyNumberPasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.mynumberedtitext, this);
        my_editText = (NumberPasteEdiText) view.findViewById(R.id.my_editText);
        my_clear = (ImageView) view.findViewById(R.id.my_clear);
        my_editText.setHintTextColor(context.getResources().getColor(
                R.color.c_ccc));
        my_editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String str = s.toString().trim();
                if (AbStrUtil.isEmpty(str)) {
                    my_clear.setVisibility(View.INVISIBLE);
                } else {
                    my_clear.setVisibility(View.VISIBLE);
                }
                // Forwarding is optional: with no watcher set, a change only updates the icon.
                if (myTextWatcher != null){
                    myTextWatcher.onTextChanged(s,start,before,count);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        my_clear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Emptying the field here also reaches the watcher, as a change to empty text.
                my_editText.setText("");
                my_clear.setVisibility(View.INVISIBLE);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Holds a single listener; a new call replaces the previous one, and null stops forwarding.
     */
    public void setMyTextWatcher(MyTextWatcher myTextWatcher) {
        this.myTextWatcher = myTextWatcher;
    }

    /**
     * A resId of 0 clears all compound drawables. Otherwise the drawable is placed on the left,
     * with its bounds first set to its minimum width and height because setCompoundDrawables draws
     * with those bounds.
     */
    public void setLeftDrawImageId(int resId) {
        if (resId == 0) {
            my_editText.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(resId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            my_editText.setCompoundDrawables(drawable, null, null, null);
        }
    }

    public NumberPasteEdiText getEditext() {
        return my_editText;
    }
}
