package com.alleto.plateformwoker.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout used as one tappable tile: it takes clicks itself so the whole area answers
 * its OnClickListener.
 */
public class RadioLinearLayout extends LinearLayout {

    public RadioLinearLayout(Context context) {
        this(context, null);
    }

    public RadioLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
