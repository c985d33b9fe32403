package com.dalribex.bjyx;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.pop.BJPhotoPopupWindow;
import com.dalribex.sdk.route.RouteManager;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.sdk.view.activity.BaseAppCompatActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 页面的基类：加载框、标题栏、登录检查、返回、选取证件照片，以及设置布局时的 @AbIocView 控件注入。
 */
public class BaseActivity extends BaseAppCompatActivity {

    private static final int REQUEST_PAPERS_CAMERA = 0x7f01;
    private static final int REQUEST_PAPERS_GALLERY = 0x7f02;

    protected final String TAG = getClass().getSimpleName();

    protected Context context;

    protected LayoutInflater mInflater;

    // 加载数据的对话框
    public ActivityDialog loadDialog;

    // 标题栏：返回键、标题、右侧文字、右侧图片按钮
    public TextView title_back;
    public RelativeLayout actionBarRelativeLayout;
    public TextView my_title;
    public TextView my_title_right;
    public ImageButton my_title_imgBtn;

    // 页面弹出的对话框
    public Dialog ad;
    public Dialog basedialog;

    // 提示框的内容（showPrompt 显示在 basedialog 中）
    public View promptView;
    public TextView promptTitle;
    public TextView promptContent;
    public Button promptBtn;

    // 提交类请求进行中时为 false，防止重复提交
    public boolean isNetworkClickable = true;
    private final Handler clickableHandler = new Handler();
    private final Runnable clickableRunnable = new Runnable() {
        @Override
        public void run() {
            networkClickable();
        }
    };

    private BJPhotoPopupWindow photoPopupWindow;
    private setImageInfo imageInfo;
    private File papersPhotoFile;

    /**
     * 选取图片的结果：图片路径和图片
     */
    public interface setImageInfo {
        public void setImagePath(String imgPath);

