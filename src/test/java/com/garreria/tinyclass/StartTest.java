/*
 * Checks app start: the device id that BaseApp stores, the splash screen's version text, and the
 * splash screen's choice of next screen from the login flag after two seconds of looper time.
 */
package com.garreria.tinyclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.garreria.tinyclass.ui.activity.LoginActivity;
import com.garreria.tinyclass.ui.activity.MainActivity;
import com.garreria.tinyclass.ui.activity.SplashActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashShowsVersionAndOpensLoginWhenLoggedOut() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApp);
        // The stored device id must equal the push registration id and be non-empty.
        String deviceId = PreferenceManager.getDefaultSharedPreferences(BaseAppLike.getAppContext())
                .getString("app_device_id", "");
        assertEquals(JPushInterface.getRegistrationID(BaseAppLike.getAppContext()), deviceId);
        assertFalse(deviceId.isEmpty());

        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        TextView version = splash.findViewById(R.id.tv_app_version);
        assertEquals("Version 1.0.0", version.getText().toString());

        // Nothing starts at once; the next screen only starts after the looper clock moves 2 s.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The splash screen finishes itself once it has started the next one.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOpensMainWhenLoggedIn() {
        // commit, not apply, writes the flag at once, before the splash screen reads it.
        PreferenceManager.getDefaultSharedPreferences(BaseAppLike.getAppContext())
                .edit().putBoolean("IS_LOGIN", true).commit();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
