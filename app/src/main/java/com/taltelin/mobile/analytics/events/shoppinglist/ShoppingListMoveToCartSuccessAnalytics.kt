/*
 * Records add-to-cart telemetry after shopping-list items are moved into the cart, splitting the
 * moved products by whether their UPC was already among the cart's UPCs. The public method sorts
 * the products into two groups. It then either records two scenarios through the private builder,
 * one for new items and one for items already in the cart, or builds a single scenario inline that
 * covers every product. Both paths share the same fixed context: list-details component,
 * cart-and-list list page, cart basket ID, and no search, filter or post-order origin. The class
 * holds no state, so each call is independent.
 */
package com.taltelin.mobile.analytics.events.shoppinglist

import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.analytics.events.transforms.addToCartAnalyticProduct
import com.taltelin.mobile.analytics.events.transforms.addToCartCouponsFromProduct
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName.CartAndList
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.BasketIDType.Cart
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.CouponValueBuilder.AddToCartCoupon
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductMegaEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductRecipe
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartComponentName.ListDetails
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartEvent.AddAllToCart1
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartEvent.AddAllToCart2
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartFilter
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartPostOrder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartSearch
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.modality.ModalityType
import javax.inject.Inject

/**
 * Class for collecting shopping list move items to cart success analytics
 */
class ShoppingListMoveToCartSuccessAnalytics @Inject constructor() {

    /**
     * Records the add to cart analytics for items moved from the shopping list to the cart
     */
    fun buildShoppingListMoveToCartSuccessAnalytics(
        telemeter: Telemeter,
        countMovableUnMovableItems: IntArray,
        productsInfoList: ArrayList<EnrichedProduct>?,
        existingCartItemsUPCs: HashSet<String>,
        basketId: String?,
        addedQuantity: HashMap<String, Int>,
        modalityType: ModalityType
    ) {

        // Products whose UPC is not in existingCartItemsUPCs; these are the only ones reported
        // with initialAdd true.
        val addToCartProductsOnlyNotInCart = arrayListOf<EnrichedProduct>()
        // Example: products A, B, C with cart UPCs {B} give notInCart [A, C] and inCart [B].
        val addToCartProductsOnlyInCart = arrayListOf<EnrichedProduct>()
        // A null product list leaves both groups empty, which routes to the single-event branch
        // below.
        productsInfoList?.forEach { productInfo ->
            if (existingCartItemsUPCs.contains(productInfo.upc)) {
                addToCartProductsOnlyInCart.add(productInfo)
            } else {
                addToCartProductsOnlyNotInCart.add(productInfo)
            }
        }

        // Products that are new to the cart and products already in it are recorded as separate events
        // when both kinds are present; otherwise a single event covers all products.
        if (addToCartProductsOnlyNotInCart.isNotEmpty() && addToCartProductsOnlyInCart.isNotEmpty()) {

            // New items are recorded first, as AddAllToCart1. The eligible count is this group's
            // size (2 in the A, B, C example) and the ineligible count is index 1 of
            // countMovableUnMovableItems, so that array needs at least two entries.
            telemeter.record(
                buildAddAllEvent(
                    addToCartProductsOnlyNotInCart,
                    countMovableUnMovableItems[1],
                    addedQuantity,
                    modalityType,
                    basketId,
                    true
                )
            )
            // Items already in the cart are recorded second, as AddAllToCart2 with initialAdd
            // false on each product.
            telemeter.record(
                buildAddAllEvent(
                    addToCartProductsOnlyInCart,
                    countMovableUnMovableItems[1],
                    addedQuantity,
                    modalityType,
                    basketId,
                    false
                )
            )
        } else {
            // Gathers at most one coupon per product across the whole list; products without a
            // relevant coupon add nothing.
            val couponList = buildList<AddToCartCoupon> {
                productsInfoList?.forEach {
                    it.addToCartCouponsFromProduct()?.run {
                        addAll(this)
                    }
                }
            }

            // The counts here come straight from indexes 0 and 1 of countMovableUnMovableItems,
            // not from group sizes. A null productsInfoList hits the `?: return` and nothing is
            // recorded, while an empty list still records an event with no products.
            telemeter.record(
                AddToCartScenario(
                    event = AddToCartEvent.AddAllToCart1(
                        listToCartEligible = countMovableUnMovableItems[0],
                        listToCartIneligible = countMovableUnMovableItems[1]
                    ),
                    componentName = ListDetails,
                    pageName = CartAndList.List,
                    products = productsInfoList?.mapNotNull { enrichedProduct ->
                        val addToCartSuccess = enrichedProduct in addToCartProductsOnlyNotInCart
                        // With every product already in the cart, all are flagged false. Units
                        // fall back to 1 when a UPC has no entry in addedQuantity.
                        enrichedProduct.addToCartAnalyticProduct(
                            initialAdd = addToCartSuccess,
                            megaEventInfo = ProductMegaEvent.IsNotFromMegaEvent,
                            productModality = modalityType,
                            activeModality = modalityType,
                            numberOfUnits = addedQuantity.getOrDefault(enrichedProduct.upc, 1),
                            recipeInfo = ProductRecipe.IsNotRecipe
                        )
                    }?.toList() ?: return,
                    basketIDType = Cart(basketId ?: ""),
                    search = AddToCartSearch.IsNotFromSearch,
                    filter = AddToCartFilter.IsNotFromFilter,
                    postOrder = AddToCartPostOrder.IsNotFromPostOrder,
                    coupons = couponList
                )
            )
        }
    }

    /**
     * Builds one scenario for a single group. addToCartSuccess chooses both the event type and
     * every product's initialAdd flag, and spidMap supplies unit counts keyed by UPC, defaulting
     * to 1.
     */
    private fun buildAddAllEvent(
        productInfoList: ArrayList<EnrichedProduct>,
        ineligibleItems: Int,
        spidMap: HashMap<String, Int>,
        modalityType: ModalityType,
        basketId: String?,
        addToCartSuccess: Boolean
    ): AddToCartScenario {
        // Same coupon gathering as the single-event path, limited to this group's products.
        val couponList = buildList<AddToCartCoupon> {
            productInfoList.forEach {
                it.addToCartCouponsFromProduct()?.run {
                    addAll(this)
                }
            }
        }

        return AddToCartScenario(
            event =
            if (addToCartSuccess) AddAllToCart1(
                listToCartEligible = productInfoList.size,
                listToCartIneligible = ineligibleItems
            ) else AddAllToCart2,
            componentName = ListDetails,
            pageName = CartAndList.List,
            products = productInfoList.map { enrichedProduct ->
                enrichedProduct.addToCartAnalyticProduct(
                    initialAdd = addToCartSuccess,
                    megaEventInfo = ProductMegaEvent.IsNotFromMegaEvent,
                    productModality = modalityType,
                    activeModality = modalityType,
                    numberOfUnits = spidMap.getOrDefault(enrichedProduct.upc, 1),
                    recipeInfo = ProductRecipe.IsNotRecipe
                )
            },
            basketIDType = Cart(basketId ?: ""),
            search = AddToCartSearch.IsNotFromSearch,
            filter = AddToCartFilter.IsNotFromFilter,
            postOrder = AddToCartPostOrder.IsNotFromPostOrder,
            coupons = couponList
        )
    }
}
