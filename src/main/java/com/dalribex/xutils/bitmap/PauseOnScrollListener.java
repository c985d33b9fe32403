package com.dalribex.xutils.bitmap;

import com.dalribex.sdk.imageloader.ImageLoaderProxy;
import com.dalribex.xutils.BitmapUtils;

/**
 * 列表滚动（或快速滑动）时暂停图片加载，停止后继续
 */
public class PauseOnScrollListener extends com.nostra13.universalimageloader.core.listener.PauseOnScrollListener {

    public PauseOnScrollListener(BitmapUtils bitmapUtils, boolean pauseOnScroll, boolean pauseOnFling) {
        super(ImageLoaderProxy.getInstance(), pauseOnScroll, pauseOnFling);
    }
}
