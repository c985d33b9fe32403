package com.dalribex.bjyx.service;

import android.app.IntentService;
import android.content.Intent;

import com.dalribex.bjyx.BJApplication;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @Description : 后台下载新版本 apk（extra：version、url），下载完成后记下路径 apkPath，强制更新时直接安装
 */
public class UpdateApkService extends IntentService {

    public UpdateApkService() {
        super("UpdateApkService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        File apkFile = new File(getFilesDir(), intent.getStringExtra("version"));
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            conn = (HttpURLConnection) new URL(intent.getStringExtra("url")).openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            is = conn.getInputStream();
            fos = new FileOutputStream(apkFile);
            byte[] buf = new byte[1024];
            int n;
            while ((n = is.read(buf)) != -1) {
                fos.write(buf, 0, n);
            }
            fos.close();
            is.close();
            BJApplication.getPerferenceUtil().putNokeyString("apkPath", apkFile.getAbsolutePath());
        } catch (Exception e) {
            // 下载失败：删除不完整的文件，下次重新下载
            apkFile.delete();
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
            closeQuietly(is);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
