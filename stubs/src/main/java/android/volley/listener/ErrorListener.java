// Stand-in for the app's android.volley fork (not served): receives a request's error on the main thread.
package android.volley.listener;

import android.volley.VolleyError;

public interface ErrorListener {
    void onErrorResponse(VolleyError error);
}
