/*
 * Declares the presenter and view contract for a product list cell. The abstract Presenter is
 * attached to the concrete ProductViewHolder and exposes bind methods, mostly driven by boolean
 * display flags for the flow the list is shown in (cart, modify order, past purchase, list
 * building). View joins eight narrower sub-interfaces, one per cell section, so a single
 * implementation serves every section.
 */
package com.taltelin.mobile.components.recyclerview.contract

import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.commons.domains.AvailabilityMessage
import com.taltelin.mobile.commons.viewmodel.ProductViewModel
import com.taltelin.mobile.components.product_inventory.ProductInventoryViewModel
import com.taltelin.mobile.components.product_price.ProductPriceViewModel
import com.taltelin.mobile.components.product_price.ProductPromotionalBannerViewModel
import com.taltelin.mobile.components.recyclerview.ProductViewHolder

interface ProductViewHolderContract {
    /**
     * Holds only abstract members, so subclasses supply all behaviour.
     */
    abstract class Presenter {
        /**
         * Receives the concrete ProductViewHolder rather than the View interface declared below.
         */
        abstract fun attachView(view: ProductViewHolder)
        abstract fun unBindClickListener()
        abstract fun announceListIncrement()
        /**
         * The category name may be null here, unlike the non-null defaultCategoryName in
         * bindAccessibilityString.
         */
        abstract fun bindCategoryAndAisleDescription(
            defaultCategoryName: String?,
            categoryFirst: Boolean,
            showProductCategory: Boolean
        )
        abstract fun onSubComButtonClicked()
        abstract fun bindPrice(
            isFromCartFlow: Boolean,
            showPrice: Boolean,
            pricePrefix: String?
        )
        abstract fun bindSellerInformation()
        abstract fun bindSubComButton(showSubComButton: Boolean)
        abstract fun bindPromotionalBanner(showPromotionalBanner: Boolean)
        abstract fun bindProductInventory(
            addToList: Boolean,
            fromModifyOrder: Boolean,
            isFromCartFlow: Boolean,
            fromRepurchaseRegulars: Boolean,
            fromPastPurchaseFlow: Boolean,
            currentFulfillment: FulfillmentType?
        )

        /**
         * Takes the ProductViewModel and an aisle-location flag, while most other bind methods
         * take only flags.
         */
        abstract fun bind(showAisleLocation: Boolean, productViewModel: ProductViewModel)

        abstract fun bindReadOnlyQuantity(
           qtyLabel: String,
           addToList: Boolean,
           actionListener: ProductViewHolder.ItemActionListener?,
           showQuantity: Boolean
        )

        /**
         * Fulfillment and availability text arrive already built as strings, next to the same
         * display flags the other bind methods receive.
         */
        abstract fun bindAccessibilityString(
            fromModifyOrder: Boolean,
            categoryFirst: Boolean,
            showProductCategory: Boolean,
            defaultCategoryName: String,
            showBanner: Boolean,
            showPrice: Boolean,
            fulfillmentText: String,
            availabilityMessagesContentDescription: String
        )

        /**
         * The display map is keyed by FulfillmentType, and the current fulfillmentType may be
         * null.
         */
        abstract fun bindFulfillment(
            fulfillmentDisplayStringMap: Map<FulfillmentType, String>,
            fromModifyOrder: Boolean,
            fulfillmentType: FulfillmentType?,
            fromPastPurchaseFlow: Boolean,
            fromCancelledOrderFlow: Boolean,
            addToList: Boolean,
            showFulfillmentAvailableMessage: Boolean,
            showFulfillmentUnAvailableMessage: Boolean
        )

        abstract fun bindInventoryMessages(showAvailabilityMessages: Boolean, showAisleCategory: Boolean, currentFulfillment: FulfillmentType?)

    }

    /**
     * A single implementation of View must provide every method of all eight sub-interfaces.
     */
    interface View :
        PriceView,
        InventoryView,
        QuantityView,
        ListIconView,
        FulfillmentView,
        BannerView,
        SubcomLimitView,
        SellerInfoView
    {
        fun bindInternal(productViewModel: ProductViewModel)
        // Takes the count as a parameter, unlike the Presenter method of the same name, which
        // takes none.
        fun announceListIncrement(listQuantity: Int)
        // Works alongside getPriceAccessibilityString and getBannerAccessibilityString, and the
        // banner one may return null.
        fun getAccessibilityString(): String
        fun loadImage(imageUrl: String?)
        fun showTitle(title: String)
        fun disableClickListener()
        fun hideListIcon()

        fun showPriceChangeAlertIcon()
        fun hidePriceChangeAlertIcon()

        fun showFuelIcon()

        fun bindCategoryAndAisleDescription(categoryName: String)

        // The parameter is named format, although the signature does not show how the string is
        // used.
        fun setCellContentDescription(format: String)
    }

    interface PriceView {
        fun hidePrice()
        fun bindPrice(productPriceViewModel: ProductPriceViewModel)
        fun getPriceAccessibilityString(): String
    }

    interface InventoryView {
        fun bindProductInventoryView(productInventoryViewModel: ProductInventoryViewModel)
        fun hideProductInventoryView()
    }

    interface QuantityView {
        fun showAndSetQuantityText(qtyLabel: String, quantity: String)
        fun hideQuantityText()
    }

    interface ListIconView {
        fun showAddToListIcon()
        /**
         * Takes a quantity and an enabled flag, unlike showAddToListIcon, which takes none.
         */
        fun showListQuantityIcon(quantity: Int, isEnabled: Boolean)
    }

    interface FulfillmentView {
        fun showAvailableFulfillments(availabilityMessage: String)
        fun hideAvailableFulfillments()
        fun hideUnAvailableFulfillmentMessage()
        fun showUnAvailableFulfillmentMessage(unAvailableFulfilmentType: String)
        /**
         * Receives a list of AvailabilityMessage objects, whereas showAvailableFulfillments takes
         * one string.
         */
        fun showAvailabilityMessages(availabilityMessages: List<AvailabilityMessage>)
        fun hideAvailabilityMessages()
        fun hideFulfillment()
        fun showInStoreOnlyFulfillment()
        fun showAisleCategoryMessage(aisleCategoryText: String)
        fun showUnavailableFulfilmentMessageForModifyOrderFlow()
        fun showNotSoldInStoreMessage()
        fun showItemUnavailableForSale()
    }

    interface BannerView {
        fun hidePromotionalBanner()
        fun showPromotionalBanner(promotionalBannerViewModel: ProductPromotionalBannerViewModel)
        /**
         * The nullable return allows a banner with no accessibility text.
         */
        fun getBannerAccessibilityString(promotionalBannerViewModel: ProductPromotionalBannerViewModel): String?
    }

    interface SubcomLimitView {
        fun showSubComButton(showSubComButtonText: String)
        fun hideSubComButton()
        fun showSubcomInfoDialog(subComButtonText: String)
    }

    interface SellerInfoView {
        fun showSellerInformation(sellerName: String)
        fun hideSellerInformation()
    }
}
