package com.taltelin.mobile.components.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The swipe-to-refresh layout that the app's refreshable lists, empty or not, sit in.
 */
public class EmptyViewSwipeRefreshLayout extends SwipeRefreshLayout {

    public EmptyViewSwipeRefreshLayout(Context context) {
        super(context);
    }

    public EmptyViewSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
