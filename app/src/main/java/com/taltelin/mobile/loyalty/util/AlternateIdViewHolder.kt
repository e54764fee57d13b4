package com.taltelin.mobile.loyalty.util

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.components.input.KdsGenericInput
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.customer.profile.model.AlternateIdEntity

class AlternateIdViewHolder (
        itemView: View,
        private val editAltIdClickListener: AlternateIdAdapter.EditAltIdClickListener
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Holds the entity the watcher compares edits against. It is null while bindCard sets the text
     * so that the programmatic change is not reported.
     */
    private var boundEntity: AlternateIdEntity? = null
    /**
     * Holders are recycled and rebound, so this keeps the holder to a single watcher. Later binds
     * reuse it, and it reads the current boundEntity.
     */
    private var watcherAdded = false
    /**
     * Struts out the KDS view for alternateIDs
     */
    fun bindCard(idNumber: Int, alternateIdEntity: AlternateIdEntity, hideDeleteButton: Boolean) {
        // For example, idNumber 2 gives the title "ID 2".
        itemView.findViewById<KdsGenericInput>(R.id.kds_edit_alt_id).setInputTitle("ID $idNumber")

        // A null ID clears the input; the watcher ignores text set while binding.
        boundEntity = null
        alternateIdEntity.alternateId.let {
            itemView.findViewById<KdsGenericInput>(R.id.kds_edit_alt_id).text = it ?: ""
        }
        // Set only after the text is in place, so that only later edits reach the listener and are
        // compared against this entity's ID.
        boundEntity = alternateIdEntity

        if (hideDeleteButton) {
            itemView.findViewById<ImageButton>(R.id.delete_existing_alt_id).gone()
        } else {
            itemView.findViewById<ImageButton>(R.id.delete_existing_alt_id).visible()
            // The click listener is reassigned on every bind, so a tap deletes the entity bound
            // most recently rather than an earlier one.
            itemView.findViewById<ImageButton>(R.id.delete_existing_alt_id).setOnClickListener {
                editAltIdClickListener.onDeleteClicked(alternateIdEntity)
            }
        }

        // The early return comes after the title, text and delete-button setup, so every rebind
        // still refreshes those.
        if (watcherAdded) return
        watcherAdded = true
        itemView.findViewById<KdsGenericInput>(R.id.kds_edit_alt_id).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // Text changes made while boundEntity is null are ignored.
                val entity = boundEntity ?: return
                // Only exactly 10 characters count as valid; 9 or 11 report invalid and show the
                // validation message.
                if (editable.toString().length == 10) {
                    itemView.findViewById<KdsGenericInput>(R.id.kds_edit_alt_id).showValidationMessage(false)
                    // Retyping the original 10-character ID hides the message but reports nothing,
                    // not even validity.
                    if (editable.toString() != entity.alternateId) {
                        editAltIdClickListener.altIdValidator(adapterPosition, true)
                        // Sends the input's current text, which matches the edited value just
                        // checked.
                        editAltIdClickListener.updateAltId(adapterPosition, itemView.findViewById<KdsGenericInput>(R.id.kds_edit_alt_id).text)
                    }
                } else {
                    editAltIdClickListener.altIdValidator(adapterPosition, false)
                    itemView.findViewById<KdsGenericInput>(R.id.kds_edit_alt_id).showValidationMessage(true)
                }
            }
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                // This space intentionally left blank.
            }
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // This space intentionally left blank.
            }
        })
    }
}
