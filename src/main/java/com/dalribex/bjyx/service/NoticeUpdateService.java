/*
 * Downloads an update package in the background and reports it through one status-bar
 * notification. onStartCommand stores the URL, app name and version from the start intent, calls
 * FileUtil.createFile, posts a 0% notification, and starts DownLoadThread. That thread runs
 * downloadUpdateFile, which streams the response into FileUtil.updateFile and refreshes the
 * progress at most about once a second. The thread then posts DOWN_OK or DOWN_ERROR to the
 * main-thread handler, which rewrites the same notification and stops the service. On success the
 * handler also opens the package installer and saves the file path.
 */
package com.dalribex.bjyx.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.NotificationCompat;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.util.AppUtils;
import com.dalribex.sdk.util.FileUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @Description : 更新新版本
 */
@NBSInstrumented
public class NoticeUpdateService extends Service {
    public static final String TAG = NoticeUpdateService.class.getSimpleName();
    /**
     * Notification tag. Every notify call uses it with id 7, so each update replaces the one
     * notification instead of adding a new one.
     */
    private static final String DOWNLOADING = "Downloading";
    /**
     * Static field, set in onStartCommand and read later on the download thread. A second start
     * before the first download finishes overwrites it.
     */
    private static String mDownUrl;
    private String mVersion;
    private static final int DOWN_ERROR = 0;
    private static final int DOWN_OK = 1;
    /**
     * Milliseconds, used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 10 * 1000;// 超时
    private String mAppName;
    private Context mContext = this;
    /**
     * Kept as a field so the download loop and the handler can change the progress and text on the
     * builder that createNotification set up.
     */
    private NotificationCompat.Builder mCBuilder;
    private NotificationManager mNotificationManager;
    private Notification mNotification;
    private PendingIntent mPendingIntent;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can redeliver a null intent after the process restarts. With no URL to
        // download, the service stops and asks not to be restarted.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        mAppName = intent.getStringExtra("app_name");
        mDownUrl = intent.getStringExtra("down_url");
        mVersion = intent.getStringExtra("version");
        // Runs before the thread starts, because the thread and the handler later read
        // FileUtil.existSDcard and FileUtil.updateFile.
        FileUtil.createFile(mAppName, mContext,mVersion);
        createNotification();
        createThread();
        return super.onStartCommand(intent, flags, startId);
    }

    public void createThread() {
        new DownLoadThread().start();
    }

    /**
     * 添加通知。
     */
    public void createNotification() {
        // Starts the bar at 0 of 100, with "0%" as its text.
        mCBuilder = new NotificationCompat.Builder(getApplicationContext());
        mCBuilder.setSmallIcon(R.drawable.ic_launcher);
        mCBuilder.setTicker(AppUtils.getString(R.string.downloadtip));
        mCBuilder.setContentTitle(
                AppUtils.getString(R.string.app_name) + AppUtils.getString(R.string.downloading));
        mCBuilder.setContentText(0 + "%");
        mCBuilder.setWhen(System.currentTimeMillis());
        mCBuilder.setProgress(100, 0, false);
        mNotification = mCBuilder.build();
        // Assigning the flag replaces the builder's flags with just "ongoing", so the user cannot
        // swipe the notification away while the download runs.
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotificationManager.notify(DOWNLOADING, 7, mNotification);
    }

    /**
     * @param url
     * @param existSDcard
     * @param file
     * @return 下载
     * @throws Exception
     */

    public long downloadUpdateFile(String url, boolean existSDcard, File file) throws Exception {
        // Holds bytes read so far. It is also the return value that DownLoadThread tests against
        // zero.
        int downloadCount = 0;
        long totalSize = 0;
        int updateCount = 0;
        URL httpurl = new URL(url);
        // The connection is wrapped by the instrumentation library before being cast to
        // HttpURLConnection. getContentLength and getResponseCode below are what actually send the
        // request.
        HttpURLConnection httpURLConnection = (HttpURLConnection) NBSInstrumentation.openConnection(httpurl.openConnection());
        httpURLConnection.setConnectTimeout(TIMEOUT);
        httpURLConnection.setReadTimeout(TIMEOUT);

        // Becomes -1 when the server gives no length. The totalSize >= 0 check below then skips
        // every progress update.
        totalSize = httpURLConnection.getContentLength();
        // Only a 404 is rejected here. Any other status goes on to getInputStream.
        if (httpURLConnection.getResponseCode() == 404) {
            throw new Exception("fail!");
        }
        InputStream inputStream = httpURLConnection.getInputStream();
        FileOutputStream fos = null;
        FileOutputStream os = null;
        try {
            if (existSDcard) {
                fos = new FileOutputStream(file);
            } else {
                fos = mContext.openFileOutput(file.getName(), MODE_WORLD_READABLE);
            }
            // Opened with append false, so each download truncates the target file before writing.
            os = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            int readsize = 0;

            long time = System.currentTimeMillis();
            while ((readsize = inputStream.read(buffer)) != -1) {
                os.write(buffer, 0, readsize);
                downloadCount += readsize;// 时时获取下载到的大小
                // Throttles notification updates to one per elapsed second, however fast the
                // 1024-byte reads arrive.
                if (System.currentTimeMillis() - time > 1000) {
                    if (totalSize >= 0) {
                        time = System.currentTimeMillis();
                        // Percent comes from float math, then is truncated to int. For example,
                        // 512000 of 2048000 bytes gives 0.25 * 100 = 25, shown as "25%".
                        updateCount = (int) ((((float) downloadCount) / (float) totalSize) * (float) 100);
                        mCBuilder.setProgress(100, updateCount, false);
                        mCBuilder.setContentText(updateCount + "%");
                        mNotificationManager.notify(DOWNLOADING, 7, mCBuilder.build());
                    }
                }
            }
        } finally {
            // Runs on success and on any exception from the read loop, so the connection and the
            // streams are released either way. The exception still reaches DownLoadThread.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            inputStream.close();
            if (os != null) {
                os.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
        return downloadCount;
    }

    // 下载线程
    private class DownLoadThread extends Thread {

        /**
         * Runs off the main thread, because network I/O is not allowed on it. The result is handed
         * to the handler as a Message rather than changing the notification's final state here.
         */
        public void run() {
            Message message = new Message();
            try {
                long downloadSize = downloadUpdateFile(mDownUrl, FileUtil.existSDcard, FileUtil.updateFile);
                // A download that returns zero bytes counts as a failure, the same as an
                // exception.
                if (downloadSize > 0) {
                    message.what = DOWN_OK;
                    handler.sendMessage(message);
                } else {
                    message.what = DOWN_ERROR;
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                message.what = DOWN_ERROR;
                handler.sendMessage(message);
            }

        }
    }

    /**
     * Created with the no-argument constructor while the service is built on the main thread, so
     * handleMessage runs there. That is where stopSelf and startActivity are called.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Leaves the progress bar where it last was and swaps the text for the failure
                // message, then stops the service.
                case DOWN_ERROR:
                    mCBuilder.setContentTitle(AppUtils.getString(R.string.app_name));
                    mCBuilder.setContentText(AppUtils.getString(R.string.download_faile));
                    mNotificationManager.notify(DOWNLOADING, 7, mCBuilder.build());
                    stopSelf();
                    break;
                case DOWN_OK:
                    File apkfile = FileUtil.updateFile;
                    String apkPath = apkfile.getAbsoluteFile().getAbsolutePath();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // On Android 7.0 and above this gives a FileProvider content URI and sets the
                    // read-grant flag on intent. Earlier versions get a plain file URI.
                    Uri uri = AppUtils.getUriWithPermission(mContext, apkfile, intent);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    // Tapping the finished notification opens the installer again, using the same
                    // URI and MIME type.
                    mPendingIntent = PendingIntent.getActivity(NoticeUpdateService.this, 0, intent, 0);
                    mCBuilder.setContentTitle(AppUtils.getString(R.string.app_name));
                    mCBuilder.setContentText(AppUtils.getString(R.string.download_downs));
                    mCBuilder.setProgress(100, 100, false);
                    mCBuilder.setContentIntent(mPendingIntent);
                    mNotificationManager.notify(DOWNLOADING, 7, mCBuilder.build());
                    // A second intent opens the installer straight away. NEW_TASK is required
                    // because the start comes from a Service context, not an Activity.
                    Intent in = new Intent(Intent.ACTION_VIEW);
                    in.setDataAndType(uri, "application/vnd.android.package-archive");
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    mContext.startActivity(in);
                    // Saves the absolute package path in preferences under "apkPath", so it can be
                    // found after the service has stopped.
                    BJApplication.getPerferenceUtil().putNokeyString("apkPath", apkPath);
                    stopSelf();
                    break;
            }
        }

    };
}
