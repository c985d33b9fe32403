package com.dalribex.bjyx.activity.common.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.PickPhotoActivity;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.config.HttpUrl;
import com.dalribex.bjyx.insurance.AccidentPopWindow;
import com.dalribex.bjyx.model.AccidentDetailBean;
import com.dalribex.bjyx.model.AccidentTypeBean;
import com.dalribex.bjyx.util.HttpAccessJava;
import com.dalribex.bjyx.util.MD5;
import com.dalribex.bjyx.util.ToastUtil;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

/**
 * 事故详情：报案号、用车时间和事故信息。未提交时填写事故车辆、责任划分、受损部位、地点、电话
 * （多车事故还有对方驾驶人），拍好现场照片后提交给保险接口；已提交时只查看。
 */
public class AccidentDetailActivity extends BaseActivity implements View.OnClickListener, AccidentPopWindow.IitemClickHandler {
	// 选项的种类（insure/app/parameter/search/ 后的名称）和标题
	private static final String[] PARAMETERS = { "accidentVehicle", "tenantDutyType", "damagedLocation" };
	private static final String[] PARAMETER_TITLES = { "事故车辆", "责任划分", "受损部位" };
	private static final int REQUEST_PHOTO = 100;
	private static final int LOAD_DETAIL = 0;
	private static final int LOAD_PARAMETER = 1;
	private static final int SUBMIT = 2;

	@AbIocView(id = R.id.accident_detail_no)
	private TextView accident_detail_no;
	@AbIocView(id = R.id.accident_detail_tip)
	private TextView accident_detail_tip;
	@AbIocView(id = R.id.accident_detail_time)
	private TextView accident_detail_time;
	@AbIocView(id = R.id.accident_detail_type)
	private TextView accident_detail_type;
	@AbIocView(id = R.id.accident_detail_address)
	private EditText accident_detail_address;
	@AbIocView(id = R.id.accident_detail_phone)
	private EditText accident_detail_phone;
	@AbIocView(id = R.id.accident_detail_vehicle, click = "onClick")
	private TextView accident_detail_vehicle;
	@AbIocView(id = R.id.accident_detail_duty, click = "onClick")
	private TextView accident_detail_duty;
	@AbIocView(id = R.id.accident_detail_location, click = "onClick")
	private TextView accident_detail_location;
	@AbIocView(id = R.id.accident_detail_third_layout)
	private View accident_detail_third_layout;
	@AbIocView(id = R.id.accident_detail_third_name)
	private EditText accident_detail_third_name;
	@AbIocView(id = R.id.accident_detail_third_phone)
	private EditText accident_detail_third_phone;
	@AbIocView(id = R.id.accident_detail_third_plate)
	private EditText accident_detail_third_plate;
	@AbIocView(id = R.id.accident_detail_pics)
	private LinearLayout accident_detail_pics;
	@AbIocView(id = R.id.accident_detail_submit, click = "onClick")
	private Button accident_detail_submit;

