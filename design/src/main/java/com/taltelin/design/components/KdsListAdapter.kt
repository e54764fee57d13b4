package com.taltelin.design.components

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.taltelin.design.R

/**
 *  A simple implementation of the ListAdapter class that displays a list of KdsListItem
 *  with an optional click listener and badge content description.
 */

open class KdsListAdapter<T : ListItem>(
        private val itemClickListener: ((Int, String) -> Unit)? = null,
        @StringRes private val badgeContentDec: Int? = null) :
        ListAdapter<T, KdsListItemViewHolder>(DiffCallback<T>()) {

    /**
     * viewType is ignored, so both view types inflate the same layout and get the same holder
     * class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KdsListItemViewHolder {
        return KdsListItemViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.kds_list_item_cx, parent, false),
                itemClickListener,
                badgeContentDec)
    }

    override fun onBindViewHolder(holder: KdsListItemViewHolder, position: Int) {
        // Every item must be a KdsListItem; any other ListItem makes this cast throw
        // ClassCastException.
        holder.bind(getItem(position) as KdsListItem)
    }

    override fun getItemViewType(position: Int): Int {
        return if ((getItem(position) as KdsListItem).icon != null) ICON_LIST_VIEW_TYPE else LIST_VIEW_TYPE
    }


    /**
     *  This class compares items of submitted lists so that unchanged items are not updated.
     */

    class DiffCallback<T : ListItem> : DiffUtil.ItemCallback<T>() {
        /**
         * Identity is full equality, so for a data class any field change makes DiffUtil treat the
         * row as removed and re-inserted rather than changed.
         */
        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

        /**
         * DiffUtil only calls this when areItemsTheSame is true, and equal items have equal
         * titles, so this returns true here.
         */
        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem.title() == newItem.title()
    }

    /**
     *  This companion object specifies the allowable view types for the adapter.
     */

    companion object {
        const val ICON_LIST_VIEW_TYPE = 0
        const val LIST_VIEW_TYPE = 1
    }
}
