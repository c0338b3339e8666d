/*
 * Covers the homework flow after the seeded teacher logs in: the home list's rows and their
 * statuses, and marking a photo with stickers from the dialog or the panel. It also covers sending
 * the marks to SchoolServer, which loads the next homework, deleting a sticker by dragging it off
 * the top, rollback and back, zoom and pan, and edge cases of opening without data. Touch
 * coordinates rely on the fixed screen size set in Config.
 */
package com.garreria.tinyclass.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garreria.tinyclass.Await;
import com.garreria.tinyclass.R;
import com.garreria.tinyclass.Teacher;
import com.garreria.tinyclass.bean.entity.Homework;
import com.garreria.tinyclass.ui.adapter.HomeworkListAdapter;
import com.garreria.tinyclass.widget.ZoomStickerLayout.ImageViewTouch;
import com.garreria.tinyclass.widget.ZoomStickerLayout.sticker.Sticker;
import com.garreria.tinyclass.widget.ZoomStickerLayout.sticker.StickerType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.Scanner;

import iammert.com.view.scalinglib.ScalingLayout;
import iammert.com.view.scalinglib.State;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class CheckingActivityTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Every test starts from the server's seed with a fresh login, so the seeded rows and
        // statuses hold.
        Teacher.logIn();
        main = Robolectric.setupActivity(MainActivity.class);
    }

    /** Opens the homework list's row as a tap does, and the screen that it starts. */
    private CheckingActivity openRow(int row) {
        // The seeded list has four rows; waiting for all four means the list is loaded and laid
        // out.
        Await.until(() -> MainActivityTest.homeworkList(main).getChildCount() == 4);
        MainActivityTest.homeworkList(main).getChildAt(row).performClick();
        // The start is only recorded on the shadow; open builds the screen from that intent
        // itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return open(intent);
    }

    static CheckingActivity open(Intent intent) {
        ActivityController<CheckingActivity> controller = Robolectric.buildActivity(CheckingActivity.class, intent).setup();
        ImageViewTouch photo = controller.get().findViewById(R.id.imageViewTouch);
        // Tests only touch the photo once it reports touches enabled.
        Await.until(photo::getTouchEnabled);
        return controller.get();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        // 400 ms is longer than the platform's double-tap timeout, so this tap is taken as a
        // single tap, unlike the two taps 60 ms apart in the zoom test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Picks an item of the sticker dialog: 0 correct, 1 wrong, 2 tips. */
    private static void chooseSticker(int item) {
        AlertDialog dialog = null;
        // Keeps the last AlertDialog that is still showing; if there is none, dialog stays null
        // and the next line throws.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog && shown.isShowing()) dialog = (AlertDialog) shown;
        }
        ListView items = dialog.getListView();
        items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
    }

    private static String get(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:8089/service/" + path).openStream()) {
            // The \A delimiter makes next() return the whole response body.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void homeworkTabListsTodaysHomeworkWithStatusAndTime() {
        Await.until(() -> MainActivityTest.homeworkList(main).getChildCount() == 4);
        View first = MainActivityTest.homeworkList(main).getChildAt(0);
        assertEquals("Li Lei", ((TextView) first.findViewById(R.id.tv_student_name)).getText().toString());
        // Row 0 waits for marking and keeps the normal background; row 3 is shown as invalid with
        // the due background colour.
        assertEquals("Waiting", ((TextView) first.findViewById(R.id.lv_status)).getText().toString());
        View early = MainActivityTest.homeworkList(main).getChildAt(3);
        assertEquals("Invalid", ((TextView) early.findViewById(R.id.lv_status)).getText().toString());
        assertEquals(main.getResources().getColor(R.color.color_homework_due),
                ((android.graphics.drawable.ColorDrawable) early.findViewById(R.id.ll_bg).getBackground()).getColor());
        assertEquals(main.getResources().getColor(R.color.color_homework_normal),
                ((android.graphics.drawable.ColorDrawable) first.findViewById(R.id.ll_bg).getBackground()).getColor());
        assertEquals("Finished", ((TextView) MainActivityTest.homeworkList(main).getChildAt(2).findViewById(R.id.lv_status)).getText().toString());
    }

    @Test
    public void stickersFromTheDialogAndThePanelAreSentThenTheNextHomeworkLoads() throws Exception {
        CheckingActivity checking = openRow(0);
        assertEquals(checking.getString(R.string.title_from_who, "Li Lei"),
                ((TextView) checking.findViewById(R.id.tv_work_from)).getText().toString());
        ImageViewTouch photo = checking.findViewById(R.id.imageViewTouch);

        checking.findViewById(R.id.rl_send).performClick();
        // Sending with no sticker only shows a toast; nothing is sent.
        assertEquals(checking.getString(R.string.hint_no_sticker), ShadowToast.getTextOfLatestToast());

        tap(photo, 100, 120);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        chooseSticker(0);
        assertEquals(1, photo.getStickers().size());
        assertEquals(StickerType.CORRECT, photo.getStickers().get(0).getType());
        // Stickers keep display coordinates, so the tapped x comes back within a pixel.
        assertEquals(100f, photo.getStickers().get(0).getX(), 1f);

        ScalingLayout panel = checking.findViewById(R.id.scalingLayout);
        panel.performClick();
        // The expanded panel's error choice sets the kind for later stickers.
        Await.until(() -> panel.getState() == State.EXPANDED);
        ((RadioButton) checking.findViewById(R.id.rb_error)).setChecked(true);
        tap(photo, 200, 300);
        Await.until(() -> panel.getState() == State.COLLAPSED);
        tap(photo, 200, 300);
        // The first tap collapses the panel; the two taps together add one sticker, of the kind
        // chosen in the panel.
        assertEquals(2, photo.getStickers().size());
        assertEquals(StickerType.WRONG, photo.getStickers().get(1).getType());

        // Width is read before sending because marks go out as fractions of it: with a width of
        // 800, x 100 is sent as 0.125.
        int width = photo.getViewWidth();
        checking.findViewById(R.id.rl_send).performClick();
        Await.until(() -> ((TextView) checking.findViewById(R.id.tv_work_from)).getText().toString().contains("Wang Fang"));
        String marks = get("getTinyMarkTeaSub.jspx?photoId=P2");
        // The sent marks for photo P2 hold types 1 and 2, for the correct and the wrong sticker.
        assertTrue(marks, marks.contains("\"type\":1") && marks.contains("\"type\":2"));
        assertTrue(marks, marks.contains("\"pointX\":" + (100f / width)));
        // Student S02's homework now reports status 2 on the server.
        assertTrue(get("findHomeworkListTiny.jspx?classId=C1001&classPartid=0&studentId=S02&creatTime=&pageNum=0&pageSize=20")
                .contains("\"status\":2"));

        Await.until(photo::getTouchEnabled);
        tap(photo, 150, 150);
        // The next photo starts with no stickers, and the panel's wrong choice still holds, so one
        // tap adds a WRONG sticker at index 0.
        assertEquals(StickerType.WRONG, photo.getStickers().get(0).getType());
        checking.findViewById(R.id.rl_send).performClick();
        Await.until(checking::isFinishing);
        assertEquals(checking.getString(R.string.hint_no_more_homework), ShadowToast.getTextOfLatestToast());
        // Sending the last homework finishes the screen with RESULT_OK and a toast.
        assertEquals(Activity.RESULT_OK, shadowOf(checking).getResultCode());
    }

    @Test
    public void draggingAStickerPastTheTopDeletesIt() {
        CheckingActivity checking = openRow(0);
        ImageViewTouch photo = checking.findViewById(R.id.imageViewTouch);
        tap(photo, 150, 200);
        // Item 1 of the dialog makes a WRONG sticker.
        chooseSticker(1);
        Sticker sticker = photo.getStickers().get(0);

        // held near its lower edge, so the sticker's top passes the view's top before the finger
        touch(photo, MotionEvent.ACTION_DOWN, 150, 215);
        touch(photo, MotionEvent.ACTION_MOVE, 150, 120);
        // While a sticker is dragged, the delete frame shows the drag hint.
        assertEquals(View.VISIBLE, checking.findViewById(R.id.ll_delete_frame).getVisibility());
        assertEquals(checking.getString(R.string.hint_drag_here_to_delete),
                ((TextView) checking.findViewById(R.id.tv_hint)).getText().toString());
        touch(photo, MotionEvent.ACTION_MOVE, 150, 5);
        // Once the sticker's top passes the view's top, the hint changes to the release message.
        assertEquals(checking.getString(R.string.hint_unclasp_hands_delete),
                ((TextView) checking.findViewById(R.id.tv_hint)).getText().toString());
        touch(photo, MotionEvent.ACTION_UP, 150, 5);
        assertFalse(photo.getStickers().contains(sticker));
        // Release removes the sticker and sets the frame INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, checking.findViewById(R.id.ll_delete_frame).getVisibility());
    }

    @Test
    public void rollbackReturnsTheHomeworkAndBackAsksFirst() throws Exception {
        CheckingActivity checking = openRow(1);
        // Back asks first instead of finishing; the negative button keeps the screen open.
        checking.onBackPressed();
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(checking.getString(R.string.hint_work_later), ask.getContentView().getText().toString());
        assertFalse(checking.isFinishing());
        ask.getActionButton(DialogAction.NEGATIVE).performClick();

        checking.findViewById(R.id.rl_rollback).performClick();
        Await.until(checking::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(checking).getResultCode());
        // The result is handed to the home screen by hand, since nothing here delivers it; the
        // home screen then reloads row 1.
        shadowOf(main).receiveResult(checking.getIntent(), Activity.RESULT_OK, null);
        Await.until(() -> "Invalid".equals(((TextView) MainActivityTest.homeworkList(main).getChildAt(1).findViewById(R.id.lv_status)).getText().toString()));
        // Rollback sets student S01's homework back to status 0 on the server.
        assertTrue(get("findHomeworkListTiny.jspx?classId=C1001&classPartid=0&studentId=S01&creatTime=&pageNum=0&pageSize=1")
                .contains("\"status\":0"));
    }

    @Test
    public void doubleTapZoomsInStepsAndAZoomedPhotoPans() {
        ImageViewTouch photo = openRow(0).findViewById(R.id.imageViewTouch);
        assertEquals(1f, photo.getScale(), 0.01f);
        touch(photo, MotionEvent.ACTION_DOWN, 160, 200);
        touch(photo, MotionEvent.ACTION_UP, 160, 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        touch(photo, MotionEvent.ACTION_DOWN, 160, 200);
        touch(photo, MotionEvent.ACTION_UP, 160, 200);
        // The two taps 60 ms apart form a double tap; 500 ms lets the zoom animation end at 1 +
        // 4/3, about 2.33.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1f + 4f / 3f, photo.getScale(), 0.01f);

        float x = photo.getTranslateX();
        touch(photo, MotionEvent.ACTION_DOWN, 160, 200);
        touch(photo, MotionEvent.ACTION_MOVE, 120, 200);
        touch(photo, MotionEvent.ACTION_MOVE, 100, 200);
        touch(photo, MotionEvent.ACTION_UP, 100, 200);
        // A finger moving 60 px left pans the zoomed photo left and leaves the scale as it is.
        assertTrue(photo.getTranslateX() < x);
        assertEquals(1f + 4f / 3f, photo.getScale(), 0.01f);
    }

    @Test
    public void aHomeworkTimedByADateAloneIsListedAndOpens() {
        Homework dated = new Homework();
        dated.setCreateTime("2026-12-15");
        dated.setPhotoUrl("http://127.0.0.1:8089/photos/sheet-blue.png");
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new LinearLayoutManager(main));
        // A second, empty Homework must still bind without throwing, which is why two rows are
        // expected.
        list.setAdapter(new HomeworkListAdapter(Arrays.asList(dated, new Homework()), null));
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        assertEquals(2, list.getChildCount());
        // A create time made of a date alone is shown as given.
        assertEquals("2026-12-15", ((TextView) list.getChildAt(0).findViewById(R.id.tv_date)).getText().toString());

        CheckingActivity checking = open(new Intent(main, CheckingActivity.class).putExtra("homework", dated));
        assertEquals(checking.getString(R.string.title_upload_time, "2026-12-15"),
                ((TextView) checking.findViewById(R.id.tv_post_time)).getText().toString());
    }

    @Test
    public void withoutAHomeworkRollbackSendsNothing() {
        CheckingActivity checking = Robolectric.setupActivity(CheckingActivity.class);
        // Opened with no homework extra, the screen asks for a new login, and its rollback neither
        // sends nor finishes.
        assertEquals(checking.getString(R.string.error_load_pls_relogin), ShadowToast.getTextOfLatestToast());
        checking.findViewById(R.id.rl_rollback).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(checking.isFinishing());
    }

    @Test
    public void aPhotoSetBeforeLayoutTakesStickersOnceLaidOut() {
        ImageViewTouch photo = new ImageViewTouch(main, null);
        photo.setImageBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        // The bitmap is set before any layout; once laid out, the view still takes a sticker.
        photo.layout(0, 0, 200, 300);
        photo.addStickerAt(50, 50, StickerType.CORRECT);
        assertEquals(1, photo.getStickers().size());
    }
}
