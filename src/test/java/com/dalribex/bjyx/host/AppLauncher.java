package com.dalribex.bjyx.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command (README): boots Robolectric through JUnitCore with {@link LaunchApp}, the only public way
 * into its sandbox, then exits (Robolectric's main thread is not a daemon).
 */
public final class AppLauncher {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(LaunchApp.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private AppLauncher() {}
}
