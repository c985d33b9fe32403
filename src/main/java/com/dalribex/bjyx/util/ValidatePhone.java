/*
 * Shows two phone dialogs: a cancelable tip that offers to go to the phone replacement screen, and
 * a non-cancelable form that requests an SMS code for a number and then submits it for checking.
 * The form's steps share state: sendValidateNumber stores the vid from a successful send, validate
 * posts it back with the typed code, and the callback runnable drives the resend countdown on the
 * main-thread handler. Both dialogs clear that handler when dismissed. showValidatePhoneDialog
 * must run before its send or submit buttons are used, since it sets the EditText and countdown
 * label that the later steps read.
 */
package com.dalribex.bjyx.util;

import com.dalribex.sdk.util.LogUtil;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidatePhone {
    private Context ctx;
    private String phone;
    private EditText etCode;
    /**
     * Id returned by a successful code send; validate posts it back, and it stays null until a
     * send succeeds.
     */
    private String vid;
    /**
     * Holds whichever dialog was shown last; each show call replaces it, and dismiss() acts on
     * that one.
     */
    public Dialog dialog=null;

    private ActivityDialog loadDialog;
    private TextView tvGetVerfiyCode;
    /**
     * Countdown state: curCount counts ticks of period ms up to maxCount, so the resend label
     * counts from 29 down to 0 before the button comes back.
     */
    private int maxCount=30;
    private int curCount=0;
    private long period=1000l;
    /**
     * Bound to the main looper so countdown ticks update the views on the UI thread; the dismiss
     * listeners clear all of its pending posts.
     */
    private Handler handler=new Handler(Looper.getMainLooper());

    /**
     * Masks part of an 11-character number: characters from startIndex up to but not including
     * startIndex+hideCount become '*', and the rest are kept. With startIndex 3 and hideCount 4,
     * 12345678901 becomes 123****8901. Empty input or any other length comes back unchanged.
     */
    private String getHidePartPhone(String orginPhone,int startIndex,int hideCount,char replaceChar){
        String result=orginPhone;
        if(!com.dalribex.sdk.util.StringUtil.isEmpty(orginPhone)&&orginPhone.length()==11){
            char[] carray=orginPhone.toCharArray();
            StringBuilder strBuffer=new StringBuilder();
            for(int i=0,len=carray.length;i<len;i++){
                char item=carray[i];
                if(i>=0&&i<startIndex){
                    strBuffer.append(item);
                }else if(i>=startIndex&&i<startIndex+hideCount){
                    strBuffer.append('*');
                }else{
                    strBuffer.append(item);
                }
            }
            result=strBuffer.toString();
        }
        return result;
    }
    /**
     * Each run adds one to curCount. Runs 1 to 30 show 29 down to 0 seconds left and post this
     * runnable again after period; run 31 resets curCount to 0, restores the idle label and
     * re-enables the button, ending the chain.
     */
    private Runnable callback=new Runnable() {
        @Override
        public void run() {
            if(++curCount>maxCount){
                curCount=0;
                tvGetVerfiyCode.setText("获取验证码");
                tvGetVerfiyCode.setEnabled(true);
            }else{
               String showSurplusSecs=String.valueOf((maxCount-curCount));
                tvGetVerfiyCode.setText(showSurplusSecs+"秒后重新发送");
                handler.postDelayed(callback,period);
            }
        }
    };

    
    /**
     * 手机号码修改提示信息
     * @param ctx
     */
    public void showValidatePhoneDialog2(final Context ctx,String title,String _phone){
        // Kept in a field so the button's click listener can put it in the Intent extras.
        this.phone=_phone;
        this.ctx=ctx;
        View container=LayoutInflater.from(ctx).inflate(R.layout.dialog_change_phone_tip,null);
        dialog=new Dialog(ctx, R.style.dialog_alert);
        dialog.setContentView(container);
        dialog.setCancelable(true);
        dialog.show();
        TextView tvTitle=(TextView)container.findViewById(R.id.tvTitle);
        TextView tvDismiss=(TextView) container.findViewById(R.id.tvDismiss);
        Button btnValidate=(Button) container.findViewById(R.id.btnValidate);
        tvTitle.setText(title);
        tvDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Stops any countdown still posted, so no tick runs after the dialog is gone.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(handler!=null) {
                    handler.removeCallbacksAndMessages(null);
                }
            }
        });
        btnValidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The target is named by a class string, so it is resolved only when the Intent is
                // started.
                intent.setClassName(ctx, "com.dalribex.usercenter.ReplacePhoneActivity");
                intent.putExtra("phone", phone);
                intent.putExtra("title", "手机号码");
                ctx.startActivity(intent);
                dismiss();
            }
        });
        Window dialogWindow=dialog.getWindow();
        WindowManager m=((WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE));
        Display d=m.getDefaultDisplay();
        WindowManager.LayoutParams p=dialogWindow.getAttributes();
        // Width is set after show() to 80% of the default display width, e.g. 1080 px gives 864
        // px.
        p.width=(int)(d.getWidth()*0.8);
        dialogWindow.setAttributes(p);
    }
    public void dismiss(){
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
    }
    public void showValidatePhoneDialog(final Context ctx,String title,String hintText,final String phone,String hintPhone,ActivityDialog loadDialog){
        this.loadDialog=loadDialog;
        this.phone=phone;
        this.ctx=ctx;
        View container=LayoutInflater.from(ctx).inflate(R.layout.validatephone_layout,null);
        dialog=new Dialog(ctx, R.style.dialog_alert);
        dialog.setContentView(container);
        // Non-cancelable: the shown code closes it only after a status 1 check or through the
        // change-phone link.
        dialog.setCancelable(false);
        dialog.show();
        TextView tvTitle=(TextView)container.findViewById(R.id.tvTitle);
        TextView tvPhone=(TextView)container.findViewById(R.id.tvPhone);
        TextView tvChangedPhone=(TextView)container.findViewById(R.id.tvChangedPhone);
         etCode=(EditText) container.findViewById(R.id.etDdCode);
        Button btnValidate=(Button) container.findViewById(R.id.btnValidate);
        etCode.setHint(hintText);
        tvPhone.setText(hintPhone);
        tvTitle.setText(title);
        btnValidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(check()){
                    validate();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(handler!=null) {
                    handler.removeCallbacksAndMessages(null);
                }
                // Resetting curCount makes the next countdown start again from 29.
                curCount=0;
            }
        });
        tvChangedPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the caller's loading dialog and this form before the replacement screen
                // is opened.
                if(ValidatePhone.this.loadDialog!=null&&ValidatePhone.this.loadDialog.isShowing()){
                    ValidatePhone.this.loadDialog.dismiss();
                }
                ValidatePhone.this.dismiss();
                Intent intent=new Intent();
                intent.setClassName(ctx, "com.dalribex.usercenter.ReplacePhoneActivity");
                intent.putExtra("phone",phone);
                intent.putExtra("title","手机号码");
                ctx.startActivity(intent);
            }
        });
        tvGetVerfiyCode=(TextView)container.findViewById(R.id.tvGetVerfiyCode);
        tvGetVerfiyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the request to stop repeated sends. It is re-enabled when the
                // countdown ends or the request fails; the countdown starts only on a status 1 reply.
                tvGetVerfiyCode.setEnabled(false);
                sendValidateNumber(phone);
            }
        });
        Window dialogWindow=dialog.getWindow();
        WindowManager m=((WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE));
        Display d=m.getDefaultDisplay();
        WindowManager.LayoutParams p=dialogWindow.getAttributes();
        p.width=(int)(d.getWidth()*0.8);
        dialogWindow.setAttributes(p);
    }
    /**
     * Shows the loading dialog, then posts the encoded mobile, the encoded trimmed code, the
     * stored vid and encrypt=1 to MemberUser/mverify90, signed through ParamsUtil.getSignParams.
     */
    private void validate() {
        if (loadDialog != null && !loadDialog.isShowing()) {
            loadDialog.show();
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("mobile", CodeUtil.Encode(this.phone));
        requestParams.put("code", CodeUtil.Encode(etCode.getText().toString().trim()));
        requestParams.put("vid", vid);
        requestParams.put("encrypt", 1);
        LogUtil.i("xsdadlll", "url-" + Constants.INTER+"MemberUser/mverify90");
        AppContext.getInstance().getRequestManager().post(ctx, Constants.INTER + "MemberUser/mverify90", ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                LogUtil.i("xsdadlll", "content" + content);
                // Loading is hidden before parsing, so it closes even when the reply is not valid
                // JSON.
                if (ValidatePhone.this.loadDialog != null && ValidatePhone.this.loadDialog.isShowing()) {
                    ValidatePhone.this.loadDialog.dismiss();
                }
                try {
                    JSONObject obj = new JSONObject(content);
                    // Status 1 closes the form, which also fires the dismiss listener that stops
                    // the countdown; the server's info text is toasted whatever the status.
                    if (obj.optInt("status") == 1) {
                        if(dialog!=null) {
                            dialog.dismiss();
                        }
                    }
                    ToastUtil.showBottomtoast(ValidatePhone.this.ctx,obj.optString("info"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                if (ValidatePhone.this.loadDialog != null && ValidatePhone.this.loadDialog.isShowing()) {
                    ValidatePhone.this.loadDialog.dismiss();
                }
            }
        });
    }
    /**
     * Rejects only an empty field, with a centered toast; validate runs only when this returns
     * true.
     */
    private boolean check(){
        if(etCode.getText().toString().length()>0){
            return true;
        }
        com.dalribex.sdk.util.ToastUtil.showCentertoast(ctx,"请输入验证码");
        return false;
    }
    private void sendValidateNumber(String phone){
        RequestParams requestParams = new RequestParams();
        // The number is posted as given; unlike in validate, it is not passed through
        // CodeUtil.Encode.
        requestParams.put("mobile", phone);
        AppContext.getInstance().getRequestManager().post(ctx, Constants.INTER + "MemberUser/getyzm?", ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                LogUtil.i("dms", "content" + content);
                try {

                    JSONObject obj = new JSONObject(content);
                    if (obj.optInt("status") == 1) {//成功
                        // A status 1 reply starts the countdown, which keeps the button disabled
                        // until it ends, and saves vid for validate.
                        AppContext.getInstance().execRunnableOnUiThread(callback);
                        vid = obj.optString("vid");
                    } else {
                        // Any other status re-enables the button at once so the user can ask
                        // again.
                        tvGetVerfiyCode.setEnabled(true);
                    }
                    ToastUtil.showBottomtoast(ctx,obj.optString("info"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                tvGetVerfiyCode.setEnabled(true);
                ToastUtil.showBottomtoast(ctx,"宝亲!您的网络不给力哦");
            }
        });
    }
}
