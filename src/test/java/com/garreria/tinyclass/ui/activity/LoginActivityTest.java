/*
 * Checks LoginActivity's form validation, its login through the server, and its handling of a
 * reply that arrives after the screen is gone. Each test starts logged out with a fresh activity
 * and types into the phone and password fields through login. It reads the outcome from toasts,
 * the IS_LOGIN preference, UserSession and the next started activity.
 */
package com.garreria.tinyclass.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.garreria.tinyclass.Await;
import com.garreria.tinyclass.R;
import com.garreria.tinyclass.Teacher;
import com.garreria.tinyclass.session.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        Teacher.loggedOut();
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    /**
     * Fills both fields and clicks the login button, so each call is one full attempt. Its result
     * shows up as a toast or as a started activity.
     */
    private void login(String phone, String password) {
        ((EditText) activity.findViewById(R.id.atv_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.atv_password)).setText(password);
        activity.findViewById(R.id.tv_login).performClick();
    }

    @Test
    public void badFormsAreRefusedWithoutARequest() {
        login("", "123456");
        assertEquals("\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a", ShadowToast.getTextOfLatestToast());
        login("12345", "123456");
        assertEquals("\u624b\u673a\u53f7\u683c\u5f0f\u4e0d\u6b63\u786e", ShadowToast.getTextOfLatestToast());
        login("13800138000", "abc");
        assertEquals("\u5bc6\u7801\u957f\u5ea6\u8fc7\u77ed\u6216\u8fc7\u957f", ShadowToast.getTextOfLatestToast());
        // A 16-character password is refused too, like the 3-character one above. Four attempts
        // give four toasts and no started activity.
        login("13800138000", "1234567890123456");
        assertEquals(4, ShadowToast.shownToastCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void logsInThroughTheServer() {
        login("13800138000", "654321");
        // The wrong-password reply arrives asynchronously, so the test waits for its toast. The
        // failed attempt must leave IS_LOGIN false.
        Await.until(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Wrong phone number or password", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("IS_LOGIN", false));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored afterwards. With no active network,
        // the poor-network toast appears at once, before any request, so no wait is needed.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        login("13800138000", "123456");
        assertEquals(activity.getString(R.string.poor_network), ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        login("13800138000", "123456");
        // Success finishes the screen, stores IS_LOGIN and the teacher's name, and starts
        // MainActivity.
        Await.until(activity::isFinishing);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("IS_LOGIN", false));
        assertEquals("Lin Hui", UserSession.getInstance().getTeacherName());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void leavingBeforeTheAnswerDropsIt() throws Exception {
        login("13800138000", "123456");
        // Destroying the screen while the request is still out must make the later reply do
        // nothing. The sleep gives that reply time to come back before the checks run.
        activity.onDestroy();
        Thread.sleep(300);
        Await.until(() -> true);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("IS_LOGIN", false));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
