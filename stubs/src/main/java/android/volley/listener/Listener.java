// Stand-in for the app's android.volley fork (not served): receives a parsed response on the main thread.
package android.volley.listener;

public interface Listener<T> {
    void onResponse(T response);
}
