// Stand-in for the app's android.volley fork (not served): timeout and retries of a request.
package android.volley;

/**
 * 每次超时后重试，最多 maxNumRetries 次；每次重试的超时 = 上次超时 * (1 + backoffMultiplier).
 */
public class DefaultRetryPolicy {

    final int initialTimeoutMs;
    final int maxNumRetries;
    final float backoffMultiplier;

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.initialTimeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }
}
