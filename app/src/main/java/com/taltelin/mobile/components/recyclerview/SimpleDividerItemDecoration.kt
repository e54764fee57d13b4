/*
 * Draws a thin horizontal line below chosen rows of a RecyclerView. getItemOffsets reserves space
 * below each chosen row and onDraw paints the line inside that space, and both ask the same
 * decider, so space and line always match. The settings are plain fields read at layout and draw
 * time, so a change shows only at the next layout or redraw.
 */
package com.taltelin.mobile.components.recyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.util.toPx

/**
 * A one-pixel-high line under the rows the decider picks (every row by default), within the
 * padding.
 */
class SimpleDividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { color = DEFAULT_COLOR }
    /**
     * coerceAtLeast(1) keeps the line visible even if the conversion yields 0 pixels.
     */
    private val height = 1.toPx(context).coerceAtLeast(1)
    private var paddingLeft = 0
    private var paddingTop = 0
    private var paddingRight = 0
    private var paddingBottom = 0
    /**
     * Gets the row's adapter position; the default puts a line under every row.
     */
    private var decider: (Int) -> Boolean = { true }

    /**
     * Space in pixels: left and right indent the line, top and bottom are kept around it.
     */
    fun setPadding(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) {
        paddingLeft = left
        paddingTop = top
        paddingRight = right
        paddingBottom = bottom
    }

    fun setColor(color: Int) {
        paint.color = color
    }

    fun setDividerDecider(decider: (position: Int) -> Boolean) {
        this.decider = decider
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Views with no adapter position, such as rows being removed, get no extra space.
        if (position != RecyclerView.NO_POSITION && decider(position)) {
            // Only the bottom grows, e.g. paddingTop 8, height 2 and paddingBottom 8 reserve 18 px
            // under the row.
            outRect.set(0, 0, 0, paddingTop + height + paddingBottom)
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || !decider(position)) continue
            // Uses the child's layout bottom, which ignores translation, so the line lands
            // paddingTop into the space reserved above.
            val top = child.bottom + paddingTop
            canvas.drawRect(
                (parent.paddingLeft + paddingLeft).toFloat(),
                top.toFloat(),
                (parent.width - parent.paddingRight - paddingRight).toFloat(),
                (top + height).toFloat(),
                paint
            )
        }
    }

    private companion object {
        /**
         * An ARGB colour: a translucent black.
         */
        const val DEFAULT_COLOR = 0x1F000000
    }
}
