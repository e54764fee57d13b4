/*
 * Draws the divider strip under each RecyclerView item. Depending on the item's adapter position,
 * the strip is a full-width fill, a full-width line, an indented line with the indent painted as
 * fill, or nothing. getItemOffsets reserves the same strip below every child. onDraw then visits
 * each attached child and asks the optional DecorationAdapter what to paint. With no adapter every
 * query answers true, so each child is treated as a header and gets the full-width fill.
 */
package com.taltelin.mobile.instore.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.ui.util.GUIUtil
import kotlin.math.roundToInt

/**
 * Extra padding divider used in InStore experience
 */
class InStorePaddedDividerItemDecoration(
    context: Context,
    private val mAdapter: DecorationAdapter?,
    @DimenRes startingPaddingRes: Int
) : RecyclerView.ItemDecoration() {

    private val mDivider: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.line_divider_in_store_list)
    private val mFill: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.line_divider_in_store_front_fill_up)

    /**
     * This is the space reserved below each item. The drawn height comes from mDivider's intrinsic
     * height instead.
     */
    private val dividerHeight = GUIUtil.dpToPx(context, 1)
    /**
     * The dimension is rounded to whole pixels and used as the x coordinate where the indent ends.
     */
    private val startPadding = context.resources.getDimension(startingPaddingRes).roundToInt()

    /**
     * Every item gets the same bottom offset, including ones that end up undecorated, so row
     * spacing stays uniform.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = 0
        outRect.left = 0
        outRect.right = 0
        outRect.bottom = dividerHeight
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {

        // Only currently attached children are visited. onDraw paints beneath the item views, into
        // the reserved offset area.
        for (i in 0 until parent.childCount) {
            val view = parent.getChildAt(i)
            if (shouldShowHeader(view, parent)) {
                val params = view.layoutParams as RecyclerView.LayoutParams
                // The strip starts below the bottom margin. Example: with a view bottom of 200, a
                // margin of 4 and an intrinsic height of 2, it spans 204 to 206.
                val top = view.bottom + params.bottomMargin
                val bottom = top + mDivider!!.intrinsicHeight
                // For headers, a whole-line fill wins over the line. If the adapter wants neither,
                // nothing is drawn.
                if (isAdapterSectionHeader(view, parent)) {

                    if (shouldFillUpWholeLine(view, parent)) {
                        mFill?.apply {
                            setBounds(0, top, c.width, bottom)
                            draw(c)
                        }
                    } else if (shouldSetUpBoundsForHeader(view, parent)) {

                        mDivider.setBounds(0, top, c.width, bottom)
                        mDivider.draw(c)
                    }
                } else {
                    // The last item of a section gets a full-width line, and the other items get
                    // the indented line.
                    if (isLastItemForSection(view, parent)) {

                        mDivider.setBounds(0, top, c.width, bottom)
                        mDivider.draw(c)
                    } else {

                        // Example with startPadding 48: the fill spans 0 to 48 and the divider
                        // spans 48 to the canvas width.
                        mFill?.apply {
                            // Draw the solid color from the beginning to the indent
                            setBounds(0, top, startPadding, bottom)
                            draw(c)
                        }

                        // Draw the regular divider line. Note that the bottom and top used
                        // are the same as the "fill", so they line up.
                        mDivider.setBounds(startPadding, top, c.width, bottom)
                        mDivider.draw(c)
                    }
                }
            }
        }
    }

    /**
     * Each query helper converts the child to its adapter position and asks the adapter,
     * defaulting to true without one. getChildAdapterPosition can return RecyclerView.NO_POSITION
     * (-1), and that value is passed through unchanged.
     */
    private fun shouldSetUpBoundsForHeader(view: View, parent: RecyclerView): Boolean {
        return if (mAdapter != null) {
            val position = parent.getChildAdapterPosition(view)
            mAdapter.shouldDrawBoundsForHeader(position)
        } else true
    }

    private fun isLastItemForSection(view: View, parent: RecyclerView): Boolean {
        return if (mAdapter != null) {
            val position = parent.getChildAdapterPosition(view)
            mAdapter.isLastItemForSection(position)
        } else true
    }

    private fun shouldFillUpWholeLine(view: View, parent: RecyclerView): Boolean {
        return if (mAdapter != null) {
            val position = parent.getChildAdapterPosition(view)
            mAdapter.shouldDrawFillUpForWholeLine(position)
        } else true
    }

    private fun isAdapterSectionHeader(view: View, parent: RecyclerView): Boolean {
        return if (mAdapter != null) {
            val position = parent.getChildAdapterPosition(view)
            mAdapter.isHeader(position)
        } else true
    }

    /**
     * Also passes the view holder's item view type, so the adapter can skip decoration by type as
     * well as by position.
     */
    private fun shouldShowHeader(view: View, parent: RecyclerView): Boolean {
        if (mAdapter != null) {
            val viewHolder = parent.getChildViewHolder(view)
            val position = parent.getChildAdapterPosition(view)
            return mAdapter.shouldShowDecoration(viewHolder.itemViewType, position)
        }
        return true
    }

    /**
     * Implemented by the adapter. Every method receives an adapter position as reported by
     * getChildAdapterPosition.
     */
    interface DecorationAdapter {

        fun shouldDrawBoundsForHeader(adapterPos: Int): Boolean

        fun isLastItemForSection(adapterPos: Int): Boolean

        fun shouldDrawFillUpForWholeLine(adapterPos: Int): Boolean

        fun isHeader(adapterPos: Int): Boolean

        fun shouldShowDecoration(viewType: Int, adapterPos: Int): Boolean
    }
}
