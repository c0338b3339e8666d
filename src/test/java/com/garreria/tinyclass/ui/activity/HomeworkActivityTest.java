/*
 * Drives HomeworkActivity for one student through Robolectric and checks its list against what the
 * test server returns for that student. open builds the screen from intent extras, and status
 * reads one row's status label. Rows arrive asynchronously, so the tests wait with Await before
 * checking. The first test follows a row into CheckingActivity and back again, and the second
 * narrows the list by creation date.
 */
package com.garreria.tinyclass.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garreria.tinyclass.Await;
import com.garreria.tinyclass.R;
import com.garreria.tinyclass.Teacher;
import com.garreria.tinyclass.bean.entity.Homework;
import com.garreria.tinyclass.utils.ClipboardUtils;
import com.garreria.tinyclass.widget.ZoomStickerLayout.ImageViewTouch;
import com.garreria.tinyclass.widget.ZoomStickerLayout.sticker.StickerType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class HomeworkActivityTest {

    @Before
    public void setUp() throws Exception {
        Teacher.logIn();
    }

    /**
     * The createTime extra decides which homework is listed. An empty value gives all of the
     * student's rows (two in the first test), and today's date gives only today's rows (one).
     * setup() runs create, start and resume, so loading has begun by the time this returns.
     */
    private static HomeworkActivity open(String createTime) {
        Intent intent = new Intent().putExtra("studentId", "S01").putExtra("studentName", "Wang Fang")
                .putExtra("createTime", createTime);
        return Robolectric.buildActivity(HomeworkActivity.class, intent).setup().get();
    }

    /**
     * row is a child index of the RecyclerView, so it only reaches rows that are currently laid
     * out. A row without lv_status throws a NullPointerException.
     */
    private static String status(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.lv_status)).getText().toString();
    }

    @Test
    public void listsTheStudentsHomeworkAndOpensItForReview() throws Exception {
        HomeworkActivity activity = open("");
        assertEquals("Wang Fang", activity.getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Await.until(() -> list.getChildCount() == 2);
        assertEquals("Waiting", status(list, 0));
        assertEquals("Finished", status(list, 1));

        list.getChildAt(1).performClick();
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckingActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("P5", ((Homework) review.getSerializableExtra("homework")).getPhotoId());
        // review draws the saved marks and takes no new ones
        CheckingActivity checking = CheckingActivityTest.open(review);
        ImageViewTouch photo = checking.findViewById(R.id.imageViewTouch);
        Await.until(() -> photo.getStickers().size() == 1);
        assertEquals(StickerType.TIPS, photo.getStickers().get(0).getType());
        // The saved mark is expected at the horizontal middle of the photo, with one pixel allowed
        // for rounding.
        assertEquals(0.5f * photo.getViewWidth(), photo.getStickers().get(0).getX(), 1f);
        CheckingActivityTest.tap(photo, 50, 50);
        assertEquals(1, photo.getStickers().size());
        checking.onBackPressed();
        assertTrue(checking.isFinishing());

        // Changes homework P1 on the server without the screen knowing. The list is only expected
        // to show the change after the RESULT_OK result below, which the test relies on to reload
        // the rows.
        new URL("http://127.0.0.1:8089/service/returnTinyHomeworkTeaSub.jspx?teacherId=13800138000&photoId=P1")
                .openStream().close();
        shadowOf(activity).receiveResult(review, Activity.RESULT_OK, null);
        Await.until(() -> "Invalid".equals(status(list, 0)));
    }

    @Test
    public void todaysHomeworkOnly() {
        HomeworkActivity activity = open(ClipboardUtils.getTodayDate());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // the empty list's placeholder row holds no status, so this waits for the answer
        Await.until(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.lv_status) != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Waiting", status(list, 0));
    }
}
