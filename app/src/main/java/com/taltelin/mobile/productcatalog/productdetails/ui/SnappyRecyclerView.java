/*
 * When snapping is enabled, a fling is replaced by a smooth scroll that centers either the first
 * or the last visible item on the screen, chosen by fling speed, direction and item positions.
 * Touch interception tracks one pointer and hands a gesture to RecyclerView only after it moves
 * past touchSlop along an axis that can scroll.
 */
package com.taltelin.mobile.productcatalog.productdetails.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Recycler view with snapping behavior.
 *      Items snap to the center of the screen
 */
public class SnappyRecyclerView extends RecyclerView {

    /**
     * Off by default, so fling behaves as in RecyclerView until setSnapEnabled(true) is called.
     */
    private boolean snapEnabled = false;

    public SnappyRecyclerView(Context context) {
        super(context);
    }

    public SnappyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SnappyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSnapEnabled(boolean enabled) {
        snapEnabled = enabled;
    }


    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (!snapEnabled) {
            return super.fling(velocityX, velocityY);
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();

        // This is the display width, not the view width, so the centering assumes the list spans
        // the screen.
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

        View lastItemInList = layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition());
        View firstItemInList = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());

        int endPadding = (screenWidth - lastItemInList.getWidth()) / 2;
        int startPadding = (screenWidth - firstItemInList.getWidth()) / 2 + firstItemInList.getWidth();

        int lastItemLeftPadding = lastItemInList.getLeft();
        int firstItemRightPadding = firstItemInList.getRight();

        // Scrolling by the first value centers the last visible item, and scrolling by the
        // negative of the second centers the first. Example: screen 1080, items 600, first right
        // edge at 300, last left edge at 400 give endPadding 240 and startPadding 840, so the
        // values are 160 and 540.
        int smoothScrollToLeftBorder = lastItemLeftPadding - endPadding;
        int smoothScrollToRightBorder = startPadding - firstItemRightPadding;

        // Slow fling: item positions decide, and velocityX decides only when both items straddle
        // the middle of the screen.
        if (Math.abs(velocityX) < 1000) {
            if (lastItemLeftPadding > screenWidth / 2) {
                smoothScrollBy(-smoothScrollToRightBorder, 0);
            } else if (firstItemRightPadding < screenWidth / 2) {
                smoothScrollBy(smoothScrollToLeftBorder, 0);
            } else {
                if (velocityX > 0) {

                    smoothScrollBy(-smoothScrollToRightBorder, 0);
                } else {
                    smoothScrollBy(smoothScrollToLeftBorder, 0);
                }
            }
            return true;
        } else {
            // Fast fling: a positive velocityX centers the last visible item, and any other value
            // centers the first.
            if (velocityX > 0) {

                smoothScrollBy(smoothScrollToLeftBorder, 0);
            } else {

                smoothScrollBy(-smoothScrollToRightBorder, 0);
            }
        }

        // super.fling is skipped, so no momentum scroll follows the smooth scroll.
        return true;
    }

    int INVALID_POINTER = -1;

    int scrollPointerId = INVALID_POINTER;

    int initialTouchX = 0;
    int initialTouchY = 0;
    /**
     * Not assigned in this class; at 0, any move of one pixel along a scrollable axis counts.
     */
    int touchSlop = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e == null) {
            return false;
        }
        int action = e.getActionMasked();
        final int actionIndex = e.getActionIndex();
        switch (action) {

            case MotionEvent.ACTION_DOWN:
                scrollPointerId = e.getPointerId(0);
                // Moves are rounded the same way, so the +0.5f bias cancels out in dx and dy.
                initialTouchX = Math.round(e.getX() + 0.5f);
                initialTouchY = Math.round(e.getY() + 0.5f);
                return super.onInterceptTouchEvent(e);

            case MotionEvent.ACTION_POINTER_DOWN:
                scrollPointerId = e.getPointerId(actionIndex);
                initialTouchX = Math.round(e.getX(actionIndex) + 0.5f);
                initialTouchY = Math.round(e.getY(actionIndex) + 0.5f);
                return super.onInterceptTouchEvent(e);

            case MotionEvent.ACTION_MOVE: {
                final int index = e.findPointerIndex(scrollPointerId);
                // The tracked pointer is absent from this event, so nothing is intercepted.
                if (index < 0) {
                    return false;
                }

                final int x = Math.round(e.getX(index) + 0.5f);
                final int y = Math.round(e.getY(index) + 0.5f);
                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    final int dx = x - initialTouchX;
                    final int dy = y - initialTouchY;
                    boolean startHScroll = false;
                    boolean startVScroll = false;
                    if (getLayoutManager().canScrollHorizontally()) {
                        // When only horizontal scrolling is possible, the move must also be mostly
                        // horizontal: dx 30 with dy 50 gives false, which leaves the vertical
                        // gesture to other views.
                        startHScroll = Math.abs(dx) > touchSlop && (getLayoutManager().canScrollVertically() || Math.abs(dx) > Math.abs(dy));
                    }
                    if (getLayoutManager().canScrollVertically()) {
                        startVScroll = Math.abs(dy) > touchSlop && (getLayoutManager().canScrollHorizontally() || Math.abs(dy) > Math.abs(dx));
                    }
                    // super only sees this move once an axis qualifies.
                    return (startHScroll || startVScroll) && super.onInterceptTouchEvent(e);
                }
                return super.onInterceptTouchEvent(e);
            }

            default:
                return super.onInterceptTouchEvent(e);
        }
    }
}
