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

    private static HomeworkActivity open(String createTime) {
        Intent intent = new Intent().putExtra("studentId", "S01").putExtra("studentName", "Wang Fang")
                .putExtra("createTime", createTime);
        return Robolectric.buildActivity(HomeworkActivity.class, intent).setup().get();
    }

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
        assertTrue(review.getBooleanExtra("review", false));
        assertEquals("P5", ((Homework) review.getSerializableExtra("homework")).getPhotoId());

        new URL("http://127.0.0.1:8089/service/returnTinyHomeworkTeaSub.jspx?teacherId=13800138000&photoId=P1")
                .openStream().close();
        shadowOf(activity).receiveResult(review, Activity.RESULT_OK, null);
        Await.until(() -> "Invalid".equals(status(list, 0)));
    }

    @Test
    public void todaysHomeworkOnly() {
        HomeworkActivity activity = open(ClipboardUtils.getTodayDate());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Await.until(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("Waiting", status(list, 0));
    }
}
