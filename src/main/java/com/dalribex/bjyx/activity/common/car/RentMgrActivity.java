/*
 * Shows one rental order's handover progress to the car owner and lets them act on it. onCreate
 * reads the order id and other extras into a fixed request, shows the loading dialog and calls
 * getData. getData stores the server's state, times, price rows, phone numbers and device imei in
 * fields, then calls initContent to set up the views for take_state. Pull-down refresh, the
 * 30-minute countdown mark, a renewal decision and any returning child activity all call getData
 * again. Clicks on the bound views go through toCall, and closeDialog ends both the loading dialog
 * and the pull-down refresh.
 */
package com.dalribex.bjyx.activity.common.car;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.adapter.PriceTipAdapter;
import com.dalribex.bjyx.device.LocationActivity;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.activity.user.my.DalribexBoxActivity;
import com.dalribex.bjyx.my.CheckCarActivity;
import com.dalribex.bjyx.my.DisputePictureUploadActivity;
import com.dalribex.sdk.config.HttpUntil;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.BottomPopu;
import com.dalribex.bjyx.view.ShareCouponInfoUtil;
import com.dalribex.bjyx.view.pull.PullDownElasticImp;
import com.dalribex.bjyx.view.pull.PullDownScrollView;
import com.dalribex.bjyx.view.FormatTimerWidget;
import com.dalribex.bjyx.view.time.TimerWidget;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单管理界面
 */
@SuppressLint("SimpleDateFormat")
@SuppressWarnings("deprecation")
public class RentMgrActivity extends BaseActivity implements PullDownScrollView.PullRefreshListener {
    
    /**
     * Pull-down container; its refresh calls onRefresh, and closeDialog ends the refresh animation
     * after each load.
     */
    @AbIocView(id=R.id.refresh_root)
    PullDownScrollView refresh_rootview;
    
