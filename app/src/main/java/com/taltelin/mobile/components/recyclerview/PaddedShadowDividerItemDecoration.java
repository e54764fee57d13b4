/*
 * Draws the same padded divider line but reserves no space and paints in onDrawOver, above item
 * content. dividerHeight is converted from 0 dp, so the line lies across the top of the following
 * row instead of in a gap. When an adapter is given it picks the rows, and the last visible child
 * is never decorated.
 */
package com.taltelin.mobile.components.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobile.R;
import com.taltelin.mobile.ui.util.GUIUtil;

public class PaddedShadowDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    private final int dividerHeight;
    private final int startPadding;
    private DecorationAdapter mAdapter;

    public PaddedShadowDividerItemDecoration(Context context, DecorationAdapter decorationAdapter) {
        mDivider = ContextCompat.getDrawable(context, R.drawable.line_divider);
        // Zero dp, so getItemOffsets adds no space below items.
        dividerHeight = GUIUtil.dpToPx(context, 0);
        startPadding = Math.round(context.getResources().getDimension(R.dimen.al_green_divider_padding));
        mAdapter = decorationAdapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = 0;
        outRect.left = 0;
        outRect.right = 0;
        outRect.bottom = dividerHeight;
    }

    /**
     * Painting after the children puts the line on top of the next row's top edge, where the
     * padded divider would use a reserved gap.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state
    ) {
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);

            // Bounds are computed for every child, but they are applied only when the row
            // qualifies below.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int dividerTop = child.getBottom() + params.bottomMargin;
            int dividerBottom = dividerTop + mDivider.getIntrinsicHeight();

            if(shouldShowHeader(child, parent)) {
                mDivider.setBounds(startPadding, dividerTop, c.getWidth(), dividerBottom);
                mDivider.draw(c);
            }
        }
    }

    /**
     * A null adapter means every visible row except the last gets the line.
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
