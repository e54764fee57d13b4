package com.taltelin.design.util.animation

import android.view.View

/**
 * Told which thumbnail of a KdsImageViewer list was clicked.
 */
interface RecyclerViewItemClickListener {
    fun recyclerViewItemClicked(v: View, position: Int)
}
