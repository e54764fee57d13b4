/*
 * Shows scan history entries in a RecyclerView, binding each ScanItem's image, formatted date and
 * title into an inflated item layout and reporting card taps through the supplied callback. The
 * list is a public mutable property read directly on every count and bind, so replacing or editing
 * it needs the matching notify call.
 */
package com.taltelin.mobile.bestCustomerConnect.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.bestCustomerConnect.model.ScanItem
import com.taltelin.mobile.bestCustomerConnect.util.ScanItemUtil
import com.taltelin.mobile.databinding.ScanHistoryItemBinding
import com.taltelin.mobile.ui.extensions.loadImageWithGlideApp

class ScanHistoryAdapter(
    var scanItemsList: MutableList<ScanItem> = mutableListOf<ScanItem>(),
    private val cardClickAction: (scanItem: ScanItem, position: Int) -> Unit
) : RecyclerView.Adapter<ScanHistoryAdapter.ScanHistoryViewHolder>() {

    inner class ScanHistoryViewHolder(var binding: ScanHistoryItemBinding) : RecyclerView.ViewHolder(
        binding.root
    ) {

        fun bind(scanItem: ScanItem) {
            binding.ivScanHistoryItemImage.loadImageWithGlideApp(scanItem.imageUrl)
            // A null formatted date leaves the field blank.
            binding.tvDate.text = ScanItemUtil.getDateTime(scanItem.scanTimestamp) ?: ""
            binding.tvScanTitle.text = scanItem.title
            // adapterPosition is read when the tap happens, so it follows later moves; it is
            // RecyclerView.NO_POSITION if the item was removed.
            binding.setOnCLick { cardClickAction.invoke(scanItem, adapterPosition) }
        }
    }

    override fun getItemId(position: Int): Long {
        // Throws NumberFormatException if the timestamp is not a whole number.
        return scanItemsList[position].scanTimestamp.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScanHistoryViewHolder {
        val binding = ScanHistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ScanHistoryViewHolder(binding)
    }

    override fun getItemCount(): Int = scanItemsList.size

    override fun onBindViewHolder(holder: ScanHistoryViewHolder, position: Int) {
        holder.bind(scanItemsList[position])
    }
}
