/*
 * Checks the students screen. setUp logs in, opens the screen through
 * MainActivity.onNavigationItemSelected, and runs a second of the main looper so queued work can
 * run, then keeps the StudentsFragment found by its tag. Each tab's list is read from that
 * fragment's child fragments by index. Row actions go through pick, which taps the row's action
 * icon and clicks an item of the latest PopupWindow.
 */
package com.garreria.tinyclass.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garreria.tinyclass.Await;
import com.garreria.tinyclass.R;
import com.garreria.tinyclass.Teacher;
import com.garreria.tinyclass.ui.activity.HomeworkActivity;
import com.garreria.tinyclass.ui.activity.MainActivity;
import com.garreria.tinyclass.utils.ClipboardUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class StudentsFragmentTest {

    private MainActivity main;
    private StudentsFragment students;

    @Before
    public void setUp() throws Exception {
        Teacher.logIn();
        main = Robolectric.setupActivity(MainActivity.class);
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_students));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        students = (StudentsFragment) main.getSupportFragmentManager().findFragmentByTag("StudentsFragment");
    }

    private RecyclerView list(int part) {
        // Relies on the child fragments being kept in tab order, so index 0 is the first tab's
        // part; getView is null until that fragment has made its view.
        return students.getChildFragmentManager().getFragments().get(part).getView().findViewById(R.id.recyclerView);
    }

    /** Opens a row's popup menu and picks its item, as a finger does. */
    private void pick(View row, int item) {
        row.findViewById(R.id.iv_student_action).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = find(popup.getContentView());
        // performItemClick needs the clicked view, so one is built fresh from the adapter for that
        // position; position and id are both item, and idle then runs what the click posted.
        items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView find(View view) {
        // Depth-first search for the first ListView in the popup's content; a view that is not a
        // ViewGroup ends the loop at once, and a tree without one gives null.
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void tabsPerClassPartListTheirStudents() {
        TabLayout tabs = students.getView().findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Group B", tabs.getTabAt(1).getText().toString());
        Await.until(() -> list(0).getChildCount() == 3 && list(1).getChildCount() == 2);
        View row = list(0).getChildAt(0);
        assertEquals("Wang Fang", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("No. 20180301", ((TextView) row.findViewById(R.id.tv_user_num)).getText().toString());
        assertEquals("Maths", ((TextView) row.findViewById(R.id.tv_class_type)).getText().toString());
        assertEquals("Chen Jie", ((TextView) list(1).getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void rowMenuOpensTodaysOrAllHomeworkOfTheStudent() {
        Await.until(() -> list(0).getChildCount() == 3);
        pick(list(0).getChildAt(1), 0);
        Intent today = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeworkActivity.class.getName(), today.getComponent().getClassName());
        assertEquals("S02", today.getStringExtra("studentId"));
        assertEquals("Li Lei", today.getStringExtra("studentName"));
        assertEquals(ClipboardUtils.getTodayDate(), today.getStringExtra("createTime"));

        pick(list(0).getChildAt(1), 1);
        // getNextStartedActivity takes intents off the queue, so this is the start made by the
        // second pick, whose createTime is empty where the first carried today's date.
        assertEquals("", shadowOf(main).getNextStartedActivity().getStringExtra("createTime"));
    }

    @Test
    public void removingAStudentAsksThenDropsItFromThePart() {
        Await.until(() -> list(0).getChildCount() == 3);
        // Item 2 of the third row's menu asks first in a MaterialDialog, and the row goes after
        // its positive button is pressed.
        pick(list(0).getChildAt(2), 2);
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        Await.until(() -> list(0).getChildCount() == 2);
        assertEquals(main.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        // Li Lei, second before the removal, is still second, so the row dropped is the third one,
        // the one that was picked.
        assertEquals("Li Lei", ((TextView) list(0).getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
    }
}
