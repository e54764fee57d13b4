/*
 * Builds the display state for one carousel product tile from a product, the shopping modality and
 * the quantities already in cart, list and regulars. The price model is built once, and the
 * quantity snapshot is built on first use; the list badge, the accessibility text and the
 * inventory view model all read that snapshot, so they show the quantities passed in at
 * construction. Price, inventory and promotional banner view models are created anew on every
 * property read. The accessibility text joins title, size and caller-supplied price and promotion
 * strings with phrases for featured status, cart count and list count.
 */
package com.taltelin.mobile.components.carousel

import androidx.annotation.VisibleForTesting
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.ProductQuantity
import com.taltelin.mobile.commons.viewmodel.ProductInventoryQuantity
import com.taltelin.mobile.commons.viewmodel.ProductPriceModel
import com.taltelin.mobile.components.product_inventory.InventoryType
import com.taltelin.mobile.components.product_inventory.ProductInventoryViewModel
import com.taltelin.mobile.components.product_price.ProductPriceViewModel
import com.taltelin.mobile.components.product_price.ProductPromotionalBannerViewModel
import com.taltelin.mobile.modality.ModalityType

/**
 * View Model for the [ProductCarouselViewHolder]
 */
class ProductCarouselItemViewModel(
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    val itemActionScope: ProductCarouselViewHolder.ItemActionScope,
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    val currentModality: ModalityType,
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    val product: EnrichedProduct,
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    val productQuantity: ProductQuantity,
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    val showFeaturedTag: Boolean = true,
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    val showFeaturedTagBasedOnPlacementDetails: Boolean = false,
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    val forceShowOrHideShoppingListIcon: Boolean? = null
) {

    /**
     * Built once with product availability considered, and shared by every price view model this
     * item hands out.
     */
    private val productPriceModel = ProductPriceModel(
        product = product,
        modalityType = currentModality,
        considerProductAvailability = true
    )

    /**
     * Lazy, so the order limits and quantities are read only when a badge, inventory or
     * accessibility value first needs them; after that the snapshot never refreshes.
     */
    private val productInventoryQuantity by lazy {
        ProductInventoryQuantity(
            minCartQuantity = product.getMinimumOrderQuantity(currentModality),
            maxCartQuantity = product.getMaximumOrderQuantity(currentModality),
            cartQuantities = productQuantity.getAllCartQuantities(),
            listQuantity = productQuantity.getListQuantity(),
            regularsQuantity = productQuantity.getRegularsQuantity()
        )
    }

    val productPriceViewModel: ProductPriceViewModel
        get() {
            // A new view model on each read; the adjustments inside also run before it is
            // returned, so unit-sized products show only the promotional price, and price per unit
            // and minimum advertised price are always hidden.
            return ProductPriceViewModel(priceModel = productPriceModel)
                .also {
                    it.displayPromoPriceOnly = product.requiresUnitSizing()
                    it.hidePricePerUnit()
                    it.hideMinAdvPrice()
                }
        }

    val productInventoryViewModel: ProductInventoryViewModel
        get() {
            return ProductInventoryViewModel(
                inventoryType = when (itemActionScope) {
                    // The when expression must cover every scope, so adding a scope requires a
                    // matching inventory type here.
                    ProductCarouselViewHolder.ItemActionScope.WITH_CART -> InventoryType.CART
                    ProductCarouselViewHolder.ItemActionScope.WITH_LIST -> InventoryType.LIST
                    ProductCarouselViewHolder.ItemActionScope.WITH_REGULARS -> InventoryType.REGULARS
                },
                productInventoryQuantity = productInventoryQuantity,
                modalityType = currentModality,
                fulfillmentOptions = product.fulfillmentOptions ?: listOf(),
                hasSubcomLimit = false
            )
        }

    val displayAddToListIcon: Boolean
        get() {
            // A non-null override always wins; otherwise the icon shows only in cart scope outside
            // in-store modality, so list scope with no override gives false.
            return forceShowOrHideShoppingListIcon
                ?: ((itemActionScope == ProductCarouselViewHolder.ItemActionScope.WITH_CART) &&
                    currentModality != ModalityType.IN_STORE)
        }

    val addToListBadgeText: String
        get() {
            // An empty list shows "+", while a list quantity of 3 shows "3".
            return if (productInventoryQuantity.listQuantity == 0) {
                "+"
            } else productInventoryQuantity.listQuantity.toString()
        }

    val addedToList: Boolean
        get() {
            // Only a positive list quantity counts as added, and this also decides whether the
            // list phrase appears in the accessibility text.
            return productInventoryQuantity.listQuantity > 0
        }

    /**
     * 0 when nothing is on the list, 1 otherwise.
     */
    val addToListBadgeFlavor: Int
        get() {
            return if (productInventoryQuantity.listQuantity == 0) {
                0
            } else {
                1
            }
        }

    val displayFeaturedFlag: Boolean
        get() = if (showFeaturedTag) {
            if (showFeaturedTagBasedOnPlacementDetails) {
                product.isMonetized
            } else {
                product.monetizationDetails != null
            }
        } else {
            false
        }

    val imageUrl: String
        get() = product.primaryThumbnailUrl

    /**
     * A null title or size becomes empty, so the accessibility text never contains the word null.
     */
    val title: String
        get() = product.title ?: ""

    val displaySize: String
        get() = product.displaySize ?: ""

    fun getCarouselContainerAccessibilityText(
        priceAccessibilityString: String,
        promotionDescription: String
    ): String {
        val featuredTagText: String = getFeaturedTagAccessibilityText()
        val addToListText: String = getListQuantityAccessibilityText()
        val cartQuantityText: String = getCartQuantityAccessibilityText()

        // Order is title, size, price, promotion, featured, cart, list; trim removes only leading
        // and trailing spaces, so empty middle parts leave double spaces inside.
        return ("$title, $displaySize, $priceAccessibilityString " +
            "$promotionDescription $featuredTagText $cartQuantityText $addToListText").trim()
    }

    val promotionalBannerViewModel: ProductPromotionalBannerViewModel
        get() {
            return ProductPromotionalBannerViewModel(
                offerText = product.getOfferText(currentModality),
                displayTemplate = product.getDisplayTemplate(currentModality)
            )
        }

    private fun getFeaturedTagAccessibilityText(): String {
        return if (displayFeaturedFlag) "Featured Product," else ""
    }

    private fun getListQuantityAccessibilityText(): String {
        return if (addedToList) {
            "${productInventoryQuantity.listQuantity} items on your list."
        } else ""
    }

    private fun getCartQuantityAccessibilityText(): String {
        // The sum of all cart quantities decides the phrase, e.g. 2 in one cart and 1 in another
        // gives "3 items in your cart,".
        return if (productInventoryQuantity.totalCartQuantities() > 0) {
            "${productInventoryQuantity.totalCartQuantities()} items in your cart,"
        } else ""
    }
}
