/*
 * Binds a RecyclerView row to the espot that the EspotController assigns to its adapter position,
 * then loads the banner image and wires the rendered and tapped callbacks. Everything after the
 * image request runs in the success callback, so an espot is reported as rendered and becomes
 * tappable only after its image has loaded.
 */
package com.taltelin.mobile.components.recyclerview

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.espot.Espot
import com.taltelin.mobile.search.viewmodel.EspotController
import com.taltelin.mobile.ui.extensions.loadImageWithCallback

/**
 * A ViewHolder for binding espot data.
 */
class EspotBannerViewHolder(
    itemView: View,
    val onEspotRendered: (Espot) -> Unit,
    val onEspotTapped: (Espot) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    fun bind(eSpotsController: EspotController, position: Int, failureCallback: () -> Unit = {}) {
        // When no espot exists for the position, nothing is done, failureCallback is not called
        // and the row keeps its previous content.
        eSpotsController.eSpotForPosition(position)?.let { espot ->
            itemView.findViewById<ImageView>(R.id.espot_banner_image).loadImageWithCallback(espot.imageUrl, {
                // This runs on each successful load, so rebinding the same row reports the espot
                // again.
                onEspotRendered(espot)
                itemView.findViewById<ImageView>(R.id.espot_banner_image).setOnClickListener {
                    onEspotTapped(espot)
                }
                // The espot name serves as the banner image's accessibility description.
                itemView.findViewById<ImageView>(R.id.espot_banner_image).contentDescription = espot.name
            }, failureCallback)
        }
    }
}
