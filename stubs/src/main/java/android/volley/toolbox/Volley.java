// Stand-in for the app's android.volley fork (not served): makes the request queue.
package android.volley.toolbox;

import android.content.Context;
import android.volley.RequestQueue;

public class Volley {

    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue();
    }
}
