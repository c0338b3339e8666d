/*
 * Stand-in for the update part of the crash and update service's SDK, which no registry serves
 * and whose update server can't be had: the app's settings are kept as set; a check finds no
 * newer version, counts itself and says so in a toast.
 */
package com.tencent.bugly.beta;

import android.app.Application;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Beta {
    public static boolean autoInit;
    public static boolean autoCheckUpgrade;
    public static long upgradeCheckPeriod;
    public static long initDelay;
    public static int largeIconId;
    public static int smallIconId;
    public static File storageDir;
    public static boolean showInterruptedStrategy;
    public static final List<Class<?>> canShowUpgradeActs = new ArrayList<>();
    public static int upgradeChecks;

    private static Application application;

    /**
     * Only keeps the Application for checkUpgrade's toast and installs nothing, unlike Bugly,
     * whose installTinker sets up Tinker patching.
     */
    public static void installTinker(Object applicationLike) {
        if (applicationLike instanceof com.tencent.tinker.entry.ApplicationLike) {
            application = ((com.tencent.tinker.entry.ApplicationLike) applicationLike).getApplication();
        }
    }

    public static void checkUpgrade() {
        upgradeChecks++;
        if (application != null) {
            Toast.makeText(application, "No newer version", Toast.LENGTH_SHORT).show();
        }
    }
}
