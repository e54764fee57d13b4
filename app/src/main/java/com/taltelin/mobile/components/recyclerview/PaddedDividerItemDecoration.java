/*
 * Draws a divider line below list items, starting at a left inset and running to the canvas's
 * right edge, with an optional adapter that picks which rows get one. getItemOffsets reserves one
 * dp under every item whatever the adapter says. onDraw paints the line under each visible child
 * except the last, starting just below that child's bottom margin.
 */
package com.taltelin.mobile.components.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobile.R;
import com.taltelin.mobile.ui.util.GUIUtil;

public class PaddedDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    private final int dividerHeight;
    private final int startPadding;
    private DecorationAdapter mAdapter;

    public PaddedDividerItemDecoration(Context context) {
        this(context, null);
    }

    public PaddedDividerItemDecoration(Context context, DecorationAdapter decorationAdapter) {
        mDivider = ContextCompat.getDrawable(context, R.drawable.line_divider);
        dividerHeight = GUIUtil.dpToPx(context, 1);
        // The dimension is converted to pixels and rounded, so 16.5 px becomes 17.
        startPadding = Math.round(context.getResources().getDimension(R.dimen.al_green_divider_padding));
        mAdapter = decorationAdapter;
    }

    /**
     * Same as the two-argument constructor except that the caller chooses the start padding
     * resource.
     */
    public PaddedDividerItemDecoration(Context context, DecorationAdapter decorationAdapter, @DimenRes int startPaddingRes) {
        mDivider = ContextCompat.getDrawable(context, R.drawable.line_divider);
        dividerHeight = GUIUtil.dpToPx(context, 1);
        startPadding = Math.round(context.getResources().getDimension(startPaddingRes));
        mAdapter = decorationAdapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The gap is reserved under every item, including rows the adapter rejects, so those rows
        // keep the spacing without a line.
        outRect.top = 0;
        outRect.left = 0;
        outRect.right = 0;
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state
    ) {
        int childCount = parent.getChildCount();

        // The loop stops before the last visible child, so that child never gets a line; with zero
        // or one child nothing is drawn.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);

            if (shouldShowHeader(child, parent)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                int dividerTop = child.getBottom() + params.bottomMargin;
                // Line thickness comes from the drawable's intrinsic height, not from
                // dividerHeight, so the two can differ.
                int dividerBottom = dividerTop + mDivider.getIntrinsicHeight();

                mDivider.setBounds(startPadding, dividerTop, c.getWidth(), dividerBottom);
                mDivider.draw(c);
            }
        }
    }

    /**
     * With no adapter every row qualifies; otherwise the adapter receives the view type and
     * adapter position, which can be NO_POSITION for a row being removed.
     */
    private boolean shouldShowHeader(View view, RecyclerView parent) {
        return mAdapter == null
                || mAdapter.shouldShowDecoration(
                parent.getChildViewHolder(view).getItemViewType(),
                parent.getChildAdapterPosition(view));
    }

    public interface DecorationAdapter {
        boolean shouldShowDecoration(int viewType, int adapterPosition);
    }
}
