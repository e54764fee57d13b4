/*
 * Shows items of any type T as rows with a title, an icon and a click handler, all taken from the
 * given ItemAdapter. The comparisons of item identity and content used to diff submitted lists
 * also come from that ItemAdapter, through DIFF_CALLBACK. One ItemAdapter instance therefore
 * drives both how rows look and how list updates are computed.
 */
package com.taltelin.design.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.taltelin.design.R

class InStockListAdapter<T>(val adapter: ItemAdapter<T>) : ListAdapter<T, InStockListAdapter<T>.InStockViewHolder>(DIFF_CALLBACK(adapter)) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InStockViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val item = inflater.inflate(R.layout.kds_list_item, parent, false)
        return InStockViewHolder(item)
    }

    override fun onBindViewHolder(holder: InStockViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(adapter, item)
    }

    inner class InStockViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val titleView: TextView = view.findViewById(R.id.kds_list_item_header)
        private val iconView: ImageView = view.findViewById(R.id.kds_list_item_icon)
        private val rowView: View = view.findViewById(R.id.kds_list_item)
        /**
         * Every field is set on each bind, so a null title, icon or listener from the ItemAdapter
         * defaults replaces whatever a recycled row showed before.
         */
        fun bind(adapter: ItemAdapter<T>, item: T) {
            titleView.text = adapter.title(item)
            iconView.setImageDrawable(adapter.icon(item))
            rowView.setOnClickListener(adapter.listener(item))
        }
    }

    /**
     * Forwards DiffUtil's two comparisons to the ItemAdapter and keeps no state of its own.
     */
    class DIFF_CALLBACK<T>(val adapter: ItemAdapter<T>) : DiffUtil.ItemCallback<T>() {

        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
            return adapter.areItemsTheSame(oldItem, newItem)
        }

        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
            return adapter.areContentsTheSame(oldItem, newItem)
        }
    }
}
