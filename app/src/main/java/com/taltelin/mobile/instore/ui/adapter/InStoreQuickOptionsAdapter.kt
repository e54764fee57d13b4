/*
 * Shows a list of quick options, each with an icon and a label taken from its option type's
 * resources, and reports taps by option type. The adapter owns the option list, and
 * addQuickOptions replaces it wholesale before redrawing every row. Each view holder passes the
 * row position at tap time back to the adapter, which looks up the option and hands its type to
 * the constructor callback.
 */
package com.taltelin.mobile.instore.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.instore.model.InStoreQuickOption
import com.taltelin.mobile.instore.model.InStoreQuickOptionType

/**
 * InStoreQuickOptionsAdapter displays quick option cards for In store home screen menu.
 * On click of any option, it calls callback for that respective option.
 */
class InStoreQuickOptionsAdapter(
    val onQuickOptionClick: (InStoreQuickOptionType) -> Unit
) : RecyclerView.Adapter<InStoreQuickOptionsAdapter.OptionsViewHolder>() {

    private var quickOptions = mutableListOf<InStoreQuickOption>()

    /**
     * Clearing before adding makes the given list replace the current options rather than extend
     * them, so an empty list leaves no rows.
     */
    fun addQuickOptions(options: List<InStoreQuickOption>) {
        quickOptions.clear()
        quickOptions.addAll(options)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionsViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.store_quick_options_list_item, parent, false)

        // getOrNull drops taps whose position is out of range, such as NO_POSITION (-1) while a
        // row is being removed, so the callback does not fire for them.
        return OptionsViewHolder(view, onOptionClick = {
            quickOptions.getOrNull(it)?.let { option -> onQuickOptionClick(option.type) }
        })
    }

    override fun getItemCount(): Int = quickOptions.size

    override fun onBindViewHolder(holder: OptionsViewHolder, position: Int) {
        holder.bindQuickOption(quickOptions[position].type)
    }

    class OptionsViewHolder(itemView: View, val onOptionClick: (Int) -> Unit) :
        RecyclerView.ViewHolder(itemView) {
        private val optionIcon = itemView.findViewById<ImageButton>(R.id.quick_option_icon)
        private val optionDesc = itemView.findViewById<TextView>(R.id.quick_option_name)

        /**
         * The listener is set once per holder, but the position is read when the tap happens, so a
         * recycled holder reports the row it currently shows.
         */
        init {
            optionIcon.setOnClickListener {
                onOptionClick(adapterPosition)
            }
        }

        fun bindQuickOption(quickOption: InStoreQuickOptionType) {
            optionIcon.setImageResource(quickOption.optionIcon)
            optionDesc.text = itemView.context.getString(quickOption.optionDesc)
        }
    }
}
