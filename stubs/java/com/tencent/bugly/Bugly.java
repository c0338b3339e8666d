/*
 * Stand-in for the crash and update service's SDK, which no registry serves and which talks only
 * to its maker's servers: it reports nothing and records what the app set.
 */
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static String appId;
    public static boolean developmentDevice;

    public static void init(Context context, String appId, boolean debug) {
        Bugly.appId = appId;
    }

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
        developmentDevice = isDevelopmentDevice;
    }
}
