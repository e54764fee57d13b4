package com.taltelin.mobile.productcatalog.productdetails.ui

import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R

/**
 * A collapsible section of the product's details: its title, and its content shown when the title
 * is tapped. Opening a section is reported to the listener.
 */
class NutritionInfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val titleView: TextView = view.findViewById(R.id.nutritional_section_title)
    private val contentView: TextView = view.findViewById(R.id.nutritional_section_content)

    fun bind(
        title: String,
        content: String,
        listener: ProductDetailsNutritionalInfoCollapsibleSectionAdapter.ProductDetailsNutritionalInfoClickListener
    ) {
        titleView.text = title
        contentView.text = Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT)
        contentView.visibility = View.GONE
        titleView.setOnClickListener {
            val opening = contentView.visibility != View.VISIBLE
            contentView.visibility = if (opening) View.VISIBLE else View.GONE
            if (opening) {
                listener.sendAnalyticsForNutritionalInfo(title)
            }
        }
    }
}
