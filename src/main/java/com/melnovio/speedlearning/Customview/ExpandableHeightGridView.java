/*
 * Measures as a GridView whose behaviour switches on the expanded flag. When the flag is set, the
 * height spec is replaced by an AT_MOST spec of the largest size, and the measured height is
 * written into the layout params. setExpanded does not request a new layout itself, so it should
 * be called before the grid is measured.
 */
package com.melnovio.speedlearning.Customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that, when expanded, measures to the height of all its rows, so it can sit inside a
 * ScrollView without a scroll of its own.
 */
public class ExpandableHeightGridView extends GridView {

    /**
     * Off by default, so the grid measures like a plain GridView until setExpanded(true) is
     * called.
     */
    boolean expanded = false;

    public ExpandableHeightGridView(Context context) {
        super(context);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // The largest size an AT_MOST spec can carry: the grid lays out every row.
            int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            // Writing the height into the layout params keeps the full height on later passes;
            // this needs layout params, which the view has once it sits in a parent.
            getLayoutParams().height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
