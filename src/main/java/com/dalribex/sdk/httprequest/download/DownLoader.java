/*
 * Downloads a URL to a file path on a background thread and reports the outcome on the UI thread
 * through DownloadStateListener. execute queues download on the thread AppContext provides, and
 * download streams the response body into the file. If any step throws, downLoadFailure is posted
 * with the exception; once the body is fully written and flushed, downLoadSuccess is posted with
 * the save path. With a null listener, no result is reported.
 */
package com.dalribex.sdk.httprequest.download;

import android.util.Log;
import android.volley.VolleyLog;

import com.dalribex.sdk.AppContext;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Description:下载文件到本地路径
 */
@NBSInstrumented
public class DownLoader {
    private static final int BUFFER_SIZE = 8 * 1024;
    /**
     * Sixty seconds each for connecting and for waiting on data; a stall beyond either throws and
     * ends in downLoadFailure.
     */
    private static final int connTimeout=60*1000,readTimeout=60*1000;
    private String downloadUrl;
    private String savePath;
    private DownloadStateListener downloadStateListener;

    public DownLoader(String downloadUrl, String savePath, DownloadStateListener downloadStateListener){
        this.downloadUrl = downloadUrl;
        this.savePath = savePath;
        this.downloadStateListener=downloadStateListener;
    }

    public void execute(){
        AppContext.getInstance().execRunnableOnThread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        });
    }
    private void download() {
        HttpURLConnection urlConnection = null;
        BufferedOutputStream out = null;
        File cacheFile=new File(savePath);
        // Set only after the flush, so the success callback in finally is skipped whenever the try
        // block threw.
        boolean completed = false;
        try {

            final URL url = new URL(downloadUrl);
            // The connection is wrapped by the monitoring agent's instrumentation before use and
            // is still handled as a plain HttpURLConnection.
            urlConnection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            urlConnection.setConnectTimeout(connTimeout);
            urlConnection.setReadTimeout(readTimeout);
            final InputStream in = new BufferedInputStream(urlConnection.getInputStream(), BUFFER_SIZE);
            out = new BufferedOutputStream(new FileOutputStream(cacheFile), BUFFER_SIZE);
            int b;
            // Copies one byte at a time, but both streams buffer 8 KB, so the underlying reads and
            // writes happen in blocks.
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            out.flush();
            completed = true;
        } catch (final Exception e) {
            if(downloadStateListener!=null){
                AppContext.getInstance().execRunnableOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadStateListener.downLoadFailure(e);
                    }
                });
            }
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (out != null) {
                try {
                    // Closing flushes and releases the file. A close error is only logged;
                    // completed is already true, so success is still posted.
                    out.close();
                } catch (final IOException e) {
                    Log.e(VolleyLog.TAG, "Error in downloadBitmap - " + e);
                }
            }
            // Success is posted from finally, after the connection and file are closed, so the
            // listener is handed a closed file.
            if(completed && downloadStateListener!=null){
                AppContext.getInstance().execRunnableOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadStateListener.downLoadSuccess(savePath);
                    }
                });
            }

        }
    }
    public interface DownloadStateListener{
        public void downLoadSuccess(String filePath);
        public void downLoadFailure(Exception e);
    }
}
