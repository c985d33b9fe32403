// Stand-in for AndBase's com.ab.bitmap.AbImageDownloadListener (library not served): told when a downloaded image is shown.
package com.ab.bitmap;

import android.graphics.Bitmap;

public interface AbImageDownloadListener {

    void update(Bitmap bitmap, String imageUrl);
}
