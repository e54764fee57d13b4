/*
 * Binds one bag product to a product card and reports the user's taps on that card to the host
 * through ItemActionListener, passing the card's current adapter position. A bind starts at
 * bindBagItemsList, which fills in the image, title, price, stepper, quantity text, warning and
 * accessibility label, then the coupon view, and last the category icon. Flags on
 * SbgEnrichedProduct (cached, price status, weighed, deli, WooHoo and others) choose each view's
 * text and visibility. The holder is itself the stepper listener and the coupon listener, and a
 * per-holder ProductCardCouponExpandHelper supplies each coupon's expanded state by UPC.
 */
package com.taltelin.mobile.esbg.ui.adapter.view

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.components.KdsMessage
import com.taltelin.design.components.KdsPrice
import com.taltelin.design.components.KdsStatefulButton
import com.taltelin.design.components.KdsStepper
import com.taltelin.design.components.ValidationMessageState
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.loadSpinner
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.design.extensions.visible
import com.taltelin.design.util.KdsMessageType
import com.taltelin.mobile.R
import com.taltelin.mobile.components.product_card_coupon.ProductCardCouponExpandHelper
import com.taltelin.mobile.components.product_card_coupon.ProductCardCouponView
import com.taltelin.mobile.components.recyclerview.ProductCouponActionListener
import com.taltelin.mobile.digitalcoupons.utils.CouponAnalytics
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction
import com.taltelin.mobile.esbg.model.SbgEnrichedProduct
import com.taltelin.mobile.esbg.model.SbgItemPriceStatus
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction

/**
 * Subclasses supply the layout, which must contain every id looked up below. The non-null view
 * fields throw at construction if findViewById returns null for one of them.
 */
