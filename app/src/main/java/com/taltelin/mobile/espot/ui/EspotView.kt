/*
 * Shows the first espot of a list as a clickable banner image inside a card, or hides the banner
 * when there is nothing to show. Each bind call looks up the banner ImageView, loads the espot's
 * image URL into it, and passes clicks to the given callback together with the page name.
 */
package com.taltelin.mobile.espot.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.espot.Espot
import com.taltelin.mobile.ui.extensions.loadImageWithGlideApp

class EspotView : CardView {

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    fun bind(espots: List<Espot>, analyticsPageName: AnalyticsPageName, onEspotClicked: (context: Context, espot: Espot, analyticsPageName: AnalyticsPageName) -> Unit) {

        val espot = espots.firstOrNull()

        // Only the first espot counts, so a non-empty list whose first entry has no image URL
        // hides the banner just like an empty list.
        if (!espots.isNullOrEmpty() && espot?.imageUrl != null) {
            espot?.let { itemEspot ->
                val image = findViewById<ImageView>(R.id.pdp_toa_banner_image)
                image.visible()
                image.loadImageWithGlideApp(itemEspot.imageUrl, true)
                image.setOnClickListener {
                    onEspotClicked(image.context, itemEspot, analyticsPageName)
                }

                // When the espot has no name, any content description set by an earlier bind stays
                // on the image.
                itemEspot.name?.let {
                    image.contentDescription = it
                }
            }
        } else {
            val image = findViewById<ImageView>(R.id.pdp_toa_banner_image)
            image.gone()
        }
    }
}
