/*
 * Records usage analytics for the modify-order flow through the injected Telemeter. Most public
 * methods build one scenario object from fixed page, component and context values plus the
 * caller's data, and record it right away. The class keeps no mutable state, so the calls can come
 * in any order. The order-complete report compares the original cart items with the updated
 * purchase details to tag each product as modified, newly added or cancelled. getProductAnalytic
 * only builds and returns a ProductAnalytic for the caller; it records nothing.
 */
package com.taltelin.mobile.modifyorder.domain

import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.analytics.events.transforms.addToCartAnalyticProduct
import com.taltelin.mobile.analytics.events.transforms.addToCartCouponsFromProduct
import com.taltelin.mobile.analytics.events.transforms.isDeliveryAvailable
import com.taltelin.mobile.analytics.events.transforms.isPickupAvailable
import com.taltelin.mobile.analytics.events.transforms.isShipAvailable
import com.taltelin.mobile.analytics.events.transforms.modifyOrderAnalyticProduct
import com.taltelin.mobile.analytics.events.transforms.toAnalyticsModality
import com.taltelin.mobile.analytics.events.transforms.toModifyOrderFulfillment
import com.taltelin.mobile.analytics.events.transforms.viewProductAnalyticProduct
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.ErrorObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.BasketIDType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductMegaEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductRecipe
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartFilter
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartPostOrder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartSearch
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AllowSubstitutionsScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CustomerFacingServiceErrorScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertMessage
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ModifyOrderScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.UpdateItemAvailabilityComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.UpdateItemAvailabilityScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductScenario
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.ItemSource
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modifyorder.datamodel.ModifyFalloutItemWrapper
import com.taltelin.mobile.mypurchases.common.model.OrderItem
import com.taltelin.mobile.mypurchases.common.model.PurchaseDetails
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic
import com.taltelin.mobile.util.app.DetailItem
import javax.inject.Inject

/**
 * Every public method except getProductAnalytic makes exactly one telemeter.record call per
 * invocation. The page, component and usage context values are fixed inside each method unless the
 * caller passes them in.
 */
