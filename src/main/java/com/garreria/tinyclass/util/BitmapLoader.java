/*
 * Two small helpers: decoding a drawable resource at full size into a Bitmap, and switching icon
 * display on a menu.
 */
package com.garreria.tinyclass.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;

public class BitmapLoader {

    public static Bitmap loadBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * Popup menus hide item icons unless told otherwise.
     */
    @SuppressWarnings("RestrictedApi")
    public static void forceShowIcons(Menu menu, boolean show) {
        // Only the support library's MenuBuilder has this switch; other Menu types are left
        // unchanged.
        if (menu instanceof MenuBuilder) {
            ((MenuBuilder) menu).setOptionalIconsVisible(show);
        }
    }
}
