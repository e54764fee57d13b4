/*
 * Shows a list of enriched products, each bound through SbgProduceWeighedViewHolder. The caller
 * assigns the list directly, and the adapter reads it at count and bind time.
 */
package com.taltelin.mobile.esbg.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.esbg.model.SbgEnrichedProduct
import com.taltelin.mobile.esbg.ui.adapter.view.SbgProduceWeighedViewHolder

class SbgProduceWeighedAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null is shown as an empty list. Assigning this property does not notify the RecyclerView, so
     * the caller must trigger a refresh.
     */
    var sbgBagProduceList: List<SbgEnrichedProduct>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.sbg_bag_item_adapter,
            parent,
            false
        )

        return SbgProduceWeighedViewHolder(
            itemView
        )
    }

    override fun getItemCount(): Int {
        return sbgBagProduceList?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SbgProduceWeighedViewHolder) {
            // Binding is skipped when the list is null. An index past the end still throws from
            // get.
            sbgBagProduceList?.get(position)?.let { holder.bindData(it) }
        }
    }
}
