/*
 * Base view holder whose bind() marks the item full-span when it lies in a
 * StaggeredGridLayoutManager; subclasses overriding bind() must call super to keep this.
 */
package com.taltelin.mobile.components.view.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

abstract class AbstractViewHolder(view: View, private val isFullSpan: Boolean = false) :
    RecyclerView.ViewHolder(view) {

  open fun bind() {
    (itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.isFullSpan = isFullSpan
  }
  open fun hide() {
  }
}
