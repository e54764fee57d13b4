/*
 * Fills a row for a fulfillment option that can't be used for this product. updateView sets the
 * type name and icon in both modes, and isProductUnavailabilityMessageEnabled decides the extra
 * content. With it on, low stock sets the reason text, and an expanded row shows the price when
 * one is given, hides the reason and shows the out-of-stock message. With it off, the whole option
 * is disabled and only the EBT label's visibility is set.
 */
package com.taltelin.mobile.productcatalog.productdetails.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.taltelin.design.extensions.getDrawable
import com.taltelin.mobile.R
import com.taltelin.mobile.components.product_price.ProductPriceViewModel
import com.taltelin.mobile.modality.ModalityType
import kotlinx.android.synthetic.main.pdp_modality_unavailable_option.view.*

/**
 * View for an unavailable Modality Text and Image which also shows indication that the Product is Unavailable(unavailable_reason).
 */

class ModalityUnavailableView(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs) {

    init {
        inflate(context, R.layout.pdp_modality_unavailable_option, this)
    }

    @Suppress("LongParameterList")
    fun updateView(
        fulfillmentType: ModalityType,
        image: Int,
        showEBT : Boolean,
        isBecauseOfLowStock: Boolean,
        productPriceViewModel: ProductPriceViewModel? = null,
        isExpanded: Boolean,
        isProductUnavailabilityMessageEnabled: Boolean
    ) {
        if(isProductUnavailabilityMessageEnabled) {
            modality_text.text = fulfillmentType.displayName
            modality_image.setImageDrawable(getDrawable(image))

            if(isBecauseOfLowStock)
                unavailable_reason.text = ITEM_UNAVAILABLE
            // Expanded mode hides unavailable_reason even when low stock has just set its text.
            if(isExpanded){
               if(productPriceViewModel != null)
                   product_price.apply {
                       visibility = View.VISIBLE
                       bindPrice(productPriceViewModel)
                   }
                unavailable_reason.visibility = View.GONE
                out_of_stock_message.apply {
                    visibility = View.VISIBLE
                }
            }
        } else {
            // isEnabled is set to false only in this branch; the message-enabled branch leaves the
            // option's enabled state as it was.
            product_unavailable_modality_option.isEnabled = false
            modality_text.text = fulfillmentType.displayName
            modality_image.setImageDrawable(getDrawable(image))
            snap_ebt_text.isVisible = showEBT
        }
    }

    companion object {
        private const val ITEM_UNAVAILABLE: String = "Item Is UnAvailable"
    }
}
