/*
 * The click listener flips expanded and switches the line limit between showingLine and no limit.
 * setShowingLine sets the folded height and always returns the view to the folded state.
 */
package com.melnovio.speedlearning.Others;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that shows only the first lines of its text; a tap shows the rest, another tap
 * folds it again.
 */
public class ShowMoreTextView extends AppCompatTextView {

    /**
     * Until setShowingLine is called this stays at Integer.MAX_VALUE, so a tap changes nothing
     * visible.
     */
    private int showingLine = Integer.MAX_VALUE;
    private boolean expanded = false;

    public ShowMoreTextView(Context context) {
        super(context);
        init();
    }

    public ShowMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShowMoreTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                setMaxLines(expanded ? Integer.MAX_VALUE : showingLine);
            }
        });
    }

    public void setShowingLine(int lines) {
        showingLine = lines;
        expanded = false;
        // Ellipsizing at END marks the last shown line with an ellipsis when the text is cut.
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(lines);
    }
}
