/*
 * Checks the about screen: its version title, a phone button that dials only after the dialog is
 * confirmed, a mail button that opens a chooser, and a rating button that only starts the store
 * once an app resolves the store intent.
 */
package com.garreria.tinyclass.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garreria.tinyclass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutMeActivityTest {

    @Test
    public void versionPhoneMailAndRating() {
        AboutMeActivity about = Robolectric.setupActivity(AboutMeActivity.class);
        assertEquals(about.getString(R.string.about_title, "1.0.0"),
                ((TextView) about.findViewById(R.id.tv_kerke_title)).getText().toString());

        about.findViewById(R.id.btn_kefuPhone).performClick();
        // The first tap only opens the confirm dialog; the dial starts after the positive button.
        assertEquals(null, shadowOf(about).getNextStartedActivity());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        // Runs pending posts so that each button's work is done before the next click.
        shadowOf(Looper.getMainLooper()).idle();
        about.findViewById(R.id.btn_connect).performClick();
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT; the address is checked on the inner
        // intent.
        Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@mail.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        shadowOf(Looper.getMainLooper()).idle();
        about.findViewById(R.id.btn_vote).performClick();
        // With no app resolving the store intent, nothing starts and the screen shows its fixed
        // toast instead.
        assertEquals(null, shadowOf(about).getNextStartedActivity());
        assertEquals("\u8bbe\u5907\u4e2d\u672a\u627e\u5230\u4efb\u4f55\u5e94\u7528\u5546\u5e97:(", ShadowToast.getTextOfLatestToast());

        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garreria.tinyclass"));
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "store.example";
        storeApp.activityInfo.name = "store.example.Details";
        // Registering one resolver for the same intent makes the second tap start it.
        shadowOf(about.getPackageManager()).addResolveInfoForIntent(store, storeApp);
        shadowOf(Looper.getMainLooper()).idle();
        about.findViewById(R.id.btn_vote).performClick();
        assertEquals(store.getData(), shadowOf(about).getNextStartedActivity().getData());
    }
}
