package com.taltelin.mobile.productcatalog.productdetails;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snapping to an edge of the list rather than to its centre: with {@link Gravity#START} (or
 * TOP) the item nearest the list's start edge is aligned with it, with {@link Gravity#END} (or
 * BOTTOM) the item nearest the end edge. Once the far end of the list is fully in view, nothing
 * is snapped unless snapLastItem is set, so the list can rest at its end.
 */
class GravityDelegate {

    private final int gravity;
    private final boolean snapLastItem;
    @Nullable
    private final GravitySnapHelper.SnapListener listener;
    private boolean isRtl;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (newState == RecyclerView.SCROLL_STATE_IDLE && listener != null && layoutManager != null) {
                View snapView = findSnapView(layoutManager);
                if (snapView != null) {
                    listener.onSnap(layoutManager.getPosition(snapView));
                }
            }
        }
    };

    GravityDelegate(int gravity, boolean snapLastItem, @Nullable GravitySnapHelper.SnapListener listener) {
        if (gravity != Gravity.START && gravity != Gravity.END && gravity != Gravity.TOP && gravity != Gravity.BOTTOM) {
            throw new IllegalArgumentException("Gravity must be START, END, TOP or BOTTOM");
        }
        this.gravity = gravity;
        this.snapLastItem = snapLastItem;
        this.listener = listener;
    }

    void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        if (recyclerView != null) {
            isRtl = ViewCompat.getLayoutDirection(recyclerView) == ViewCompat.LAYOUT_DIRECTION_RTL;
            if (listener != null) {
                recyclerView.addOnScrollListener(scrollListener);
            }
        }
    }

    @NonNull
    int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToEdge(targetView, OrientationHelper.createHorizontalHelper(layoutManager));
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToEdge(targetView, OrientationHelper.createVerticalHelper(layoutManager));
        }
        return out;
    }

    @Nullable
    View findSnapView(@NonNull RecyclerView.LayoutManager layoutManager) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }
        OrientationHelper helper = layoutManager.canScrollHorizontally()
                ? OrientationHelper.createHorizontalHelper(layoutManager)
                : OrientationHelper.createVerticalHelper(layoutManager);
        boolean toStart = gravity == Gravity.START || gravity == Gravity.TOP;
        int farEndPosition = toStart ? layoutManager.getItemCount() - 1 : 0;
        View farEnd = layoutManager.findViewByPosition(farEndPosition);
        if (!snapLastItem && farEnd != null && helper.getDecoratedStart(farEnd) >= helper.getStartAfterPadding()
                && helper.getDecoratedEnd(farEnd) <= helper.getEndAfterPadding()) {
            return null;
        }
        View closest = null;
        int closestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            int distance = Math.abs(distanceToEdge(child, helper));
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = child;
            }
        }
        return closest;
    }

    /**
     * The distance to scroll so that the view lies on the snapping edge. The helpers measure from
     * the left, so the start of a right-to-left horizontal list is its right edge.
     */
    private int distanceToEdge(View view, OrientationHelper helper) {
        boolean toStart = gravity == Gravity.START || gravity == Gravity.TOP;
        boolean horizontal = helper.getLayoutManager().canScrollHorizontally();
        if (horizontal && isRtl) {
            toStart = !toStart;
        }
        return toStart
                ? helper.getDecoratedStart(view) - helper.getStartAfterPadding()
                : helper.getDecoratedEnd(view) - helper.getEndAfterPadding();
    }
}
