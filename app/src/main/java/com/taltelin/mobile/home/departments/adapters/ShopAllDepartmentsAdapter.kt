/*
 * Shows a fixed set of three department categories in a RecyclerView, built once when the adapter
 * is created. Each row gets its name and a drawable picked by that name, and a tap passes the
 * category id, name and row position to the listener. The item count is a constant, not the list
 * size, so the two must be kept equal.
 */
package com.taltelin.mobile.home.departments.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.search.category.model.Category
import com.taltelin.mobile.search.category.ui.CategoryClickListener
import com.taltelin.mobile.search.category.ui.viewholder.CategoryItemViewHolder

/**
 * Adapter used to display Shop By Departments categories.
 * @param listener Listener to be notified when category in list is clicked.
 */
class ShopAllDepartmentsAdapter(private val listener: CategoryClickListener) :
    RecyclerView.Adapter<CategoryItemViewHolder>() {

    init {
        // Stable ids let RecyclerView match rows across rebinds; the ids come from getItemId.
        setHasStableIds(true)
    }

    private val categoryList: List<Category> = createStaticCategoryList()

    // Fixed list of the categories shown.
    @Suppress("MagicNumber")
    private fun createStaticCategoryList(): List<Category> {
        val list = mutableListOf<Category>()
        list.add(Category(FROZEN, FROZEN_ID, ""))
        list.add(Category(PRODUCE, PRODUCE_ID, ""))
        list.add(Category(SNACKS, SNACKS_ID, ""))
        return list
    }

    /**
     * The id is the category's hashCode widened to Long, so two categories with equal hashes would
     * share an id.
     */
    override fun getItemId(position: Int) = categoryList[position].hashCode().toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(
            R.layout.image_title_layout_row,
            parent,
            false
        )
        return CategoryItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryItemViewHolder, position: Int) {
        val category = categoryList[position]
        // The drawable is chosen by category name, not by id.
        val imageResource = getImageResource(category.name)
        holder.onBind(category.name, imageResource)
        holder.attachCategoryClickListener(
            View.OnClickListener {
                // The position is captured when the row is bound and sent with the click.
                listener.onCategoryClick(category.id, category.name, position)
            }
        )
    }

    /**
     * Get the Drawable for each category in the list.
     * @param name Category name.
     * @return Drawable id.
     */
    @Suppress("MagicNumber")
    private fun getImageResource(name: String) =
        when (name) {
            FROZEN -> {
                R.drawable.home_departments_frozen
            }
            PRODUCE -> {
                R.drawable.home_departments_produce
            }
            else -> {
                R.drawable.home_departments_snacks
            }
        }

    // Always displays 3 items.
    @Suppress("MagicNumber")
    override fun getItemCount() = MAX_ITEMS

    companion object {
        /**
         * This must not exceed the list size. With 4 and three categories, binding position 3
         * throws IndexOutOfBoundsException.
         */
        private const val MAX_ITEMS = 3
        private const val FROZEN = "Frozen"
        private const val PRODUCE = "Produce"
        private const val SNACKS = "Snacks"
        /**
         * The ids are strings, so leading zeros as in "06" reach onCategoryClick unchanged.
         */
        private const val FROZEN_ID = "19"
        private const val PRODUCE_ID = "06"
        private const val SNACKS_ID = "01020"
    }
}
