/*
 * Adapter for the primary category strip: one item per category plus a trailing view-all entry.
 * Every item, including view-all, reports taps through the same callback as (id, name, position).
 */
package com.taltelin.mobile.search.category.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.search.category.model.Category
import com.taltelin.mobile.search.category.ui.viewholder.CategoryItemViewHolder

class PrimaryCategoryAdapter(
    var primaryCategories: List<Category> = listOf(),
    private val onItemClick: (String, String, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder = CategoryItemViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.primary_category_item, parent, false
        )
    )

    // One extra trailing item for the "view all" entry
    override fun getItemCount() = primaryCategories.size + 1

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) =
        (viewHolder as CategoryItemViewHolder).run {
            // Positions below itemCount - 1 map to categories; e.g. with 3 categories itemCount is
            // 4, positions 0 to 2 bind categories and position 3 binds view-all.
            if (position < itemCount - 1) {
                primaryCategories[position].let { category ->
                    onBind(category.name, category.imageUrl)
                    addCategoryClickListener(
                        this,
                        category.id,
                        category.name,
                        position
                    )
                }
            } else {
                // The no-argument bind is used for the view-all entry, which has no name or image
                // from the list.
                onBind()
                // The sentinel ID with an empty name is what the click handler checks to recognise
                // view-all.
                addCategoryClickListener(this, VIEW_ALL_CATEGORY_ID, "", position)
            }
        }

    private fun addCategoryClickListener(
        categoryViewHolder: CategoryItemViewHolder,
        categoryId: String,
        name: String,
        position: Int
    ) {
        // The lambda captures the ID, name and position at bind time, so a recycled holder gets a
        // fresh listener on each bind.
        categoryViewHolder.attachCategoryClickListener { onItemClick(categoryId, name, position) }
    }

    companion object {
        /**
         * Real category IDs must never equal this value, or their taps would be treated as
         * view-all.
         */
        const val VIEW_ALL_CATEGORY_ID = "-1"
    }
}
