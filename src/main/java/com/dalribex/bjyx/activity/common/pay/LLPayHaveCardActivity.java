/*
 * Runs a bank-card payment screen for several payment contexts chosen by intent extras. onCreate
 * sets up the icon downloader, initView reads the extras into flags and ids, and getData asks the
 * server for the user's saved cards. If the user has saved cards, the saved-card panel shows the
 * first one and a bottom wheel dialog lets them pick another or switch to typing a number;
 * otherwise the manual number field is shown. The next_step button either checks a typed number
 * through checkCardNum or pays with the selected card's agreement number, and jumpPayPage sends
 * both cases to an LLPayUtils starter. The shared handler receives the payment result and opens a
 * result screen when the return code is "0000".
 */
package com.dalribex.bjyx.activity.common.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.ab.util.AbStrUtil;
import com.ab.view.wheel.AbStringWheelAdapter;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.LLPayHaveCardM;
import com.dalribex.bjyx.activity.common.order.OrderDetailDayRentedActivity;
import com.dalribex.bjyx.pay.LLPayCardListA;
import com.dalribex.bjyx.pay.LLPayHaveCardD;
import com.dalribex.bjyx.pay.LLPayResultActivity;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.LLPayUtils;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.LLBaseHelper;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.wheel.AbWheelViewMain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：连连支付有卡输入银行卡界面
 * 
 */
