/*
 * Shows Modality rows with a title and two address lines, and reports a tap only as the row's
 * adapter position. The publicly readable modalityOptions lets that position be mapped back to its
 * Modality.
 */
package com.taltelin.mobile.modality.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.domain.Modality

/**
 * The stores or addresses a modality can be set to; a tap reports the row's position.
 */
class ModalityOptionsSelectionAdapter(
    private val listener: ModalitySelectedListener
) : RecyclerView.Adapter<ModalityOptionsSelectionAdapter.OptionViewHolder>() {

    /**
     * Readable from outside but replaced only as a whole through setModalityOptions, which also
     * redraws the list.
     */
    var modalityOptions: List<Modality> = emptyList()
        private set

    fun setModalityOptions(options: List<Modality>) {
        modalityOptions = options
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OptionViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.modality_option_item, parent, false)
    )

    override fun getItemCount() = modalityOptions.size

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        holder.bind(modalityOptions[position])
    }

    inner class OptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title = view.findViewById<TextView>(R.id.title)
        private val address1 = view.findViewById<TextView>(R.id.address1)
        private val address2 = view.findViewById<TextView>(R.id.address2)

        init {
            // adapterPosition can be NO_POSITION (-1) while the row is being removed or the data
            // has changed before layout; it is passed on unchanged.
            view.setOnClickListener { listener.onModalitySelected(adapterPosition) }
        }

        fun bind(modality: Modality) {
            // Pickup and in-store rows show the store's address, delivery and ship rows the
            // destination's; missing store details leave the address null.
            val address = when (modality.modalityType) {
                ModalityType.PICKUP, ModalityType.IN_STORE -> modality.storeDetails?.address
                ModalityType.DELIVERY, ModalityType.SHIP -> modality.destination.address
            }
            // Falls back to the modality type's display name when there is no store vanity name.
            title.text = modality.storeDetails?.vanityName ?: modality.modalityType.displayName
            address1.text = address?.getFirstAddressLine() ?: ""
            // Formats, for example, "Springfield, IL 62704"; with no address both lines are blank.
            address2.text = address?.let { "${it.cityTown}, ${it.stateProvince} ${it.postalCode}" } ?: ""
        }
    }
}
