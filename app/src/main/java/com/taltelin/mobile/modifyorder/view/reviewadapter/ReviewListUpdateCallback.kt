package com.taltelin.mobile.modifyorder.view.reviewadapter

import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView

/**
 * Hands list changes on to the review adapter, whose first row is a header: item n is row n + 1.
 */
class ReviewListUpdateCallback(
    private val adapter: RecyclerView.Adapter<*>
) : ListUpdateCallback {

    override fun onInserted(position: Int, count: Int) =
        adapter.notifyItemRangeInserted(position + HEADER_ROWS, count)

    override fun onRemoved(position: Int, count: Int) =
        adapter.notifyItemRangeRemoved(position + HEADER_ROWS, count)

    override fun onMoved(fromPosition: Int, toPosition: Int) =
        adapter.notifyItemMoved(fromPosition + HEADER_ROWS, toPosition + HEADER_ROWS)

    override fun onChanged(position: Int, count: Int, payload: Any?) =
        adapter.notifyItemRangeChanged(position + HEADER_ROWS, count, payload)

    private companion object {
        const val HEADER_ROWS = 1
    }
}
