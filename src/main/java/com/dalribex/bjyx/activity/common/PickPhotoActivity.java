package com.dalribex.bjyx.activity.common;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择照片：拍照或从相册选取。index 为 -1 时用系统相机，否则用理赔相机（InsuranceClaimsActivity，
 * index 为照片位置）。isCrop 为 true 时按 width:height 居中裁剪并缩放到 width x height，
 * 否则原图返回。结果图片存成文件，路径放在返回 Intent 的 "PATH" 中（RESULT_OK）。
 */
public class PickPhotoActivity extends BaseActivity {

    private static final int REQUEST_CAMERA = 3020;
    private static final int REQUEST_GALLERY = 3021;
    private static final int REQUEST_CLAIM = 3023;

    int index;

    private int width;
    private int height;
    private boolean isCrop;

    // 拍照时相机写入的位置
    private Uri cameraUri;

    public static Intent getInstance(Context context, int width, int height, boolean isCrop, boolean bitmapBack, int index) {
        Intent intent = new Intent(context, PickPhotoActivity.class);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        intent.putExtra("isCrop", isCrop);
        intent.putExtra("bitmapBack", bitmapBack);
        intent.putExtra("index", index);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cum_pick_photo);
        width = getIntent().getIntExtra("width", 0);
        height = getIntent().getIntExtra("height", 0);
        isCrop = getIntent().getBooleanExtra("isCrop", false);
        index = getIntent().getIntExtra("index", -1);
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("cameraUri");
        }
        findViewById(R.id.cum_pick_photo_root).setOnClickListener(new PickPhotoCloseListener(this));
        findViewById(R.id.cum_pick_photo_camera).setOnClickListener(new PickPhotoClaimListener(this));
        findViewById(R.id.cum_pick_photo_gallery).setOnClickListener(new PickPhotoGalleryListener(this));
        findViewById(R.id.cum_pick_photo_cancel).setOnClickListener(new PickPhotoBackListener(this));
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraUri", cameraUri);
    }

    /**
     * 拍照
     */
    public void doPickPhotoAction() {
        try {
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception ex) {
            ToastUtil.showBottomtoast(this, "无法打开相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        Uri uri = null;
        if (requestCode == REQUEST_CLAIM && data != null) {
            // 理赔相机已存好照片
            setResult(RESULT_OK, new Intent().putExtra("PATH", data.getStringExtra("PATH")));
            close();
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            uri = cameraUri;
        } else if (requestCode == REQUEST_GALLERY && data != null) {
            uri = data.getData();
        }
        if (uri == null) {
            return;
        }
        File file = savePhoto(uri);
        if (file == null) {
            ToastUtil.showBottomtoast(this, "无法解析生成新图片");
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("PATH", file.getAbsolutePath()));
        close();
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        finish();
        overridePendingTransition(R.anim.no_anim, R.anim.out_from_bottom);
    }

    /**
     * 把选中的图片存到应用缓存目录，需要裁剪时存裁剪后的图片
     */
    private File savePhoto(Uri uri) {
        File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        try {
            if (isCrop && width > 0 && height > 0) {
                Bitmap bitmap = crop(uri);
                if (bitmap == null) {
                    return null;
                }
                OutputStream out = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    out.close();
                    bitmap.recycle();
                }
            } else {
                InputStream in = getContentResolver().openInputStream(uri);
                if (in == null) {
                    return null;
                }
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
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 按 width:height 的比例居中裁剪，再缩放到 width x height
     */
    private Bitmap crop(Uri uri) throws Exception {
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        Bitmap source;
        try {
            source = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (source == null) {
            return null;
        }
        int cropWidth = source.getWidth();
        int cropHeight = (int) ((long) cropWidth * height / width);
        if (cropHeight > source.getHeight()) {
            cropHeight = source.getHeight();
            cropWidth = (int) ((long) cropHeight * width / height);
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - cropWidth) / 2,
                (source.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        Bitmap scaled = Bitmap.createScaledBitmap(cropped, width, height, true);
        if (cropped != scaled && cropped != source) {
            cropped.recycle();
        }
        if (source != scaled) {
            source.recycle();
        }
        return scaled;
    }
}
