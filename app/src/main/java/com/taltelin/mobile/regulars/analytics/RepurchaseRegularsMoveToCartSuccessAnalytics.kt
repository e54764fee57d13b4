/*
 * Reports a regulars move-to-cart success as add-to-cart analytics scenarios through the
 * AnalyticsManager passed in on each call. The public method sorts the moved items and the
 * ineligible items by whether their UPC is already in the cart, and then picks how to report them.
 * When every moved product is new, or every one is already in the cart, it sends one AddAllToCart1
 * scenario covering all of them. When the moved products are a mix, it sends two scenarios built
 * by buildAddAllEvent: the new products first and the in-cart products second. The class holds no
 * state, so each call stands alone.
 */
package com.taltelin.mobile.regulars.analytics

import com.taltelin.mobile.analytics.events.transforms.addToCartAnalyticProduct
import com.taltelin.mobile.analytics.events.transforms.addToCartCouponsFromProduct
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.BasketIDType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.CouponValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductMegaEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductRecipe
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartFilter
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartPostOrder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartSearch
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.regulars.data.model.RegularsProductItem

import javax.inject.Inject

class RepurchaseRegularsMoveToCartSuccessAnalytics @Inject constructor() {

    /**
     * existingCartItemsUPCs decides, for each UPC, whether a product counts as an initial add.
     * Items in ineligibleItems are only counted and are never sent as products.
     */
    fun buildAndSendRegularsMoveToCartSuccessAnalytics(
        analyticsManager: AnalyticsManager,
        pageName: AnalyticsPageName,
        componentName: AddToCartComponentName,
        regularsProductItems: List<RegularsProductItem>,
        existingCartItemsUPCs: Set<String>,
        basketId: String?,
        modalityType: ModalityType,
        ineligibleItems: List<RegularsProductItem>
    ) {
        val notInCartProducts = arrayListOf<EnrichedProduct>()
        val inCartProducts = arrayListOf<EnrichedProduct>()
        val addedToCartIneligibleProducts = arrayListOf<EnrichedProduct>()
        val inCartIneligibleProducts = arrayListOf<EnrichedProduct>()
        val addedToCartProducts: MutableList<EnrichedProduct> = mutableListOf()
        // Both maps are keyed by UPC, so if two items share a UPC the later item's value wins,
        // while addedToCartProducts still holds both entries.
        val addedToCartQuantity: HashMap<String, Int> = hashMapOf()
        val addedToCartIndexes: HashMap<String, Int> = hashMapOf()
        regularsProductItems.forEach {
            addedToCartProducts.add(it.product)
            addedToCartQuantity[it.product.upc] = it.regularsItem.quantityOnCollection
            addedToCartIndexes[it.product.upc] = it.index
        }
        // The pair that partition returns is discarded. The lambda runs for its side effect of
        // filling inCartProducts and notInCartProducts, which keeps the input order.
        addedToCartProducts.partition {
            if (existingCartItemsUPCs.contains(it.upc)) {
                inCartProducts.add(it)
                false
            } else {
                notInCartProducts.add(it)
                true
            }
        }
        // The same split is applied to the ineligible items. The two resulting counts are read
        // only in the mixed branch.
        ineligibleItems.partition {
            if (existingCartItemsUPCs.contains(it.product.upc)) {
                inCartIneligibleProducts.add(it.product)
                false
            } else {
                addedToCartIneligibleProducts.add(it.product)
                true
            }
        }
        // If either group is empty, a single event is sent. Example: three moved items, none in
        // the cart, and two ineligible items give one AddAllToCart1 with eligible 3, ineligible 2
        // and initialAdd true for every product. If all three were already in the cart, the counts
        // would be the same but initialAdd would be false for each. An empty regularsProductItems
        // also lands here and sends an event with no products.
        if (notInCartProducts.isEmpty() || inCartProducts.isEmpty()) {
            // Coupons are gathered across all moved products. A product whose coupon lookup
            // returns null adds nothing.
            val coupons = mutableListOf<CouponValueBuilder.AddToCartCoupon>().apply {
                addedToCartProducts.forEach {
                    it.addToCartCouponsFromProduct()?.let { addAll(it) }
                }
            }
            AddToCartScenario(
                event = AddToCartEvent.AddAllToCart1(
                    listToCartEligible = addedToCartProducts.size,
                    listToCartIneligible = ineligibleItems.count()
                ),
                componentName = componentName,
                pageName = pageName,
                products = addedToCartProducts.map {
                    // initialAdd is true only for products whose UPC was absent from the cart.
                    // numberOfUnits takes the quantity from the regulars collection and falls back
                    // to 1 when the UPC has no entry.
                    it.addToCartAnalyticProduct(
                        initialAdd = notInCartProducts.contains(it),
                        megaEventInfo = ProductMegaEvent.IsNotFromMegaEvent,
                        productModality = modalityType,
                        activeModality = modalityType,
                        numberOfUnits = addedToCartQuantity[it.upc] ?: 1,
                        recipeInfo = ProductRecipe.IsNotRecipe
                    )
                },
                basketIDType = BasketIDType.Cart(basketId.orEmpty()),
                search = AddToCartSearch.IsNotFromSearch,
                filter = AddToCartFilter.IsNotFromFilter,
                postOrder = AddToCartPostOrder.IsNotFromPostOrder,
                coupons = coupons
            ).also { analyticsManager.sendScenarioAnalytics(it) }
        } else {
            // Mixed new and already-in-cart products are reported as two separate events
            analyticsManager.sendScenarioAnalytics(
                buildAddAllEvent(
                    products = notInCartProducts,
                    ineligibleItems = addedToCartIneligibleProducts.size,
                    componentName = componentName,
                    pageName = pageName,
                    addedQuantity = addedToCartQuantity,
                    currentModality = modalityType,
                    basketId = basketId,
                    addAll1 = true
                )
            )
            // The second event sends the already-in-cart products as AddAllToCart2 with initialAdd
            // false. Example: A and B are new, C is in the cart, and one ineligible item is not in
            // the cart. This gives AddAllToCart1 with eligible 2 and ineligible 1 for A and B,
            // then AddAllToCart2 for C.
            analyticsManager.sendScenarioAnalytics(
                buildAddAllEvent(
                    products = inCartProducts,
                    ineligibleItems = inCartIneligibleProducts.size,
                    componentName = componentName,
                    pageName = pageName,
                    addedQuantity = addedToCartQuantity,
                    currentModality = modalityType,
                    basketId = basketId,
                    addAll1 = false
                )
            )
        }
    }

