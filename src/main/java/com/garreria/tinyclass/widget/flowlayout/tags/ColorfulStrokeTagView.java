/*
 * Builds a text tag whose text and 1 dp rounded outline share one colour, picked at random from a
 * small table for each instance.
 */
package com.garreria.tinyclass.widget.flowlayout.tags;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;

import com.garreria.tinyclass.util.DensityUtil;

import java.util.Random;

/**
 * A tag: its text inside a rounded outline of a colour picked at random from a few.
 */
public class ColorfulStrokeTagView extends AppCompatTextView {

    /**
     * Opaque ARGB colours; adding an entry widens the random pick with no other change.
     */
    private static final int[] COLORS = {0xFFE91E63, 0xFF3F51B5, 0xFF009688, 0xFFFF9800, 0xFF795548};

    public ColorfulStrokeTagView(Context context) {
        super(context);
        // A new Random for every view, so colours differ between tags and between runs, and cannot
        // be predicted in tests.
        int color = COLORS[new Random().nextInt(COLORS.length)];
        GradientDrawable outline = new GradientDrawable();
        outline.setCornerRadius(DensityUtil.dpToPx(context, 12));
        outline.setStroke(DensityUtil.dpToPx(context, 1), color);
        setBackground(outline);
        setTextColor(color);
        int padH = DensityUtil.dpToPx(context, 10), padV = DensityUtil.dpToPx(context, 4);
        setPadding(padH, padV, padH, padV);
    }
}
