/*
 * Binds a select-all row for a category group. It shows the category name and, on a tap, asks the
 * listener to change the selection of the group keyed by the first hierarchy entry's taxNumber.
 */
package com.taltelin.mobile.digitalcoupons.refinement.view

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.home.search.filter.model.FilterCategory
import com.taltelin.mobile.home.search.filter.model.FilterCategoryCollection

class CouponFilterSelectAllRowViewHolder(
    val view: View,
    val listener: SelectAllListener?
) : RecyclerView.ViewHolder(view) {

    fun setData(
        category: FilterCategory,
        categories: FilterCategoryCollection
    ) {
        view.findViewById<TextView>(R.id.selectAllView).text = category.name
        view.findViewById<TextView>(R.id.selectAllView).setOnClickListener {
            // The tap does nothing if hierarchy is null or empty or its first taxNumber is null.
            // toState is true only when categories has no selections.
            category.hierarchy?.firstOrNull()?.taxNumber?.let {
                listener?.changeSelectionState(categories.hasNoSelections(), it)
            }
        }
    }

    interface SelectAllListener {
        fun changeSelectionState(toState: Boolean, forGroup: String)
    }
}