@Suppress("LongParameterList")
class ModifyOrderScenarios @Inject constructor(
    val telemeter: Telemeter
) {

    /**
     * Tags the Review page with the ConfirmModification context. confirmChanges below records the
     * same scenario type, but for the AddItemsToOrder page with a custom "confirm changes"
     * context.
     */
    fun confirmModification() {
        telemeter.record(
            StartNavigateScenario(
                pageName = AnalyticsPageName.ModifyOrder.Review,
                componentName = ComponentName.ModifyOrder,
                usageContext = UsageContext.ConfirmModification,
                exitAppType = StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }

    fun confirmChanges() {
        telemeter.record(
            StartNavigateScenario(
                pageName = AnalyticsPageName.ModifyOrder.AddItemsToOrder,
                componentName = ComponentName.ModifyOrder,
                usageContext = UsageContext.Custom("confirm changes"),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }

    /**
     * The arguments are passed by position in the order component, page, flag. The allow value is
     * recorded unchanged, so switching substitutions on and off produces two separate events.
     */
    fun toggleAllowAllSubs(
        allow: Boolean
    ) {
        telemeter.record(
            AllowSubstitutionsScenario(
                ComponentName.ModifyOrder,
                AnalyticsPageName.ModifyOrder.Review,
                allow
            )
        )
    }

    /**
     * This is the only navigation event in this class that sets itemIndex. The value is always
     * orderSummaryIndex, which is 1.
     */
    fun orderSummaryNavigate() {
        telemeter.record(
            StartNavigateScenario(
                pageName = AnalyticsPageName.ModifyOrder.Review,
                componentName = ComponentName.ModifyOrder,
                usageContext = UsageContext.Custom("order summary"),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp,
                itemIndex = orderSummaryIndex
            )
        )
    }

    fun addItemsToOrderNavigate() {
        telemeter.record(
            StartNavigateScenario(
                pageName = AnalyticsPageName.ModifyOrder.Review,
                componentName = ComponentName.ModifyOrder,
                usageContext = UsageContext.Custom("add items to order"),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }

    /**
     * A screen load is recorded as an InitAppScenario, not as a navigation.
     */
    fun addItemsToOrderScreenLoad() {
        telemeter.record(
            InitAppScenario(AnalyticsPageName.ModifyOrder.AddItemsToOrder)
        )
    }

    /**
     * Delegates to buildAddToModifyCartScenario, which turns index into a 1-based itemIndex. An
     * index of 0 is recorded as 1. No selectedSort is passed, so the product's selected category
     * stays null.
     */
    fun addToModifyOrder(
        product: EnrichedProduct,
        modalityType: ModalityType,
        basketId: String,
        orderId: String,
        index: Int,
        initialAdd: Boolean,
        componentName: AddToCartComponentName,
        pageName: AnalyticsPageName
    ) {
        telemeter.record(
            buildAddToModifyCartScenario(
                componentName = componentName,
                page = pageName,
                product = product,
                modalityType = modalityType,
                basketId = basketId,
                orderId = orderId,
                index = index,
                initialAdd = initialAdd
            )
        )
    }

    /**
     * The product is always recorded as having no yellow tag, not coming from a mega event and not
     * being a recipe. The caller's category becomes the selectedCategory of the single product in
     * the list.
     */
    fun viewProduct(
        product: EnrichedProduct,
        category: String,
        component: ViewProductComponent
    ) {
        telemeter.record(
            ViewProductScenario(
                pageName = AnalyticsPageName.ModifyOrder.AddItemsToOrder,
                component = component,
                product =
                listOf(
                    product.viewProductAnalyticProduct(
                        yellowTag = false,
                        megaEventInfo = ProductMegaEvent.IsNotFromMegaEvent,
                        recipeInfo = ProductRecipe.IsNotRecipe,
                        selectedCategory = category
                    )
                )
            )
        )
    }

    fun goToSearch() {
        telemeter.record(
            StartNavigateScenario(
                pageName = AnalyticsPageName.ModifyOrder.AddItemsToOrder,
                componentName = ComponentName.AddItemsToOrder,
                usageContext = UsageContext.Search,
                exitAppType = StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }

    /**
     * The page is always AddItemsToOrder, whatever component is passed. Exactly one error is sent,
     * in the OrderHistory category. The message, endpoint and responseCode strings are forwarded
     * as-is.
     */
    fun displayError(
        errorMessage: String,
        endpoint: String,
        responseCode: String,
        componentName: ComponentName
    ) {
        telemeter.record(
            CustomerFacingServiceErrorScenario(
                componentName = componentName,
                pageName = AnalyticsPageName.ModifyOrder.AddItemsToOrder,
                errors = listOf(
                    ErrorObject.CustomerFacingError(
                        category = AnalyticsObject.ErrorCategory.OrderHistory,
                        description = errorMessage,
                        endpoint = endpoint,
                        responseCode = responseCode
                    )
                )
            )
        )
    }

    /**
     * A refresh after an error is recorded as an in-app navigation with a custom "refresh"
     * context, using the caller's component.
     */
    fun refreshOnError(componentName: ComponentName) {
        telemeter.record(
            StartNavigateScenario(
                pageName = AnalyticsPageName.ModifyOrder.AddItemsToOrder,
                componentName = componentName,
                usageContext = UsageContext.Custom("refresh"),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }

    /**
     * items holds the cart items as they were before the change, and details.items holds the order
     * as it is now; items are matched by id. Example: originals A and B, current B and C. B
     * matches, so original B is the receiver and current B is modifiedItem. C has no original, so
     * it is the receiver itself with justAdded set. A appears only among the originals, so it is
     * recorded with cancelOrder set. The final product list is B, C, A. Any null that
     * modifyOrderAnalyticProduct returns is dropped by mapNotNull.
     */
    @Suppress("SHADOW", "NestedBlockDepth", "NestedScopeFunctionInSameScope")
    fun sendOrderCompleteAnalytic(
        pageName: AnalyticsPageName,
        items: List<CartItem>,
        basketId: String,
        details: PurchaseDetails
    ) {
        // Wraps each cart item as an OrderItem, so that originals and current items share one type
        // and can use the same modifyOrderAnalyticProduct extension. If two originals share an id,
        // firstOrNull below only ever pairs the first one.
        val originalOrderItems = items.map { OrderItem(it) }

        // For each of the current order items, find the matching original item
        val modifyItemsWithOriginals = details.items.mapNotNull { currentItem ->
            val original = originalOrderItems.firstOrNull { original ->
                    original.id == currentItem.id
                }
            (original ?: currentItem).modifyOrderAnalyticProduct(
                purchaseDetails = details,
                modifiedItem = original?.let { currentItem },
                justAdded = original == null
            )
        }

        // Original items without a corresponding current item
        // are marked as deleted
        val modifyItemsWithoutOriginals = originalOrderItems.filter { original ->
            details.items.none { current ->
                original.id == current.id
            }
        }.mapNotNull { orderItem ->
            orderItem.modifyOrderAnalyticProduct(
                purchaseDetails = details,
                modifiedItem = null,
                cancelOrder = true
            )
        }

        // Products built from the current items come first, followed by the cancelled originals.
        // basketId is carried inside the UpdateOrder modification type, while orderId comes from
        // the order summary's orderNo.
        telemeter.record(
            ModifyOrderScenario(
                pageName = pageName,
                products = modifyItemsWithOriginals + modifyItemsWithoutOriginals,
                modificationType = AnalyticsObject.OrderModificationType.UpdateOrder(basketId),
                fulfillmentMethod = details.toModifyOrderFulfillment(),
                orderId = details.orderSummary.orderNo,
            )
        )
    }

    /**
     * The alert text is the cart title and cart message joined by one space. It is always recorded
     * on the ConfirmChanges page as a product alert.
     */
    fun sendDisplayAlertAnalytics(detail: DetailItem) {
        telemeter.record(
            DisplayAlertScenario(
                componentName = ComponentName.ModifyOrder,
                pageName = AnalyticsPageName.ModifyOrder.ConfirmChanges,
                alertMessage = DisplayAlertMessage.Message(
                    "${detail.cartTitle} ${detail.cartMessage}"
                ),
                alertType = AnalyticsObject.AlertType.Products
            )
        )
    }

    /**
     * itemIndex is index + 1, so callers pass a 0-based position. The basket is typed as a cart,
     * and the event is marked as coming from a post-order flow under orderId. It is never marked
     * as coming from search or filter. Coupons are taken from the product. initialAdd and
     * selectedSort default to false and null when they are not passed.
     */
    private fun buildAddToModifyCartScenario(
        componentName: AddToCartComponentName,
        page: AnalyticsPageName,
        product: EnrichedProduct,
        modalityType: ModalityType,
        basketId: String,
        orderId: String,
        index: Int,
        initialAdd: Boolean = false,
        selectedSort: String? = null
    ): AddToCartScenario {
        return AddToCartScenario(
            event = AddToCartEvent.AddToCart,
            componentName = componentName,
            pageName = page,
            products = listOf(
                product.toModifyAddToCartAnalyticsItem(
                    modalityType = modalityType,
                    initialAdd = initialAdd,
                    selectedSort = selectedSort
                )
            ),
            basketIDType = BasketIDType.Cart(basketId),
            search = AddToCartSearch.IsNotFromSearch,
            filter = AddToCartFilter.IsNotFromFilter,
            postOrder = AddToCartPostOrder.IsFromPostOrder(orderId),
            coupons = product.addToCartCouponsFromProduct(),
            itemIndex = index + 1
        )
    }

    /**
     * The one modality is used as both the product and the active modality, and the unit count is
     * fixed at 1. selectedSort is recorded as the selected category.
     */
    private fun EnrichedProduct.toModifyAddToCartAnalyticsItem(
        modalityType: ModalityType,
        initialAdd: Boolean = false,
        selectedSort: String? = null
    ) = addToCartAnalyticProduct(
        initialAdd = initialAdd,
        megaEventInfo = ProductMegaEvent.IsNotFromMegaEvent,
        numberOfUnits = 1,
        recipeInfo = ProductRecipe.IsNotRecipe,
        productModality = modalityType,
        activeModality = modalityType,
        selectedCategory = selectedSort
    )

    /**
     * Unlike the add-to-cart path, adapterPos is passed through without adding 1. The basket type
     * is always MODIFIABLE, the feature name is "modify order", and the item source is the string
     * form of ItemCatalog. selectedCategory may be null, and that value is handed to the builder
     * as it is.
     */
    fun getProductAnalytic(
        adapterPos: Int,
        basketId: String,
        orderNo: String,
        selectedCategory: String? = null
    ): ProductAnalytic {
        return ProductAnalytic.Builder().apply {
            withItemPosition(adapterPos)
            withFeatureName("modify order")
            withBasketId(basketId)
            withBasketType(BasketType.MODIFIABLE)
            withItemSource(ItemSource.ItemCatalog.toString())
            withOrderId(orderNo)
            withSelectedCategory(selectedCategory)
        }.build()
    }

    /**
     * The fallout count is the number of unresolved wrappers, and the final count subtracts that
     * number from totalItemCount. Example: with totalItemCount 10 and 3 unresolved wrappers, the
     * event records falloutCount 3, an initial count of 10 and a final count of 7. The page is
     * chosen from the modality.
     */
    fun fireThirdPartyFalloutEvent(
        unresolvedItemWrapperList: List<ModifyFalloutItemWrapper>,
        totalItemCount: Int,
        basketId: String,
        modalityType: ModalityType
    ) {
        telemeter.record(
            UpdateItemAvailabilityScenario(
                pageName = modalityType.getModifyFalloutPageName(),
                component = UpdateItemAvailabilityComponent.ItemFallout,
                products = unresolvedItemWrapperList
                    .toItemAvailabilityProducts(modalityType),
                basketId = basketId,
                falloutCount = unresolvedItemWrapperList.size,
                initialNumberOfItems = totalItemCount,
                finalNumberOfItems = totalItemCount - unresolvedItemWrapperList.size
            )
        )
    }

    /**
     * Any modality other than PICKUP, DELIVERY or SHIP falls back to the pickup fallout page.
     */
    private fun ModalityType.getModifyFalloutPageName(): AnalyticsPageName =
        when (this) {
            ModalityType.PICKUP -> AnalyticsPageName.ModifyOrder.ItemFalloutPickup
            ModalityType.DELIVERY -> AnalyticsPageName.ModifyOrder.ItemFalloutDelivery
            ModalityType.SHIP -> AnalyticsPageName.ModifyOrder.ItemFalloutShip
            else -> AnalyticsPageName.ModifyOrder.ItemFalloutPickup
        }

    private fun List<ModifyFalloutItemWrapper>.toItemAvailabilityProducts(
        modalityType: ModalityType
    ): List<ProductValueBuilder.UpdateItemAvailabilityProduct> {
        // Each wrapper becomes one product, and the output keeps the list order. All product
        // fields come from the wrapped cart item except upc, which is read from the wrapper. The
        // sale price is the promo unit price or the regular unit price, converted to Double. The
        // selected modality is the same for every entry.
        return map {
            ProductValueBuilder.UpdateItemAvailabilityProduct(
                categoryCode = it.cartItem.categoryIds,
                categoryDescription = it.cartItem.categoryNames,
                deliveryEligible = it.cartItem.isDeliveryAvailable(),
                name = it.cartItem.title,
                numberOfUnits = it.cartItem.cartQuantity,
                pickupEligible = it.cartItem.isPickupAvailable(),
                productModalitySelected = modalityType.toAnalyticsModality(),
                salePrice = it.cartItem.promoUnitPriceOrRegularUnitPrice.toDouble(),
                shipEligible = it.cartItem.isShipAvailable(),
                upc = it.upc
            )
        }
    }

    companion object {
        private const val incrementAmount = 1
        /**
         * The fixed itemIndex that orderSummaryNavigate records.
         */
        private const val orderSummaryIndex = 1
    }
}
