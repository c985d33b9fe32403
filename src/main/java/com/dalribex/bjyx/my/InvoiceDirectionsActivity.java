/*
 * Shows the member's invoice screen. On start it fetches the invoiceable amount and an explanatory
 * remark from the server, puts them in two text views, and keeps the returned real name for the
 * next step. The title bar's right button opens the invoice record list. The start button opens
 * the invoice order screen and passes that name as the "userName" extra.
 */
package com.dalribex.bjyx.my;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceDirectionsActivity extends AbstractBaseActivity {

    private TextView credit_tv;
    private Button start_btn;
    private TextView desc_tv;

    /**
     * Set only by a successful response with status 1. Until then, or after any failure, it stays
     * empty, and the start button forwards the empty string.
     */
    private String mUserName = "";

    @Override
    public int bindLayout() {
        return R.layout.activity_invoice_directions;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title_right.setVisibility(View.VISIBLE);
        my_title_right.setText("开票记录");
        my_title.setText("发票");
        credit_tv = (TextView) findViewById(R.id.credit_invoice_directions_tv);
        start_btn = (Button) findViewById(R.id.start_invoice_directions_btn);
        desc_tv = (TextView) findViewById(R.id.desc_invoice_directions_tv);
        my_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InvoiceDirectionsActivity.this, InvoiceRecordActivity.class);
                startActivity(intent);
            }
        });
        start_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InvoiceDirectionsActivity.this, InvoiceOrderActivity.class);
                // The field is read when the button is clicked, not when the listener is set up,
                // so a name that loads later is still passed on.
                intent.putExtra("userName", mUserName);
                startActivity(intent);
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        // The data is loaded once here. Resume and destroy do nothing.
        doConnect(mContext);
    }

    @Override
    public void resume(Context mContext) {

    }

    @Override
    public void destroy(Context mContext) {

    }

    @Override
    public void doConnect(Context mContext) {
        // A signed GET to MemberFinancial/MyInvoice. The request is handed to loadDialog, and both
        // callbacks dismiss that dialog.
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "MemberFinancial/MyInvoice?" + ParamsUtil.getStringSignParams("get", ""), null, new HttpResponseHandlerS() {

                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(content);
                            int status = jsonObject.optInt("status");
                            // Any other status leaves the views and name unchanged and shows no
                            // message. A missing field becomes an empty string through optString,
                            // so the amount would read just "元".
                            if (status == 1) {
                                credit_tv.setText(jsonObject.optString("money") + "元");
                                desc_tv.setText(jsonObject.optString("remark"));  //  说明
                                mUserName =  jsonObject.optString("user_true_name");  // 用户姓名
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged; the dialog has already been dismissed
                            // above.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        loadDialog.dismiss();
                        error.printStackTrace();
                    }
                }

        ));
    }
}
