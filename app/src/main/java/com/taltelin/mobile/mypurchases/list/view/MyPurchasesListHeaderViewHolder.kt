package com.taltelin.mobile.mypurchases.list.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.ui.extensions.inflate

/**
 * ViewHolder for headers to split up the ListItems.
 */
class MyPurchasesListHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Inflates the header layout against parent, which supplies its layout params.
     */
    companion object {
        /**
         * Creates a MyPurchasesListHeaderViewHolder with a header view inflated for the given view group.
         *
         * @param parent the viewgroup that will hold the header.
         * @return An instance of the MyPurchasesListHeaderViewHolder.
         */
        fun createViewHolder(parent: ViewGroup) = MyPurchasesListHeaderViewHolder(
            parent.inflate(R.layout.my_purchases_list_header)
        )
    }

    /**
     * Binds the header to the view holder.
     *
     * @param headerMessageResource A @StringRes for the header's message.
     */
    fun bind(@StringRes headerMessageResource: Int) {
        // The value must be a valid string resource id, or setText throws
        // Resources.NotFoundException.
        itemView.findViewById<TextView>(R.id.my_purchases_list_header_text).setText(headerMessageResource)
    }
}
