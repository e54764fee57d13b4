/*
 * Header row for the completed part of the in-store list, whose text offers to show or hide the
 * completed items and includes their count. The click handler is wired once at construction and
 * forwards to whichever toggle listener the latest bindText stored, so taps before the first bind
 * do nothing. When showHeader is false the text view is gone and the row shows nothing.
 */
package com.taltelin.mobile.instore.ui.adapter.view

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.context.TaltelinContext

/**
 * ViewHolder that represents the header for completed items in InStore Shopping List
 */
class InStoreCompleteListHeaderViewHolder(
    itemView: View,
    private val taltelinContext: TaltelinContext
) : RecyclerView.ViewHolder(itemView) {

    private var headerClickedListener: CompleteListHeaderToggleClickListener? = null

    init {
        itemView.findViewById<TextView>(R.id.in_store_complete_list_header_text).setOnClickListener {
            headerClickedListener?.onHeaderClicked()
        }
    }

    fun bindText(
        shouldShowCompleteList: Boolean,
        completeListHeaderToggleClickListener: CompleteListHeaderToggleClickListener,
        checkedItemSize: Int,
        showHeader: Boolean
    ) {
        // Replaced on every bind so a reused holder forwards taps to the listener it was last
        // bound with.
        headerClickedListener = completeListHeaderToggleClickListener
        if (!showHeader) {
            itemView.findViewById<TextView>(R.id.in_store_complete_list_header_text).gone()
        } else {
            itemView.findViewById<TextView>(R.id.in_store_complete_list_header_text).visible()
            itemView.findViewById<TextView>(R.id.in_store_complete_list_header_text).let {
                // When the completed list is expanded the text offers to hide it, otherwise to
                // show it; checkedItemSize fills the string's format argument, and the same string
                // becomes the content description so screen readers also hear the count.
                if (shouldShowCompleteList) {
                    taltelinContext.applicationContext.getString(R.string.in_store_shopping_list_complete_list_header_hide, checkedItemSize).also { str ->
                        it.text = str
                        it.contentDescription = str
                    }
                } else {
                    taltelinContext.applicationContext.getString(R.string.in_store_shopping_list_complete_list_header_show, checkedItemSize).also { str ->
                        it.text = str
                        it.contentDescription = str
                    }
                }
            }
        }
    }

    interface CompleteListHeaderToggleClickListener {
        fun onHeaderClicked()
    }
}
