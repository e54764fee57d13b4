/*
 * Shows one row per dietary tag string in a RecyclerView. Each row is inflated from dietary_item
 * and bound to the label and icon of the matching DietaryTags entry. A null list shows no rows,
 * and strings that match no entry show DEFAULT.
 */
package com.taltelin.mobile.productcatalog.productdetails.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.productcatalog.productdetails.ui.utils.DietaryTags
import com.taltelin.mobile.productcatalog.productdetails.ui.viewholder.DietaryTagViewHolder

/**
 * An adapter for dietary tags that exist for a certain product
 * @param dietaryTags - the list of dietary tags to be populated
 */
class DietaryAdapter(private val dietaryTags: ArrayList<String>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.dietary_item, parent, false)
        return DietaryTagViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dietaryTags?.size ?: 0
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only DietaryTagViewHolder.
        val holder = viewHolder as DietaryTagViewHolder
        // The lookup is an exact map match on value, so "glutenFree" gives GLUTEN_FREE, while
        // "GlutenFree" falls back to DEFAULT, which has the missing-image icon and a blank label.
        val dietaryTag = DietaryTags.fromValue(dietaryTags?.get(position)) ?: DietaryTags.DEFAULT
        holder.onBind(dietaryTag.tagName, dietaryTag.iconImage)
    }
}
