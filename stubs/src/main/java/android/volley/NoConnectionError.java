// Stand-in for the app's android.volley fork (not served): the server could not be reached.
package android.volley;

public class NoConnectionError extends VolleyError {

    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
