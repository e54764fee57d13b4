package com.taltelin.mobile.ui.recyclerview

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.util.toPx

/**
 * Space between the rows of a vertical list, but not before the first or after the last.
 */
class VerticalMiddleItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val space = SPACE_DP.toPx(context)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position > 0) {
            outRect.set(0, space, 0, 0)
        }
    }

    private companion object {
        const val SPACE_DP = 8
    }
}
