package com.taltelin.mobile.productcatalog.productdetails;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snap helper that hands snapping to a {@link GravityDelegate} configured with a gravity.
 */

public class GravitySnapHelper extends LinearSnapHelper {

    private GravityDelegate delegate;

    /**
     * @param gravity Represents the gravity for the snap
     */
    public GravitySnapHelper(int gravity) {
        this(gravity, false, null);
    }

    /**
     * @param gravity Represents the gravity for the snap
     * @param snapLastItem Determines whether the last item in the list is snapped
     * @param snapListener callback for when a snap happens.
     */
    public GravitySnapHelper(int gravity, boolean snapLastItem, @Nullable SnapListener snapListener) {
        delegate = new GravityDelegate(gravity, snapLastItem, snapListener);
    }


    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        // The delegate is attached before the superclass. The superclass installs the scroll and
        // fling listeners, and throws IllegalStateException if the RecyclerView already has a
        // different fling listener.
        delegate.attachToRecyclerView(recyclerView);
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // Distances come only from the delegate, so LinearSnapHelper's centre-based calculation is
        // never used.
        return delegate.calculateDistanceToFinalSnap(layoutManager, targetView);
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // A null result means there is no view to snap to.
        return delegate.findSnapView(layoutManager);
    }

    public interface SnapListener {
        void onSnap(int position);
    }
}
