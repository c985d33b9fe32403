// Stand-in for the app's android.volley fork (not served): the log tag.
package android.volley;

public class VolleyLog {
    public static final String TAG = "Volley";
}
