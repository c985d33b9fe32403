/*
 * Trims the amount typed into the withdrawal fragment's text_money_num field to at most two digits
 * after the decimal point. It then moves the cursor to the end.
 */
package com.dalribex.bjyx.fragment.user;

import android.text.Editable;
import android.text.TextWatcher;

class MoneyTextWatcher implements TextWatcher {
    private CharSequence temp;
    private int editStart;
    private int editEnd;
    final ApplyWithdrawalsFragment  fragment;

    MoneyTextWatcher(ApplyWithdrawalsFragment applyWithdrawalsFragment) {
        this.fragment = applyWithdrawalsFragment;

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        temp = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    @Override
    public void afterTextChanged(Editable s) {

        // Limit the amount to two decimal places
        if (s!=null && s.toString().length()>0
                && s.toString().indexOf(".")>0
                && s.toString().split("[\\.]").length>1
                && s.toString().split("[\\.]")[1].length()>2){
            // For example, "12.345" splits into "12" and "345" and becomes "12.34". A leading dot,
            // as in ".345", fails the indexOf check and is left alone. Setting the text fires this
            // watcher again, but the fraction is then two digits, so it stops.
            String arr= s.toString().split("[\\.]")[0]+".";
            String string=s.toString().split("[\\.]")[1];
            String newString=string.substring(0, 2);

            arr=arr+newString;
            fragment.text_money_num.setText(arr);
            fragment.text_money_num.setSelection(fragment.text_money_num.getText().length());

        }
    }
}
