/*
 * Adds nothing to LinearLayout; its one constructor takes attributes, as layout inflation
 * requires.
 */
package com.pelnenix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class StyledLinearLayout extends LinearLayout {

    public StyledLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
