/*
 * Enables swipe-to-refresh only while a linked app bar sits at vertical offset 0 and disables it
 * at any other offset. setAppBarLayout registers this view as the bar's offset listener, and
 * onOffsetChanged sets the enabled state from each reported offset. onDetachedFromWindow
 * unregisters and drops the bar, so it must be set again after the view is reattached.
 */
package com.taltelin.mobile.components.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarSwipeRefreshLayout extends EmptyViewSwipeRefreshLayout implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Starts at -1 so that the first reported offset of 0 counts as a change and enables refresh.
     */
    private int oldOffset = -1;

    private AppBarLayout appBarLayout;

    public AppBarSwipeRefreshLayout(Context context) {
        super(context);
    }

    public AppBarSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAppBarLayout(@Nullable AppBarLayout layout) {
        this.appBarLayout = layout;
        if (layout != null) {
            layout.addOnOffsetChangedListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(this);
            appBarLayout = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
        if (verticalOffset == 0) {
            // Refresh is enabled only on a move back to 0; repeated callbacks at 0 leave the
            // enabled state alone, so a disable made elsewhere while the bar stays at 0 is kept.
            if (verticalOffset != oldOffset) {
                setEnabled(true);
            }
        } else {
            setEnabled(false);
        }
        oldOffset = verticalOffset;
    }
}
