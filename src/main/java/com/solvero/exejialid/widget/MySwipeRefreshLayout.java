package com.solvero.exejialid.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * SwipeRefreshLayout whose pull-to-refresh can be switched off, e.g. while the inner list is not
 * scrolled to its top, so a drag down scrolls the list instead of reloading.
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * false stops the layout from catching a drag down; children still get every touch.
     */
    public void setEnableRefresh(boolean enableRefresh) {
        setEnabled(enableRefresh);
    }
}
