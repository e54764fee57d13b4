/*
 * Binds one selectable filter option row: it shows the category name tinted with the category
 * colour, the product count and the saved checkbox state, and reports each check change to the
 * toggle listener by adapter position. A tap on the row container flips the checkbox. The
 * checkbox's change listener then notifies the toggle listener and updates the name's
 * accessibility text.
 */
package com.taltelin.mobile.digitalcoupons.refinement.view

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.home.search.filter.adapter.FilterItemToggleListener
import com.taltelin.mobile.home.search.filter.model.FilterCategory
import com.taltelin.mobile.ui.extensions.convertStringToColor

class CouponFilterChildRowViewHolder(
    val view: View,
    private val filterItemToggleListener: FilterItemToggleListener,
) : RecyclerView.ViewHolder(view) {

    fun setData(filterCategory: FilterCategory) {

        // The string resource is filled with the name first and the product count second. This
        // text is also the base that the selected suffix is added to when the box is checked.
        val description = String.format(
            view.context.getString(
                R.string.coupon_filter_category_option_accessibility
            ),
            filterCategory.name, filterCategory.productCount
        )

        view.findViewById<TextView>(R.id.categoryName).text = filterCategory.name
        var color = filterCategory.color
        // Colors may arrive without the leading '#'
        color =
            if (!color.startsWith("#")) "#$color" else color
        val colorInt = view.context.convertStringToColor(color, com.taltelin.mobile.digitalcoupons.R.attr.inkDefault)
        view.findViewById<TextView>(R.id.categoryName).setTextColor(colorInt)
        view.findViewById<TextView>(R.id.categoryName).contentDescription = description
        view.findViewById<TextView>(R.id.categoryCount).text = filterCategory.productCount.toString()

        // The old listeners are detached before isChecked is restored. Otherwise setting a
        // recycled row's saved state would fire the previous binding's callback and report a
        // toggle for the wrong position.
        view.findViewById<LinearLayout>(R.id.categoryContainer).setOnClickListener(null)
        view.findViewById<CheckBox>(R.id.filterCheckbox).setOnCheckedChangeListener(null)
        // The checkbox itself is made non-clickable, so user taps change it only through the
        // container's click listener below.
        view.findViewById<CheckBox>(R.id.filterCheckbox).isClickable = false
        view.findViewById<CheckBox>(R.id.filterCheckbox).isChecked = filterCategory.isChecked

        view.findViewById<LinearLayout>(R.id.categoryContainer).setOnClickListener {
            view.findViewById<CheckBox>(R.id.filterCheckbox).isChecked =
                !view.findViewById<CheckBox>(R.id.filterCheckbox).isChecked
        }

        // adapterPosition is read when the change happens, not at bind time, so it gives the row's
        // current position. When checked, the selected string is appended to the description; when
        // unchecked, the plain description is restored.
        view.findViewById<CheckBox>(R.id.filterCheckbox).setOnCheckedChangeListener { _, isChecked ->
            filterItemToggleListener.check(adapterPosition, isChecked)
            view.findViewById<TextView>(R.id.categoryName).let {
                val currentAccessibilityText = description
                it.contentDescription = if (isChecked) currentAccessibilityText + view.context.getString(R.string.selected) else currentAccessibilityText
            }
        }
    }
}
