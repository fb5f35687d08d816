/*
 * Wraps a WebView in a FrameLayout that it creates itself, with both set to fill their parent; a
 * screen adds the wrapper, and the page fills whatever space the wrapper gets.
 */
package com.dm.eurekacontainerservice.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

/** A WebView that comes inside its own full-size container; callers add getLayout() to their screen. */
public class CustomWebView extends WebView {

    private final FrameLayout layout;

    public CustomWebView(Context context) {
        super(context);
        layout = new FrameLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The WebView now has this layout as its parent, so it cannot also be added to another
        // view; add getLayout() instead.
        layout.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public View getLayout() {
        return layout;
    }
}
