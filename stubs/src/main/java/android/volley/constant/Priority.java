// Stand-in for the app's android.volley fork (not served): a request's priority.
package android.volley.constant;

public enum Priority {
    NORMAL
}
