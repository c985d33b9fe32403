/*
 * Lets the user view, add and delete dispute pictures for one order, keeping the grid in step with
 * the server. initView reads the order id and owner type from the launching intent, binds the grid
 * adapter to the shared imageDisputes list, and fetches the server's picture list. New pictures
 * come from the camera or a gallery picker through onActivityResult. They go into the list and are
 * then sent one at a time on a worker thread, which waits for each callback before sending the
 * next. Deleting starts at a long press, which shows the adapter's delete icon. The adapter calls
 * back delGridViewItem, and the item leaves the list only when the server reports success.
 */
package com.dalribex.bjyx.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbFileUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbViewUtil;
import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.adapter.ImageUploadGridAdapter;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.interf.OnDelIconClickListener;
import com.dalribex.bjyx.model.ImageDispute;
import com.dalribex.bjyx.util.BitmapHelp;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.pop.BJPhotoPopupWindow;
import com.dalribex.xutils.BitmapUtils;
import com.dalribex.xutils.bitmap.BitmapDisplayConfig;
import com.dalribex.xutils.bitmap.core.BitmapSize;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisputePictureUploadActivity extends AbstractBaseActivity  implements View.OnClickListener, 
		AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, OnDelIconClickListener {
	
	/**
	 * Cap on pictures in the list: a batch that would push the total past 10 is rejected whole,
	 * and the add button hides at exactly 10.
	 */
	final static   public int MAX_COUNTS = 10 ;
	
	public static String SELECTEDCOUNTS = "SelectedImages";
	private static final String TAG = "TAG";
	
	private static final int MAX_COLUMN = 4;

	/**
	 * Request codes that onActivityResult uses to tell a camera result from a gallery result.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_GALLERY = 2;

	@AbIocView(id = R.id.my_new_fanhui)
	TextView titleLeftTv;
	@AbIocView(id = R.id.my_new_bartitle)
	TextView titleCenterTv;
	
	@AbIocView(id = R.id.uploadimage_chooseView)
	LinearLayout chooseView;
	@AbIocView(id = R.id.upload_addimv)
	ImageView choseImv;
	
	@AbIocView(id = R.id.uploadimge_notice)
	TextView noticeIv;
	
	private Intent intent;
	private BJPhotoPopupWindow popupWindow;
	
	GridView mGridView;
	BitmapUtils bitmapUtils;
	ImageUploadGridAdapter mAdapter;
	
	/**
	 * Single list behind the grid; the adapter receives this same instance, so every add or remove
	 * here is followed by mAdapter.refreshGridViewItem.
	 */
	List<ImageDispute> imageDisputes = new ArrayList<ImageDispute>();
	
	/**
	 * Set by initPhotoSavePath and used as the folder for createTempFile.
	 */
	File photoSavePath = null;
	/**
	 * Kept between launching the camera and onActivityResult, because the camera writes into this
	 * file and the result path is read back from it.
	 */
	File cameraPhotoFile = null;
	
	public ActivityDialog activityDialog;
	
	private String orderId;
	/**车主类型：isCheDong为true时为2，否则为1*/
	private int ownerType;

	
	@Override
	public int bindLayout() {
		return R.layout.activity_my_disputepicture_upload;
	}

	/**
	 * Order matters: bitmapUtils must exist before the adapter is built with it, and the adapter
	 * must be set before requestData, whose parse step refreshes it.
	 */
	@Override
	public void initView(View view) {
		initBitmapUtil();
		
		orderId = getIntent().getStringExtra("orderId");
		// A missing extra defaults to true, so ownerType becomes 2 unless the caller passes false.
		boolean isChedong = getIntent().getBooleanExtra("isCheDong",true);
		
		if (isChedong) {
			ownerType = 2;
		}else{
			ownerType = 1;
		}

		titleCenterTv.setText(getString(R.string.str_DisputePictureUploadActivity_title));
		mGridView = (GridView) findViewById(R.id.uploadimage_gridview);
		mGridView.setNumColumns(MAX_COLUMN);
		
		mGridView.setOnItemClickListener(this);
		mGridView.setOnItemLongClickListener(this);
		
		titleLeftTv.setOnClickListener(this);
		chooseView.setOnClickListener(this);
		choseImv.setOnClickListener(this);
		mAdapter = new ImageUploadGridAdapter(this,bitmapUtils,imageDisputes,this);

		mGridView.setAdapter(mAdapter);

		
		initPhotoSavePath();
		
		requestData();
	}
	
	/**
	 * Thumbnails are capped at px2dip of 176 by 134 and decoded as RGB_565, which takes 2 bytes
	 * per pixel instead of 4 for ARGB_8888; the same drawable shows while loading and on failure.
	 */
	public void initBitmapUtil(){
		bitmapUtils = BitmapHelp.getBitmapUtils(this);
		Drawable drawable =  this.getResources().getDrawable(R.drawable.new_c_lod_bg);

		BitmapDisplayConfig config =new BitmapDisplayConfig();
		config.setBitmapMaxSize(new BitmapSize( (int)AbViewUtil.px2dip(this, 176),(int)AbViewUtil.px2dip(this, 134) )); 
		config.setLoadFailedDrawable(drawable);
		config.setLoadingDrawable(drawable);
		bitmapUtils.configDefaultLoadingImage(R.drawable.new_c_lod_bg);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.new_c_lod_bg);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDefaultDisplayConfig(config);
	}
	
	
	@Override
	public void doBusiness(Context mContext) {

	}
	
	public void requestData(){
		getPictureList();
	}
	
	/**
	 * Picks one of three layouts from the list size: 0 shows only the choose view; 1 to 9 show the
	 * grid, the notice and the add button; 10 or more show the grid and notice without the add
	 * button.
	 */
	public void isDisplayGridView(){
		if (imageDisputes.size()>0) {//有图片数据
			mGridView.setVisibility(View.VISIBLE);
			noticeIv.setVisibility(View.VISIBLE);
			chooseView.setVisibility(View.GONE  );

			if (imageDisputes.size()<MAX_COUNTS) {//少于最大值，显示添加按钮
				choseImv.setVisibility(View.VISIBLE);
			}else{
				choseImv.setVisibility(View.GONE );
			}
			
		}else{
			mGridView.setVisibility(View.GONE);
			noticeIv.setVisibility(View.GONE);
			chooseView.setVisibility(View.VISIBLE);
			choseImv.setVisibility(View.GONE);
		}
	}

	@Override
	public void resume(Context mContext) {
		
	}

	@Override
	public void destroy(Context mContext) {
		
	}

	@Override
	public void doConnect(Context mContext) {
		
	}

	/*判断此集合中是否包含此字符串
	 * @param str
	 * @param list
	 * @return
	 */
	public boolean isStringInList(String str , List<ImageDispute> list){
		// Scans the whole list without stopping early; the result is true if any item's isHasPath
		// matches.
		boolean isContainsStr = false;
		for (ImageDispute imageDispute : list) {
			if (imageDispute.isHasPath(str)) {
				isContainsStr = true ;
			}
		}
		return isContainsStr ;
	}
	
	/**
	 * If no download directory is available, a toast shows and a folder under the app cache is
	 * used instead; mkdirs makes sure the folder exists before createTempFile writes into it.
	 */
	public void initPhotoSavePath(){
		String photo_dir =AbFileUtil.getImageDownloadDir(BJApplication.getInstance().getApplicationContext());
		if (AbStrUtil.isEmpty(photo_dir)) {
			ToastUtil.showBottomtoast(this, "存储卡不存在");
			photoSavePath = new File(getCacheDir().getAbsolutePath() + 
					File.separator + "download" + File.separator + "cache_files" + File.separator);
		}else{
			photoSavePath = new File(photo_dir);
		}
		
		if( !photoSavePath.exists() ){
			photoSavePath.mkdirs();
		}
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.my_new_fanhui:
			goBack();
			break;
		case R.id.upload_addimv://右上角添加按钮，有图才会显示
			popWindowUp();
			break;
		case R.id.uploadimage_chooseView://无图显示，选择相片
			popWindowUp();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * A new popup is built on each call and anchored at the bottom centre of the root layout; its
	 * buttons go to PopupWindowClickListener.
	 */
	public void popWindowUp(){
		popupWindow = new BJPhotoPopupWindow(this, new PopupWindowClickListener());
		popupWindow.showAtLocation((View) findViewById(R.id.my_disputepicutre_layout), 
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		super.onActivityResult(requestCode, resultCode, mIntent);

		// Cancelled or failed results are ignored, so nothing is added.
		if (resultCode != RESULT_OK) {
			return;
		}

		if( requestCode == REQUEST_CAMERA ){
			Log.i(TAG, "onActivityResult REQUEST_CAMERA : " + requestCode);
			// Both branches add cameraPhotoFile's path, since the photo is written to the
			// EXTRA_OUTPUT file whether or not the camera returns a data intent; only this branch
			// asks the media scanner to index it.
			if (mIntent!=null) {//从相机返回照片
				try {
					//通知媒体库扫描新拍的照片
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cameraPhotoFile)));
					
					List<String> resultList = new ArrayList<String>(1);
					resultList.add(cameraPhotoFile.getAbsolutePath());
					addToGridViewAndRefreshView(resultList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				List<String> resultList = new ArrayList<String>(1);
				resultList.add(cameraPhotoFile.getAbsolutePath());
				addToGridViewAndRefreshView(resultList);
			}
			
		}else if( requestCode == REQUEST_GALLERY ){
			Log.i(TAG, "onActivityResult REQUEST_GALLERY : " + requestCode);
			// The picker returns its paths under the "images" extra; a null or empty list adds
			// nothing.
			List<String> resultList = mIntent.getStringArrayListExtra("images");
			if( resultList != null && resultList.size() > 0){
				addToGridViewAndRefreshView(resultList);
			}
		}
		
	}
	
	/**
	 * The prefix comes from the pattern yyyyMMdd_hhmmss (hh is a 12-hour clock), and
	 * File.createTempFile appends generated digits and ".jpg", so two shots in the same second get
	 * different files. Returns null if creation fails, which the popup listener checks.
	 */
	public File createTempFile() {
		String filename = String.valueOf(DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)));
		File tmpFile = null;
		try {
			tmpFile = File.createTempFile(filename, ".jpg", photoSavePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return tmpFile;
	}
	
	/**返回两个List集合的差集前List减去后List, 
	 * @param beforeList 图片选择之前的list
	 * @param afterList 图片选择之后的list
	 * @return 返回list1与list2相差的图片路径
	 */
	public List<String> compareBeforeAndAfterList(List<String> beforeList , List<String> afterList){
		List<String> unseletedList = new ArrayList<String>();

		unseletedList.addAll(beforeList);
		for (String string : afterList) {
			unseletedList.remove(string);
		}
		return unseletedList;
	}
	
	
	/**
	 * For each path, every matching item is removed; Iterator.remove is used so the list can
	 * shrink during the walk without ConcurrentModificationException.
	 */
	public void delUnselectedImage(List<String> list){
		for (String string : list) {
			for (Iterator<ImageDispute> iter =imageDisputes.iterator(); iter.hasNext();) {
				ImageDispute imageD = iter.next();
				if (imageD.isHasPath(string)) {
					iter.remove();
				}
			}
		}
	}
	
	/**将图片集合加入GridViewList中，并刷新GridView显示
	 * @param resultList
	 */
	public void addToGridViewAndRefreshView(List<String> resultList){
		List<ImageDispute> imageDisputeList = new ArrayList<ImageDispute>();
		for (String string : resultList) {
			ImageDispute imageDispute = new ImageDispute();
			imageDispute.setImagePath(string);
			// A pid of "new" marks a picture added here until its upload answers with the server's
			// pid. Pictures loaded from the server carry their server pid.
			imageDispute.setPid("new");
			imageDisputeList.add(imageDispute );
		}
		
		// All-or-nothing check: with 8 pictures, selecting 3 gives 11 > 10, so nothing is added or
		// uploaded; selecting 2 gives 10 and is accepted.
		if (resultList.size()+imageDisputes.size()>MAX_COUNTS) {
			Toast.makeText(this, R.string.str_imageselector_limitcounts, Toast.LENGTH_SHORT).show();
		}else{
			
			// Items are added before the upload starts, so each upload callback can find its item
			// by path and store the returned pid.
			imageDisputes.addAll(imageDisputeList);
			uploadPicture(resultList);
			mAdapter.refreshGridViewItem();		
			isDisplayGridView();
		}
	}
	
	/**
	 * Returns 1 if any item matches the path, otherwise size + 1; a 3-item list with no match
	 * gives 4.
	 */
	public int getStrInListIndex(List<ImageDispute> list , String str){
		int index = list.size()+1 ;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isHasPath(str)) {
				index = 1;
			}
		}
		return index;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		ImageDispute itemImageDispute = (ImageDispute) parent.getAdapter().getItem(position);
		intent = new Intent(this,ImageSingleBrowseActivity.class);
		intent.putExtra(ImageSingleBrowseActivity.BROWSEIMAGEPATH, itemImageDispute.getImagePath());
		startActivity(intent);
		NBSEventTraceEngine.onItemClickExit();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parentAdapterView, View v, int position, long id) {
		LogUtil.i(TAG, "onItemLongClick : " + position);
		mAdapter.setDelIconDisplay(position);
		return true;
	}


	public void refreshUI(){
		isDisplayGridView();
	}
	
	@Override
	public void delGridViewItem(int counts, ImageDispute imageDispute) {
		delImageDisputeFromServer(imageDispute);
	}
	
	
	/*删除服务器图片
	 * @param imageDispute
	 */
	public void delImageDisputeFromServer(final ImageDispute imageDispute){
		String url = Constants.INTER
				+ "OwnerOrder/DelCarPicture?";
		
		loadDialog = Loading.transparentLoadingDialog(this);
		loadDialog.show();
		
		RequestParams requestParams = new RequestParams();
		requestParams.put("orderId", orderId);
		requestParams.put("ownerType", ownerType);
		requestParams.put("pictureType",  2);
		requestParams.put("locationType", 30);
		requestParams.put("pid", imageDispute.getPid());
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this, url, ParamsUtil.getSignParams("post", requestParams), new HttpResponseHandlerS() {
			@Override
			public void onSuccess(String content) {
				String info = "";
				if (!AbStrUtil.isEmpty(content)) {
					JSONObject json;
					try {
						json = NBSJSONObjectInstrumentation.init(content);
						info = json.getString("info");
						// Only status 1 removes the item. In either case the grid refreshes and
						// the server's info message is shown.
						if (json.getInt("status") == 1) {
							imageDisputes.remove(imageDispute);
						}
						mAdapter.refreshGridViewItem();
						refreshUI();
						
						Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Runs after an empty reply or a JSON error too, because the catch block does not
				// return.
				loadDialog.dismiss();
			}

			@Override
			public void onFailure(Throwable e, String data) {
				LogUtil.i(TAG, "onFailure : " + data);
				Toast.makeText(getApplicationContext(), getString(R.string.str_DisputePictureUploadActivity_deletefaild), Toast.LENGTH_SHORT).show();
				loadDialog.dismiss();
			}
		}));
	}
	
	/**
	 * Shared by the worker thread and the upload callbacks: set true before each request and
	 * cleared by either callback; the worker waits while it is true.
	 */
	public volatile boolean fuckServerDeveloper = false;
	/**
	 * Index of the request in flight; callbacks compare it with paths.size()-1 to spot the last
	 * one, e.g. index 2 of 3 paths.
	 */
	int uploadFinishFlag = 0 ;
	public void uploadPicture(final List<String> paths){

		String url = Constants.INTER
				+ "RenterOrder/TakeCarPicture?";
		
		activityDialog = Loading.transparentLoadingDialog(this, getString(R.string.str_DisputePictureUploadActivity_uploading));
		activityDialog.show();
		
		new Thread(){

			@Override
			public void run() {
				// Looper.prepare gives this worker thread a message queue, which Android requires
				// before a Handler can be created on it.
				Looper.prepare();
				for (int i = 0; i < paths.size(); i++) {
					
					uploadFinishFlag = i;
				
					RequestParams requestParams = new RequestParams();
					requestParams.put("orderId", orderId);
					requestParams.put("ownerType", ownerType);
					requestParams.put("pictureType",  2);
					requestParams.put("locationType", 30);
					String path = paths.get(i);
					// The "picture" parameter carries the local path string of the image.
					requestParams.put("picture",  path );

					
					LogUtil.i(TAG, "fuckServerDeveloper : " + fuckServerDeveloper );
					
					fuckServerDeveloper = true ;
					
					// The request is attached to loadDialog, while activityDialog is the dialog
					// shown during uploads.
					loadDialog.setRequest(BJApplication.getHttpClientProcessor().put(getApplicationContext(), url, ParamsUtil.getSignParams("post", requestParams), new HttpResponseHandlerS() {

						@Override
						public void onSuccess(String content) {
							try {
								fuckServerDeveloper = false ;
								// The success toast appears only for the last picture of the
								// batch.
								if (uploadFinishFlag == paths.size()-1) {
									Toast.makeText(DisputePictureUploadActivity.this, getString(R.string.str_DisputePictureUploadActivity_uploadsuccess), Toast.LENGTH_SHORT).show();
								}
								
								if (content != null) {
									JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
									LogUtil.i(TAG,"onSuccess info : " + jsonObject.getString("info"));
									for (ImageDispute imageDispute : imageDisputes) {
										if (imageDispute.isHasPath(path)) {
											// optString falls back to the current pid, so a reply
											// without pid leaves it "new"; every item with the
											// same path gets the pid.
											imageDispute.setPid(jsonObject.optString("pid", imageDispute.getPid()));
										}
									}
								}
						        
							} catch (JSONException e) {
								e.printStackTrace();
							}finally{
								// In finally, so the dialog closes after the last picture even if
								// its reply fails to parse.
								if (uploadFinishFlag == paths.size()-1 && activityDialog.isShowing()) {
									activityDialog.dismiss();
								}
							}
							
						}

						@Override
						public void onFailure(Throwable e, String data) {
							LogUtil.i(TAG, "onFailure : " + data );
							// The failure toast and dialog dismissal happen only for the last
							// index; earlier failures are only logged.
							if (uploadFinishFlag == paths.size()-1) {
								if (activityDialog.isShowing()) {
									activityDialog.dismiss();
								}
								Toast.makeText(DisputePictureUploadActivity.this, getString(R.string.str_DisputePictureUploadActivity_uploadfaild), Toast.LENGTH_SHORT).show();
							}
							fuckServerDeveloper = false;
						}
					}));
					
					LogUtil.i(TAG, "fuckServerDeveloper : " + fuckServerDeveloper );
				
					// 等待当前图片的上传回调结束后再上传下一张
					while (fuckServerDeveloper) {
						
					}
				}
				
				fuckServerDeveloper = false;
				// Looper.loop runs this thread's queue and returns only once its looper is quit,
				// so goBack runs after that.
				Looper.loop();
				goBack();
			}
			
		}.start();
		
	
	}
	
	/*获取服务器上传的图片列表
	 */
	public void getPictureList(){
		String url = Constants.INTER
				+ "RenterOrder/TakeCarPicture?";
		
		RequestParams requestParams = new RequestParams();
		requestParams.put("orderId", orderId);
		requestParams.put("ownerType", ownerType);
		requestParams.put("pictureType",  2);
		requestParams.put("locationType", 30);
		loadDialog = Loading.transparentLoadingDialog(this);
		loadDialog.show();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, url, ParamsUtil.getSignParams("get", requestParams), new HttpResponseHandlerS() {
			@Override
			public void onSuccess(String content) {
				if (!AbStrUtil.isEmpty(content)) {
					parseListJson(content);
				}
				
			}

			@Override
			public void onFailure(Throwable e, String data) {
				LogUtil.i(TAG, "onFailure : " + data);
				loadDialog.dismiss();
			}
		}));
	}
	
	/**
	 * Needs status 1 and is_data 1. Each pic_list entry is appended with its server pid and
	 * file_path. If an entry fails to parse midway, the entries before it stay, and finally still
	 * refreshes the grid and closes the dialog.
	 */
	public void parseListJson(String content){
		try {
		    JSONObject response = NBSJSONObjectInstrumentation.init(content);
		    LogUtil.i(TAG, "response : " + response.toString());
		    if (response.getInt("status") == 1) {
		    	int isData = response.getInt("is_data");
		    	if (isData == 1) {
		    		JSONArray jsonArray = response.getJSONArray("pic_list");
		            
		            for (int i = 0; i < jsonArray.length(); i++) {
		            	JSONObject picObject = jsonArray.getJSONObject(i);
						
						ImageDispute imageDispute = new ImageDispute();
						imageDispute.setPid(picObject.getString("pid"));
						imageDispute.setImagePath(picObject.getString("file_path"));
						imageDisputes.add(imageDispute );
					}
				}
		    }
		} catch (JSONException e) {
		    e.printStackTrace();
		}finally{
			mAdapter.refreshGridViewItem();
			isDisplayGridView();
			loadDialog.dismiss();
		}
	}
	
	
	/**PopupWindow按键监听类
	 */
	class PopupWindowClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			popupWindow.dismiss();
			switch (v.getId()) {
			case R.id.popwinow_dialog_takePhoto://从相机获取图片
				// File.createTempFile creates the file, so exists() is true on success; a null or
				// missing file shows an error toast instead of starting the camera.
				cameraPhotoFile = createTempFile();
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				if (cameraPhotoFile != null && cameraPhotoFile.exists()) {
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraPhotoFile));
					startActivityForResult(intent, REQUEST_CAMERA);
				}else{
					Toast.makeText(getApplicationContext(), "图片错误", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.popwinow_dialog_gallery://从相册中获取图片
				// The gallery picker is MultiImageSelectorActivity; its paths come back under the
				// "images" extra.
				intent = new Intent();
				intent.setClass(DisputePictureUploadActivity.this, MultiImageSelectorActivity.class);
				startActivityForResult(intent, REQUEST_GALLERY);
				break;
			default:
				break;
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}
}
