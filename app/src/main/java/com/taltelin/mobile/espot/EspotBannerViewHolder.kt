/*
 * Binds one Espot to a banner row. bind shows the container, loads imageUrl into the banner image
 * view and routes taps to the action listener with that espot and its position. hide collapses the
 * container with gone, and the next bind makes it visible again. This holder passes true to the
 * base constructor, where the carousel holder passes false.
 */
package com.taltelin.mobile.espot

import android.view.View
import android.widget.ImageView
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.ui.extensions.loadImageWithGlideApp
import com.taltelin.mobile.ui.extensions.loadImageWithGlideAppNoPlaceHolder

class EspotBannerViewHolder(view: View) : AbstractEspotViewHolder(view, true) {

    private val espotContainer = itemView.findViewById<View>(R.id.espot_container)
    private val espotView: ImageView = itemView.findViewById(com.owensmarket.mobile.R.id.espot_banner_image)

    override fun bind(
        espot: Espot,
        position: Int,
        actionListener: EspotViewHolderActionListener,
        useImagePlaceHolder: Boolean
    ) {
        super.bind()
        espotContainer.visible()

        // The caller's flag picks the loader that shows a placeholder while the image loads, or
        // the one that shows none.
        if (useImagePlaceHolder) {
            espotView.loadImageWithGlideApp(espot.imageUrl, true)
        } else {
            espotView.loadImageWithGlideAppNoPlaceHolder(espot.imageUrl, true)
        }

        // Setting the listener replaces the previous one, so a reused holder reports the espot and
        // position from its latest bind.
        espotView.setOnClickListener {
            actionListener.onEspotClicked(espot, position)
        }
    }

    override fun hide() {
        espotContainer.gone()
    }
}
