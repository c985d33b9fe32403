// Stand-in for AndBase's com.ab.util.AbLogUtil (library not served): hands on to android.util.Log.
package com.ab.util;

import android.util.Log;

public class AbLogUtil {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
