package com.taltelin.mobile.components.recyclerview

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Fires Host.onScrollEnd when a downward scroll brings the last visible item within fromBottom
 * items of the end.
 */
class LinearLayoutScrollToEndListener(

    private val layoutManager: LinearLayoutManager,
    private val host: Host,
    private val fromBottom: Int = 0,
    /**
     * When calculating if the viewing position is at the end of the layout,
     * setting this to true will make sure only one event will be triggered until
     * [eventHandled] is called.
     *
     * When calculating for end of scroll, could occur many times even though one scroll has
     * ended.
     */
    private val pauseWhileHandlingScrollEvent: Boolean = false
): RecyclerView.OnScrollListener() {

    private var previousFirstVisibleItemPosition: Int = 0
    private var scrollEventBeingHandled: Boolean = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Upward and horizontal-only scrolls are never checked.
        if (dy > 0) onScrollDown()
    }

    private fun onScrollDown() {
        val currentFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val totalItemCount = layoutManager.itemCount
        val visibleItemCount = layoutManager.childCount

        if (currentFirstVisibleItemPosition < 0) return

        if (visibleItemCount <= 2) return // in indeterminate state, ie. refresh or end of list

        if (currentFirstVisibleItemPosition == previousFirstVisibleItemPosition) return // non-changed view

        // Stored before the pause check, so a position passed while paused is not checked again
        // after eventHandled.
        previousFirstVisibleItemPosition = currentFirstVisibleItemPosition

        if (pauseWhileHandlingScrollEvent && scrollEventBeingHandled) return // ignore

        // With first visible 17, 3 visible, 25 total and fromBottom 5, 17 + 3 = 20 >= 20 fires.
        if (currentFirstVisibleItemPosition + visibleItemCount >= totalItemCount - fromBottom) {
            scrollEventBeingHandled = true
            host.onScrollEnd()
        }
    }

    fun eventHandled() {
        scrollEventBeingHandled = false
    }

    interface Host {
        fun onScrollEnd()
    }
}
