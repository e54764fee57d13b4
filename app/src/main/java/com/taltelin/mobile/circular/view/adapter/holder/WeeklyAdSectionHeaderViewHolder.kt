package com.taltelin.mobile.circular.view.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.circular.model.WeeklyAdAdapterSection

/**
 * The heading of a category of the weekly ad list.
 */
class WeeklyAdSectionHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = view.findViewById(R.id.weekly_ad_section_title)

    fun bind(section: WeeklyAdAdapterSection) {
        itemView.visibility = View.VISIBLE
        itemView.layoutParams = itemView.layoutParams?.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
        titleView.text = section.categoryName
    }

    /**
     * While searching, the items are listed without their categories.
     */
    fun hide() {
        itemView.visibility = View.GONE
        itemView.layoutParams = itemView.layoutParams?.apply { height = 0 }
    }
}
