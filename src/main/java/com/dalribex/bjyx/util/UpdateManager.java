/*
 * Drives the app-update flow from a descriptor map. doUpdate stores the context and map, reads
 * "update_type", and posts a message to mHandler. On the handler's thread that message either
 * removes the last saved APK, shows an optional or a forced notice dialog, or starts a service.
 * The optional path opens a progress dialog and a background thread streams "url" into a file
 * named after "version". That thread reports progress, completion or failure only by posting codes
 * back to mHandler. installApk opens the system installer and records the APK path in the
 * "apkPath" preference, where the next check looks for a file to reuse or delete. doUpdate must
 * run first because every later step reads mContext and mHashMap.
 */
package com.dalribex.bjyx.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.service.NoticeUpdateService;
import com.dalribex.bjyx.service.UpdateApkService;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

/*
 *检测软件更新
 */
public class UpdateManager {

	public static final String UPDATE_URL = "http://update.example/download/android_version.xml";

	
	/**
	 * Message codes that mHandler switches on; the download thread and the click handlers post
	 * these instead of touching views directly.
	 */
	private static final int DOWNLOAD = 1;

	private static final int DOWNLOAD_FINISH = 2;

	private static final int CONNECTEXCPTION = 3;

	private static final int SHOWTOAST = 4;
	private static final int SHOWDIALOG1 = 5; 
	private static final int SHOWMUSTDIALOG = 6;


	/**
	 * Descriptor set by doUpdate; the keys read here are update_type, flag, version, description
	 * and url, and the version value is also the saved APK's file name.
	 */
	HashMap<String, String> mHashMap;
	
	private Context mContext;
	

	/**
	 * Percentage written by the download thread and read on the handler's thread when a DOWNLOAD
	 * message arrives.
	 */
	private int progress;


	Thread updateThread;

	/**
	 * Set by the download dialog's cancel button and checked by the download loop after each
	 * chunk; nothing in this class sets it back to false.
	 */
	private boolean cancelUpdate = false;


