/*
 * Groups unrelated helpers: copying plain text to the clipboard, formatting now, today and
 * tomorrow's due time in the server's patterns, naming months and class types, and building the
 * JSON for one photo's marks. Every formatter is created per call with Locale.US, so digits stay
 * Western whatever the device language.
 */
package com.garreria.tinyclass.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.garreria.tinyclass.R;
import com.garreria.tinyclass.bean.entity.Mark;
import com.garreria.tinyclass.widget.ZoomStickerLayout.sticker.Sticker;
import com.google.gson.Gson;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Clipboard, date and text helpers. Times go to the server as yyyy-MM-dd HH:mm:ss, dates as
 * yyyy-MM-dd.
 */
public class ClipboardUtils {

    private static final String DATE = "yyyy-MM-dd";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    public static void copy(String text, Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is null; only the text is used.
        manager.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static String getTodayDate() {
        // Formatted in the device's default time zone, as are the times below.
        return new SimpleDateFormat(DATE, Locale.US).format(new Date());
    }

    public static String getCurrentTime() {
        return formatDate(new Date());
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat(TIME, Locale.US).format(date);
    }

    /**
     * Tomorrow at this time.
     */
    public static String getDefaultDueDate() {
        Calendar calendar = Calendar.getInstance();
        // Adding to DAY_OF_MONTH rolls over month and year ends, e.g. 31 December becomes 1
        // January.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return formatDate(calendar.getTime());
    }

    /**
     * The month's short name in the current language, month 1 being January.
     */
    public static String formatMonth(int month) {
        // Month 3 gives "Mar" in an English locale; 0 or below throws
        // ArrayIndexOutOfBoundsException.
        return new DateFormatSymbols(Locale.getDefault()).getShortMonths()[month - 1];
    }

    /**
     * The name of a class type, 1-based, from R.array.title_subject.
     */
    public static String getClassTypeName(Context context, int classType) {
        String[] names = context.getResources().getStringArray(R.array.title_subject);
        // classType 1 picks the first entry; 0, or a value past the array's length, throws
        // ArrayIndexOutOfBoundsException.
        return names[classType - 1];
    }

    /**
     * The marks of one homework photo as JSON: each sticker's position as a fraction of the view
     * size, and its type (1 correct, 2 wrong, 3 tips).
     */
    public static String buildMarkContent(String studentId, String photoId, String groupId,
                                          List<Sticker> stickers, int viewWidth, int viewHeight) {
        List<Mark> marks = new ArrayList<>();
        for (Sticker sticker : stickers) {
            Mark mark = new Mark();
            mark.setPointX(sticker.getX() / viewWidth);
            mark.setPointY(sticker.getY() / viewHeight);
            // ordinal plus one ties the stored number to the declaration order of the sticker
            // type's constants, so reordering them changes what is sent.
            mark.setType(sticker.getType().ordinal() + 1);
            marks.add(mark);
        }
        // Key order in the JSON follows HashMap iteration, not the order of the puts.
        Map<String, Object> content = new HashMap<>();
        content.put("studentId", studentId);
        content.put("photoId", photoId);
        content.put("groupId", groupId);
        content.put("markList", marks);
        return new Gson().toJson(content);
    }
}
