/*
 * Drives MainActivity under Robolectric through the due list and the homework posting screen. Each
 * test calls Teacher.logIn and builds a fresh activity in setUp, then opens a screen with show.
 * Lists fill asynchronously, so every test first waits with Await.until for the expected rows
 * before asserting. Posting goes through the floating button's MaterialDialog form and is judged
 * by its toasts and by the rows that appear.
 */
package com.garreria.tinyclass.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garreria.tinyclass.Await;
import com.garreria.tinyclass.R;
import com.garreria.tinyclass.Teacher;
import com.garreria.tinyclass.bean.entity.ClassPart;
import com.garreria.tinyclass.session.UserSession;
import com.garreria.tinyclass.ui.activity.MainActivity;
import com.garreria.tinyclass.ui.activity.MainActivityTest;
import com.garreria.tinyclass.widget.flowlayout.FlowLayout;
import com.garreria.tinyclass.widget.flowlayout.tags.ColorfulStrokeTagView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormatSymbols;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * The tall screen matters because getChildCount counts only laid-out rows, and most tests compare
 * it with the lengths of short lists; the paging test waits on getItemCount instead, since twenty
 * rows need not all be laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class DueAndPostTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Teacher.logIn();
        main = Robolectric.setupActivity(MainActivity.class);
    }

    private View show(int navItem, String tag) {
        MainActivityTest.select(main, navItem);
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void dueListShowsWhoHasNotHandedInPerPart() {
        View due = show(R.id.nav_due_list, "DueStudentFragment");
        RecyclerView list = due.findViewById(R.id.recyclerView);
        Await.until(() -> list.getChildCount() == 2);
        View groupA = list.getChildAt(0);
        // getShortMonths is indexed from 0, so month value 3 (March) picks index 2, "Mar" in an
        // English default locale; the day is zero-padded, so the 7th reads "07".
        assertEquals(new DateFormatSymbols().getShortMonths()[LocalDate.now().getMonthValue() - 1], text(groupA, R.id.tv_month));
        assertEquals(String.format("%02d", LocalDate.now().getDayOfMonth()), text(groupA, R.id.tv_day));
        FlowLayout names = list.getChildAt(1).findViewById(R.id.flowLayout);
        assertEquals(2, names.getChildCount());
        assertTrue(names.getChildAt(0) instanceof ColorfulStrokeTagView);
        assertEquals("Chen Jie", ((TextView) names.getChildAt(0)).getText().toString());

        View ice = groupA.findViewById(R.id.iv_goods_type);
        assertEquals(0f, ice.getRotation(), 0f);
        ice.performClick();
        // 700 ms of the main looper's clock is taken to cover the whole rotation; 360 rather than
        // a middle angle shows the icon made one full turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(360f, ice.getRotation(), 0f);

        TabLayout tabs = due.findViewById(R.id.tabLayout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        tabs.getTabAt(1).select();
        // The wait also requires the single row's second tag to read Liu Yang, so it ends only
        // once the tab's data is bound to the row, not merely counted.
        Await.until(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1
                && "Liu Yang".equals(((TextView) ((FlowLayout) list.getChildAt(0).findViewById(R.id.flowLayout)).getChildAt(1)).getText()));
    }

    @Test
    public void postingHomeworkToCheckedPartsListsIt() {
        View post = show(R.id.nav_post_homework, "PostWorkFragment");
        RecyclerView list = post.findViewById(R.id.recyclerView);
        // SchoolServer's findHomeworkLayoutListTiny sorts posts by id, highest first, so row 0 is
        // the newest post and new posts appear at the top.
        Await.until(() -> list.getChildCount() == 2);
        assertEquals("#2", text(list.getChildAt(0), R.id.tv_index));
        assertEquals("Group B", text(list.getChildAt(0), R.id.tv_title));

        main.findViewById(R.id.fab).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        View form = dialog.getCustomView();
        assertEquals("Group B", text(form, R.id.cb_two));
        assertEquals(View.GONE, form.findViewById(R.id.cb_three).getVisibility());

        // Two presses prove the order of the checks: with nothing filled in, the missing text is
        // reported first, and only once text is typed is the missing part reported, while the
        // dialog stays open.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(main.getString(R.string.hint_please_input_homework_detail), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_content)).setText("Copy the new words");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(main.getString(R.string.hint_please_select_class_part), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((CheckBox) form.findViewById(R.id.cb_one)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.cb_two)).setChecked(true);
        // updateDate counts months from 0, so (2030, 0, 15) is 15 January 2030, shown as
        // 2030-01-15 followed by a space and a time that is not checked.
        ViewGroup picker = form.findViewById(R.id.sdtp_due_date);
        ((DatePicker) picker.getChildAt(0)).updateDate(2030, 0, 15);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // One post per checked part grows the list from 2 rows to 4, with the two new posts on top
        // carrying the same text.
        Await.until(() -> list.getChildCount() == 4);
        assertTrue(text(list.getChildAt(0), R.id.tv_date).startsWith("2030-01-15 "));
        assertEquals(main.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        assertEquals("Copy the new words", text(list.getChildAt(0), R.id.tv_content));
        assertEquals("Copy the new words", text(list.getChildAt(1), R.id.tv_content));
    }

    @Test
    public void aBatchAfterARefusedPostEndsOnceAllItsPartsAnswer() {
        View post = show(R.id.nav_post_homework, "PostWorkFragment");
        RecyclerView list = post.findViewById(R.id.recyclerView);
        Await.until(() -> list.getChildCount() == 2);
        // a part that the server no longer has refuses the post
        List<ClassPart> parts = new ArrayList<>(UserSession.getInstance().getClassList());
        parts.add(new ClassPart(9, "C1001", "Gone"));
        UserSession.getInstance().updateClassList(parts);

        main.findViewById(R.id.fab).performClick();
        View form = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        ((EditText) form.findViewById(R.id.et_content)).setText("Draw a map");
        ((CheckBox) form.findViewById(R.id.cb_three)).setChecked(true);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // This is SchoolServer's own failure message for an unknown part, so the server's message
        // must reach the toast.
        Await.until(() -> "No such class part".equals(ShadowToast.getTextOfLatestToast()));

        // Counted after the refusal, so the check below sees only the second batch, which posts to
        // two parts.
        int toasts = ShadowToast.shownToastCount();
        main.findViewById(R.id.fab).performClick();
        form = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        ((EditText) form.findViewById(R.id.et_content)).setText("Draw a map");
        ((CheckBox) form.findViewById(R.id.cb_one)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.cb_two)).setChecked(true);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Await.until(() -> list.getChildCount() == 4);
        // Half a second more after both rows appear gives a late answer time to toast; exactly one
        // more toast, reading success, shows the batch ends once, not once per part.
        long answered = System.currentTimeMillis() + 500;
        Await.until(() -> System.currentTimeMillis() > answered);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(main.getString(R.string.success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        // Twenty-one posts written straight to SchoolServer join the two the list starts with,
        // making 23: one full page of 20 and three more.
        for (int i = 0; i < 21; i++) {
            new URL("http://127.0.0.1:8089/service/insertHomeworkLayoutTiny.jspx?classId=C1001&classPartid=1"
                    + "&homeworkInfo=" + URLEncoder.encode("Page " + i, "UTF-8") + "&creatTime=&EndTime=&classType=2")
                    .openStream().close();
        }
        View post = show(R.id.nav_post_homework, "PostWorkFragment");
        RecyclerView list = post.findViewById(R.id.recyclerView);
        Await.until(() -> list.getAdapter().getItemCount() == 20);
        // Scrolling to position 19, the last row of the first page, must fetch the remaining
        // three.
        list.smoothScrollToPosition(19);
        Await.until(() -> list.getAdapter().getItemCount() == 23);
    }
}
