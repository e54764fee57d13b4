/*
 * Binds one department filter row: the label with an optional count, its accessibility text, the
 * radio state, which of two separator lines shows, and the click handlers. A click on the radio or
 * the row container reports selection and a flip of the expanded flag through the two constructor
 * callbacks, then marks the row checked. setData runs on every bind, so all views and listeners
 * are rewritten for the current item.
 */
package com.taltelin.mobile.home.search.filter.adapter.department

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.home.search.filter.model.ExpandableItem

/**
 * ViewHolder for Department Filter category
 */
open class DepartmentFilterViewHolder constructor(
    itemView: View,
    private val selectCallback: (ExpandableItem<DepartmentFilterData>) -> Unit,
    private val expandCallback: (ExpandableItem<DepartmentFilterData>, Boolean) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    private fun checkFilterRadio(
        expandableItem: ExpandableItem<DepartmentFilterData>
    ) {
        // Clicks that arrive while the holder has no adapter position are ignored, and no callback
        // fires.
        if (adapterPosition != RecyclerView.NO_POSITION) {
            selectCallback(expandableItem)
            // Passes the negation of the current flag, so each click flips expansion: expanded
            // true becomes false.
            expandCallback(expandableItem, !expandableItem.expanded)
            itemView.findViewById<TextView>(R.id.category_name).apply {
                // Appends to the current description; setData replaces it with the base text on
                // the next bind.
                this.contentDescription = this.contentDescription.toString() + " selected"
            }
            itemView.findViewById<RadioButton>(R.id.filter_radio).isChecked = true
        }
    }

    @Suppress("LongMethod")
    open fun setData(
        currentExpandableItem: ExpandableItem<DepartmentFilterData>
    ) {
        // Rows without an id show only the name; with an id, a name of "Dairy" and count 12 give
        // "Dairy (12)".
        val categoryString = if (currentExpandableItem.data.id !=
            null
        ) {
            currentExpandableItem.data.displayName +
                " (" + currentExpandableItem.data.count + ")"
        } else {
            currentExpandableItem.data.displayName
        }
        val accessibleString = createAccessibilityString(
            categoryString
        )

        itemView.findViewById<TextView>(R.id.category_name).apply {
            this.text = categoryString
            this.contentDescription = accessibleString
        }

        itemView.findViewById<RadioButton>(R.id.filter_radio).apply {
            this.isChecked = currentExpandableItem.data.isSelected
        }

        // Only a last child that has an id gets the unindented separator; every other row gets the
        // indented one.
        if (currentExpandableItem.isLastChild &&
            currentExpandableItem.data.id != null
        ) {
            adjustIntentedLine(View.VISIBLE, View.GONE)
        } else {
            adjustIntentedLine(View.GONE, View.VISIBLE)
        }

        // Listeners are set again on each bind so they capture this item rather than one from a
        // recycled row.
        itemView.findViewById<RadioButton>(R.id.filter_radio)
            .setOnClickListener{checkFilterRadio(currentExpandableItem)}

        itemView.findViewById<View>(R.id.category_container)
            .setOnClickListener{checkFilterRadio(currentExpandableItem)}
    }

    /**
     * The first argument sets the unindented separator's visibility, the second the indented
     * one's.
     */
    internal fun adjustIntentedLine(unintentedVisibility: Int, intentedLineVisibility: Int) {
        itemView.findViewById<View>(R.id.unintented_category_separator).apply {
            this.visibility = unintentedVisibility
        }

        itemView.findViewById<View>(R.id.intented_category_separator).apply {
            this.visibility = intentedLineVisibility
        }
    }

    private fun createAccessibilityString(
        categoryString: String
    ): String {
        // For example, "Dairy (12)" becomes "Dairy (12), products. button".
        return "$categoryString, products. button"
    }
}
