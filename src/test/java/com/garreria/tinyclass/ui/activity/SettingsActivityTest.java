/*
 * Walks SettingsActivity's preference list row by row and checks what each row does. It covers
 * push and update switches that survive an app restart, cache size and clearing, the version
 * check, the about page, and refused storage permission. It also covers the language choice, which
 * the splash screen reads back, and logout. open can grant storage before the activity starts, tap
 * clicks a list row by position, and summary reads that row's Preference summary.
 */
package com.garreria.tinyclass.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garreria.tinyclass.Await;
import com.garreria.tinyclass.BaseAppLike;
import com.garreria.tinyclass.R;
import com.garreria.tinyclass.Teacher;
import com.tencent.bugly.beta.Beta;

import cn.jpush.android.api.JPushInterface;
import d.a.d_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class SettingsActivityTest {

    /**
     * Positions of the rows in the settings list, from top to bottom. tap and summary index the
     * adapter with these, so reordering the preferences means renumbering them.
     */
    private static final int NOTICE = 0, UPDATE = 1, CACHE = 2, LANGUAGE = 3, VERSION = 4, ABOUT = 5, LOGOUT = 6;

    @Before
    public void setUp() throws Exception {
        Teacher.logIn();
    }

    /**
     * The permission has to be granted before the activity is created, because without it a
     * request fragment is added at start (see the denial test). The idle runs work the activity
     * posted while starting.
     */
    private static SettingsActivity open(boolean storageGranted) {
        if (storageGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /**
     * The settings use the framework FragmentManager, not the support one, with the
     * PreferenceFragment placed in android.R.id.content.
     */
    private static PreferenceFragment fragment(SettingsActivity settings) {
        return (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Taps a row of the settings list. */
    private static void tap(SettingsActivity settings, int row) {
        ListView list = fragment(settings).getView().findViewById(android.R.id.list);
        // Builds a fresh row view from the adapter and clicks it with position and id both set to
        // row. This way the click does not depend on which rows are on screen.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String summary(SettingsActivity settings, int row) {
        ListView list = fragment(settings).getView().findViewById(android.R.id.list);
        // String.valueOf turns a missing summary into the text "null" instead of throwing.
        return String.valueOf(((android.preference.Preference) list.getAdapter().getItem(row)).getSummary());
    }

    @Test
    public void noticeSwitchesStopPushAndUpdatesAndStayOffAtTheNextStart() {
        SettingsActivity settings = open(true);
        tap(settings, NOTICE);
        assertTrue(JPushInterface.isPushStopped(settings));
        tap(settings, UPDATE);
        assertFalse(Beta.autoCheckUpgrade);

        // Resets both switches by hand and reruns the application's onCreate. They come back off,
        // showing that startup reads the stored settings and applies them again.
        JPushInterface.resumePush(settings);
        Beta.autoCheckUpgrade = true;
        BaseAppLike.getMyAppLike().onCreate();
        assertTrue(JPushInterface.isPushStopped(settings));
        assertFalse(Beta.autoCheckUpgrade);

        tap(settings, NOTICE);
        assertFalse(JPushInterface.isPushStopped(settings));
    }

    @Test
    public void cacheVersionAboutAndUp() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 300 * 1024 = 307200 bytes, which the cache row is expected to show as 300 KB. The
            // size is worked out asynchronously, hence the wait.
            out.write(new byte[300 * 1024]);
        }
        SettingsActivity settings = open(true);
        Await.until(() -> summary(settings, CACHE).equals(settings.getString(R.string.current_cache, "300 KB")));
        assertEquals(settings.getString(R.string.current_version, "1.0.0"), summary(settings, VERSION));

        tap(settings, CACHE);
        // Clearing deletes the cached file, and the summary drops to 0 KB.
        Await.until(() -> summary(settings, CACHE).equals(settings.getString(R.string.current_cache, "0 KB")));
        assertFalse(cached.exists());

        // One tap on the version row must start exactly one upgrade check.
        int checks = Beta.upgradeChecks;
        tap(settings, VERSION);
        assertEquals(checks + 1, Beta.upgradeChecks);

        tap(settings, ABOUT);
        assertEquals(AboutMeActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // The toolbar's home item finishes the screen.
        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void withoutStorageTheSnackbarOffersTheAppSettings() {
        SettingsActivity settings = open(false);
        // Without the permission, a request fragment waits under the tag permission-request.
        // Feeding it a denial makes the screen show a snackbar whose action opens this app's
        // system details page.
        d_2.RequestFragment request = (d_2.RequestFragment) settings.getFragmentManager().findFragmentByTag("permission-request");
        request.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        View action = settings.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action);
        TextView text = settings.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(settings.getString(R.string.hint_please_open_writing_permission), text.getText().toString());
        action.performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, open.getAction());
        assertEquals("package:com.garreria.tinyclass", open.getDataString());
    }

    @Test
    public void languageRestartsTheMainScreenAndTheSplashAppliesIt() {
        SettingsActivity settings = open(true);
        tap(settings, LANGUAGE);
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 stores zh as the app language, finishes the screen and restarts MainActivity in a
        // cleared task.
        shadowOf(choose).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("zh", PreferenceManager.getDefaultSharedPreferences(settings).getString("SP_APP_LANGUAGE", ""));
        assertTrue(settings.isFinishing());
        Intent main = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // The device locale is set to English before the splash starts. The splash still ends up
        // in Simplified Chinese, so it applies the stored language over the device setting.
        RuntimeEnvironment.setQualifiers("en");
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(Locale.SIMPLIFIED_CHINESE, splash.getResources().getConfiguration().locale);
        assertEquals("\u5c0f\u8bfe\u5802", splash.getString(R.string.app_name));
    }

    @Test
    public void logoutAsksThenClearsTheSession() {
        SettingsActivity settings = open(true);
        tap(settings, LOGOUT);
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.sure_to_logout), ask.getContentView().getText().toString());
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        // Reading with a default of true makes this check fail if logout merely removed the key,
        // so logout has to store false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("IS_LOGIN", true));
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
