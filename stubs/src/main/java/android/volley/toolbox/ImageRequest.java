// Stand-in for the app's android.volley fork (not served): a GET request whose response is decoded into a Bitmap.
package android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.volley.NetworkResponse;
import android.volley.Request;
import android.volley.Response;
import android.volley.VolleyError;
import android.volley.listener.ErrorListener;
import android.volley.listener.Listener;

public class ImageRequest extends Request<Bitmap> {

    private final Listener<Bitmap> listener;
    private final int maxWidth;
    private final int maxHeight;
    private final Bitmap.Config config;

    /** maxWidth/maxHeight 为 0 表示不限；否则按 2 的幂缩小到不小于给定大小. */
    public ImageRequest(String url, Listener<Bitmap> listener, int maxWidth, int maxHeight, Bitmap.Config config,
            ErrorListener errorListener) {
        super(0, url, errorListener);
        this.listener = listener;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.config = config;
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        byte[] data = response.data;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        if (maxWidth > 0 || maxHeight > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            while ((maxWidth <= 0 || options.outWidth / (sample * 2) >= maxWidth)
                    && (maxHeight <= 0 || options.outHeight / (sample * 2) >= maxHeight)) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            return Response.error(new VolleyError("cannot decode image"));
        }
        return Response.success(bitmap);
    }

    @Override
    protected void deliverResponse(Bitmap response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
