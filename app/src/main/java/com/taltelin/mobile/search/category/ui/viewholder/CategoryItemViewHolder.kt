/*
 * Binds one category row of a RecyclerView, putting a name into a TextView and an icon into an
 * ImageView that Glide loads. The three onBind overloads handle a remote image URL, a drawable
 * resource and a fixed "view all" entry. The caller picks one overload per row and can attach a
 * click listener to the whole row.
 */
package com.taltelin.mobile.search.category.ui.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.GlideApp
import com.taltelin.mobile.R

class CategoryItemViewHolder(private val view: View) :
    RecyclerView.ViewHolder(view) {
    private val categoryName: TextView = view.findViewById(R.id.category_name)
    private val categoryImage: ImageView = view.findViewById(R.id.category_image)

    fun onBind(name: String, imageUrl: String) {
        when {
            // An empty URL skips the network load and shows the default category icon directly. A
            // non-empty URL shows that icon while loading and again if the load fails.
            imageUrl.isNotEmpty() -> GlideApp
                .with(itemView.context)
                .load(imageUrl)
                .placeholder(R.drawable.ic_vector_default_categories)
                .error(R.drawable.ic_vector_default_categories)
                .into(categoryImage)
            else -> GlideApp
                .with(itemView.context)
                .load(R.drawable.ic_vector_default_categories)
                .into(categoryImage)
        }
        categoryName.text = name
    }

    /**
     * Only a placeholder is set here and no error drawable, so a failed resource load does not
     * fall back to the default icon.
     */
    fun onBind(name: String, @DrawableRes imgDrawable: Int) {
        GlideApp.with(itemView.context)
            .load(imgDrawable)
            .placeholder(R.drawable.ic_vector_default_categories)
            .into(categoryImage)
        categoryName.text = name
    }

    fun onBind() {
        val viewAllStr = view.context.getString(R.string.view_all)
        // The icon is loaded through Glide like the other bindings, so a recycled holder does
        // not keep an earlier image or load.
        GlideApp.with(itemView.context).load(R.drawable.ic_vector_view_all).into(categoryImage)
        categoryName.text = viewAllStr
    }

    fun attachCategoryClickListener(listener: View.OnClickListener) {
        view.setOnClickListener(listener)
    }
}
