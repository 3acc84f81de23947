// Stand-in for the expandable layout library (com.github.aakira:expandable-layout), which no
// registry here serves: a RelativeLayout whose expand, collapse and toggle show and hide its
// children, with the members BikerPerformanceActivity calls.
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ExpandableRelativeLayout extends RelativeLayout {
    private boolean expanded = true;

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void expand() {
        expanded = true;
        setVisibility(View.VISIBLE);
    }

    public void collapse() {
        expanded = false;
        setVisibility(View.GONE);
    }

    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    /**
     * Kept for callers; this stand-in shows and hides at once, without animation.
     */
    public void setDuration(int duration) {
    }
}
