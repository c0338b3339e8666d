/*
 * Shows a short toast through the app context, so it needs no activity.
 */
package com.garreria.tinyclass.utils;

import android.widget.Toast;

import com.garreria.tinyclass.BaseAppLike;

public class ToastUtils {

    public static void show(String text) {
        Toast.makeText(BaseAppLike.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }
}
