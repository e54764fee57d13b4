/*
 * Draws the primary divider under each visible child, on top of the children. The divider's start
 * offset depends on the item's view type: type 0 uses kds_space_64, type 1 uses kds_size_8, and
 * any other type uses no offset. The child's left padding is added to that offset. If the drawable
 * fails to load, nothing is drawn.
 */
package com.taltelin.design.util.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.design.R

/**
 * Basic implementation adds a divider below each item of a recycler view
 */
open class KdsListDividerDecoration(context: Context) : RecyclerView.ItemDecoration() {
    internal val primaryDivider: Drawable? = context.getDrawable(R.drawable.kds_divider_primary)
    internal val paddingStartWithIcon = context.resources.getDimensionPixelSize(R.dimen.kds_space_64)
    internal val paddingStartWithoutIcon =
        context.resources.getDimensionPixelSize(R.dimen.kds_size_8)

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        val childCount = parent.childCount
        for (index in 0 until childCount) {
            val child: View = parent.getChildAt(index)

            // The adapter position is needed because view types belong to adapter items, not to
            // child indexes.
            val viewPosition = parent.getChildAdapterPosition(child)

            val viewType = parent.adapter?.getItemViewType(viewPosition)
            val iconFactor = when (viewType) {
                0 -> paddingStartWithIcon
                1 -> paddingStartWithoutIcon
                else -> 0  // any other view type, or no adapter
            }

            with(primaryDivider) {
                this?.let {
                    // The divider spans from the offset to the canvas's right edge and starts at
                    // the child's bottom. For example, with an offset of 168 px and 16 px of left
                    // padding, the left edge is 184 and the height is the drawable's intrinsic
                    // height.
                    it.setBounds(
                        iconFactor + child.paddingLeft, child.bottom, c.width,
                        child.bottom + it.intrinsicHeight
                    )
                    // Alpha is set again on every draw because the one drawable instance is shared
                    // by every divider.
                    it.alpha = 51  // 20% (255 * .20)
                    it.draw(c)
                }
            }
        }
    }
}
