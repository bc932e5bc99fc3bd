/*
 * Ends the application once its last project window has closed. The windows save the layout and
 * the settings as they close, so only the process is left to end.
 */
package com.renlalio.apps.util;

public final class AppLifecycle {

    private AppLifecycle() {
    }

    public static void shutdown() {
        AppSettings.flushAll();
        System.exit(0);
    }
}
