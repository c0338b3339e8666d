/*
 * Stand-in for the push service's SDK, which no registry serves and whose servers can't be had:
 * it receives no pushes, and records what the app sets. The registration id is made on this
 * device once and kept; stopPush and resumePush switch isPushStopped.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {

    private static final String PREFS = "push_stand_in";
    public static boolean debugMode;
    public static int latestNotificationNumber;
    public static String alias;
    public static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<>();

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (prefs(context).getString("registration_id", null) == null) {
            prefs(context).edit().putString("registration_id", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    public static void setLatestNotificationNumber(Context context, int number) {
        latestNotificationNumber = number;
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, Object callback) {
        JPushInterface.alias = alias;
    }

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
        builders.put(id, builder);
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }
}
