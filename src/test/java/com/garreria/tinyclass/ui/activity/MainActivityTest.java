/*
 * Exercises MainActivity for a logged-in teacher: the drawer header and badges, the class-part
 * spinner that filters homework, switching screens from the drawer, the class-part editor dialog,
 * recreation, and sharing the class id. setUp builds one activity per test with window focus. It
 * then waits until the spinner holds three entries: All plus the two parts the test server starts
 * with. Helpers select drawer items, read badges and find fragments by their tags. Several tests
 * change parts on the server, then wait for the spinner and the Students tabs to catch up.
 */
package com.garreria.tinyclass.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garreria.tinyclass.Await;
import com.garreria.tinyclass.R;
import com.garreria.tinyclass.Teacher;
import com.garreria.tinyclass.bean.event.RefreshClassEvent;
import com.garreria.tinyclass.session.UserSession;
import com.garreria.tinyclass.ui.fragment.BaseFragment;
import com.garreria.tinyclass.utils.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept so a test can recreate the activity, after which main must be reassigned from the new
     * controller.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private AppCompatSpinner spinner;

    @Before
    public void setUp() throws Exception {
        Teacher.logIn();
        // a shown window has the focus on a device; refreshFragments asks for it
        controller = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
        main = controller.get();
        spinner = main.findViewById(R.id.spinner);
        Await.until(() -> spinner.getCount() == 3);
    }

    /**
     * Calls the navigation handler directly instead of tapping the drawer. It then advances the
     * main looper by one simulated second, so work the handler posted, including delayed tasks
     * within that second, has run before the caller checks the screen.
     */
    public static void select(MainActivity main, int navItem) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(navItem));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Gives the badge text, or "hidden" when the counter view is not VISIBLE, so a check can
     * compare one string in both cases.
     */
    private String badge(int navItem) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        TextView counter = nav.getMenu().findItem(navItem).getActionView().findViewById(R.id.counter);
        return counter.getVisibility() == View.VISIBLE ? counter.getText().toString() : "hidden";
    }

    /** The Students tab's FAB opens the class-part editor. */
    private DialogFragment openClassEditor() {
        select(main, R.id.nav_students);
        main.findViewById(R.id.fab).performClick();
        // The dialog fragment is added by a transaction that only runs when the looper idles.
        // Without this idle, the lookup by tag returns null.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("DialogClassFragment");
    }

    /**
     * Throws a NullPointerException if no fragment tagged HomeworkFragment is attached, or if it
     * has no view yet.
     */
    static RecyclerView homeworkList(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("HomeworkFragment").getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void headerBadgesAndClassPartsFilterTheHomework() {
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Lin Hui", ((TextView) header.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("Maths", ((TextView) header.findViewById(R.id.tv_user_extra)).getText().toString());
        assertEquals("5", badge(R.id.nav_homework));
        assertEquals("5", badge(R.id.nav_students));

        assertEquals("All", spinner.getItemAtPosition(0));
        assertEquals("Group B", spinner.getItemAtPosition(2));
        // The unfiltered list has four rows. Selecting spinner position 2 narrows it to two and
        // records 2 as the session's class index.
        Await.until(() -> homeworkList(main).getAdapter().getItemCount() == 4);
        spinner.setSelection(2);
        Await.until(() -> homeworkList(main).getAdapter().getItemCount() == 2);
        assertEquals(2, UserSession.getInstance().getClassIndex());

        // Opening the homework screen hides its badge, which showed 5 before.
        select(main, R.id.nav_homework);
        assertEquals("hidden", badge(R.id.nav_homework));
    }

    @Test
    public void drawerSwitchesTabsTitlesAndTheFab() {
        FloatingActionButton fab = main.findViewById(R.id.fab);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        select(main, R.id.nav_students);
        assertEquals(main.getString(R.string.nav_student_list), main.getTitle().toString());
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(View.VISIBLE, fab.getVisibility());
        select(main, R.id.nav_due_list);
        assertEquals(main.getString(R.string.nav_due_list), main.getTitle().toString());
        // Hiding the FAB may animate, so the test waits until it is no longer VISIBLE rather than
        // asking for one particular state.
        Await.until(() -> fab.getVisibility() != View.VISIBLE);
        select(main, R.id.nav_post_homework);
        assertEquals(View.VISIBLE, fab.getVisibility());

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation so the drawer counts as open at once. The first back press only
        // closes it and must not finish; the second finishes the activity.
        drawer.openDrawer(Gravity.START, false);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        drawer.closeDrawer(Gravity.START, false);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void editingClassPartsSavesThemAndReloadsTheTabs() {
        DialogFragment dialog = openClassEditor();
        ViewPager pages = dialog.getView().findViewById(R.id.viewPager);
        // Three pages: the two existing parts and a blank page for a new one. getChildAt assumes
        // the pager holds all three pages in page order.
        assertEquals(3, pages.getAdapter().getCount());
        View blank = pages.getChildAt(2);
        assertEquals(View.VISIBLE, blank.findViewById(R.id.ll_add_class).getVisibility());
        blank.findViewById(R.id.iv_add_class).performClick();
        assertEquals(View.VISIBLE, blank.findViewById(R.id.ll_class_edit).getVisibility());
        ((EditText) blank.findViewById(R.id.et_class_name)).setText("Group C");
        ((EditText) pages.getChildAt(0).findViewById(R.id.et_class_name)).setText("Group A1");
        // Saving sends both the rename and the new part. The spinner then grows to All plus three
        // parts, the editor is dismissed, and the Students screen is rebuilt with three tabs.
        dialog.getView().findViewById(R.id.tv_save).performClick();

        Await.until(() -> spinner.getCount() == 4);
        assertEquals("Group A1", spinner.getItemAtPosition(1));
        assertEquals("Group C", spinner.getItemAtPosition(3));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("DialogClassFragment"));
        TabLayout tabs = main.getSupportFragmentManager().findFragmentByTag("StudentsFragment").getView().findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Group C", tabs.getTabAt(2).getText().toString());
    }

    @Test
    public void aSaveAfterARefusedPartClosesTheEditorWhenAllItsPartsAnswer() {
        DialogFragment dialog = openClassEditor();
        View blank = ((ViewPager) dialog.getView().findViewById(R.id.viewPager)).getChildAt(2);
        blank.findViewById(R.id.iv_add_class).performClick();
        ((EditText) blank.findViewById(R.id.et_class_name)).setText("  ");
        dialog.getView().findViewById(R.id.tv_save).performClick();
        Await.until(() -> "The class part has no name".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, the test waits half a second of wall-clock time so the other parts'
        // answers can come back. It then checks that the editor is still open, since one refused
        // part keeps it up.
        long answered = System.currentTimeMillis() + 500;
        Await.until(() -> System.currentTimeMillis() > answered);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("DialogClassFragment"));

        ((EditText) blank.findViewById(R.id.et_class_name)).setText("Group C");
        // With a valid name every part is accepted, so the dialog closes and the spinner reaches
        // four entries.
        dialog.getView().findViewById(R.id.tv_save).performClick();
        Await.until(() -> main.getSupportFragmentManager().findFragmentByTag("DialogClassFragment") == null);
        Await.until(() -> spinner.getCount() == 4);
    }

    @Test
    public void moreThanThreeClassPartsGetATabEach() throws Exception {
        select(main, R.id.nav_students);
        for (String name : new String[]{"C", "D"}) {
            // Creates two more parts directly on the server. The posted RefreshClassEvent makes
            // the activity reload them, so the spinner reaches All plus four and the Students
            // screen gains a fourth tab for the last one.
            new URL("http://127.0.0.1:8089/service/createClassTiny.jspx?classPartid=0&classpartName=Group+" + name).openStream().close();
        }
        EventBus.getInstance().post(new RefreshClassEvent());
        Await.until(() -> spinner.getCount() == 5);
        TabLayout tabs = main.getSupportFragmentManager().findFragmentByTag("StudentsFragment").getView().findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Group D", tabs.getTabAt(3).getText().toString());
    }

    @Test
    public void recreatingTheScreenKeepsOneFragmentPerTab() {
        select(main, R.id.nav_students);
        // recreate rebuilds the activity from saved state. main is replaced because the old
        // instance has been destroyed.
        main = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one BaseFragment may exist after recreation, and it must not be the Students
        // fragment selected before, so no screen's fragment is doubled.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof BaseFragment).count());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("StudentsFragment"));
    }

    @Test
    public void cancellingTheClassPartEditorKeepsTheSessionsParts() {
        DialogFragment dialog = openClassEditor();
        ViewPager pages = dialog.getView().findViewById(R.id.viewPager);
        ((EditText) pages.getChildAt(0).findViewById(R.id.et_class_name)).setText("Renamed");
        dialog.getView().findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("DialogClassFragment"));
        // Cancelling discards the rename typed on the first page. The session still holds two
        // parts, and the first one's name is unchanged.
        assertEquals(2, UserSession.getInstance().getClassList().size());
        assertEquals("Group A", UserSession.getInstance().getClassList().get(0).getClassPartName());
    }

    @Test
    public void sharingShowsTheClassAndCopiesItsId() {
        select(main, R.id.nav_share);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        View view = dialog.getCustomView();
        assertEquals("Lin Hui", ((TextView) view.findViewById(R.id.tv_name)).getText().toString());
        view.findViewById(R.id.tv_class_id).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("C1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(main.getString(R.string.hint_copy_class_id_success), ShadowToast.getTextOfLatestToast());

        // The positive button starts a chooser. The text intent it wraps carries
        // text_share_class_id, filled with the teacher's name and the class id shown in the
        // dialog.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.text_share_class_id, "Lin Hui", "C1001"), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