	boolean isshow=true;
	/**
	 * Handler() binds to the Looper of the thread that creates this object, so dialog and view
	 * work in handleMessage runs there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				// 设置进度条位置
				mProgress.setProgress(progress);

				// progress reaches 100 only once the byte count catches up with the content
				// length, e.g. 8 MB read of 8 MB gives 100 and the title changes to done.
				if(progress<100){
					progress_title.setText("正在下载("+progress+"%)");
				}else{
					progress_title.setText("下载完成");
				}

				break;
			case DOWNLOAD_FINISH:
				if(mDownloadDialog!=null){
					mDownloadDialog.dismiss();	
				}
				// mSavePath was set either by the download thread or from the stored apkPath, so
				// installApk looks for mSavePath/version.
				installApk(mSavePath, mHashMap.get("version"), mContext);
				break;

			case CONNECTEXCPTION:
				if(mDownloadDialog!=null){
					mDownloadDialog.dismiss();
				}
				ToastUtil.showBottomtoast(mContext, "下载失败");
				break;

			// Sent when already up to date: removes the APK that installApk recorded last time.
			case SHOWTOAST:
				// 删除之前下载的apk
				String lastApk=BJApplication.getPerferenceUtil().getNokeyString("apkPath", "");		
				File lastfile=new File(lastApk);
				if(lastfile.exists()){
					lastfile.delete();
				}
				
				break;
			
				
			case SHOWDIALOG1:
				showNoticeDialog1(1);
				break;
			case SHOWMUSTDIALOG:
				showNoticeDialog1(2);
				break;
			case STARTSERVICE:

				Intent updateIntent = new Intent(mContext,UpdateApkService.class);
				updateIntent.putExtra("version", mHashMap.get("version"));
				updateIntent.putExtra("url", mHashMap.get("url"));
				mContext.startService(updateIntent);
				break;
			// Forced-update path when no matching APK is stored: the notice service downloads with
			// the app name, url and version.
			case STARTSERVICE2:

				Intent intent=new Intent(mContext, NoticeUpdateService.class);
				intent.putExtra("app_name", mContext.getString(R.string.app_name));
				intent.putExtra("down_url", mHashMap.get("url"));
				intent.putExtra("version", mHashMap.get("version"));
				mContext.startService(intent);
				break;

			default:
				break;
			}
		};
	};
	
	private Dialog mDownloadDialog;
	private ProgressBar mProgress;
	private TextView progress_title;
	private static final int STARTSERVICE = 7;
	private static final int STARTSERVICE2 = 8;

	public void doUpdate(Context context,HashMap<String, String> mHashMap){
		this.mContext=context;
		this.mHashMap=mHashMap;

		// update_type must be a numeric string, or parseInt throws; 0 means current, 1 optional
		// and 2 forced, and any other value posts nothing.
		int update_type=Integer.parseInt(mHashMap.get("update_type"));

		switch (update_type) {
		case 0:

			// flag "1" adds the up-to-date toast; either way the old APK is removed.
			if("1".equals(mHashMap.get("flag"))){
				ToastUtil.showBottomtoast(mContext, "已经是最新版本");
			}	
			mHandler.sendEmptyMessage(SHOWTOAST);
			break;
		case 1://弹窗可更新
			mHandler.sendEmptyMessage(SHOWDIALOG1);
			break;
		case 2://强制更新
			mHandler.sendEmptyMessage(SHOWMUSTDIALOG);
			break;
		}
	}

	
	/**
	 * type 1 is the optional notice with a cancel button; type 2 is forced, hides cancel, and the
	 * dialog cannot be dismissed with back.
	 */
	private void showNoticeDialog1(final int type ) {

		final Dialog dialog1 = new Dialog(mContext, R.style.dialog_transparent_notitle);
		dialog1.setContentView(R.layout.update_dialog);
		dialog1.setCancelable(false);

		dialog1.show();

		Window dialogWindow = dialog1.getWindow();		
		
		// The cast requires mContext to be an Activity; the width is 70% of the display, e.g. 1080
		// px gives 756 px.
		WindowManager m = ((Activity) mContext).getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7

		dialogWindow.setAttributes(p);

		TextView tipTitle = (TextView) dialog1.findViewById(R.id.update_title);
		TextView update_desc = (TextView) dialog1.findViewById(R.id.update_desc);
		tipTitle.setText("新版本升级"+String.valueOf(mHashMap.get("version")));
		update_desc.setText("更新说明：\n"+String.valueOf(mHashMap.get("description")));

		Button btn_update = (Button) dialog1.findViewById(R.id.btnUpdate);
		btn_update.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				dialog1.dismiss();
				//开启下载,启动新的版本
				if(type==2){//强制更新
					//之前已经下载过
					String apkPath=BJApplication.getPerferenceUtil().getNokeyString("apkPath", "");
					File file=new File(apkPath);
					// Reuse needs the stored file to exist and its name to equal the new version
					// exactly, e.g. stored /sdcard/2.1.0 with version 2.1.0 installs without
					// downloading.
					if(file.exists() && file.getName().equals(mHashMap.get("version"))){
						// Keeps only the directory, because installApk rebuilds the path from
						// directory and version.
						int pos = apkPath.lastIndexOf('/');  
						mSavePath  = apkPath.substring(0, pos);
						//安装
						mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
					}else{
						//没有下载,启动一个服务去下载apk
						mHandler.sendEmptyMessage(STARTSERVICE2);
					}
				}else{
					// Optional updates download in this process with a cancellable progress
					// dialog.
					showDownloadDialog(1);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		Button btn_miss = (Button) dialog1.findViewById(R.id.btnCancl);
		if (type == 2) {
			btn_miss.setVisibility(View.GONE);
		}else{
			btn_miss.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					NBSEventTraceEngine.onClickEventEnter(view, this);
					dialog1.dismiss();
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}

	}


	/**
	 * Returns the installed package's versionName; a lookup failure is thrown out through the
	 * declared Exception.
	 */
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = mContext.getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
		String version = packInfo.versionName;
		return version;
	}