    /**
     * Builds one scenario for a group of products without sending it. addAll1 picks both the event
     * and each product's initialAdd. When true, it yields AddAllToCart1 with products.size and
     * ineligibleItems as its counts. When false, it yields AddAllToCart2, which carries no counts,
     * so ineligibleItems goes unused. Coupons, unit counts and basket ID are handled as on the
     * caller's single-event path.
     */
    private fun buildAddAllEvent(
        products: List<EnrichedProduct>,
        ineligibleItems: Int,
        componentName: AddToCartComponentName,
        pageName: AnalyticsPageName,
        addedQuantity: HashMap<String, Int>,
        currentModality: ModalityType,
        basketId: String?,
        addAll1: Boolean
    ): AddToCartScenario {
        val coupons = mutableListOf<CouponValueBuilder.AddToCartCoupon>().apply {
            products.forEach {
                it.addToCartCouponsFromProduct()?.let { addAll(it) }
            }
        }
        val addAllEvent = if (addAll1) {
            AddToCartEvent.AddAllToCart1(
                listToCartEligible = products.size,
                listToCartIneligible = ineligibleItems
            )
        } else {
            AddToCartEvent.AddAllToCart2
        }
        return AddToCartScenario(
            event = addAllEvent,
            componentName = componentName,
            pageName = pageName,
            products = products.map {
                it.addToCartAnalyticProduct(
                    initialAdd = addAll1,
                    megaEventInfo = ProductMegaEvent.IsNotFromMegaEvent,
                    productModality = currentModality,
                    activeModality = currentModality,
                    numberOfUnits = addedQuantity[it.upc] ?: 1,
                    recipeInfo = ProductRecipe.IsNotRecipe
                )
            },
            basketIDType = BasketIDType.Cart(basketId.orEmpty()),
            search = AddToCartSearch.IsNotFromSearch,
            filter = AddToCartFilter.IsNotFromFilter,
            postOrder = AddToCartPostOrder.IsNotFromPostOrder,
            coupons = coupons
        )
    }
}
