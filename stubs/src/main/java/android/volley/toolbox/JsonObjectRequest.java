// Stand-in for the app's android.volley fork (not served): a request that sends a JSON object as its body and parses the response as a JSON object.
package android.volley.toolbox;

import android.volley.NetworkResponse;
import android.volley.Request;
import android.volley.Response;
import android.volley.VolleyError;
import android.volley.listener.ErrorListener;
import android.volley.listener.Listener;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

public class JsonObjectRequest extends Request<JSONObject> {

    private final JSONObject body;
    private final Listener<JSONObject> listener;

    public JsonObjectRequest(int method, String url, JSONObject body, Listener<JSONObject> listener,
            ErrorListener errorListener) {
        super(method, url, errorListener);
        this.body = body;
        this.listener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return body == null ? null : body.toString().getBytes(Charset.forName("UTF-8"));
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            return Response.success(new JSONObject(new String(response.data, StringRequest.charsetOf(response.headers))));
        } catch (JSONException e) {
            return Response.error(new VolleyError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
