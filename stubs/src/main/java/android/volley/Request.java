// Stand-in for the app's android.volley fork (not served): one HTTP request; subclasses parse the body and hand the result to their listener.
package android.volley;

import android.volley.constant.Priority;
import android.volley.listener.ErrorListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

public abstract class Request<T> {

    /** method: 0 GET, 1 POST, 2 PUT, 3 DELETE. */
    static final String[] METHODS = {"GET", "POST", "PUT", "DELETE"};

    private final int method;
    private final String url;
    private final ErrorListener errorListener;
    private Object tag;
    private DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(10 * 1000, 0, 1f);
    private boolean shouldCache = true;
    private volatile boolean canceled;

    public Request(int method, String url, ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    /** POST/PUT 时按表单编码作为请求体；null 表示没有. */
    protected Map<String, String> getParams() {
        return null;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    public byte[] getBody() {
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            return sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public Priority getPriority() {
        return Priority.NORMAL;
    }

    public void setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    DefaultRetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    /** 这个实现不缓存任何响应，标志只被记下. */
    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /** 取消后不再回调任何监听. */
    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** 在工作线程调用. */
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /** 在主线程调用. */
    protected abstract void deliverResponse(T response);

    /** 在主线程调用. */
    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
