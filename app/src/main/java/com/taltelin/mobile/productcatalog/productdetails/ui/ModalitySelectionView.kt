/*
 * Binds one fulfillment option row: its type name, icon, price, optional EBT label, fee, time slot
 * and minimum quantity, while the radio state is set from outside. updateProductModality fills the
 * row and then applies the large-font rule, which hides the time slot and fee when the font scale
 * read at construction is above 1.0. The icon's resource id is kept in the image's tag so
 * getModalityImage can return it later.
 */
package com.taltelin.mobile.productcatalog.productdetails.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.taltelin.mobile.R
import com.taltelin.mobile.commons.domains.FulfillmentDetail
import com.taltelin.mobile.components.product_price.ProductPriceViewModel
import com.taltelin.mobile.productcatalog.productdetails.domain.PriceAdjustment
import kotlinx.android.synthetic.main.pdp_modality_option.view.*

/**
 * Radio button for the modality text and image which also shows the time slot and minimum quantity.
 */

class ModalitySelectionView(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    // Read once in init, so a font change after creation is not seen by checkScaleSettings.
    private  var fontScale = 0f

    init {
        inflate(context, R.layout.pdp_modality_option, this)
        fontScale = resources.getConfiguration().fontScale
    }

    fun updateModality(priceAdjustment: PriceAdjustment) {
        val price = priceAdjustment.priceAdjustment.format(2)
        fee_cost.text = price
    }

    fun updateProductModality(fulfillmentDetail: FulfillmentDetail, imageResource: Int, productPriceViewModel: ProductPriceViewModel, showEBT : Boolean = false) {
        modality_text.text = fulfillmentDetail.type.displayName
        modality_image.tag = imageResource
        modality_image.setImageResource(imageResource)
        bindPriceInDrawer(productPriceViewModel)

        snap_ebt_text.isVisible = showEBT

        // Example: a minOrderQty of 3 shows "minimum quantity: 3", while a value of 1 leaves
        // min_quantity as it was.
        if (fulfillmentDetail.minOrderQty > 1) {
            min_quantity.visibility = View.VISIBLE
            min_quantity.text = "$MIN_QUANTITY: ${fulfillmentDetail.minOrderQty}"
        }

        checkScaleSettings()
    }

    private fun bindPriceInDrawer(productPriceModel: ProductPriceViewModel){
        product_price.bindPrice(productPriceModel)
    }

    private fun checkScaleSettings() {
        if (fontScale > 1.0f) {
            time_slot.visibility = View.GONE
            fee_cost.visibility = View.GONE
        }
    }

    fun updateTimeSlot(value: String) {
        time_slot.text = value
    }

    fun toggleRadioButton(checked: Boolean) {
        modality_selection.isChecked = checked
    }

    // Forwards clicks on the radio button to this view.
    fun overrideRadioOnClick() {
        modality_selection.setOnClickListener {
            performClick()
        }
    }

    val modalityTypeText: String get() = modality_text.text.toString()

    // Falls back to the pickup icon when no resource id has been stored in the tag.
    fun getModalityImage(): Int = modality_image.tag as Int? ?: R.drawable.kds_icons_pickup

    companion object {
        private const val MIN_QUANTITY: String = "minimum quantity"
        private const val DEFAULT_SCALE_FOR_FONTS = 1.0f
    }
}
