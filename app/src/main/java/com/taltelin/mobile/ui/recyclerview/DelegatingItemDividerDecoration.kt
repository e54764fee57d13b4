/*
 * Reserves room next to chosen rows and paints the theme divider into it. getItemOffsets and
 * onDraw both ask the decider about the row's adapter position, so they agree on which rows get a
 * line. The space and the line share dividerHeight.
 */
package com.taltelin.mobile.ui.recyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The theme's list divider, drawn above (or below) the rows its [DividerDecider] picks, indented
 * by [inset] pixels.
 */
class DelegatingItemDividerDecoration(
    context: Context,
    private val drawAbove: Boolean,
    private val inset: Int,
    private val decider: DividerDecider
) : RecyclerView.ItemDecoration() {

    /**
     * Picks the rows that get a divider.
     */
    interface DividerDecider {
        fun shouldDrawDivider(position: Int): Boolean
    }

    private val divider: Drawable? = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider)).run {
        getDrawable(0).also { recycle() }
    }

    private val dividerHeight: Int
        get() = divider?.intrinsicHeight?.coerceAtLeast(1) ?: 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (decider.shouldDrawDivider(parent.getChildAdapterPosition(view))) {
            if (drawAbove) outRect.set(0, dividerHeight, 0, 0) else outRect.set(0, 0, 0, dividerHeight)
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!decider.shouldDrawDivider(parent.getChildAdapterPosition(child))) continue
            // Above draws into the gap ending at the child's top; below draws from the child's
            // bottom into the gap under it. Only the left edge is indented by inset.
            val top = if (drawAbove) child.top - dividerHeight else child.bottom
            drawable.setBounds(parent.paddingLeft + inset, top, parent.width - parent.paddingRight, top + dividerHeight)
            drawable.draw(canvas)
        }
    }
}