	private String orderNo;
	private int accidentType;
	private AccidentDetailBean.DetailData detail;
	private String[] picTitles;
	// 每个照片位置拍好的文件
	private String[] picPaths;
	private TextView[] picViews;
	private List<AccidentTypeBean.AccidentData>[] parameters = new List[PARAMETERS.length];
	private AccidentTypeBean.AccidentData[] selected = new AccidentTypeBean.AccidentData[PARAMETERS.length];
	private AccidentPopWindow popWindow;
	private Handler workHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accident_detail);
		initTitle();
		my_title.setText("事故详情");
		orderNo = getIntent().getStringExtra("orderNo");
		// 选择事故类型后进入时带着类型，否则用保险接口里记录的类型
		accidentType = getIntent().getIntExtra("accidentType", 0);
		picTitles = getResources().getStringArray(R.array.accident_pic_titles);
		picPaths = new String[picTitles.length];
		picViews = new TextView[picTitles.length];
		for (int i = 0; i < picTitles.length; i++) {
			TextView pic = new TextView(this);
			pic.setPadding(0, 16, 0, 16);
			pic.setTag(i);
			pic.setOnClickListener(this);
			accident_detail_pics.addView(pic);
			picViews[i] = pic;
		}
		popWindow = new AccidentPopWindow(this, this);
		// 保险接口是同步请求，放到工作线程上，结果交给 handler 更新界面
		workHandler = new Handler(BJApplication.getLooperIntance(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				String url;
				JSONObject body = null;
				if (msg.what == LOAD_DETAIL) {
					url = Constants.INSURE_URL + HttpUrl.InsureAppSearch + orderNo;
				} else if (msg.what == LOAD_PARAMETER) {
					url = Constants.INSURE_URL + HttpUrl.InsureAppParameterSearch + PARAMETERS[msg.arg1];
				} else {
					url = Constants.INSURE_URL + HttpUrl.InsureAppAdd;
					body = (JSONObject) msg.obj;
				}
				String respon = HttpAccessJava.postServerreceive(url, body, AccidentDetailActivity.this);
				handler.sendMessage(handler.obtainMessage(msg.what, msg.arg1, 0, respon));
				return true;
			}
		});
		loadDialog.show();
		workHandler.sendEmptyMessage(LOAD_DETAIL);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (loadDialog.isShowing()) {
				loadDialog.dismiss();
			}
			String json = (String) msg.obj;
			if (json == null) {
				ToastUtil.showBottomtoast(AccidentDetailActivity.this, "宝亲!您的网络不给力哦");
				return;
			}
			switch (msg.what) {
			case LOAD_DETAIL:
				AccidentDetailBean bean = new Gson().fromJson(json, AccidentDetailBean.class);
				if (bean.status == 0 && bean.data != null && bean.data.size() > 0) {
					showDetail(bean.data.get(0));
				} else {
					ToastUtil.showBottomtoast(AccidentDetailActivity.this, "没有找到事故记录");
				}
				break;
			case LOAD_PARAMETER:
				AccidentTypeBean type = new Gson().fromJson(json, AccidentTypeBean.class);
				if (type.status == 0 && type.data != null) {
					parameters[msg.arg1] = type.data;
					showParameter(msg.arg1);
				} else {
					ToastUtil.showBottomtoast(AccidentDetailActivity.this, type.msg);
				}
				break;
			case SUBMIT:
				try {
					JSONObject result = new JSONObject(json);
					if (result.getInt("status") == 0 && "success".equals(result.getString("msg"))) {
						ToastUtil.showBottomtoast(AccidentDetailActivity.this, "事故信息已提交");
						setResult(RESULT_OK);
						finish();
					} else {
						ToastUtil.showBottomtoast(AccidentDetailActivity.this, result.getString("msg"));
					}
				} catch (Exception e) {
					ToastUtil.showBottomtoast(AccidentDetailActivity.this, "解析错误");
				}
				break;
			}
		}
	};

	private void showDetail(AccidentDetailBean.DetailData data) {
		detail = data;
		if (accidentType == 0) {
			accidentType = data.accidentType;
		}
		accident_detail_no.setText("报案号：" + data.accidentNo);
		accident_detail_tip.setText(data.toolTip);
		accident_detail_time.setText("用车时间：" + data.ctualBeginTime + " 至 " + data.actualEndTime + "\n事故时间："
				+ (data.accidentTime == null || data.accidentTime.length() == 0 ? data.currentTime : data.accidentTime));
		String[] types = { "", "单车事故", "双车事故", "多车事故" };
		accident_detail_type.setText("事故类型：" + (accidentType > 0 && accidentType < types.length ? types[accidentType] : ""));
		accident_detail_third_layout.setVisibility(accidentType >= 2 ? View.VISIBLE : View.GONE);
		boolean submitted = data.status > 0;
		AccidentTypeBean.AccidentData[] values = { data.accidentVehicle, data.tenantDutyType, data.damagedLocation };
		for (int i = 0; i < values.length; i++) {
			if (values[i] != null) {
				selected[i] = values[i];
			}
			showSelected(i);
		}
		if (data.address != null) {
			accident_detail_address.setText(data.address);
		}
		if (data.telephoneLine != null) {
			accident_detail_phone.setText(data.telephoneLine);
		}
		if (data.thirdDriverList != null && data.thirdDriverList.size() > 0) {
			accident_detail_third_name.setText(data.thirdDriverList.get(0).name);
			accident_detail_third_phone.setText(data.thirdDriverList.get(0).phone);
			accident_detail_third_plate.setText(data.thirdDriverList.get(0).vehicleNo);
		}
		for (int i = 0; i < picViews.length; i++) {
			boolean uploaded = false;
			if (data.pictureUrlList != null) {
				for (AccidentDetailBean.PictureList pic : data.pictureUrlList) {
					uploaded |= pic.picLocalNum == i;
				}
			}
			picViews[i].setText(picTitles[i] + (uploaded ? "（已上传）" : submitted ? "（未上传）" : "（点击拍照）"));
		}
		// 已提交的事故只能查看
		if (submitted) {
			accident_detail_submit.setVisibility(View.GONE);
			View[] inputs = { accident_detail_address, accident_detail_phone, accident_detail_vehicle, accident_detail_duty,
					accident_detail_location, accident_detail_third_name, accident_detail_third_phone, accident_detail_third_plate };
			for (View input : inputs) {
				input.setEnabled(false);
			}
			for (TextView pic : picViews) {
				pic.setEnabled(false);
			}
		}
	}

	private void showSelected(int type) {
		TextView[] views = { accident_detail_vehicle, accident_detail_duty, accident_detail_location };
		views[type].setText(PARAMETER_TITLES[type] + "：" + (selected[type] == null ? "请选择" : selected[type].displayName));
	}

	private void showParameter(int type) {
		popWindow.setData(type, PARAMETER_TITLES[type], parameters[type]);
		popWindow.showPop(accident_detail_vehicle);
	}

	@Override
	public void sendData(int type, int value) {
		selected[type] = parameters[type].get(value);
		showSelected(type);
	}

	@Override
	public void onClick(View v) {
		int type = -1;
		switch (v.getId()) {
		case R.id.accident_detail_vehicle:
			type = 0;
			break;
		case R.id.accident_detail_duty:
			type = 1;
			break;
		case R.id.accident_detail_location:
			type = 2;
			break;
		case R.id.accident_detail_submit:
			submit();
			return;
		default:
			// 照片位置：拍照或从相册选
			if (v.getTag() instanceof Integer) {
				startActivityForResult(PickPhotoActivity.getInstance(this, 0, 0, false, false, (Integer) v.getTag()), REQUEST_PHOTO + (Integer) v.getTag());
			}
			return;
		}
		if (parameters[type] == null) {
			loadDialog.show();
			workHandler.sendMessage(workHandler.obtainMessage(LOAD_PARAMETER, type, 0));
		} else {
			showParameter(type);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		int index = requestCode - REQUEST_PHOTO;
		if (resultCode == RESULT_OK && data != null && index >= 0 && index < picPaths.length) {
			picPaths[index] = data.getStringExtra("PATH");
			picViews[index].setText(picTitles[index] + "（已拍摄）");
		}
	}

	private void submit() {
		if (detail == null) {
			return;
		}
		for (int i = 0; i < selected.length; i++) {
			if (selected[i] == null) {
				ToastUtil.showBottomtoast(this, "请选择" + PARAMETER_TITLES[i]);
				return;
			}
		}
		String address = accident_detail_address.getText().toString().trim();
		String phone = accident_detail_phone.getText().toString().trim();
		if (address.length() == 0 || phone.length() == 0) {
			ToastUtil.showBottomtoast(this, "请填写事故地点和联系电话");
			return;
		}
		if (accidentType >= 2 && (accident_detail_third_name.getText().toString().trim().length() == 0
				|| accident_detail_third_plate.getText().toString().trim().length() == 0)) {
			ToastUtil.showBottomtoast(this, "请填写对方驾驶人姓名和车牌号");
			return;
		}
		for (int i = 0; i < picPaths.length; i++) {
			if (picPaths[i] == null) {
				ToastUtil.showBottomtoast(this, "请拍摄" + picTitles[i]);
				return;
			}
		}
		try {
			JSONObject body = new JSONObject();
			body.put("orderNo", orderNo);
			body.put("accidentNo", detail.accidentNo);
			body.put("accidentType", accidentType);
			body.put("accidentTime", detail.accidentTime == null || detail.accidentTime.length() == 0 ? detail.currentTime : detail.accidentTime);
			body.put("address", address);
			body.put("telephoneLine", phone);
			body.put("gisLat", BJApplication.getShareData().lat);
			body.put("gisLng", BJApplication.getShareData().lon);
			body.put("isDamaged", 1);
			for (int i = 0; i < PARAMETERS.length; i++) {
				body.put(PARAMETERS[i], new JSONObject().put("displayValue", selected[i].displayValue).put("displayName", selected[i].displayName));
			}
			JSONArray drivers = new JSONArray();
			if (accidentType >= 2) {
				drivers.put(new JSONObject().put("name", accident_detail_third_name.getText().toString().trim())
						.put("phone", accident_detail_third_phone.getText().toString().trim())
						.put("vehicleNo", accident_detail_third_plate.getText().toString().trim()));
			}
			body.put("thirdDriverList", drivers);
			JSONArray pictures = new JSONArray();
			for (int i = 0; i < picPaths.length; i++) {
				byte[] bytes = read(picPaths[i]);
				JSONObject file = new JSONObject().put("length", bytes.length)
						.put("raw", Base64.encodeToString(bytes, Base64.NO_WRAP)).put("md5", MD5.getMessageDigest(bytes));
				pictures.put(new JSONObject().put("pictureType", i + 1).put("picLocalNum", i).put("picTitle", picTitles[i]).put("file", file));
			}
			body.put("pictureUrlList", pictures);
			loadDialog.show();
			workHandler.sendMessage(workHandler.obtainMessage(SUBMIT, body));
		} catch (Exception e) {
			ToastUtil.showBottomtoast(this, "照片读取失败，请重新拍摄");
		}
	}

	private static byte[] read(String path) throws Exception {
		File file = new File(path);
		byte[] bytes = new byte[(int) file.length()];
		InputStream in = new FileInputStream(file);
		try {
			int off = 0;
			while (off < bytes.length) {
				int n = in.read(bytes, off, bytes.length - off);
				if (n < 0) {
					break;
				}
				off += n;
			}
		} finally {
			in.close();
		}
		return bytes;
	}
}
