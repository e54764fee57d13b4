/*
 * Binds one Espot inside the carousel. bind shows the container, loads the image and sends taps to
 * the action listener with the espot and its position. hide collapses the container again. Unlike
 * the banner holder, this bind does not call the base class's bind.
 */
package com.taltelin.mobile.espot

import android.view.View
import android.widget.ImageView
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.ui.extensions.loadImageWithGlideApp

/**
 * View Holder for the espot carousel banner.
 */
class EspotCarouselItemViewHolder(view: View) : AbstractEspotViewHolder(view, false) {

    private val espotContainer: View = itemView.findViewById(R.id.espot_container)
    private val espotView: ImageView = itemView.findViewById(R.id.espot_carousel_image)

    override fun bind(
        espot: Espot,
        position: Int,
        actionListener: EspotViewHolderActionListener,
        useImagePlaceHolder: Boolean
    ) {
        espotContainer.visible()
        // Always uses the placeholder loader, whatever the useImagePlaceHolder argument says.
        espotView.loadImageWithGlideApp(espot.imageUrl, true)
        espotView.setOnClickListener {
            actionListener.onEspotClicked(espot, position)
        }
    }

    override fun hide() {
        espotContainer.gone()
    }

    companion object {
        /**
         * The carousel layout resource, exposed at class level through the companion object.
         */
        const val LAYOUT_ID = R.layout.carousel_espots
    }
}
