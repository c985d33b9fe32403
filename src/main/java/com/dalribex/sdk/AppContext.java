/*
 * Lazily created singleton that hands out shared helpers. These are a RequestManager and the
 * legacy BitmapUtils loader, both bound to the BaseApplication instance, a JSON parser from its
 * factory, and an ImageLoaderProxy cached in a static field. It also passes runnables on to
 * UIThread for posting, delaying or removing, and to Task for background execution. The first
 * getInstance call builds the instance, and its constructor runs init to fill the image loader.
 */
package com.dalribex.sdk;

import com.dalribex.sdk.httprequest.RequestManager;
import com.dalribex.sdk.imageloader.ImageLoader;
import com.dalribex.sdk.imageloader.ImageLoaderProxy;
import com.dalribex.sdk.json.IJsonParser;
import com.dalribex.sdk.json.JsonParserFactory;
import com.dalribex.sdk.task.Task;
import com.dalribex.sdk.task.UIThread;
import com.dalribex.xutils.BitmapUtils;

/*****
 * 全局上下文 以及获取工具类
 *
 */
public class AppContext {

    private static AppContext appContext;

    private static ImageLoaderProxy imageLoader = null;

    /**
     * Lock object that guards creation of the single instance in getInstance.
     */
    private static Object obj = new Object();

    /**
     * Fetches the proxy only while the static field is still null, so repeated calls keep the
     * first proxy.
     */
    public void init() {
        if (imageLoader == null) {
            imageLoader = ImageLoaderProxy.getInstance();
        }
    }

    private AppContext() {
        init();
    }

    /**
     * Concurrent first callers serialize on obj, so only one AppContext is constructed.
     */
    public static AppContext getInstance() {
        synchronized (obj) {
            if (appContext == null) {
                appContext = new AppContext();
            }
        }
        return appContext;
    }

    /**
     * Resolved on each call from the application instance; the result depends on
     * BaseApplication.onCreate having run.
     */
    public RequestManager getRequestManager() {
        return RequestManager.getInstance(BaseApplication.getApplicationInstance());
    }

    public ImageLoaderProxy getImageLoader() {
        return imageLoader;
    }

    public IJsonParser getJsonParser() {
        return JsonParserFactory.getJsonParserInstance();
    }

    public void execRunnableOnUiThread(Runnable runable) {
        UIThread.execute(runable);
    }

    public void execRunnableOnThread(Runnable run) {
        Task.execRunnable(run);
    }

    /**
     * The delayed runnable goes through UIThread, the same helper as execRunnableOnUiThread, with
     * milsec passed on as the extra argument.
     */
    public void execRunnableOnThreadAfterDelayed(Runnable run, long milsec) {
        UIThread.execute(run, milsec);
    }

    /**
     * Pass the same Runnable object that was posted so UIThread can match and remove it.
     */
    public void removeRunableFromUiThread(Runnable run) {
        UIThread.removeCallBacks(run);
    }

    @Deprecated
    public BitmapUtils getImageLoaderInstance() {
        return ImageLoader.getInstance(BaseApplication.getApplicationInstance());
    }
}
