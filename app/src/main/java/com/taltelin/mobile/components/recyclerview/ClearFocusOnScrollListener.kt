package com.taltelin.mobile.components.recyclerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Takes the focus (and so the keyboard) off the view once the list starts being dragged.
 */
open class ClearFocusOnScrollListener(private val view: View) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            view.clearFocus()
        }
    }
}
