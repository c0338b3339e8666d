/*
 * Builds the sticker choice dialog and maps the tapped row to a listener method.
 */
package com.garreria.tinyclass.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.garreria.tinyclass.R;

/**
 * The dialog that picks a sticker for a tapped point: correct, wrong or tips.
 */
public class StickerDialogFactory {

    public interface StickerActionListener {
        void onCorrect();

        void onWrong();

        void onTips();
    }

    public static AlertDialog create(Context context, DialogInterface.OnDismissListener dismissListener,
                                     StickerActionListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.title_choose_sticker)
                .setItems(R.array.sticker_types, (d, which) -> {
                    // Rows follow sticker_types by index: 0 is correct, 1 is wrong and any other
                    // index is tips, so the array's order must match.
                    if (which == 0) listener.onCorrect();
                    else if (which == 1) listener.onWrong();
                    else listener.onTips();
                })
                .create();
        // Set on the built dialog, so it runs both after a choice closes the dialog and when the
        // user cancels it.
        dialog.setOnDismissListener(dismissListener);
        return dialog;
    }
}
