/*
 * Lazily creates one shared BitmapUtils that caches into the image download directory with a 0.6
 * factor, and returns that same instance on every later call.
 */
package com.dalribex.bjyx.util;

import com.dalribex.sdk.util.FileUtil;
import android.content.Context;

import com.dalribex.xutils.BitmapUtils;

public class BitmapHelp {

	private static BitmapUtils bitmapUtils;
	private static final int MAX_IMAGE_CACHE_SIZE = 16 * 1024 * 1024;
	private static final int MIN_IMAGE_CACHE_SIZE = 512 * 1024;

	private BitmapHelp() {
	}

	/**
	 * 得到BitmapUtils
	 * 
	 * @param appContext
	 * @return
	 */
	public static BitmapUtils getBitmapUtils(Context appContext) {
		int cacheSize = (int) Runtime.getRuntime().totalMemory() / 6;
		float bili=0.6f;
		// Only the first call's context is used to build the instance, and the contexts passed to
		// later calls are ignored.
		if (bitmapUtils == null) {
			 bitmapUtils = new BitmapUtils(
					appContext, com.dalribex.sdk.util.FileUtil.getImageDownloadDir(appContext),bili);

		}
		return bitmapUtils;
	}
	

}
