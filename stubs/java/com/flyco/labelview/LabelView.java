/*
 * Stand-in for the label view library, which no registry serves: a small label whose text the
 * list rows set.
 */
package com.flyco.labelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LabelView extends TextView {

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
