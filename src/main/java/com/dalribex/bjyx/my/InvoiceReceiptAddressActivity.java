/*
 * Collects the recipient's name, phone, region and street address for an invoice, then submits the
 * application together with the invoice details the caller passed in. getInstance packs a Company,
 * the invoice type and the order ids into the intent. doBusiness reads them back and fills the
 * summary rows, hiding the tax and bank rows for a personal invoice. Tapping the region row opens
 * MineInfoAddress for a result, and onActivityResult stores the chosen province, city and zone
 * ids. postInfo checks the form, sends it, and returns to MyWalletActivity when the server answers
 * with status 1.
 */
package com.dalribex.bjyx.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbStrUtil;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.user.MyWalletActivity;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.Company;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceReceiptAddressActivity extends AbstractBaseActivity {
    private TextView money_tv, name_tv, id_tv, address_tv, tel_tv, bank_tv,
            account_tv, addresseeRegion_tv;
    private EditText addresseeName_et, addresseeTel_et, addresseeAddress_et;
    private Button submit_btn;
    /**
     * TYPE_PERSONAL or TYPE_COMPANY. It decides which summary rows show and which fields are sent.
     */
    private int mInvoiceType;
    public static final int TYPE_PERSONAL = 1;
    public static final int TYPE_COMPANY = 2;
    /**
     * Expected to end with one extra separator character, which postInfo strips before sending.
     */
    private String mOrderIds;
    private Company mCompanyBean;
    private int provinceId;
    private int cityId;
    /**
     * Stays 0 until a region with a nonzero zone id is picked, and postInfo refuses to submit
     * while it is 0.
     */
    private int zoneId=0;
    @Override
    public int bindLayout() {
        return R.layout.activity_invoice_receipt;
    }
    /**
     * Builds the launch intent. The company bean carries the amount and title used for both types,
     * plus the tax and bank fields needed for a company invoice.
     */
    public static Intent getInstance(Context context,int invoiceType,String orderIds, Company company) {
        Intent mIntent = new Intent(context, InvoiceReceiptAddressActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("company", company);
        bundle.putInt("invoiceType",invoiceType);
        bundle.putString("orderIds", orderIds);
        mIntent.putExtras(bundle);
        return mIntent;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("收货地址");
        money_tv = (TextView) findViewById(R.id.money_invoice_receipt_tv);
        name_tv = (TextView) findViewById(R.id.name_invoice_receipt_tv);
        id_tv = (TextView) findViewById(R.id.id_invoice_receipt_tv);
        address_tv = (TextView) findViewById(R.id.address_invoice_receipt_tv);
        tel_tv = (TextView) findViewById(R.id.tel_invoice_receipt_tv);
        bank_tv = (TextView) findViewById(R.id.bank_invoice_receipt_tv);
        account_tv = (TextView) findViewById(R.id.account_invoice_receipt_tv);
        addresseeName_et = (EditText) findViewById(R.id.addressee_name_invoice_receipt_et);
        addresseeTel_et = (EditText) findViewById(R.id.addressee_tel_invoice_receipt_et);
        addresseeRegion_tv = (TextView) findViewById(R.id.addressee_region_invoice_receipt_et);
        addresseeAddress_et = (EditText) findViewById(R.id.addressee_address_invoice_receipt_et);
        submit_btn = (Button) findViewById(R.id.submit_invoice_receipt_btn);
        addresseeRegion_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("index", 2);
                intent.setClass(InvoiceReceiptAddressActivity.this,
                        MineInfoAddress.class);

                // Request code 5002 must match the check in onActivityResult, or the chosen region
                // is ignored.
                startActivityForResult(intent, 5002);
            }
        });
        submit_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                postInfo();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        Intent intent=getIntent();
        Bundle bundle= intent.getExtras();
        // A missing type defaults to TYPE_PERSONAL.
        mInvoiceType= intent.getIntExtra("invoiceType",TYPE_PERSONAL);
        mOrderIds=intent.getStringExtra("orderIds");
        // The company extra must be present, because its amount and title are read right away.
        mCompanyBean= (Company) bundle.getSerializable("company");
        money_tv.setText("发票金额 : "+mCompanyBean.getAmount());
        name_tv.setText("发票抬头 : "+mCompanyBean.getTitle());
        // For a type that is neither constant, every row stays visible with its layout text.
        if (mInvoiceType==TYPE_COMPANY){
            id_tv.setText("纳税人识别号 : "+mCompanyBean.getTaxpayer_id());
            address_tv.setText("注册地址 : "+mCompanyBean.getRegistered_address());
            tel_tv.setText("公司电话 : "+mCompanyBean.getCompany_phone());
            bank_tv.setText("开户行 : "+mCompanyBean.getBank());
            account_tv.setText("账号 : "+mCompanyBean.getBank_account_no());
        }else if (mInvoiceType==TYPE_PERSONAL){
            id_tv.setVisibility(View.GONE);
            address_tv.setVisibility(View.GONE);
            tel_tv.setVisibility(View.GONE);
            bank_tv.setVisibility(View.GONE);
            account_tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void doConnect(Context mContext) {
    }
    /**
     * Describe:提交信息
     */
    private void postInfo() {
        String addresseeName = addresseeName_et.getText().toString();
        String addresseeTel = addresseeTel_et.getText().toString();
        String addresseeAddress = addresseeAddress_et.getText().toString();
        String addresseeRegion = addresseeRegion_tv.getText().toString();
        
            // All four texts must be non-empty and a zone must have been chosen, because only the
            // ids are sent for the region. mOrderIds must hold at least one character for the
            // substring below.
            if(!AbStrUtil.isEmpty(addresseeName)&&!AbStrUtil.isEmpty(addresseeTel)&&!AbStrUtil.isEmpty(addresseeAddress)&&!AbStrUtil.isEmpty(addresseeRegion)&&zoneId!=0){
                // drop the trailing separator only for this request, so a retry keeps the full list
                String orderIds = mOrderIds.substring(0, mOrderIds.length() - 1);
                RequestParams params = new RequestParams();
                // Amount, title and order ids are sent for both types. The five company fields are
                // added only for TYPE_COMPANY.
                params.put("invoiceType", mInvoiceType);
                params.put("amount", mCompanyBean.getAmount());
                params.put("title", mCompanyBean.getTitle());
                params.put("orderIds", orderIds);
                if (mInvoiceType == TYPE_COMPANY) {
                    params.put("taxpayerId", mCompanyBean.getTaxpayer_id());
                    params.put("companyRegAddress", mCompanyBean.getRegistered_address());
                    params.put("companyPhone", mCompanyBean.getCompany_phone());
                    params.put("bank", mCompanyBean.getBank());
                    params.put("bankAccountNo", mCompanyBean.getBank_account_no());
                }
                params.put("recipientName", addresseeName);
                params.put("recipientPhone", addresseeTel);
                // The region is identified by the stored ids, not by the displayed names.
                params.put("recipientProvinceId", provinceId);
                params.put("recipientCityId", cityId);
                params.put("recipientZoneId", zoneId);
                params.put("recipientAddress", addresseeAddress);
                // The request is signed as a post. Both callbacks dismiss the dialog shown here.
                loadDialog.show();
                loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this,
                        Constants.INTER + "MemberFinancial/ApplyInvoice?",
                        ParamsUtil.getSignParams("post", params),new HttpResponseHandlerS() {
                            @Override
                            public void onSuccess(String content) {
                                loadDialog.dismiss();
                                try {
                                    JSONObject jsonObject=new JSONObject(content);
                                    // The server's info message is shown for any reply that
                                    // parses, whether or not it succeeded.
                                    Toast.makeText(InvoiceReceiptAddressActivity.this,jsonObject.optString("info"),Toast.LENGTH_SHORT).show();
                                    // Only status 1 leaves the screen. If MyWalletActivity is
                                    // already in the task, CLEAR_TOP closes the screens above it,
                                    // this one included.
                                    if (jsonObject.optInt("status")==1){
                                        Intent intent=new Intent(InvoiceReceiptAddressActivity.this,MyWalletActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Throwable arg0, String arg1) {
                                // A network failure only dismisses the dialog and logs the error.
                                // The form keeps its input, so the user can submit again.
                                loadDialog.dismiss();
                                arg0.printStackTrace();
                            }
                        }));
            }else {
                ToastUtil.showBottomtoast(this,"请把信息填写完整");
            }


    }

    @Override
    public void resume(Context mContext) {
    }

    @Override
    public void destroy(Context mContext) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from other requests, or a cancelled pick, leave the stored ids unchanged.
        if (resultCode == Activity.RESULT_OK
                && requestCode == 5002) {
            provinceId = data.getIntExtra("provinceId", 0);
            cityId = data.getIntExtra("cityId", 0);
            // A missing extra gives 0, and a zone id of 0 keeps submission blocked.
            zoneId = data.getIntExtra("zoneId", 0);
            String provinceName = data.getStringExtra("provinceName");
            String cityName = data.getStringExtra("cityName");
            String zoneName = data.getStringExtra("zoneName");
            // The names are joined with spaces for display only. A missing name shows as "null"
            // through string concatenation.
            addresseeRegion_tv.setText(provinceName + " " + cityName + " "
                    + zoneName);
        }
    }
}
