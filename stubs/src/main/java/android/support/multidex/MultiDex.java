// Stand-in for android.support.multidex.MultiDex: installing secondary dex files needs an APK on a device, and all classes are on the class path here, so install does nothing.
package android.support.multidex;

import android.content.Context;

public class MultiDex {

    public static void install(Context context) {
    }
}
