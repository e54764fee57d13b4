package com.taltelin.mobile.substitutions.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A view holder of the confirmation list; [bind] hands the row's item to the holder's
 * [ITypedBinder], which the adapter chose by the item's type.
 */
abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    @Suppress("UNCHECKED_CAST")
    fun bind(item: Any) {
        (this as ITypedBinder<Any>).bindItem(item)
    }
}
