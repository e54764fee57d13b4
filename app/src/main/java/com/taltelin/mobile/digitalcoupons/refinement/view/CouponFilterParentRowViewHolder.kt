/*
 * Binds an expandable category header row. It sets the name and its accessibility text and shows
 * an up or down chevron for the expanded state. On a tap it flips the chevron and asks the toggle
 * listener to toggle this row's position.
 */
package com.taltelin.mobile.digitalcoupons.refinement.view

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.home.search.filter.adapter.FilterItemToggleListener
import com.taltelin.mobile.home.search.filter.model.FilterCategory

class CouponFilterParentRowViewHolder(
    val view: View,
    private val filterItemToggleListener: FilterItemToggleListener
) : RecyclerView.ViewHolder(view) {

    fun setData(data: FilterCategory) {

        val description = String.format(view.context.getString(R.string.coupon_filter_category_type_accessibility), data.name)

        view.findViewById<TextView>(R.id.categoryName).text = data.name
        view.findViewById<TextView>(R.id.categoryName).contentDescription = description
        toggleArrowAndDivider(data.isExpanded)
        view.findViewById<TextView>(R.id.categoryName).setOnClickListener {
            // The arrow is flipped at once from the isExpanded value captured at bind; this holder
            // never writes that value back to the model.
            toggleArrowAndDivider(!data.isExpanded)
            filterItemToggleListener.toggle(adapterPosition)
        }
    }

    /**
     * The chevron is placed as the end compound drawable, and the zeros clear the other three
     * sides. Expanded shows chevron up and collapsed shows chevron down.
     */
    fun toggleArrowAndDivider(isExpanded: Boolean) {
        if (isExpanded) {
            view.findViewById<TextView>(R.id.categoryName).setCompoundDrawablesWithIntrinsicBounds(0, 0, com.taltelin.mobile.digitalcoupons.R.drawable.kds_icons_chevron_up, 0)
        } else {
            view.findViewById<TextView>(R.id.categoryName).setCompoundDrawablesWithIntrinsicBounds(0, 0, com.taltelin.mobile.digitalcoupons.R.drawable.kds_icons_chevron_down, 0)
        }
    }
}