        public void setImageBitmap(Bitmap bitmap);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mInflater = LayoutInflater.from(this);
        loadDialog = Loading.transparentLoadingDialog(this);
        promptView = mInflater.inflate(R.layout.order_prompt, null);
        promptTitle = (TextView) promptView.findViewById(R.id.promptTitle);
        promptContent = (TextView) promptView.findViewById(R.id.promptContent);
        promptBtn = (Button) promptView.findViewById(R.id.promptBtn);
        promptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                basedialog.dismiss();
            }
        });
        // 需要登录的页面，未登录时转去登录并关闭本页
        if (isLogin() && !BJApplication.getInstance().mUser.isLogin()) {
            goLogin();
            finish();
        }
    }

    /**
     * 未登录而关闭的页面（见 onCreate）不再打开别的页面：它的请求答 4001 时不再开第二个登录页
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (!isFinishing() || !isLogin() || BJApplication.getInstance().mUser.isLogin()) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * 本页是否需要登录，默认需要；不需要登录的页面返回 false
     */
    public boolean isLogin() {
        return true;
    }

    /**
     * 打开登录页
     */
    public void goLogin() {
        RouteManager.Builder.create().path("/2/QuickLoginActivity").build(this).navigation();
    }

    /**
     * 返回：关闭本页
     */
    public void goBack() {
        ActivityManager.finishByActivity(this);
        overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
    }

    /**
     * 控件点击（@AbIocView 的 click="onClick" 指向它），子类按需覆盖
     */
    public void onClick(View v) {
    }

    /**
     * 标题栏：布局中须含 my_new_bartitle、my_new_bartaction、my_new_right_imgBtn 和返回键 my_new_fanhui
     */
    public void initTitle() {
        title_back = (TextView) findViewById(R.id.my_new_fanhui);
        my_title = (TextView) findViewById(R.id.my_new_bartitle);
        my_title_right = (TextView) findViewById(R.id.my_new_bartaction);
        my_title_imgBtn = (ImageButton) findViewById(R.id.my_new_right_imgBtn);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    /**
     * 设置布局并注入 @AbIocView 控件
     */
    public void setAbContentView(int layoutResID) {
        setContentView(layoutResID);
    }

    /**
     * 在应用内打开网页
     */
    public void gotoInternet(String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showBottomtoast(this, "网络异常!访问网址失败");
            return;
        }
        // 网页页面
        Intent intent = new Intent(this, UrlIntentDefaultActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * 提示框：标题和内容，只能点按钮关闭
     */
    public void showPrompt(String title, String content) {
        promptTitle.setText(title);
        promptContent.setText(content);
        if (basedialog == null) {
            basedialog = new Dialog(this, R.style.dialog_alert_paddiong);
        }
        basedialog.setContentView(promptView);
        basedialog.setCancelable(false);
        basedialog.show();
    }

    public void showPrompt(String content) {
        showPrompt("提示", content);
    }

    public void networkClickable() {
        isNetworkClickable = true;
    }

    public void networkNotClickable() {
        isNetworkClickable = false;
    }

    /**
     * 提交后若一直没有回应，3 秒后恢复可提交
     */
    public void delayedClickable() {
        clickableHandler.removeCallbacks(clickableRunnable);
        clickableHandler.postDelayed(clickableRunnable, 3000);
    }

    public void showLog(String msg) {
        LogUtil.i(TAG, msg);
    }

    public void showToast(String text) {
        ToastUtil.showBottomtoast(this, text);
    }

    public void showToast(Context context, String text) {
        ToastUtil.showBottomtoast(context, text);
    }

    public void showToast(Context context, int resId) {
        ToastUtil.showBottomtoast(context, context.getString(resId));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initIocView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initIocView();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initIocView();
    }

    /**
     * 给带 @AbIocView（或 @IocView）的字段找到控件；写了 click 的，点击时调用本页同名的 public 方法 (View)
     */
    protected void initIocView() {
        for (Class<?> cls = getClass(); cls != BaseActivity.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                AbIocView ioc = field.getAnnotation(AbIocView.class);
                IocView sdkIoc = field.getAnnotation(IocView.class);
                if (ioc == null && sdkIoc == null) {
                    continue;
                }
                View view = findViewById(ioc != null ? ioc.id() : sdkIoc.id());
                String click = ioc != null ? ioc.click() : sdkIoc.click();
                try {
                    field.setAccessible(true);
                    field.set(this, view);
                    if (!TextUtils.isEmpty(click)) {
                        view.setOnClickListener(clickListener(click));
                    }
                } catch (Exception e) {
                    throw new RuntimeException("AbIocView " + cls.getName() + "." + field.getName(), e);
                }
            }
        }
    }

    /** click 是本页 public 方法 (View) 的名字，或本页一个 View.OnClickListener 字段的名字（如 RentMgrActivity 的 toMonitor） */
    private View.OnClickListener clickListener(String click) throws Exception {
        try {
            return new IocClickListener(getClass().getMethod(click, View.class));
        } catch (NoSuchMethodException e) {
            Field listener = getClass().getDeclaredField(click);
            listener.setAccessible(true);
            return (View.OnClickListener) listener.get(this);
        }
    }

    private class IocClickListener implements View.OnClickListener {
        private final Method method;

        IocClickListener(Method method) {
            this.method = method;
        }

        @Override
        public void onClick(View v) {
            try {
                method.invoke(BaseActivity.this, v);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * 选取证件照片：拍照或从相册选，得到的路径和图片交给 info
     */
    public void getPapersPhoto(setImageInfo info) {
        imageInfo = info;
        photoPopupWindow = new BJPhotoPopupWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPopupWindow.dismiss();
                if (v.getId() == R.id.popwinow_dialog_takePhoto) {
                    File dir = new File(Constants.SDPATH);
                    dir.mkdirs();
                    papersPhotoFile = new File(dir, "papers_" + System.currentTimeMillis() + ".jpg");
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(papersPhotoFile));
                    startActivityForResult(intent, REQUEST_PAPERS_CAMERA);
                } else if (v.getId() == R.id.popwinow_dialog_gallery) {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                            REQUEST_PAPERS_GALLERY);
                }
            }
        });
        photoPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || imageInfo == null) {
            return;
        }
        String path = null;
        if (requestCode == REQUEST_PAPERS_CAMERA) {
            path = papersPhotoFile.getAbsolutePath();
        } else if (requestCode == REQUEST_PAPERS_GALLERY && data != null && data.getData() != null) {
            Cursor cursor = getContentResolver().query(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
        }
        if (path == null) {
            return;
        }
        // 按宽度不超过 800 像素缩小读入
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, options.outWidth / 800);
        options.inJustDecodeBounds = false;
        imageInfo.setImagePath(path);
        imageInfo.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }
}
