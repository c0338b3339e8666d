/*
 * Stacks a calendar-less DatePicker above a 24-hour TimePicker and funnels both pickers' change
 * callbacks into one notifyChange. notifyChange rebuilds the full Date from the two pickers each
 * time, so the listener always gets date and time together, never one half alone.
 */
package com.garreria.tinyclass.widget.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A date and a time of day picked together; the listener hears each change with the whole date.
 */
public class SingleDateAndTimePicker extends LinearLayout {

    public interface Listener {
        void onDateChanged(SingleDateAndTimePicker picker, Date date);
    }

    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private Listener listener;

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        datePicker = new DatePicker(context);
        datePicker.setCalendarViewShown(false);
        timePicker = new TimePicker(context);
        // 24-hour mode keeps getCurrentHour in 0..23, which is the range Calendar.set takes for
        // the hour of day.
        timePicker.setIs24HourView(true);
        addView(datePicker);
        addView(timePicker);
        // init keeps the date the picker already shows and attaches the change callback in the
        // same call.
        datePicker.init(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                (view, year, month, day) -> notifyChange());
        timePicker.setOnTimeChangedListener((view, hour, minute) -> notifyChange());
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        // Both DatePicker and Calendar count months from 0, so the month passes straight through.
        // Seconds are set to 0, but the milliseconds stay as Calendar.getInstance() filled them
        // from the current time.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
        return calendar.getTime();
    }

    private void notifyChange() {
        // With no listener set, changes are dropped; nothing is queued for a listener set later.
        if (listener != null) {
            listener.onDateChanged(this, getDate());
        }
    }
}
