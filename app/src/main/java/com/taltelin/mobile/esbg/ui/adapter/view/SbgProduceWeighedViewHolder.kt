/*
 * Binds a weighed produce row by caching its four child views when the holder is created, then
 * filling them from an enriched product. The image and its progress bar get opposite visibilities
 * from the product's cached flag, and the image load then runs whatever the flag is. The price
 * component gets a standard weighed price and a per-unit price for the in-store modality, and the
 * text view gets the title.
 */
package com.taltelin.mobile.esbg.ui.adapter.view

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.design.components.KdsPrice
import com.taltelin.design.extensions.loadSpinner
import com.taltelin.mobile.R
import com.taltelin.mobile.esbg.model.SbgEnrichedProduct
import com.taltelin.mobile.modality.ModalityType

class SbgProduceWeighedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val produceImage: ImageView = itemView.findViewById(R.id.sbg_produce_image)
    private val produceImagePb: ProgressBar = itemView.findViewById(R.id.sbg_image_pb)
    private val produceWeighedPrice: KdsPrice = itemView.findViewById(R.id.sbg_weighed_price)
    private val produceInfo: TextView = itemView.findViewById(R.id.sbg_product_name)

    fun bindData(product: SbgEnrichedProduct) {
        bindImageData(product)
        bindInfo(product)
    }

    private fun bindImageData(sbgEnrichedProduct: SbgEnrichedProduct) {
        // A product that is not cached shows the image and hides the spinner (VISIBLE/GONE); a
        // cached one is the reverse.
        produceImage.visibility = if (!sbgEnrichedProduct.isCached) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // This must stay the exact inverse of the image visibility above, so that only one of the
        // two views takes up space.
        produceImagePb.visibility = if (!sbgEnrichedProduct.isCached) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // The load runs on every bind, so a recycled holder gets a new request for the current
        // product's URL, and the no-image drawable id is passed along with it.
        produceImage.loadSpinner(
            uri = sbgEnrichedProduct.primaryImageUrl,
            id = R.drawable.ic_no_image
        )
    }

    private fun bindInfo(sbgEnrichedProduct: SbgEnrichedProduct) {
        produceWeighedPrice.setStandardPrice(sbgEnrichedProduct.weighedProductDisplayPrice)
        // The per-unit price is resolved for ModalityType.IN_STORE, whichever modality the rest of
        // the app may be using.
        produceWeighedPrice.setPricePerUnit(sbgEnrichedProduct.getPromoOrRegularPricePerUnitString(ModalityType.IN_STORE))
        produceInfo.text = sbgEnrichedProduct.displayTitle
    }
}
