/*
 * Resets SchoolServer to its seed and logs the seeded teacher in through the real login screen.
 */
package com.garreria.tinyclass;

import android.widget.EditText;

import com.garreria.tinyclass.session.UserSession;
import com.garreria.tinyclass.ui.activity.LoginActivity;

import org.robolectric.Robolectric;

import stubs.server.SchoolServer;

/**
 * The seeded teacher of the school server's stand-in, logged in as a user does it.
 */
public final class Teacher {

    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "123456";

    /** Puts the server back to its seed and leaves the session logged out. */
    public static void loggedOut() throws Exception {
        SchoolServer.start();
        UserSession.getInstance().clearUserInfo();
    }

    public static void logIn() throws Exception {
        loggedOut();
        // Typing into both fields and tapping login goes through the app's own request path, not a
        // direct session write.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.atv_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.atv_password)).setText(PASSWORD);
        login.findViewById(R.id.tv_login).performClick();
        // Returns only once the login screen finishes, up to Await's 10 s.
        Await.until(login::isFinishing);
    }
}
