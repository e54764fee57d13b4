/*
 * Sets an equal pixel inset on all four sides of each item, so two neighbouring items end up twice
 * that offset apart.
 */
package com.taltelin.mobile.productcatalog.productdetails.ui

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts the same space around every item of a list.
 */
class ItemOffsetDecoration(private val itemOffset: Int) : RecyclerView.ItemDecoration() {

    /**
     * The dimension resource is read once and converted to whole pixels.
     */
    constructor(context: Context, @DimenRes itemOffsetId: Int) :
        this(context.resources.getDimensionPixelSize(itemOffsetId))

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // set overwrites whatever the superclass call left in outRect.
        outRect.set(itemOffset, itemOffset, itemOffset, itemOffset)
    }
}
