/*
 * A compound input that inflates the myedtitext layout into this LinearLayout and pairs its
 * EditText with a clear icon. A text watcher shows the icon only while the trimmed text is
 * non-empty, tapping the icon empties the field and hides the icon, and callers reach both inner
 * views through the getters.
 */
package com.dalribex.bjyx.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ab.util.AbStrUtil;
import com.dalribex.bjyx.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class MyEditText extends LinearLayout{
	private EditText my_editText;
	private ImageView my_clear;
	private LinearLayout view;
	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.myedtitext, this);
		my_editText = (EditText)view.findViewById(R.id.my_editText);
		my_clear = (ImageView)view.findViewById(R.id.my_clear);
		my_editText.setHintTextColor(context.getResources().getColor(R.color.c_ccc));
		my_editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Because the text is trimmed, whitespace-only text counts as empty, so a field of
				// spaces hides the icon.
				String str = s.toString().trim();
				if (AbStrUtil.isEmpty(str)) {
					my_clear.setVisibility(View.INVISIBLE);
				}else {
					my_clear.setVisibility(View.VISIBLE);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		my_clear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Emptying the field also runs the watcher above with empty text.
				my_editText.setText("");
				my_clear.setVisibility(View.INVISIBLE);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}
	/**
	 * A resId of 0 removes all four compound drawables; any other id is drawn at the left.
	 * setCompoundDrawables draws with the drawable's own bounds, so they are first set to its
	 * minimum width and height.
	 */
	public void setLeftDrawImageId(int resId){
		if (resId==0) {
			my_editText.setCompoundDrawables(null, null, null, null);
		}else {
			Drawable drawable = getResources().getDrawable(resId);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
			my_editText.setCompoundDrawables(drawable, null, null,null);
		}
	}
	
	public EditText getEditext(){
		return  my_editText;
	}
	
	public ImageView getClearImage(){
		return my_clear;
	}

}
