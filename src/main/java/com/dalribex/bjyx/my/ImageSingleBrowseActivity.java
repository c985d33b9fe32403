/*
 * Displays one image inside a MatrixImageView. The path arrives in the BROWSEIMAGEPATH intent
 * extra, and the image is loaded through the shared BitmapUtils from BitmapHelp. The title's left
 * button goes back.
 */
package com.dalribex.bjyx.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.util.BitmapHelp;
import com.dalribex.bjyx.widget.MatrixImageView;
import com.dalribex.xutils.BitmapUtils;

/**
 * 图片浏览/查看 活动页面
 *
 */
public class ImageSingleBrowseActivity extends BaseActivity implements
        View.OnClickListener {


    /**
     * Intent extra key that initView reads to get the path to show.
     */
    public static String BROWSEIMAGEPATH = "BrowseImagePath";//intent

    /********************************
     * 界面视图的变量声明
     *************************/
    @AbIocView(id = R.id.my_new_bartitle)
    TextView titleCenterTv;
    /*** 左边 ***/
    @AbIocView(id = R.id.my_new_fanhui)
    TextView titleLeftTv;
    MatrixImageView matrixImv;


    /********************************
     * 成员变量声明
     **************************/
    Intent intent = null;
    String imagePath = "";
    Bitmap bitmap;
    BitmapUtils bitmapUtils;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagebrowse_single);
        initView();
    }


    /**
     * 初始化活动页面的公共控件：标题、图片
     */
    public void initView() {
        /*** 中间 ***/
        titleCenterTv.setText(getString(R.string.str_ImageSingleBrowseActivity_titleCenter));

        // Looked up by hand, unlike the title views, which are bound through @AbIocView.
        matrixImv = (MatrixImageView) findViewById(R.id.imagebrowse_matrix_imv);

        imagePath = this.getIntent().getStringExtra(BROWSEIMAGEPATH);

        bitmapUtils = BitmapHelp.getBitmapUtils(this);
        //设置默认加载中图片
        bitmapUtils.configDefaultLoadingImage(R.drawable.new_c_lod_bg);
        //设置默认加载失败图片
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.new_c_lod_bg);

        // RGB_565 uses two bytes per pixel instead of four, which halves memory for large images
        // but drops alpha.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

        // A null or empty path skips loading entirely, so the view gets neither the loading image
        // nor the failure image.
        if (imagePath != null && !"".equals(imagePath)) {
            bitmapUtils.display(matrixImv, imagePath);

        }

        /*** 左边 ***/
        titleLeftTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_new_fanhui:
                goBack();
                break;
        }
    }
}
