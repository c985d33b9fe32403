package com.dalribex.bjyx.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.dalribex.bjyx.BaseActivity;
import com.dalribex.sdk.view.activity.ActivityManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 从相册选择图片：交给系统相册选取（可多选），把选中的图片存成文件，路径列表放在结果的 "images" 中
 */
public class MultiImageSelectorActivity extends BaseActivity {
	private static final int REQUEST_GALLERY = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		startActivityForResult(intent, REQUEST_GALLERY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ArrayList<String> images = new ArrayList<String>();
		if (resultCode == RESULT_OK && data != null) {
			if (data.getClipData() != null) {
				for (int i = 0; i < data.getClipData().getItemCount(); i++) {
					save(data.getClipData().getItemAt(i).getUri(), images);
				}
			} else if (data.getData() != null) {
				save(data.getData(), images);
			}
			setResult(RESULT_OK, new Intent().putStringArrayListExtra("images", images));
		}
		ActivityManager.finishCurrent();
	}

	private void save(Uri uri, ArrayList<String> images) {
		File file = new File(getCacheDir(), "dispute_" + System.currentTimeMillis() + "_" + images.size() + ".jpg");
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				in.close();
				out.close();
			}
			images.add(file.getAbsolutePath());
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "图片读取失败", Toast.LENGTH_SHORT).show();
		}
	}
}
