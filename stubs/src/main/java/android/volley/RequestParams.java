// Stand-in for the app's android.volley fork (not served): RequestParams, the request's key/value pairs in the order they were put.
package android.volley;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

    /** 同名键覆盖原值；null 值存为空串. */
    public void put(String key, Object value) {
        params.put(key, value == null ? "" : String.valueOf(value));
    }

    /** k=v&k2=v2，不做 URL 编码. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