    /**
     * The annotation's click value names toCall, which branches on the view id; this button opens
     * the return-car confirmation.
     */
    @AbIocView(click = "toCall", id = R.id.call_carowner)
    Button call_carowner;
    @AbIocView(id = R.id.take_photo)
    TextView take_photo;
    @AbIocView(id = R.id.take_photo_right_text)
    TextView take_photo_right_text;
    @AbIocView(id = R.id.returncar_txt)
    TextView returncar_txt;
    @AbIocView(id = R.id.tv_info)
    private TextView tv_info;
    @AbIocView(id = R.id.tv_message)
    private TextView tv_message;
    /**
     * Headline total and its label, taken from the first price_tip entry and reused by showPrompt1
     * for the price-detail dialog.
     */
    private String total;
    private String total_desc;
    private TextView tv_price;
    private TextView tv_price_desc;
    @AbIocView(id = R.id.car_title_price)
    TextView car_title_price;
    @AbIocView(id = R.id.car_title_price_desc)
    TextView car_title_price_desc;
    //取车时间
    @AbIocView(id = R.id.car_title_time)
    TextView car_title_time;
    //为取车/已还车 备注
    @AbIocView(id = R.id.car_title_time_info)
    TextView car_title_time_info;
    /**
     * Server hand_over_state as text: "1" is waiting for pickup, "2" is waiting for return, "3" is
     * return confirmed, and any other value shows the exception layout in initContent.
     */
    private String take_state;
    private String remark;
    /**
     * In states 1 and 2 both countdowns and toMonitor use this value, so it holds the pickup time
     * in state 1 and the agreed return time in state 2.
     */
    private String take_time;
    private String return_time;
    private String rent_price_desc;
    private ListView myListView;
    private String title;
    private String title_remark;
    private String rent_price;
    /**
     * Order id from the intent; it goes into every request and into the preference key for the
     * confirmed-return text.
     */
    private String orderId;  //订单id
    // 记录是否为车东
    private boolean isChedong;
    /**
     * Passed to DalribexBoxActivity by toMonitor; the shown code never assigns it, so it stays
     * null.
     */
    private String rentId = null;
    /**
     * The two contact pairs are read only when take_state is "4" and are passed to BottomPopu; in
     * other states they keep null or their last values.
     */
    private String ptelephoneTitle = null;
    private String ptelephone = null;
    private String stelephoneTitle = null;
    private String stelephone = null;
    private String car_item_id;
    private String telPhone;
    private String info;
    private String status3 = "";
    private String time_diff;
    /**
     * Kept across reloads: getData overwrites it only when device_id is non-empty, and toMonitor
     * uses its emptiness to pick the screen it opens.
     */
    private String dalribexImei;//设备号
    private String carName;
    private String textValue = "";
    /**
     * Rows of [price, description], rebuilt by each successful getData and shown by showPrompt1.
     */
    private List<ArrayList<String>> pirceList = new ArrayList<ArrayList<String>>();
    /**
     * Built once in initData with orderId and step 5, then reused unchanged by every getData call.
     */
    private RequestParams requestParams;
    @AbIocView(id = R.id.baseView)
    private View baseView;
    @AbIocView(id = R.id.Lin_Renewal)
    private LinearLayout Lin_Renewal;
    @AbIocView(click = "toCall", id = R.id.rental_price_lay)
    LinearLayout rental_price_lay;
    @AbIocView(click = "toCall", id = R.id.not_car)
    LinearLayout not_car;
    @AbIocView(click = "toCall", id = R.id.check_car)
    LinearLayout check_car;
    @AbIocView(click = "toCall", id = R.id.take_photo_lay)
    LinearLayout take_photo_lay;
    @AbIocView(id = R.id.ll_time)
    private LinearLayout ll_time;
    @AbIocView(id = R.id.Text_RenewalContent)
    private TextView Text_RenewalContent;
    @AbIocView(click = "toCall", id = R.id.Text_RenewalTitle)
    private TextView Text_RenewalTitle;
    @AbIocView(click = "toCall", id = R.id.Button_RenewalTrue)
    private Button Button_RenewalTrue;
    @AbIocView(click = "toCall", id = R.id.Button_RenewalRefuse)
    private Button Button_RenewalRefuse;
    @AbIocView(id = R.id.takeCarShare)
    private Button mShare;
    @AbIocView(click = "toMonitor", id = R.id.my_new_bartaction)
    TextView actionTx;
    private ShareCouponInfoUtil mShareCouponInfoUtil;
    @AbIocView(id = R.id.confirm_takecar_time)
    FormatTimerWidget confirm_takecar_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_rentmgr);
        initData();
        loadDialog.show();
        getData();

    }
    
    /**
     * Must run before getData, because getData and its callbacks use requestParams, orderId and
     * the inflated prompt views set here.
     */
    public void initData() {
        initTitle(); 
        /**价格明细布局*/
        promptView = mInflater.inflate(R.layout.order_prompt_listview, null);
        promptTitle = (TextView) promptView.findViewById(R.id.promptTitle);
        myListView = (ListView) promptView.findViewById(R.id.myListView);
        tv_price_desc = (TextView) promptView.findViewById(R.id.jijia_dialog_desc);
        tv_price = (TextView) promptView.findViewById(R.id.jijia_dialog_price);
        promptBtn = (Button) promptView.findViewById(R.id.promptBtn);
        promptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                basedialog.dismiss();
            }
        });
        refresh_rootview.setRefreshListener(this);
        refresh_rootview.setPullDownElastic(new PullDownElasticImp(this));
        orderId = getIntent().getStringExtra("orderId");
        telPhone = getIntent().getStringExtra("tel");
        status3 = getIntent().getStringExtra("status3");
        // When the extra is missing, the value defaults to true; it is passed on only to the
        // dispute photo upload.
        isChedong=getIntent().getBooleanExtra("isCheDong", true);
        requestParams =new RequestParams();
        requestParams.put("orderId", orderId);
        requestParams.put("step","5");
        // The countdown callback acts only in state 1. It reloads only when day, hour, minute and
        // second are exactly 0, 0, 30 and 0, so a tick that skips that second causes no refresh.
        confirm_takecar_time.setChangeListener(new TimerWidget.ChangeListener() {
			@Override
			public void timeChange(TimerWidget fview) {
				if("1".equals(take_state)){
					int day = (int) fview.getDay();
					int hour = (int) fview.getHour();
					int minute = (int) fview.getMinute();
					int second = (int) fview.getSecond();
					// 距离取车还剩 30 分钟时刷新一次
					if(day == 0 && hour == 0 && minute == 30 && second == 0){
						getData();
					}
				}
			}
		});
        // The share parameters 2, 21 and 1 are the same values getCouponInfo sends as shareType,
        // shareFromPage and shareAwards.
        mShareCouponInfoUtil = new ShareCouponInfoUtil((Activity)context, true, orderId, baseView, 2,21,1);
        mShareCouponInfoUtil.setOnShareComplete(new com.dalribex.bjyx.view.ShareCouponInfoUtil.OnShareComplete() {
			
			@Override
			public void onShareCompleted(int shareType, String shareInfo) {
				// After a share, the coupon info is fetched again so the share button text
				// updates.
				getCouponInfo();
			}
		});
        
        mShare.setOnClickListener(new View.OnClickListener() {
        	
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(RentMgrActivity.this,
						"Share_Waiting_for_the_car");
				mShareCouponInfoUtil.getData();
			}
		});
    }

    /*
     *  take_state ：hand_over_state
     */
    private void initContent(){
        car_title_time_info.setVisibility(View.GONE);
    	my_title_right.setText("座驾监控");
		my_title_right.setVisibility(View.VISIBLE);
		my_title_right.setOnClickListener(toMonitor);
        if ("1".equals(take_state)) {
            //取车商家-取车中
        	rental_price_lay.setVisibility(View.VISIBLE);
            confirm_takecar_time.setVisibility(View.VISIBLE);
            my_title.setText("驾客取车");
            // The false flag counts down to take_time; state 2 passes true when the time has
            // already passed.
            confirm_takecar_time.startTimer(take_time,false,0);//取车时间定时
            car_title_time.setText("距离取车 " + take_time);
            returncar_txt.setText(remark);
            ll_time.setVisibility(View.VISIBLE);//显示距离取车时间
            tv_message.setVisibility(View.GONE);
            tv_info.setVisibility(View.GONE);
        } else if ("2".equals(take_state)) {
            //取还商家-还车中
        	rental_price_lay.setVisibility(View.VISIBLE);
            confirm_takecar_time.setVisibility(View.VISIBLE);
            my_title.setText("等待还车");
            //若 当前时间和约定的还车时间比较，如果构成正数了，说明就是已经超时，标题改成超时
            if(toCompare(take_time)>0){
                confirm_takecar_time.startTimer(take_time,true,0);//还车时间定时(超时)
            	car_title_time.setText(" 驾客已用车 " +take_time );
            } else {
            	confirm_takecar_time.startTimer(take_time,false,0);//还车时间定时
            	car_title_time.setText("距离还车 " +take_time );
            }
            ll_time.setVisibility(View.VISIBLE);//显示距离还车时间
            tv_message.setVisibility(View.GONE);
            tv_info.setVisibility(View.GONE);

        } else if("3".equals(take_state)){
        	my_title.setText("确认还车");
        	my_title_right.setText("座驾监控");
        	my_title_right.setVisibility(View.VISIBLE);
        	call_carowner.setVisibility(View.VISIBLE);
            ll_time.setVisibility(View.GONE);
            tv_message.setVisibility(View.GONE);
            take_photo_lay.setVisibility(View.VISIBLE);
            not_car.setVisibility(View.VISIBLE);
            take_photo.setCompoundDrawables(null, null,null, null);
            take_photo_right_text.setText("纠纷传照片");
            tv_info.setVisibility(View.VISIBLE);
            
            call_carowner.setClickable(false);
            call_carowner.setText(BJApplication.getPerferenceUtil().getPerString("textValue" + orderId, ""));
            call_carowner.setBackgroundColor(getResources().getColor(R.color.transparent));
            call_carowner.setTextColor(getResources().getColor(R.color.black));
            my_title_right.setVisibility(View.GONE);
            // Looks up the same view as not_car, which was set visible just above, so the contact
            // row ends hidden in this state.
            findViewById(R.id.not_car).setVisibility(View.GONE);

        }else {
            //取车异常单
        	my_title.setText("确认还车");
        	my_title_right.setText("座驾监控");
        	my_title_right.setVisibility(View.VISIBLE);
        	call_carowner.setVisibility(View.VISIBLE);
            ll_time.setVisibility(View.GONE);
            take_photo_lay.setVisibility(View.VISIBLE);
            not_car.setVisibility(View.VISIBLE);
            take_photo.setCompoundDrawables(null, null, null, null);
            take_photo_right_text.setText("纠纷传照片");
            tv_info.setVisibility(View.VISIBLE);
            // Unlike state 3, this branch sets the server's info text here and keeps the contact
            // row and the monitor action visible.
            tv_info.setText(info);
        }

    }


   

    /**
     * 是否续租
     * */
    private void postOperationDelay(String type){
        RequestParams requestParamtmp = new RequestParams();
        requestParamtmp.put("t", type);
		requestParamtmp.put("orderId", orderId);
        final String requestUrl = Constants.INTER+"MemberOrder/OperationDelay?";
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(RentMgrActivity.this, requestUrl, ParamsUtil.getSignParams("post",requestParamtmp), new HttpResponseHandlerS() {
            @Override
            public void onSuccess(String content) {
                if(ParamsUtil.isLoginByOtherActivityFinish(content, RentMgrActivity.this)){
                    return;
                }
                try{
                    JSONObject object = new JSONObject(content);
                    // This toast runs before the status check, so a refusal from the server is
                    // reported this way too.
                    ToastUtil.showBottomtoast(RentMgrActivity.this, object.getString("info"));
                    if(object.getInt("status") > 0){
                    	Button_RenewalTrue.setVisibility(View.GONE);
                    	Button_RenewalRefuse.setVisibility(View.GONE);
                    	// 先关掉加载框：它的 dismiss 会取消当前请求，在 getData 之后关会把重新加载取消掉
                    	closeDialog(false);
                    	getData();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // This also runs on the success path after getData has started. It ends the
                // refresh and dismisses the loading dialog only if it is still showing.
                closeDialog(false);

            }

            @Override
            public void onFailure(Throwable e, String data) {
                // Network failure: stop the spinner and refresh, and show the bad-network toast.
                closeDialog(true);

            }
        }));
    }


    //获取车辆信息
    private void getData() {
    	final String requestUrl =Constants.INTER+"OwnerOrderHour/ProcessDetail?";
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(RentMgrActivity.this, requestUrl,ParamsUtil.getSignParams("get",requestParams), new HttpResponseHandlerS() {

            @Override
            public void onSuccess(String content) {
                if (ParamsUtil.isLoginByOtherActivityFinish(content, RentMgrActivity.this)) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.getInt("status") > 0) {
                        String detail = object.getString("detail");
                        JSONObject details = new JSONObject(detail);
                        // optInt returns 0 when the key is absent, so a missing state hides the
                        // dispute photo row.
                        if(details.optInt("hand_over_state")==1 ||  details.optInt("hand_over_state")==2 ){
                    		take_photo_lay.setVisibility(View.VISIBLE);
                    	}else{
                    		take_photo_lay.setVisibility(View.GONE);
                    	}
                        // Renewal panel: status -1 or -2 hides it. Any other status shows the
                        // remark and title, and both buttons appear only when status is 1 and
                        // is_show_btn is 1.
                        if (details.has("delay")){
                            JSONObject delay = new JSONObject(details.getString("delay"));
                            if(delay.getInt("status")==-1 || delay.getInt("status")==-2 ){
                            	Lin_Renewal.setVisibility(View.GONE);;
                            }else{
                            	Lin_Renewal.setVisibility(View.VISIBLE);;
                            	Text_RenewalContent.setText(delay.getString("remark"));
                            	title = delay.getString("title");
                            	title_remark = delay.getString("title_remark");
                            	Text_RenewalTitle.setText(title);
                            	if(delay.getInt("status") ==1 && delay.getInt("is_show_btn") ==1){
                            		Button_RenewalTrue.setVisibility(View.VISIBLE);;
                                	Button_RenewalRefuse.setVisibility(View.VISIBLE);
                            	}else{
                            		Button_RenewalTrue.setVisibility(View.GONE);;
                            		Button_RenewalRefuse.setVisibility(View.GONE);
                            	}
                            }
						}
                        
                        
                        // optString returns "" for a missing key, so the later
                        // take_state.equals("2") call never works on null.
                        take_state = details.optString("hand_over_state");
                        take_time = details.optString("take_time");
                        return_time = details.optString("return_time");
                        time_diff = details.optString("time_diff");
                        if (details.has("remark")) {
                            remark = details.getString("remark");
                        } else {
                            remark = "1、取车前请核对驾客身份证和驾驶证";
                        }
                        JSONArray jsonArray2 = details.optJSONArray("price_tip");

                        // Only the first price_tip entry is used. If price_tip is missing,
                        // optJSONArray gives null, and the resulting exception skips everything
                        // after this line.
                        JSONObject openPrice1 = (JSONObject) jsonArray2.get(0);
                        total_desc = openPrice1.optString("total_desc");
                        car_title_price.setText(total_desc);
                        total = openPrice1.optString("total");
                        car_title_price_desc.setText(total);
                        JSONArray total_sub_jsonArray = openPrice1.optJSONArray("total_sub");
                        List<List> totalList = JSON.parseArray(total_sub_jsonArray.toString(), List.class);
                        // Cleared before refilling, so repeated loads do not stack rows. Each
                        // total_sub row uses index 0 as the price and index 1 as its description.
                        pirceList.clear();
                        for (int i = 0; i < totalList.size(); i++) {
                            List<String> newList = new ArrayList<String>();
                            rent_price = (String) totalList.get(i).get(0);
                            rent_price_desc = (String) totalList.get(i).get(1);
                            newList.add(0, rent_price);
                            newList.add(1, rent_price_desc);
                            pirceList.add((ArrayList<String>) newList);
                        }

                        info = details.getString("info");
                        tv_info.setText(info);

                        // These getString calls throw when user, name or mobile is missing, and
                        // that ends the update at this point.
                        JSONObject obj = details.getJSONObject("user");

                        obj.getString("name");
                        obj.getString("mobile");
                        JSONObject baojiax = details.getJSONObject("dalribex_box");
                        // imei is read only when device_id is non-empty; otherwise dalribexImei
                        // keeps its earlier value and toMonitor opens DalribexBox instead of the
                        // map.
                        if(!HttpUntil.isEmpty(baojiax.getString("device_id"))){
                            dalribexImei = baojiax.getString("imei");
                        }
                        carName = details.getString("car_name");
                        car_item_id = details.getString("car_item_id");
                        // Views are set up here before the phones are read; the phones are only
                        // used later, on a contact click.
                        initContent();
                        if("4".equals(take_state)){
                            // State 4 expects two [title, number] pairs: the first goes to the p
                            // fields and the second to the s fields.
                            JSONArray jsonArray = details.getJSONArray("telephone");
                            ptelephoneTitle  = jsonArray.optJSONArray(0).get(0).toString();
                            ptelephone = jsonArray.optJSONArray(0).get(1).toString();
                            stelephoneTitle = jsonArray.optJSONArray(1).get(0).toString();
                            stelephone = jsonArray.optJSONArray(1).get(1).toString();
                        }
                        // Only while waiting for return is the share coupon offer fetched, and it
                        // may make the share button visible.
                        if(take_state.equals("2")){
                        	getCouponInfo();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                closeDialog(false);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                closeDialog(true);
            }
        }));

    }

	/**
	 * Shared end of every request in this screen. It dismisses the loading dialog if it is showing
	 * and always stops the pull-down refresh; the toast appears only when netFailFlag is true.
	 */
	private void closeDialog(boolean  netFailFlag) {
		if (loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
		refresh_rootview.finishRefresh();
		if(netFailFlag) {
			ToastUtil.showBottomtoast(RentMgrActivity.this,
					"宝亲!您的网络不给力哦");
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
        if (mShareCouponInfoUtil != null) {
			// Lets the share helper finish any pending share result when the screen comes back to
			// the front.
			mShareCouponInfoUtil.doCallBack();
		}
    }
    
    /**
     * With no imei, it opens the box screen with the car id, phone and rentId. With an imei, it
     * opens the location map and passes take_time under the "return_time" key.
     */
    private View.OnClickListener toMonitor = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(HttpUntil.isEmpty(dalribexImei)){
				Intent intent = new Intent(RentMgrActivity.this,DalribexBoxActivity.class);
				intent.putExtra("carid", car_item_id);
                intent.putExtra("tel", telPhone);
                intent.putExtra("rentId", rentId);
				startActivity(intent);
			}else{
				Intent intent = new Intent(RentMgrActivity.this, LocationActivity.class);
                intent.putExtra("imei", dalribexImei);
                intent.putExtra("carName", carName);
                intent.putExtra("return_time", take_time);
                startActivity(intent);
			}
			
		}
	};
   

	/**
	 * Single click handler for the annotated views, chosen by view id. Actions that change the
	 * order ask for confirmation first, and the views' visibility limits which branches can be
	 * reached in each state.
	 */
	@SuppressLint("RtlHardcoded") public void toCall(View v){
        switch (v.getId()) {
		case R.id.rental_price_lay:
			// Opens the price-detail dialog, titled with the total label from the last load.
			showPrompt1(total_desc);
			break;
		case R.id.call_carowner:
			/* 点击了“确认还车” 按钮 */
			ad=MyTools.showDialogue(this, "确认还车后平台将不再对车辆进行监控，请您在确认已收到车并检查无误后再操作确认还车。", 
					"我已确认", "暂不确认", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ad.dismiss();
							// The dialog is dismissed before the request, so the confirmation
							// cannot be sent twice from it.
							ConfirmReturnCar();
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ad.dismiss();
						}
					}, null, 0, true, true, false);
			break;

		case R.id.not_car:
			/* 点击了“联系车主” 按钮 */
			Intent intent1=new Intent(this, BottomPopu.class);
			intent1.putExtra("ptelephoneTitle", ptelephoneTitle);
            intent1.putExtra("ptelephone", ptelephone);
            intent1.putExtra("stelephoneTitle", stelephoneTitle);
            intent1.putExtra("stelephone", stelephone);
			startActivity(intent1);
			overridePendingTransition(R.anim.in_from_bottom, R.anim.no_anim);
			break;
		case R.id.Text_RenewalTitle:
			// The remark is shown with a null title, using the text saved when the renewal panel
			// was last loaded.
			showPrompt(null, title_remark);
			break;
		case R.id.Button_RenewalTrue:
			ad = MyTools.showDialogue(RentMgrActivity.this, "您确定同意续租吗？", "确定", "取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ad.dismiss();
					// Shown before posting; closeDialog hides it again when postOperationDelay's
					// response arrives.
					loadDialog.show();
					postOperationDelay("yes");
				}
			}, null, null, 0, true, true, false);
			break;
		case R.id.Button_RenewalRefuse:
			ad = MyTools.showDialogue(RentMgrActivity.this, "您确定拒绝续租吗？", "确定", "取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ad.dismiss();
					loadDialog.show();
					postOperationDelay("no");
				}
			}, null, null, 0, true, true, false);
			break;
			case R.id.take_photo_lay:
				//纠纷传照片
                Intent intent2=new Intent(RentMgrActivity.this,DisputePictureUploadActivity.class);
                intent2.putExtra("orderId", orderId);
                intent2.putExtra("isCheDong", isChedong);
                startActivity(intent2);
                break;
            case R.id.check_car:

                Intent check = new Intent(RentMgrActivity.this, CheckCarActivity.class);
                check.putExtra("orderId", orderId);
                // Any return from the car check, whatever the result, reloads the order in
                // onActivityResult.
                startActivityForResult(check,1001);
                break;
		default:
			break;
		}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        super.onActivityResult(requestCode, resultCode, mIntent);
       // Reloads for every request code and result, including a cancelled one.
       getData();
    }

    /**
     * 时间比较
     * @param time 为yyyy-MM-dd HH:mm:ss 的字符串
     * @return 如果时间间隔大于0 说明传入的时间已经早于当前时间
     */
    private int toCompare(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
        Calendar c2 = Calendar.getInstance();
        try { 
        // On a parse failure c2 keeps the time it was created, which is slightly earlier than or
        // equal to c1. The result is then 0 or positive, and the caller can take that as overtime.
        c2.setTime(sdf.parse(time));
        } catch(Exception e) { 
        } 
		Calendar c1 = Calendar.getInstance();//取出系统当前时间 
		c1.setTime(new Date());
        int result = c1.compareTo(c2); 
        return result;
    }

    @Override
    public void onRefresh(PullDownScrollView view) {
		// Pull-down refresh reloads with the same fixed requestParams and does not show the
		// loading dialog.
		getData();
    }
    
    /**
     * Asks for the share offer with the same type, page and award values as the share helper. It
     * runs outside loadDialog, so closeDialog never affects it.
     */
    private void getCouponInfo() {
		String url = Constants.INTER + "Share/GetCouponInfo?";
		RequestParams param = new RequestParams();
		param.put("orderId", orderId);
		param.put("shareType", 2);
		param.put("shareFromPage", 21);
		param.put("shareAwards", 1);
		BJApplication.getHttpClientProcessor().get(context, url, ParamsUtil.getSignParams("get", param), new HttpResponseHandlerS() {
			
			@Override
			public void onSuccess(String content) {
				if(ParamsUtil.isLoginByOtherActivity(content , (Activity) context)){
					return;
				}
				try {
					JSONObject object = new JSONObject(content);
					// detail is read before the status check, so a response without detail throws.
					// The exception is swallowed and the share button is left as it was.
					JSONObject detail = object.getJSONObject("detail");
					if(object.getInt("status") == 1) {
						mShare.setVisibility(View.VISIBLE);
						mShare.setText(detail.optString("share_content"));
					}
				} catch (Exception e) {
					
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
			}
		});
		
	}
    
    /**
     * Posts the return confirmation. On status 1 it turns the button into a timestamped note and
     * saves that note for state 3 to restore. Other statuses change nothing, and a network failure
     * only shows a toast.
     */
    private void ConfirmReturnCar() {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		String url = Constants.INTER + "MemberOrder/ConfirmReturnCar?";
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(context, url, ParamsUtil.getSignParams("post", params), new HttpResponseHandlerS() {

			@Override
			public void onSuccess(String content) {
				if(!AbStrUtil.isEmpty(content)) {
					try {
						JSONObject object = new JSONObject(content);
						if (object.getInt("status") == 1) {
							not_car.setVisibility(View.GONE);
							// The pattern ends in a space, so the time in the saved text is
							// followed by a space before "确认还车".
							SimpleDateFormat formatter = new SimpleDateFormat
									("yyyy-MM-dd HH:mm:ss ");
							long curt = System.currentTimeMillis();
							Date curDate = new Date(curt);
							String str = formatter.format(curDate);
							call_carowner.setClickable(false);
							call_carowner.setBackgroundColor(getResources().
									getColor(R.color.transparent));
							call_carowner.setTextColor(getResources().
									getColor(R.color.black));
							textValue = "您已于：" + str + "确认还车";
							// Stored under a key per order; state 3 in initContent
							// restores the button text from this value.
							BJApplication.getPerferenceUtil().
									putPerString("textValue" + orderId, textValue);
							call_carowner.
									setText("您已于：" + str + "确认还车");
							// Hides the monitor action, matching what initContent shows in state 3
							// on later loads.
							my_title_right.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ToastUtil.showBottomtoast(context,
						"宝亲!您的网络不给力哦");
			}
		}));

    }
    
    /**
     * Fills the reusable price view and puts a new adapter over pirceList, so each call shows the
     * latest loaded rows.
     */
    public void showPrompt1(String prompt) {
		promptTitle.setText(prompt);
		tv_price_desc.setText(total_desc);
		tv_price.setText(total);
		myListView.setAdapter(new PriceTipAdapter(context, pirceList));
		
		// Created lazily and reused. Because it cannot be cancelled, only promptBtn in initData
		// closes it.
		if (basedialog == null) {
			basedialog = new Dialog(context,
					R.style.dialog_alert_paddiong);
		}
		basedialog.setContentView(promptView);
		basedialog.setCancelable(false);
		basedialog.show();
	}
}