	//type==2;隐藏取消按钮
	private void showDownloadDialog(final int type) {
		// The dialog and its progress views go into fields so mHandler can update and dismiss
		// them, and they are assigned before downloadApk can start the thread that posts DOWNLOAD.
		mDownloadDialog = new Dialog(mContext, R.style.dialog_transparent_notitle);
		mDownloadDialog.setContentView(R.layout.wenxin_prompt);
		mDownloadDialog.setCancelable(false);
		mDownloadDialog.show();
		progress_title = (TextView) mDownloadDialog
				.findViewById(R.id.progress_title);
		
		mProgress = (ProgressBar) mDownloadDialog
				.findViewById(R.id.update_progress);

		Button cancelbtn=(Button) mDownloadDialog
				.findViewById(R.id.promptBtn);
		
		View promptBtn_libe= mDownloadDialog
				.findViewById(R.id.promptBtn_libe);
		
		if (type == 2) {
			promptBtn_libe.setVisibility(View.INVISIBLE);
			cancelbtn.setVisibility(View.GONE);
		}else{
			cancelbtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					NBSEventTraceEngine.onClickEventEnter(view, this);
					// 设置取消状态
					mDownloadDialog.dismiss();
					// Dismissing only hides the dialog; this flag is what stops the download loop.
					cancelUpdate = true;
					NBSEventTraceEngine.onClickEventExit();
				}
			});

		}
		downloadApk();
	}

	private String mSavePath;
	/**
	 * Applies the same reuse check as the forced path: a stored file whose name matches version is
	 * installed directly; otherwise a download thread starts.
	 */
	private void downloadApk() {

		//之前已经下载过
		String apkPath=BJApplication.getPerferenceUtil().getNokeyString("apkPath", "");
		File file=new File(apkPath);
		if(file.exists() && file.getName().equals(mHashMap.get("version"))){
			int pos = apkPath.lastIndexOf('/');  
			mSavePath  = apkPath.substring(0, pos);
			//安装
			mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
		}else{
			new downloadApkThread().start();	
		}
	}

	/**
	 * Runs the download off the handler's thread and reports only through mHandler; any exception
	 * is logged and turned into a CONNECTEXCPTION message.
	 */
	@NBSInstrumented
	private class downloadApkThread extends Thread {
		@Override
		public void run() {   
			InputStream is=null;
			FileOutputStream fos=null;
		
		
			try {
				// 判断SD卡是否存在
				boolean existSDcard=false;
				String	sdpath ="";
				// With external storage mounted, the file goes to its root through
				// FileOutputStream. Otherwise it goes through openFileOutput, which writes into
				// getFilesDir(), so mSavePath/version still names the same file for installApk.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					existSDcard=true;
					sdpath = Environment.getExternalStorageDirectory().getAbsolutePath();					
					
				}else{
					existSDcard=false;
					sdpath = mContext.getFilesDir().getAbsolutePath();
				}
				if(!com.dalribex.sdk.util.StringUtil.isEmpty(sdpath)){
					// 获得存储路径
					// 创建保存文件
					mSavePath = sdpath;
					File file = new File(mSavePath);
					if (!file.exists()) {
						// 创建目录
						file.mkdir();
					}
					File apkFile = new File(mSavePath, mHashMap.get("version"));
					if(existSDcard){
						fos  = new FileOutputStream(apkFile);
					}else{
						// Opened world-readable so the installer, a separate app, can read a file
						// in private storage.
						fos  =mContext.openFileOutput(apkFile.getName(), Context.MODE_WORLD_READABLE);
					}

					URL url = new URL(mHashMap.get("url"));
					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
					conn.setConnectTimeout(10 * 1000);
					conn.setReadTimeout(10 * 1000);
					conn.setDoInput(true);
					conn.setRequestMethod("GET");
					conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
					conn.setRequestProperty("Accept-Encoding", "gzip,deflate");
					conn.setRequestProperty("Connection", "Keep-Alive");
					conn.setRequestProperty("User-Agent", "Mozilla/4.0(compatible;MSIE6.0;Windows NT 5.0) ");
					conn.connect();
					String gzip = conn.getContentEncoding();
					 is = conn.getInputStream();
					
					 
					// gzip was requested in Accept-Encoding, so the body is unwrapped when the
					// response declares it.
					if ( !com.dalribex.sdk.util.StringUtil.isEmpty( gzip) && gzip.equalsIgnoreCase( "gzip" ))  
		            {  
		                is = new GZIPInputStream(is);  
		            }  
					
					// getContentLength() is -1 when the server sends no length; progress is
					// count/length*100, e.g. 4 MB of 8 MB gives 50.
					int length = conn.getContentLength();
					int count = 0;
					byte[] buf = new byte[16 * 1024];

					do {
						// read returns -1 at end of stream; that -1 is added to count and a
						// DOWNLOAD is posted before the check below posts DOWNLOAD_FINISH.
						int numread = is.read(buf);
						count += numread;
						progress = (int) (((float) count / length) * 100);
						// 更新进度
						mHandler.sendEmptyMessage(DOWNLOAD);
						if (numread < 0) {
							// 下载完成
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);// 点击取消就停止下载.
				}
			} catch (Exception e) {			
				LogPushUtil.commitCrashLog(mContext, e); 
				mHandler.sendEmptyMessage(CONNECTEXCPTION);
			}finally{
				// Streams are closed whether the loop ended normally, by cancel or by exception;
				// close errors are ignored.
				if(is!=null){
					try {
						is.close();
					} catch (Exception e) {}
				}
				if(fos!=null){
					try {
						fos.close();
					} catch (Exception e) {}
				}
			}
		}
	}

	public void   installApk(String mSavePath,String version,Context context){
		File apkfile = new File(mSavePath,version); 
		if(!apkfile.exists()){
			return;
		}
		String apkPath=apkfile.getAbsoluteFile().getAbsolutePath();
		Intent intent = new Intent(Intent.ACTION_VIEW);  
		// NEW_TASK lets startActivity work when context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Uri apkUri = FileProvider.getUriForFile(context, "com.dalribex.bjyx.fileprovider", apkfile);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
		} else {
			intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
		}
		context.startActivity(intent);
		BJApplication.getPerferenceUtil().putNokeyString("apkPath", apkPath);
	}


}
