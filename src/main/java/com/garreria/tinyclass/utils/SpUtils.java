/*
 * Typed get and put wrappers over one preferences file, with overloads chosen by the value's type.
 */
package com.garreria.tinyclass.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garreria.tinyclass.BaseAppLike;

/**
 * The app's default shared preferences, which the settings screen writes too.
 */
public class SpUtils {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(BaseAppLike.getAppContext());
    }

    public static String get(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static boolean get(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static int get(String key, int defValue) {
        // Reading a key with a different type than it was written with throws ClassCastException,
        // so each key must keep one type.
        return prefs().getInt(key, defValue);
    }

    public static void put(String key, String value) {
        // apply writes to disk in the background, while get sees the new value at once.
        prefs().edit().putString(key, value).apply();
    }

    public static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