public class LLPayHaveCardActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Saved-card panel; tapping it opens the wheel dialog, and it is shown or hidden opposite to
	 * layout_nocard, which holds the manual card-number field.
	 */
	private LinearLayout layout_havecard;
	private TextView card_name;
	private TextView card_content;
	private ImageView icon_image;
	private LinearLayout layout_nocard;
	private EditText pay_card_number_et;
	private TextView view_other_card;
	private Button next_step;
	/**
	 * Holds the confirmation dialog built in goBack.
	 */
	public Dialog ad;

	private String order_id = "";
	private String pay_amount = "";
	/**
	 * True routes payment to the order, lost-car, auth or online flows; false routes it to the
	 * contract and period flow in jumpPayPage.
	 */
	private boolean from_dz = false;
	private boolean isLostCar = false;
	private boolean isAuthJiedan = false;
	private boolean isOnlinePay = false;
	private String rentId;
	private String orderId;
	private int months;

	private String contractId;
	private String periodId;

	private Dialog dialog;
	private View choose_card_view;
	private AbWheelViewMain wheelView;
	private TextView ok_btn;
	private TextView cancle_btn;

	/**
	 * Saved cards from the server plus one trailing placeholder entry, so the last index always
	 * means "pay with another card" and switches to manual entry.
	 */
	private List<LLPayHaveCardM> list = new ArrayList<LLPayHaveCardM>();

	/**
	 * Wheel labels built in getData in the same order and count as list, so a wheel index can be
	 * used directly as an index into list.
	 */
	private List<String> wheel_list = new ArrayList<String>();
	private LLPayHaveCardD adapter;
	private Context context;

	private AbImageDownloader mAbImageDownloader = null;

	private String deviceIdStr;
	private String channel;
	private String money_order;
	
	private TextView pay_money_number;
	
	/**
	 * A value of 2 widens the input hint to debit cards and adds isQuick to the card query;
	 * getData sends it only when it is 1.
	 */
	private int payType=0;
	/**
	 * A value of 2 makes jumpPayPage call startShizuPay instead of startPay.
	 */
	private int indexPay=0;

	/**
	 * Index into list of the chosen card, or -1 before getData has loaded any cards; while it is
	 * -1 the confirm-pay branch of next_step does nothing.
	 */
	private int select_position = -1;
	
	/**
	 * initView reads contractId and periodId only when from_dz is false; with from_dz false the
	 * contract id also becomes order_id.
	 */
	public static Intent getInstance(Context context, String payAmount,
			String contractId, String periodId, boolean from_dz, int payType) {
		Intent intent = new Intent(context, LLPayHaveCardActivity.class);
		intent.putExtra("pay_amount", payAmount);
		intent.putExtra("contractId", contractId);
		intent.putExtra("periodId", periodId);
		intent.putExtra("from_dz", from_dz);
		intent.putExtra("payType", payType);
		return intent;
	}

	/**
	 * Plain order payment; initView reads order_id and businessCode only when from_dz is true and
	 * no lost-car, auth or online flag is set.
	 */
	public static Intent getInstance(Context context, String orderId,
			String orderAmount, boolean from_dz, int payType,String businessCode) {
		Intent intent = new Intent(context, LLPayHaveCardActivity.class);
		intent.putExtra("order_id", orderId);
		intent.putExtra("pay_amount", orderAmount);
		intent.putExtra("from_dz", from_dz);
		intent.putExtra("payType", payType);
		intent.putExtra("businessCode",businessCode);
		return intent;
	}
	
	/**
	 * Same as the order variant but also passes indexPay, which selects startShizuPay when it is
	 * 2.
	 */
	public static Intent getInstance(Context context, String orderId,
			String orderAmount, boolean from_dz, int indexPay,int payType,String businessCode) {
		Intent intent = new Intent(context, LLPayHaveCardActivity.class);
		intent.putExtra("order_id", orderId);
		intent.putExtra("pay_amount", orderAmount);
		intent.putExtra("from_dz", from_dz);
		intent.putExtra("payType", payType);
		intent.putExtra("indexPay", indexPay);
		intent.putExtra("businessCode",businessCode);
		return intent;
	}

	/**
	 * No amount is passed, so initView shows a fixed "1000元" when isLostCar is true and the amount
	 * extra is absent.
	 */
	public static Intent getInstance(Context context, String rentId,
			boolean from_dz, boolean isLostCar, int payType) {
		Intent intent = new Intent(context, LLPayHaveCardActivity.class);
		intent.putExtra("rentId", rentId);
		intent.putExtra("isLostCar", isLostCar);
		intent.putExtra("payType", payType);
		intent.putExtra("from_dz", from_dz);
		return intent;
	}

	/**
	 * No from_dz is passed; initView treats any non-empty deviceIdStr as this flow and shows
	 * money_order as the amount.
	 */
	public static Intent getInstance(Context context, String orderId,
			String deviceIdStr, String channel, String Money_order, int payType) {
		Intent intent = new Intent(context, LLPayHaveCardActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("deviceIdStr", deviceIdStr);
		intent.putExtra("channel", channel);
		intent.putExtra("money_order", Money_order);
		intent.putExtra("payType", payType);
		return intent;
	}
	
	public static Intent getInstance(Context context, String orderId,
			int months, String price,boolean isAuthJiedan,boolean from_dz, int payType) {
		Intent intent = new Intent(context, LLPayHaveCardActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("months", months);
		intent.putExtra("isAuthJiedan", isAuthJiedan);
		intent.putExtra("pay_amount",price);
		intent.putExtra("from_dz", from_dz);
		intent.putExtra("payType", payType);
		return intent;
	}

	/**
	 * Forces from_dz to true, because initView reads rentId and offlineId for online pay only
	 * inside the from_dz branch.
	 */
	public static Intent getInstance(Context context, boolean isOnlinePay,
			String rentId, String offlineId, String price, int payType) {
		Intent intent = new Intent(context, LLPayHaveCardActivity.class);
		intent.putExtra("rentId", rentId);
		intent.putExtra("isOnlinePay", isOnlinePay);
		intent.putExtra("pay_amount", price);
		intent.putExtra("from_dz", true);
		intent.putExtra("payType", payType);
		intent.putExtra("offlineId", offlineId);
		return intent;
	}


	/**
	 * The downloader must exist before getData runs, because the success callback uses it to show
	 * the first card's icon; initView runs first because getData reads the payType it sets.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.llpay_havecard);
		mAbImageDownloader = new AbImageDownloader(this);
		mAbImageDownloader.setWidth(300);
		mAbImageDownloader.setHeight(200);
		mAbImageDownloader.setType(1);
		mAbImageDownloader.setLoadingImage(R.drawable.new_c_lod_bg);
		mAbImageDownloader.setErrorImage(R.drawable.new_c_lod_bg);
		mAbImageDownloader.setNoImage(R.drawable.new_c_lod_bg);
		initView();
		getData();
	}
	
	/**
	 * Set only in the plain order branch of initView; it stays null in every other flow.
	 */
	private String businessCode;
	
	
	/**
	 * Binds views and listeners, then reads the extras; the branch taken depends on from_dz and
	 * then on isLostCar, isAuthJiedan and isOnlinePay, in that order.
	 */
	private void initView() {
		context = LLPayHaveCardActivity.this;
		initTitle();
		my_title.setText("银行卡支付");
		pay_money_number=(TextView)findViewById(R.id.pay_money_number);
		
		layout_havecard = (LinearLayout) findViewById(R.id.layout_havecard);
		card_name = (TextView) findViewById(R.id.card_name);
		card_content = (TextView) findViewById(R.id.card_content);
		icon_image = (ImageView) findViewById(R.id.icon_image);
		layout_nocard = (LinearLayout) findViewById(R.id.layout_nocard);
		pay_card_number_et = (EditText) findViewById(R.id.pay_card_number_et);
		view_other_card = (TextView) findViewById(R.id.view_other_card);
		next_step = (Button) findViewById(R.id.next_step);
		next_step.setOnClickListener(this);
		view_other_card.setOnClickListener(this);
		layout_havecard.setOnClickListener(this);
		pay_card_number_et.addTextChangedListener(new MyWatcher());
		Intent intent = getIntent();
		from_dz = intent.getBooleanExtra("from_dz", false);
		isLostCar = intent.getBooleanExtra("isLostCar", false);
		isAuthJiedan = intent.getBooleanExtra("isAuthJiedan", false);
		isOnlinePay=intent.getBooleanExtra("isOnlinePay", false);
		pay_amount=intent.getStringExtra("pay_amount");		
		indexPay=intent.getIntExtra("indexPay", 0);
		LogUtil.i("LLPayHaveCardActivity", "init indexPay = " + indexPay);
		if (from_dz) {
			payType=intent.getIntExtra("payType", 0);
			if(isLostCar){
				rentId = intent.getStringExtra("rentId");
			}else if(isAuthJiedan){
				orderId = intent.getStringExtra("orderId");
				months = intent.getIntExtra("months", 0);
			}else if (isOnlinePay){
				rentId=intent.getStringExtra("rentId");
				offlineId = intent.getStringExtra("offlineId");
			} else {
				order_id = intent.getStringExtra("order_id");
				businessCode = intent.getStringExtra("businessCode");
			}
		} else {
			contractId = intent.getStringExtra("contractId");
			order_id = contractId;
			periodId = intent.getStringExtra("periodId");

		}
		// Drops the last character when the amount contains 元, so "88.00元" becomes "88.00" and is
		// shown again as "88.00元".
		if(pay_amount != null){
			if (pay_amount.contains("元")) {
				pay_amount = pay_amount.substring(0,pay_amount.length()-1);
			}
			pay_money_number.setText(pay_amount+"元");
		}else{
			if(isLostCar){
				pay_money_number.setText("1000元");
			}else{
				pay_money_number.setVisibility(View.GONE);
			}
		}
		// Read again here for every flow, so the value read in the from_dz branch is simply
		// replaced by the same extra.
		payType=intent.getIntExtra("payType", 0);
		if(payType == 2){
			pay_card_number_et.setHint("请输入信用卡或借记卡卡号");
		}else{
			pay_card_number_et.setHint("请输入信用卡卡号");
		}
		
		// A non-empty deviceIdStr takes over whatever the earlier branches set: it hides the
		// other-card link, reads the device flow's ids with payType defaulting to 2, and always
		// shows money_order as the amount.
		deviceIdStr = getIntent().getStringExtra("deviceIdStr");
		if(!TextUtils.isEmpty(deviceIdStr)){
			view_other_card.setVisibility(View.GONE);
			orderId = intent.getStringExtra("orderId");
			channel = intent.getStringExtra("channel");
			payType = intent.getIntExtra("payType", 2);
			deviceIdStr = intent.getStringExtra("deviceIdStr");
			money_order = intent.getStringExtra("money_order");
			pay_money_number.setVisibility(View.VISIBLE);
			pay_money_number.setText(money_order+"元");
		}
	}

	/**
	 * Inflates the wheel dialog's content once; onClick calls it only on the first tap of
	 * layout_havecard.
	 */
	private void initDialog() {
		choose_card_view = LayoutInflater.from(context).inflate(
				R.layout.llpay_choose_card, null);
		wheelView = (AbWheelViewMain) (choose_card_view
				.findViewById(R.id.wheelView));
		ok_btn = (TextView) (choose_card_view.findViewById(R.id.ok_btn));
		cancle_btn = (TextView) (choose_card_view.findViewById(R.id.cancle_btn));

		ok_btn.setOnClickListener(this);
		cancle_btn.setOnClickListener(this);
	}

	/**
	 * Enables the button in orange only when the field has text, otherwise disables it in grey;
	 * the watcher repeats the same rule on every keystroke.
	 */
	private void setButtonStatus() {
		if (!"".equals(pay_card_number_et.getText().toString())) {
			next_step.setEnabled(true);
			next_step.setBackgroundColor(getResources().getColor(
					R.color.orange));
		} else {
			next_step.setEnabled(false);
			next_step.setBackgroundColor(getResources().getColor(
					R.color.c_a6a6a6));
		}
	}

	/**
	 * Loads saved cards. A status above zero means the user has cards: the saved-card panel is
	 * shown with list[0] preselected and a placeholder appended. For example, two cards give a
	 * list of three, where wheel items 0 and 1 read "bank(尾号no)" and item 2 shows only its bank
	 * name.
	 */
	private void getData() {

		RequestParams params = new RequestParams();
		if(payType == 1)
			params.put("payType", payType);
		
		loadDialog.show();
		loadDialog.setRequest(BJApplication
				.getHttpClientProcessor()
				.get(this,
						Constants.INTER + "Pay2/GetLLUserBank?",
						ParamsUtil.getSignParams("get", params),
						new HttpResponseHandlerS() {
							@Override
							public void onSuccess(String content) {
								loadDialog.dismiss();
								// When this check returns true the response is ignored and the
								// screen is left unchanged.
								if (!ParamsUtil.isLoginByOtherActivity(content,
										LLPayHaveCardActivity.this)) {
									try {
										JSONObject object = new JSONObject(
												content);
										// 如果用户有卡的话 所有卡隐藏手动输入卡的界面
										if (object.getInt("status") > 0) {
											layout_havecard
													.setVisibility(View.VISIBLE);
											layout_nocard
													.setVisibility(View.GONE);
											next_step.setText("确认支付");
											list.clear();
											list.addAll(JSON.parseArray(
													object.getJSONArray(
															"bank_card_list")
															.toString(),
													LLPayHaveCardM.class));
											list.add(new LLPayHaveCardM("使用其他银行卡付款"));
											card_name.setText(list.get(0)
													.getBank_name());
											card_content.setText("(尾号"
													+ list.get(0).getCard_no()
													+ ")");
											mAbImageDownloader.display(
													icon_image, list.get(0)
															.getIcon_url());
											select_position = 0;
											wheel_list.clear();
											for (int i = 0; i < list.size(); i++) {
												if (i < list.size() - 1) {
													wheel_list.add(list.get(i)
															.getBank_name()
															+ "(尾号"
															+ list.get(i)
																	.getCard_no()
															+ ")");

												} else {

													wheel_list.add(list.get(i)
															.getBank_name());
												}
											}
										} else {
											layout_havecard
													.setVisibility(View.GONE);
											layout_nocard
													.setVisibility(View.VISIBLE);
											next_step.setText("下一步");
											setButtonStatus();
										}
									} catch (JSONException e) {
										layout_havecard.setVisibility(View.GONE);
										layout_nocard
												.setVisibility(View.VISIBLE);
										next_step.setText("下一步");
										e.printStackTrace();
										setButtonStatus();
									}
								}
							}

							@Override
							public void onFailure(Throwable error, String content) {
								loadDialog.dismiss();
							}
						}));

	}

	/**
	 * Sends the typed number without the spaces the watcher inserts, so "6222 0200 1234" goes out
	 * as "622202001234". On status above zero, that raw number is passed to jumpPayPage as noAgree
	 * with isFirst true.
	 */
	private void checkCardNum() {

		RequestParams params = new RequestParams();
		params.put("cardNo", pay_card_number_et.getText().toString()
				.replaceAll(" ", ""));
		if(2 == payType){
			params.put("isQuick", 1);
		}
		loadDialog.show();
		loadDialog.setRequest(BJApplication
				.getHttpClientProcessor()
				.get(this,
						Constants.INTER + "Pay2/LLBankCardQuery?",
						ParamsUtil.getSignParams("get", params),
						new HttpResponseHandlerS() {
							@Override
							public void onSuccess(String content) {
								loadDialog.dismiss();
								if (!ParamsUtil.isLoginByOtherActivity(content,
										LLPayHaveCardActivity.this)) {
									try {
										JSONObject object = new JSONObject(
												content);
										if (object.getInt("status") > 0) {
											jumpPayPage(pay_card_number_et
													.getText()
													.toString()
													.replaceAll(" ", ""), true);
										} else {
											showPrompt("提示", "不支持该银行卡号");
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}

							@Override
							public void onFailure(Throwable error, String content) {
								loadDialog.dismiss();
							}
						}));

	}

	/**
	 * noAgree is either the raw card number (isFirst true) or a saved card's agreement number
	 * (isFirst false). The priority order is device flow, then lost car, auth, online, and the
	 * order flows under from_dz, and last the contract flow.
	 */
	private void jumpPayPage(String noAgree, boolean isFirst) {
		if(!TextUtils.isEmpty(deviceIdStr)){
			LLPayUtils.startPayBoxOnline(this, this, isFirst,deviceIdStr,
					channel, noAgree, handler);
		}else
		if (from_dz) {
			if (isLostCar) {
				LLPayUtils.StartLostCarPay(this, this, isFirst, rentId, noAgree,
						handler);
			}else if (isAuthJiedan) {
				LLPayUtils.startPayAuthJieDanOpened(this, this, isFirst, months, orderId,noAgree, 
						handler);
			}else if (isOnlinePay){
				//在线
				LLPayUtils.startOnlinePay(this, this, noAgree, rentId, offlineId, isFirst, handler);
			}
			else {
				// The two calls differ in the boolean passed before noAgree; its meaning lies
				// inside LLPayUtils.
				if (indexPay == 2) {
					LLPayUtils.startShizuPay(this, order_id, pay_amount,
							businessCode, handler, false, noAgree, isFirst);
				} else {
					LLPayUtils.startPay(this, order_id, pay_amount,
							businessCode,handler, true, noAgree, isFirst);
				}
			}
		} else {
			LLPayUtils.startLongRentPay(this, this, contractId, periodId,
					noAgree, isFirst, handler);
		}
	}

	/**
	 * On confirm, returns RESULT_OK with isSuccess false and the current order_id to the caller,
	 * then finishes with a left-to-right animation.
	 */
	@Override
	public void goBack() {
		ad = MyTools.showDialogue(LLPayHaveCardActivity.this, "确定要放弃支付 ?", "确定", "取消",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(LLPayHaveCardActivity.this,
								OrderDetailDayRentedActivity.class);
						intent.putExtra("orderId", order_id);
						intent.putExtra("from_dz", true);
						intent.putExtra("from", 0);
						intent.putExtra("isSuccess", false);
						setResult(RESULT_OK, intent);
						ActivityManager.finishCurrent();
						LLPayHaveCardActivity.this.overridePendingTransition(
								R.anim.c_left_to_right_in,
								R.anim.c_left_to_right_out);
					}
				}, null, null, 0, true, true, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_btn:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		case R.id.ok_btn:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// The wheel index becomes the selection; the last index is the placeholder and
			// switches the screen to manual entry.
			select_position = wheelView.getCurrentItem();
			Log.v("TAG", "下表:" + select_position);
			if (select_position == list.size() - 1) {
				layout_havecard.setVisibility(View.GONE);
				layout_nocard.setVisibility(View.VISIBLE);
				next_step.setText("下一步");
				setButtonStatus();
			} else {
				layout_havecard.setVisibility(View.VISIBLE);
				layout_nocard.setVisibility(View.GONE);
				next_step.setText("确认支付");
				card_name.setText(list.get(select_position).getBank_name());
				card_content.setText("(尾号"
						+ list.get(select_position).getCard_no() + ")");
			}
			break;
		// The first tap builds the dialog through initDialog and MyTools.showAutoDialog and binds
		// wheel_list once; later taps only call show() on the existing dialog.
		case R.id.layout_havecard:
			if (dialog == null) {
				initDialog();
				dialog = MyTools.showAutoDialog(this, choose_card_view,
						Gravity.BOTTOM, 0.0, 0.0);
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);
				adapter = new LLPayHaveCardD(context, list);
				wheelView.setAdapter(new AbStringWheelAdapter(wheel_list,
						AbStrUtil.strLength("中国工商银行信用卡(尾号8888)")));
			} else {
				dialog.show();
			}
			// Reopens the wheel at the current choice, or at 0 if nothing has been chosen yet.
			if (select_position != -1)
				wheelView.setCurrentItem(select_position);
			else
				wheelView.setCurrentItem(0);

			break;
		case R.id.view_other_card:
			startActivity(new Intent(context, LLPayCardListA.class));
			break;
		case R.id.next_step:

			// The mode is read from the button label: "下一步" means manual entry needs a server
			// check, and any other label pays with the selected saved card.
			if (next_step.getText().toString().contains("下一步")) {
				checkCardNum();
			} else {
				if (select_position != -1)
					jumpPayPage(list.get(select_position).getNo_agree(), false);
			}
			break;
			
		default:
			break;
		}
	}

	/**
	 * Formats the card number into groups of four digits separated by spaces, keeps the cursor in
	 * place and limits input to 25 digits. beforeTextChanged records the old length and space
	 * count, onTextChanged copies the new text and decides whether to reformat, and
	 * afterTextChanged rebuilds the text.
	 */
	class MyWatcher implements TextWatcher {
		int beforeTextLength = 0;
		int onTextLength = 0;
		boolean isChanged = false;

		int location = 0;// 记录光标的位置
		private char[] tempChar;
		private StringBuffer buffer = new StringBuffer();

		int konggeNumberB = 0;

		CharSequence numbe = "";

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.length() > 0) {
				next_step.setEnabled(true);
				next_step.setBackgroundColor(getResources().getColor(
						R.color.orange));
			} else {
				next_step.setEnabled(false);
				next_step.setBackgroundColor(getResources().getColor(
						R.color.c_a6a6a6));
			}
			onTextLength = s.length();
			buffer.append(s.toString());
			// Skips formatting when the length did not change, when there are 3 or fewer
			// characters, or when isChanged is already true. The last case is the nested callback
			// fired by this watcher's own setText, and skipping it stops that setText from
			// reformatting again.
			if (onTextLength == beforeTextLength || onTextLength <= 3
					|| isChanged) {
				isChanged = false;
				return;
			}
			isChanged = true;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

			// The old space count is kept so afterTextChanged can move the cursor past any spaces
			// that formatting adds.
			beforeTextLength = s.length();
			if (buffer.length() > 0) {
				buffer.delete(0, buffer.length());
			}
			konggeNumberB = 0;
			for (int i = 0; i < s.length(); i++) {
				if (s.charAt(i) == ' ') {
					konggeNumberB++;
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

			if (isChanged) {
				location = pay_card_number_et.getSelectionEnd();
				int index = 0;
				// Removes every space so the grouping below starts from digits only.
				while (index < buffer.length()) {
					if (buffer.charAt(index) == ' ') {
						buffer.deleteCharAt(index);
					} else {
						index++;
					}
				}

				index = 0;
				int konggeNumberC = 0;
				// Inserts at indexes counted after earlier insertions, so every fifth position is
				// a space. For example, "123456789" becomes "1234 5678 9", with a space at index 4
				// and another at index 9.
				while (index < buffer.length()) {
					if (index == 4 || index == 9 || index == 14 || index == 19
							|| index == 24 || index == 29) {
						buffer.insert(index, ' ');
						konggeNumberC++;
					}
					index++;
				}

				// If formatting added spaces, for example from 1 to 2, the cursor moves right by
				// the difference (1) so it stays after the typed digit.
				if (konggeNumberC > konggeNumberB) {
					location += (konggeNumberC - konggeNumberB);
				}

				tempChar = new char[buffer.length()];
				buffer.getChars(0, buffer.length(), tempChar, 0);
				String str = buffer.toString();
				// Clamps the cursor to the new text's range before it is set.
				if (location > str.length()) {
					location = str.length();
				} else if (location < 0) {
					location = 0;
				}

				pay_card_number_et.setText(str);
				Editable etable = pay_card_number_et.getText();
				Selection.setSelection(etable, location);
				isChanged = false;

				// Remembers the last text with exactly 25 digits; input longer than that shows a
				// toast and restores the remembered text.
				if (s.toString().replaceAll(" ", "").length() == 25) {
					numbe = s;
				}

				if (s.toString().replaceAll(" ", "").length() > 25) {
					ToastUtil.showBottomtoast(context, "银行卡号不能大于25位");
					pay_card_number_et.setText(numbe);
				}
			}
		}
	}
	private String offlineId;

	/**
	 * Handles LLPay results sent with what = 1 and a JSON string in obj. Code "0000" opens a
	 * result screen chosen in the order auth, online, device and then order or rent. Code "2008"
	 * shows a prompt only when result_pay is PROCESSING, and any other code shows ret_msg.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String strRet = (String) msg.obj;

			switch (msg.what) {
			case 1: {
				JSONObject objContent = LLBaseHelper.string2JSON(strRet);
				String retCode = objContent.optString("ret_code");
				String retMsg = objContent.optString("ret_msg");
				if ("0000".equals(retCode)) {
					Intent intent=null;
					if (isAuthJiedan){
						intent = LLPayResultActivity.getInstance(
								LLPayHaveCardActivity.this, orderId, pay_amount, true,isAuthJiedan);
					}else if (isOnlinePay){
						intent = LLPayResultActivity.getInstanceOnline(
								LLPayHaveCardActivity.this, rentId, pay_amount, true,isOnlinePay);
					}else
						if (!TextUtils.isEmpty(deviceIdStr)) {
						intent = LLPayResultActivity.getInstance(
								LLPayHaveCardActivity.this, money_order, true,
								deviceIdStr, orderId);
					}else{
						String order = order_id;
						// Whether the rentId extra is present decides both the id passed on and
						// the boolean flag given to the result screen.
						if (getIntent().getStringExtra("rentId") != null) {
							order = rentId ;
						}
						intent = LLPayResultActivity.getInstance(LLPayHaveCardActivity.this, pay_amount,
								true, getIntent().getStringExtra("rentId") == null, order,indexPay);
						LogUtil.i("LLPayHaveCardActivity", "indexPay = "+indexPay);
					}
					if(intent != null)
					startActivity(intent);
					// The payment screen closes after a success even if no result intent was
					// built.
					ActivityManager.finishCurrent();
				}else if("2008".equals(retCode)){
					String resulPay = objContent.optString("result_pay");

					if ("PROCESSING".equalsIgnoreCase(resulPay)) {// 处理中
						showPrompt("提示", objContent.optString("ret_msg"));
					}
				}else {
					showPrompt("提示", retMsg);
				}
			}
				break;
			default:
				break;
			}

		};
	};
}
