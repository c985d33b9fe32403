// Stand-in for the app's android.volley fork (not served): a POST whose body is a MultipartEntity; the response is read as text.
package android.volley.toolbox;

import android.volley.listener.ErrorListener;
import android.volley.listener.Listener;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

public class MultipartRequest extends StringRequest {

    private final MultipartEntity entity = new MultipartEntity();
    private final Map<String, String> headers = new HashMap<String, String>();

    public MultipartRequest(String url, Listener<String> listener, ErrorListener errorListener) {
        super(1, url, listener, errorListener);
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public MultipartEntity getMultiPartEntity() {
        return entity;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return entity.getContentType();
    }

    /** 文件读不出时抛出，请求以 VolleyError 结束. */
    @Override
    public byte[] getBody() {
        try {
            return entity.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
