/*
 * Lists the options of a ModalityViewState except in-store, and marks a tapped option selected.
 * updateData keeps both the whole state and a filtered list for display. Selection is written onto
 * the ModalityOption objects themselves, so getCurrentSelection returns the same state object with
 * its flags changed.
 */
package com.taltelin.mobile.modality.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.ModalityOption
import com.taltelin.mobile.modality.data.ModalityViewState

/**
 * The e-commerce ways to shop (pickup, delivery, ship) of the modality sheet; in-store has its
 * own card. A tap selects the option and tells the listener.
 */
class BottomModalityAdapter(
    private val listener: ModalityListener
) : RecyclerView.Adapter<BottomModalityAdapter.ModalityViewHolder>() {

    interface ModalityListener {
        fun onModalitySelected(option: ModalityOption)
    }

    /**
     * The full state, including the in-store option that is not shown; selection changes made here
     * are visible through it.
     */
    private var viewState: ModalityViewState? = null
    private var options: List<ModalityOption> = emptyList()

    fun updateData(viewState: ModalityViewState) {
        this.viewState = viewState
        // Positions in this list do not match those in viewState.modalityOptions once in-store is
        // dropped.
        options = viewState.modalityOptions.filter { it.modalityType != ModalityType.IN_STORE }
        notifyDataSetChanged()
    }

    /** The state last shown, with the options' current selection. */
    fun getCurrentSelection(): ModalityViewState? = viewState

    fun resetAllSelected() {
        // Clears every option, the hidden in-store one included, and redraws.
        viewState?.modalityOptions?.forEach { it.isSelected = false }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ModalityViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.modality_bottom_item, parent, false)
    )

    override fun getItemCount() = options.size

    override fun onBindViewHolder(holder: ModalityViewHolder, position: Int) {
        holder.bind(options[position])
    }

    inner class ModalityViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val image = view.findViewById<ImageView>(R.id.modality_item_image)
        private val title = view.findViewById<TextView>(R.id.modality_item_title)
        private val availability = view.findViewById<TextView>(R.id.modality_item_availability)

        fun bind(option: ModalityOption) {
            image.setImageResource(option.modalityImage)
            title.text = option.modalityType.displayName
            availability.text = option.modalityAvailability
            // Drives the selected drawable state of the row.
            itemView.isSelected = option.isSelected
            itemView.setOnClickListener {
                // Only an option with preferences moves the selection, which is cleared first so
                // exactly one stays selected. The listener is told in either case.
                if (option.hasModalityPreferences) {
                    resetAllSelected()
                    option.isSelected = true
                }
                listener.onModalitySelected(option)
            }
        }
    }
}
