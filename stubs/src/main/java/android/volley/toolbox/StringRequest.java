// Stand-in for the app's android.volley fork (not served): a request whose response body is read as text.
package android.volley.toolbox;

import android.volley.NetworkResponse;
import android.volley.Request;
import android.volley.Response;
import android.volley.listener.ErrorListener;
import android.volley.listener.Listener;

import java.nio.charset.Charset;
import java.util.Map;

public class StringRequest extends Request<String> {

    private final Listener<String> listener;

    public StringRequest(int method, String url, Listener<String> listener, ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /** 按 Content-Type 里的 charset 解码，没有时用 UTF-8. */
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new String(response.data, charsetOf(response.headers)));
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    static Charset charsetOf(Map<String, String> headers) {
        String type = headers.get("Content-Type");
        if (type != null) {
            for (String part : type.split(";")) {
                String p = part.trim();
                if (p.toLowerCase().startsWith("charset=")) {
                    try {
                        return Charset.forName(p.substring(8).replace("\"", ""));
                    } catch (IllegalArgumentException e) {
                        break;
                    }
                }
            }
        }
        return Charset.forName("UTF-8");
    }
}
