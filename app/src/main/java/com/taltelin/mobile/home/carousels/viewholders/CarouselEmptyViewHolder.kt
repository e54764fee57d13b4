/*
 * Shows a carousel's empty state as an image and a message inside the layout named by LAYOUT_ID.
 * There are two overloads, one taking the message as a string resource id and one as a plain
 * string. Both run the base bind first and then set the image and the text.
 */
package com.taltelin.mobile.home.carousels.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes

import com.taltelin.mobile.R
import com.taltelin.mobile.components.view.viewholder.AbstractViewHolder

/**
 * Carousel Empty View Holder.
 */

class CarouselEmptyViewHolder(view: View) : AbstractViewHolder(view) {
    private val emptyTitle: TextView = itemView.findViewById(R.id.carousel_empty_text)
    private val emptyImage: ImageView = itemView.findViewById(R.id.empty_view_image)
    companion object {
        // This is the layout to inflate for this holder, and its ids must match the ones looked up
        // in the fields above.
        @LayoutRes
        const val LAYOUT_ID = R.layout.carousel_empty_view
    }
    fun bindEmptyState(@DrawableRes image: Int, @StringRes message: Int) {
        super.bind()
        emptyImage.setImageResource(image)
        emptyTitle.setText(message)
    }

    fun bindEmptyState(@DrawableRes image: Int, message: String) {
        super.bind()
        emptyImage.setImageResource(image)
        emptyTitle.text = message
    }
}