abstract class SbgProductViewHolder(
    itemView: View,
    private val itemActionListener: ItemActionListener
) : RecyclerView.ViewHolder(itemView), KdsStepper.Listener, ProductCouponActionListener {
    /**
     * Views are resolved once and reused across binds. A recycled holder keeps the last state set,
     * so every branch below must set each property it changes in the other branches too.
     */
    private val quantityStepper: KdsStepper = itemView.findViewById(R.id.cart_stepper_view)
    private val productName: TextView = itemView.findViewById(R.id.item_name)
    private val inBagQuantityTxtView: TextView = itemView.findViewById(R.id.item_quantity_text)
    private val productImageView: ImageView = itemView.findViewById(R.id.item_image)
    private val productImagePb: ProgressBar = itemView.findViewById(R.id.sbg_image_pb)
    private val productKdsPriceView: KdsPrice = itemView.findViewById(R.id.sbg_bag_kds_price_view)
    private val productCategoryIcon: ImageView = itemView.findViewById(R.id.product_weight_warning_icon)
    private val productRemoveButton: KdsStatefulButton = itemView.findViewById(R.id.item_weigh_remove_button)
    private val warningMessageView: KdsMessage = itemView.findViewById(R.id.sbg_product_weight_warning_message)

    private val context = itemView.context
    /**
     * Only isExpanded is read here, keyed by the product UPC in bindCoupon.
     */
    private var productCardCouponExpandHelper = ProductCardCouponExpandHelper()

    /**
     * Interface to communicate actions from the card back to the host.
     */
    interface ItemActionListener {
        /**
         * Host may now either add or remove an item from cart.
         */
        fun onItemAction(itemQuantity: Int, position: Int, itemAction: ItemAction)

        /**
         * Remove the weight product
         */
        fun onWeightItemRemove(position: Int)

        /**
         * Called when the product category icon is clicked.
         */
        fun onActionIconClick(position: Int)

        // The holder's override ignores the returned CouponAnalytics.
        fun onCouponAnalyticsAction(position: Int, action: ProductCouponAnalyticAction): CouponAnalytics

        fun onCouponExpandCollapse(position: Int)
    }

    /**
     * Set once rather than per bind, because adapterPosition is read when the click happens, so
     * the listener always reports the card's current position.
     */
    init {
        productCategoryIcon.setOnClickListener {
            itemActionListener.onActionIconClick(adapterPosition)
        }
    }

    private var currentModality: ModalityType? = null

    /**
     * Entry point for each bind. The category icon goes last because its else branch can hide the
     * icon even when attentionNeeded has made it visible.
     */
    fun bindBagItemsList(
        bagItem: SbgEnrichedProduct,
        showStepper: Boolean,
        attentionNeeded: Boolean,
        hasToledoScale: Boolean = false,
        isToggleOn: Boolean = false
    ) {
        populateBagProductView(bagItem, showStepper, hasToledoScale, attentionNeeded)
        bindCoupon(bagItem, showStepper)
        updateProductCategoryIcon(bagItem, attentionNeeded, isToggleOn)
    }

    private fun updateProductCategoryIcon(
        enrichedProduct: SbgEnrichedProduct,
        needAttention: Boolean,
        isToggleOn: Boolean
    ) {
        // Visibility follows needAttention, but the when below still hides the icon when no flag
        // matches. For example, needAttention true with no restricted, weight, security, price or
        // gift-card case leaves the icon gone.
        productCategoryIcon.isVisible = needAttention

        // Disable effect on the product card if toggle is switched off.
        productCategoryIcon.isEnabled = isToggleOn
        // The tint and isEnabled move together, so a disabled icon also looks inactive.
        if (isToggleOn) {
            productCategoryIcon.setColorFilter(context.resolveColorAttribute(R.attr.inkActionInteractive))
        } else {
            productCategoryIcon.setColorFilter(context.resolveColorAttribute(R.attr.inkDefault))
        }

        when {
            enrichedProduct.restrictedItem ->
                productCategoryIcon
                    .setImageDrawable(
                        ContextCompat
                            .getDrawable(context, R.drawable.kds_icons_adult_beverage)
                    )
            // A weight-required item that is already weighed falls through to the later checks.
            enrichedProduct.weightRequiredItem && !enrichedProduct.isWeighed ->
                productCategoryIcon
                    .setImageDrawable(ContextCompat.getDrawable(context, R.drawable.kds_icons_weigh))
            enrichedProduct.isProductRestrictedAtStoreLevel ->
                productCategoryIcon
                    .setImageDrawable(
                        ContextCompat
                            .getDrawable(context, R.drawable.kds_icons_security_tag)
                    )
            isPriceMayVary(enrichedProduct) ->
                productCategoryIcon
                    .setImageDrawable(
                        ContextCompat
                            .getDrawable(context, R.drawable.kds_icons_missing_item)
                    )
            enrichedProduct.isGiftCard ->
                productCategoryIcon
                    .setImageDrawable(ContextCompat.getDrawable(context, R.drawable.kds_icons_gift_card))
            else ->
                productCategoryIcon.gone()
        }
    }

    /**
     * Populate the view with product details.
     */
    private fun populateBagProductView(
        sbgEnrichedProduct: SbgEnrichedProduct,
        showStepper: Boolean,
        hasToledoScale: Boolean,
        needsAttention: Boolean
    ) {
        bindImageData(sbgEnrichedProduct)
        // Weighed, deli, WooHoo and MT-quantity items use the raw title, and so skip the ERROR
        // message even when their price status is ERROR. Only other items check ERROR before
        // falling back to displayTitle.
        val productTitle = if (sbgEnrichedProduct.isWooHoo ||
            sbgEnrichedProduct.isDeli ||
            sbgEnrichedProduct.isWeighed ||
            sbgEnrichedProduct.isMtQuantity
        ) {
            sbgEnrichedProduct.title
        } else if (sbgEnrichedProduct.priceStatus == SbgItemPriceStatus.ERROR) {
            context.getString(R.string.sbg_upc_not_available_for_purchase, sbgEnrichedProduct.rawBarcodeData)
        } else {
            sbgEnrichedProduct.displayTitle
        }
        productName.text = productTitle

        bindPriceView(sbgEnrichedProduct, showStepper)
        bindKdsStepper(sbgEnrichedProduct)

        // The separate count text shows only when the stepper is hidden, since the stepper shows
        // its own quantity with the same in-bag label.
        inBagQuantityTxtView.isGone = showStepper
        val quantityText = context.getString(
            R.string.sbg_in_bag_items_count,
            sbgEnrichedProduct.productQuantityInBag.toString(),
            context.getString(R.string.sbg_in_bag_txt)
        )
        inBagQuantityTxtView.text = quantityText

        updateProduceWarningMessage(sbgEnrichedProduct, hasToledoScale, showStepper)

        // Uses the regular price text, not the unavailable or waiting-for-network text that
        // bindPriceView may show in its place.
        var accessibilityLabel = context.getString(
            R.string.sbg_bag_item_accessibility_name_price_quantity,
            productTitle,
            getRegularPriceText(sbgEnrichedProduct),
            quantityText
        )
        // Items needing attention get the whole label wrapped in a second string, so the attention
        // cue joins the name, price and quantity.
        if (needsAttention) {
            accessibilityLabel = context.getString(
                R.string.sbg_bag_item_accessibility_needs_attention,
                accessibilityLabel
            )
        }

        // Nullable lookup: layouts without this cell keep their content description unchanged.
        itemView.findViewById<ConstraintLayout?>(R.id.product_view_cell)?.contentDescription = accessibilityLabel
    }

    /**
     * Update produce warning message.
     *
     * First priority, quantity restrictions
     * Second priority, items for which a digital scale through the toledo device is needed
     */
    private fun updateProduceWarningMessage(sbgEnrichedProduct: SbgEnrichedProduct, hasToledoScale: Boolean, showStepper: Boolean) {
        // Quantity restrictions win over the digital scale notice. A restricted item that also
        // needs weighing shows only the alert.
        when {
            sbgEnrichedProduct.isQuantityRestrictions -> {
                warningMessageView.visible()
                warningMessageView.configureMessage(ValidationMessageState.ALERT, KdsMessageType.INPUT)
                warningMessageView.setMessageLabel(warningMessageView.context.getString(R.string.sbg_product_card_quantity_warning))
            }
            // The scale notice needs all six conditions: weight required, not yet weighed, stepper
            // shown, neither WooHoo nor deli, and a Toledo scale present.
            sbgEnrichedProduct.weightRequiredItem &&
                !sbgEnrichedProduct.isWeighed && showStepper && !sbgEnrichedProduct.isWooHoo && !sbgEnrichedProduct.isDeli && hasToledoScale -> {
                warningMessageView.visible()
                warningMessageView.configureMessage(ValidationMessageState.INFO, KdsMessageType.GLOBAL)
                warningMessageView.setMessageLabel(warningMessageView.context.getString(R.string.sbg_product_weight_warning_message))
                warningMessageView.setMessageTitle(warningMessageView.context.getString(R.string.sbg_produce_digital_scale_title))
            }
            else ->
                warningMessageView.gone()
        }
    }

    /**
     * True only for items that need no weighing and are not waiting for a price.
     */
    private fun isEligible(sbgEnrichedProduct: SbgEnrichedProduct) =
        !sbgEnrichedProduct.weightRequiredItem && priceNotNeeded(sbgEnrichedProduct)

    private fun priceNotNeeded(sbgEnrichedProduct: SbgEnrichedProduct) =
        sbgEnrichedProduct.priceStatus != SbgItemPriceStatus.NEEDS_PRICED

    /**
     * Update image view data.
     */
    private fun bindImageData(sbgEnrichedProduct: SbgEnrichedProduct) {
        // Image and progress bar are not strict opposites. The image hides only when the item is
        // cached and needs pricing, and the spinner hides only when it is uncached and does not
        // need pricing. Either other combination shows both.
        productImageView.isVisible =
            sbgEnrichedProduct.isCached.not() || sbgEnrichedProduct.priceStatus != SbgItemPriceStatus.NEEDS_PRICED

        productImagePb.isVisible =
            sbgEnrichedProduct.isCached || sbgEnrichedProduct.priceStatus == SbgItemPriceStatus.NEEDS_PRICED

        // WooHoo items always show the local WooHoo drawable. Others load from the URL, with the
        // no-image drawable as fallback.
        if (sbgEnrichedProduct.isWooHoo) {
            productImageView.loadSpinner(ContextCompat.getDrawable(context, R.drawable.ic_woohoo))
        } else {
            productImageView.loadSpinner(sbgEnrichedProduct.primaryImageUrl, R.drawable.ic_no_image)
        }
    }

    private fun bindKdsStepper(sbgEnrichedProduct: SbgEnrichedProduct) {
        // Registered on each bind so that stepper changes reach this holder's onQuantityChange.
        quantityStepper.registerListener(this)

        // This looks up the same view as quantityStepper. Deli, WooHoo and ERROR items are capped
        // at 1, all others at 99.
        if (shouldLimitToOne(sbgEnrichedProduct)) {
            itemView.findViewById<KdsStepper>(R.id.cart_stepper_view).setMaxQuantity(1)
        } else {
            itemView.findViewById<KdsStepper>(R.id.cart_stepper_view).setMaxQuantity(99)
        }

        // Set after the maximum so the new cap applies to the displayed quantity.
        quantityStepper.setQuantity(sbgEnrichedProduct.productQuantityInBag)

        val inBagText = context.getString(R.string.sbg_in_bag_txt)
        quantityStepper.setQuantityText(inBagText)
        quantityStepper.setQuantityTextContentDescriptionResId(R.plurals.items_in_Bag_accessible)
        val increaseBtnNativeAParam = context.getString(R.string.sbg_accessibility_increase_qty_button, sbgEnrichedProduct.title)
        quantityStepper.setIncrementButtonContentDescription(increaseBtnNativeAParam)
        val decreaseBtnNativeAParam = context.getString(R.string.sbg_accessibility_decrease_qty_button, sbgEnrichedProduct.title)
        quantityStepper.setDecrementButtonContentDescription(decreaseBtnNativeAParam)
    }

    private fun shouldLimitToOne(sbgEnrichedProduct: SbgEnrichedProduct) =
        sbgEnrichedProduct.isDeli || sbgEnrichedProduct.isWooHoo || sbgEnrichedProduct.priceStatus == SbgItemPriceStatus.ERROR

    /**
     * Always judged with the in-store regular display price, whatever modality is current.
     */
    private fun isPriceMayVary(sbgEnrichedProduct: SbgEnrichedProduct): Boolean {
        val regularDisplayPrice = sbgEnrichedProduct.getRegularDisplayPrice(ModalityType.IN_STORE)
        return sbgEnrichedProduct.isPriceMayVary(context, regularDisplayPrice)
    }

    /**
     * A weighed weight-required item shows its weighed price. Every other item shows the in-store
     * regular display price.
     */
    private fun getRegularPriceText(sbgEnrichedProduct: SbgEnrichedProduct) =
        if (sbgEnrichedProduct.weightRequiredItem && sbgEnrichedProduct.isWeighed) {
            sbgEnrichedProduct.weighedProductDisplayPrice
        } else {
            sbgEnrichedProduct.getRegularDisplayPrice(ModalityType.IN_STORE)
        }

    private fun bindPriceView(sbgEnrichedProduct: SbgEnrichedProduct, showStepper: Boolean) {
        if (productKdsPriceView != null) {
            var regularPriceText = getRegularPriceText(sbgEnrichedProduct)
            // The price counts as unavailable when the item needs unit sizing and is not flagged
            // as price-may-vary. Those items use the per-unit layout below.
            val isProductPriceUnavailable = sbgEnrichedProduct.requiresUnitSizing() && !isPriceMayVary(sbgEnrichedProduct)

            // && binds tighter than ||, so the group is (!unavailable && eligible) || cached ||
            // WooHoo || deli. Example: with the stepper shown, a cached item still needing a price
            // gets the stepper, unless it is MT-quantity, which never does.
            val isProductAdded = showStepper && (!isProductPriceUnavailable && isEligible(sbgEnrichedProduct) || sbgEnrichedProduct.isCached || sbgEnrichedProduct.isWooHoo || sbgEnrichedProduct.isDeli) && !sbgEnrichedProduct.isMtQuantity

            updateStepperAndWeightButtonsVisibility(isProductAdded)

            // The remove button is shown for weigh-required items that are neither WooHoo nor
            // deli, but only while the stepper is allowed.
            updateProduceRemoveButtonVisibility(sbgEnrichedProduct.isWeighRequiredButNotWoHooOrDeli && showStepper)
            // WooHoo and deli items keep their regular price text even when the status is ERROR.
            if (sbgEnrichedProduct.priceStatus == SbgItemPriceStatus.ERROR && !sbgEnrichedProduct.isWooHoo && !sbgEnrichedProduct.isDeli) {
                regularPriceText = context.getString(R.string.sbg_un_available_for_purchase_on_phone)
            }

            // A cached item still needing a price shows the waiting-for-network text instead of
            // any price.
            if (sbgEnrichedProduct.isCached && sbgEnrichedProduct.priceStatus == SbgItemPriceStatus.NEEDS_PRICED) {
                productKdsPriceView.setStandardPrice(context.getString(R.string.sbg_waiting_for_network))
            } else {
                productKdsPriceView.setStandardPrice(regularPriceText)
            }

            // The branch then sets the promo, per-unit and about-each parts. In the per-unit
            // branch, unweighed items may replace the standard price set just above.
            if (isProductPriceUnavailable) {
                showPriceForWeightRequiredItems(sbgEnrichedProduct)
            } else {
                showPriceForNormalItems(sbgEnrichedProduct)
            }
        }
    }

    /**
     * The coupon view is shown when a coupon is available or added, but only while the stepper is
     * shown. setData runs only when a coupon is available.
     */
    private fun bindCoupon(
        sbgEnrichedProduct: SbgEnrichedProduct,
        showStepper: Boolean
    ) {
        val upc = sbgEnrichedProduct.upc
        itemView.findViewById<ProductCardCouponView?>(R.id.product_card_coupon)?.apply {
            this.isVisible =
                (sbgEnrichedProduct.isMostRelevantCouponAvailable || sbgEnrichedProduct.isMostRelevantCouponAdded) && showStepper
        }

        if (sbgEnrichedProduct.isMostRelevantCouponAvailable) {
            itemView.findViewById<ProductCardCouponView>(R.id.product_card_coupon).setData(
                sbgEnrichedProduct,
                this,
                productCardCouponExpandHelper.isExpanded(upc)
            )
        }
    }

    /**
     * The click listener is set again on each bind. It reads adapterPosition at click time.
     */
    private fun updateProduceRemoveButtonVisibility(shouldShow: Boolean) {
        productRemoveButton.isVisible = shouldShow
        productRemoveButton.setOnClickListener {
            itemActionListener.onWeightItemRemove(adapterPosition)
        }
    }

    private fun updateStepperAndWeightButtonsVisibility(shouldShow: Boolean) {
        quantityStepper.isVisible = shouldShow
    }

    /**
     * Toggles the visibility of views related to product price.
     */
    private fun showPriceForNormalItems(product: SbgEnrichedProduct) {
        // Normal items show the promo price only when an in-store promo exists. The about-each
        // label is always hidden for them.
        if (product.isPromoPriceAvailable(ModalityType.IN_STORE)) {
            productKdsPriceView.setPromotionalPrice(product.getPromoDisplayPrice(ModalityType.IN_STORE))
            productKdsPriceView.setPromotionalPriceVisibility(true)
        } else {
            productKdsPriceView.setPromotionalPriceVisibility(false)
        }
        productKdsPriceView.setAboutEachVisibility(false)
    }

    /**
     * Toggles the visibility of views related to product price.
     */
    private fun showPriceForWeightRequiredItems(product: SbgEnrichedProduct) {
        // Both strings are promo-or-regular values, so the same calls cover promo and non-promo
        // items. A null or empty per-unit string hides the per-unit view.
        val promoOrRegularPricePerUnitString = product.getPromoOrRegularPricePerUnitString(ModalityType.IN_STORE)

        val promoOrRegularDisplayPrice = product.getPromoOrRegularDisplayPrice(ModalityType.IN_STORE)

        val isWeighed = product.isWeighed

        val isPricePerUnitAvailable = promoOrRegularPricePerUnitString.isNullOrEmpty().not()

        val isPromoPrice = product.isPromoPriceAvailable(ModalityType.IN_STORE)

        // The about-each label marks an estimated price and shows only until the item is weighed.
        productKdsPriceView.setAboutEachVisibility(!isWeighed)
        productKdsPriceView.setPromotionalPriceVisibility(isPromoPrice)
        productKdsPriceView.setPricePerUnitVisibility(isPricePerUnitAvailable)
        // This is set before the when, so the per-unit value is in place even in branches that do
        // not set it again.
        productKdsPriceView.setPricePerUnit(promoOrRegularPricePerUnitString)

        // Weighed items hide the promotional price; the others show the promo or regular display price.
        if (!isWeighed) {
            // Example: promo with no per-unit string takes the second branch and sets only the
            // promotional price. The standard price set in bindPriceView stays shown beside it.
            when {
                isPromoPrice && isPricePerUnitAvailable -> {
                    productKdsPriceView.setPromotionalPrice(promoOrRegularDisplayPrice)
                    productKdsPriceView.setPricePerUnit(promoOrRegularPricePerUnitString)
                }
                isPromoPrice -> {
                    productKdsPriceView.setPromotionalPrice(promoOrRegularDisplayPrice)
                }
                isPricePerUnitAvailable -> {
                    productKdsPriceView.setStandardPrice(promoOrRegularDisplayPrice)
                    productKdsPriceView.setPricePerUnit(promoOrRegularPricePerUnitString)
                }
                else -> {
                    productKdsPriceView.setStandardPrice(promoOrRegularDisplayPrice)
                }
            }
        } else {
            // Here isWeighed is true, so this passes false and hides the promo price, overriding
            // the visibility set above.
            productKdsPriceView.setPromotionalPriceVisibility(!isWeighed)
        }
    }

    override fun onCouponAnalyticsAction(action: ProductCouponAnalyticAction) {
        // Forwards the action with the card's position. The CouponAnalytics the host returns is
        // not used.
        itemActionListener.onCouponAnalyticsAction(adapterPosition, action)
    }

    override fun onCouponExpandCollapse() {
        // Skipped when the holder has no adapter position, for example while its item is being
        // removed, so the host never receives NO_POSITION here.
        if (adapterPosition != RecyclerView.NO_POSITION) {
            itemActionListener.onCouponExpandCollapse(adapterPosition)
        }
    }

    override fun onQuantityChange(quantity: Int, stepperAction: KdsStepper.StepperAction) {
        // Converts the stepper's action into an ItemAction, so the host gets the new quantity, the
        // position and whether it was an add or remove.
        val action = ItemAction.fromCartStepperAction(stepperAction)
        itemActionListener.onItemAction(quantity, adapterPosition, action)
    }
}
