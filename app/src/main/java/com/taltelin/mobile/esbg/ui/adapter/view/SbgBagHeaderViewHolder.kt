/*
 * Binds a bag-section header row by mapping the section type to a string resource and an icon
 * drawable, then writing both into views found inside the row. Only the weigh-items and
 * other-restricted-items sections change anything; any other section returns with the views left
 * as they were.
 */
package com.taltelin.mobile.esbg.ui.adapter.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.esbg.ui.adapter.SbgBagAdapter

class SbgBagHeaderViewHolder(
    itemView: View,
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Captured once from the row view, so string and drawable lookups use the row's context.
     */
    private val context: Context = itemView.context

    fun bindHeaderData(sectionData: SbgBagAdapter.BagSection) {
        // Each handled branch sets both the text and the icon, so the header text and icon always
        // come from the same section.
        when(sectionData) {
            is SbgBagAdapter.BagSection.WeighItems -> {
                val instruction = context.getString(R.string.sbg_bag_weigh_section_header_instruction)
                bindInstructionText(instruction)
                bindCategoryIcon(R.drawable.kds_icons_weigh)
            }
            is SbgBagAdapter.BagSection.OtherRestrictedItems -> {
                val instruction = context.getString(R.string.sbg_bag_other_restricted_items_header_instruction)
                bindInstructionText(instruction)
                bindCategoryIcon(R.drawable.kds_icons_person_store)
            }
            else -> return
        }
    }

    private fun bindInstructionText(instruction: String) {
        // The view is looked up on every bind, and the safe call skips the update if the layout
        // has no view with this id.
        itemView.findViewById<TextView>(R.id.sbg_bag_attention_need_header_text)?.run {
            visible()
            text = instruction
        }
    }

    private fun bindCategoryIcon(icon: Int) {
        // The icon argument is a drawable resource id, which is resolved through the captured
        // context before it is set.
        itemView.findViewById<ImageView>(R.id.attentionCategoryIcon)?.run {
            visible()
            setImageDrawable(ContextCompat.getDrawable(context, icon))
        }
    }
}
