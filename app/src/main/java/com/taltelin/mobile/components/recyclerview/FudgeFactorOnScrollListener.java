package com.taltelin.mobile.components.recyclerview;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a scroll to its {@link OnScrolledListener} only when the list moved by more than a few
 * pixels, so the zero-distance callbacks of a layout pass and tiny jitters are not reported.
 */
public class FudgeFactorOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Receives the scrolls that pass the fudge factor.
     */
    public interface OnScrolledListener {
        void onScroll(RecyclerView recyclerView);
    }

    /**
     * Scrolls of this many pixels or fewer, in both directions, are ignored.
     */
    private static final int FUDGE_FACTOR = 5;

    private final OnScrolledListener listener;

    public FudgeFactorOnScrollListener(OnScrolledListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (Math.abs(dx) > FUDGE_FACTOR || Math.abs(dy) > FUDGE_FACTOR) {
            listener.onScroll(recyclerView);
        }
    }
}
