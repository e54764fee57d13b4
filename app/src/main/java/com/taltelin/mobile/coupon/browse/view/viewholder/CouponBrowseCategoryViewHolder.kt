/*
 * Binds one category tile. A click on the card reports the category and its list index to the
 * adapter's listener. The image loads through Glide with a tinted placeholder, and the title is
 * set last.
 */
package com.taltelin.mobile.coupon.browse.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.taltelin.design.GlideApp
import com.taltelin.mobile.R
import com.taltelin.mobile.components.view.viewholder.AbstractViewHolder
import com.taltelin.mobile.coupon.browse.model.BrowseCategory
import com.taltelin.mobile.coupon.browse.view.adapter.CouponBrowseCategoryAdapter

/**
 * Coupons grouped by category view holder
 */
class CouponBrowseCategoryViewHolder(view: View) : AbstractViewHolder(view) {
    private val cardView: CardView = itemView.findViewById(R.id.coupon_browse_card)
    private val imageView: ImageView = itemView.findViewById(R.id.coupon_browse_category_image)
    private val titleView: TextView = itemView.findViewById(R.id.coupon_browse_category_title)

    /**
     * Bind the view with a BrowseCategory
     */
    fun bind(
        category: BrowseCategory,
        actionListener: CouponBrowseCategoryAdapter.CouponBrowseActionListener,
        position: Int
    ) {
        super.bind()
        // Replaced on each bind, so a recycled card never reports the category it showed before.
        cardView.setOnClickListener {
            actionListener.onCategoryClicked(category, position)
        }

        val imageTintColor = ContextCompat.getColor(
            itemView.context,
            R.color.kds_surface_color_default_500
        )
        // Tinted to the default surface colour. It serves as the placeholder while the image loads
        // and again if the load fails.
        val placeholderDrawable =
            itemView.context.getDrawable(R.drawable.kds_icons_loaded_savings)?.apply {
                setTint(imageTintColor)
            }

        // With no URL, any earlier Glide load is cleared and the placeholder is shown directly.
        if (category.imageUrl != null) {
            // Glide ties the request to imageView, so a new load on a recycled holder replaces any
            // earlier request for that view.
            GlideApp.with(imageView)
                .load(category.imageUrl)
                .placeholder(placeholderDrawable)
                .error(placeholderDrawable)
                .into(imageView)
        } else {
            GlideApp.with(imageView).clear(imageView)
            imageView.setImageDrawable(placeholderDrawable)
        }
        titleView.text = category.title
    }
}
