/*
 * Extends the department row with an expand/collapse control and a chevron icon. setData first
 * runs the base binding, then shows the control only for expandable items and sets the arrow. The
 * arrow step also re-chooses the separator line, and because it runs last its choice overrides the
 * one the base binding made.
 */
package com.taltelin.mobile.home.search.filter.adapter.department

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.taltelin.mobile.R
import com.taltelin.mobile.home.search.filter.model.ExpandableItem

private fun DepartmentFilterViewHolderWithArrow.toggleArrow(
    expandableItem: ExpandableItem<DepartmentFilterData>
) {
    val drawableResource: Int
    // Rows without an id always get the down chevron, even when marked expanded, and keep the base
    // separator rule.
    if (!expandableItem.expanded || expandableItem.data.id == null) {
        drawableResource = R.drawable.kds_icons_chevron_down
        if (expandableItem.isLastChild && expandableItem.data.id != null) {
            adjustIntentedLine(View.VISIBLE, View.GONE)
        } else {
            adjustIntentedLine(View.GONE, View.VISIBLE)
        }
    } else {
        drawableResource = R.drawable.kds_icons_chevron_up
        // An expanded row always shows the unindented separator, whether or not it is the last
        // child.
        adjustIntentedLine(View.VISIBLE, View.GONE)
    }
    itemView.findViewById<ImageView>(R.id.toggle_arrow)
        .setImageResource(drawableResource)
}

/**
 * Extended View holder for Department filter with arrow in it.
 */
class DepartmentFilterViewHolderWithArrow constructor(
    itemView: View,
    selectCallback: (ExpandableItem<DepartmentFilterData>) -> Unit,
    expandCallback: (ExpandableItem<DepartmentFilterData>, Boolean) -> Unit
) : DepartmentFilterViewHolder(
    itemView,
    selectCallback,
    expandCallback
) {
    override fun setData(
        currentExpandableItem: ExpandableItem<DepartmentFilterData>
    ) {
        super.setData(currentExpandableItem)
        // The button is hidden with GONE, not INVISIBLE, so it takes no space in the layout.
        if (currentExpandableItem.isExpandable) {
            itemView.findViewById<LinearLayout>(R.id.expand_collapse_button).apply {
                this.visibility = View.VISIBLE
            }
        } else {
            itemView.findViewById<LinearLayout>(R.id.expand_collapse_button).apply {
                this.visibility = View.GONE
            }
        }

        toggleArrow(currentExpandableItem)
    }
}
