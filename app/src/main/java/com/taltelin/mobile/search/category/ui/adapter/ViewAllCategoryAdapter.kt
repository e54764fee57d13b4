/*
 * Adapter for the full category list: one row per category with no extra entry, reusing
 * CategoryItemViewHolder with its own row layout. Taps report (id, name, position) just as the
 * primary strip does, so both can share a handler.
 */
package com.taltelin.mobile.search.category.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.search.category.model.Category
import com.taltelin.mobile.search.category.ui.viewholder.CategoryItemViewHolder

class ViewAllCategoryAdapter(
    private val categories: List<Category>,
    private val onCategoryClick: (String, String, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = CategoryItemViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.view_all_category_item,
            parent,
            false
        )
    )

    /**
     * An empty list shows no rows at all, unlike the primary strip's trailing view-all entry.
     */
    override fun getItemCount(): Int = categories.size

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) = (viewHolder as CategoryItemViewHolder).run {
        categories[position].let { category ->
            onBind(category.name, category.imageUrl)
            attachCategoryClickListener {
                // The position captured at bind time is passed as the third argument, which the
                // fragment treats as the rank.
                onCategoryClick(category.id, category.name, position)
            }
        }
    }
}
