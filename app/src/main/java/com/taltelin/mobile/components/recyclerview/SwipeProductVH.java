package com.taltelin.mobile.components.recyclerview;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A list row that can be swiped: its foreground slides away over a coloured "leave behind" with
 * an icon on the side it is swiped from.
 */
public interface SwipeProductVH {

    View getForegroundView();

    /**
     * True unless the row says otherwise.
     */
    default boolean isSwipeEnabled() {
        return true;
    }

    void showStartLeaveBehind(int backgroundColor, Drawable icon);

    void showEndLeaveBehind(int backgroundColor, Drawable icon);

    /**
     * Puts the row back as it was before the swipe.
     */
    void reset();
}
