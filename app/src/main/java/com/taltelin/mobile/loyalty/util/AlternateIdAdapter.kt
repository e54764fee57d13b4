/*
 * Shows one editable row per alternate ID entity in a RecyclerView. Every row uses the same layout
 * and is bound by AlternateIdViewHolder. Each holder receives the same listener, through which it
 * reports text edits, validity changes and delete taps back to the screen.
 */
package com.taltelin.mobile.loyalty.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.customer.profile.model.AlternateIdEntity

/**
 * Adaptor that uses [AlternateIdViewHolder] to manage the field display
 * for the alternate IDs of an account.
 */
class AlternateIdAdapter(
    private val editAltIdClickListener:
    EditAltIdClickListener,
    private var alternateIdEntityList: List<AlternateIdEntity>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callback interface for any actions passed to the Adapter.
     */
    interface EditAltIdClickListener {
        /**
         * Called with the row position and the new text only when the text is 10 characters long
         * and differs from the bound entity's ID.
         */
        fun updateAltId(adapterPosition: Int, alternateId: String)
        /**
         * Receives true for a changed 10-character value and false for any other length, including
         * empty.
         */
        fun altIdValidator(adapterPosition: Int, isValid: Boolean)
        fun onDeleteClicked(alternateIdEntity: AlternateIdEntity)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.edit_alt_id_row, parent, false)
        return AlternateIdViewHolder(itemView, editAltIdClickListener)
    }

    override fun getItemCount() = alternateIdEntityList.size

    /**
     * Rows are labelled one-based, so position 0 is titled "ID 1".
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The delete button is hidden only when the list holds exactly one entry, so the last ID
        // cannot be deleted from this list. With three entries, every row shows it.
        val shouldHideDeleteButton = alternateIdEntityList.isNotEmpty() && alternateIdEntityList.size == 1
        (holder as AlternateIdViewHolder).bindCard(position + 1, alternateIdEntityList[position], shouldHideDeleteButton)
    }

    /**
     * Item IDs are just the row position, so they follow the position rather than the entity.
     */
    override fun getItemId(position: Int) = position.toLong()

    /**
     * All rows share one view type, which is the layout resource ID itself.
     */
    override fun getItemViewType(position: Int) = R.layout.edit_alt_id_row
}
