/*
 * Turns user actions on the purchase history, order details and receipt screens into analytics
 * scenarios and records them through the injected Telemeter, or passes alert and modality-drawer
 * events to their wrappers. Each public method builds one scenario from fixed page and component
 * values plus the caller's data, while addAllToCart adds private helpers that map products and
 * attach the current fulfillable basket. The active modality type is captured once, when the
 * instance is built, and reused by later calls, but the basket id is read from CartHelper again
 * for each event. Several methods catch any Exception and log it under TAG so a failed analytics
 * call does not reach the caller.
 */
package com.taltelin.mobile.mypurchases.common.utility

import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.bedrock.telemetry.e
import com.taltelin.mobile.analytics.DisplayAlertAnalyticsWrapper
import com.taltelin.mobile.analytics.EngageModalityDrawerAnalyticsWrapper
import com.taltelin.mobile.analytics.events.purchasehistory.ReceiptInfo
import com.taltelin.mobile.analytics.events.transforms.addToCartCouponsFromProduct
import com.taltelin.mobile.analytics.events.transforms.getAnalyticsAddToListCoupons
import com.taltelin.mobile.analytics.events.transforms.toAnalyticsAddToListProduct
import com.taltelin.mobile.analytics.events.transforms.modifyOrderAnalyticProduct
import com.taltelin.mobile.analytics.events.transforms.toModifyOrderFulfillment
import com.taltelin.mobile.analytics.events.transforms.viewProductAnalyticProduct
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.BasketIDType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductMegaEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductRecipe
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCalendarScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartFilter
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartPostOrder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartSearch
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListFilter
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListPostOrder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListSearch
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListWeeklyAd
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ModifyOrderScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ShareItemsScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartFlowComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartFlowScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewOrderDetailsComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewOrderDetailsFulfillment
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewOrderDetailsScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductScenario
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.ItemSource
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithViewOrderDetails
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.mypurchases.common.model.OrderItem
import com.taltelin.mobile.mypurchases.common.model.OrderStatus
import com.taltelin.mobile.mypurchases.common.model.PurchaseDetails
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic

import javax.inject.Inject

/**
 * Centralized class for analytics record keeping within the "Purchases" feature.
 */
public class MyPurchasesAnalytics @Inject constructor(
    private val cartHelper: CartHelper,
    private val telemeter: Telemeter,
    private val modalityDrawerAnalyticsWrapper: EngageModalityDrawerAnalyticsWrapper,
    modalityManager: UserModalityManager,
    private val displayAlertAnalyticsWrapper: DisplayAlertAnalyticsWrapper
) {
    /**
     * Read once at construction, so events recorded later by this instance keep the modality that
     * was active when it was injected, even if the user switches modality afterwards; addToCart
     * and addToList take their own modality argument instead of using this value.
     */
    private val modalityType: ModalityType = modalityManager.getActiveModalityType()
    /**
     * Asks CartHelper on each call instead of caching, so every event carries whichever
     * fulfillable basket id is current at the moment it is recorded.
     */
    private fun getBasketID() = cartHelper.getBasketId(BasketType.FULFILLABLE)
    /**
     * Same lookup as getBasketID, wrapped as a cart-type basket id for the scenario classes.
     */
    private fun getBasketIDType() = BasketIDType.Cart(cartHelper.getBasketId(BasketType.FULFILLABLE))

    /**
     * The user has navigated from the Purchase History screens to the details of a purchase (clicknav).
     */
    public fun navigateToDetails(details: PurchaseDetails, scope: AnalyticsScopeWithViewOrderDetails) {
        // The fulfillment value is computed from the purchase type and the number of shipments, so
        // an order split into 3 shipments passes 3 to getAnalyticsValue.
        try {
            telemeter.record(
                ViewOrderDetailsScenario(
                    pageName = scope.pageName,
                    component = scope.viewOrderDetailsComponent,
                    fulfillmentMethod = details.purchaseType.getAnalyticsValue(details.shipmentsList.size),
                    orderStatus = details.status.analyticsValue,
                    modifiableOrder = details.modifiable
                )
            )
        } catch (e: Exception) {
            // Any exception thrown while building or recording the scenario is logged with TAG and
            // swallowed, so the screen flow continues and no event is sent for that action.
            telemeter.e(TAG, "Error during Navigate to Details analytics", e)
        }
    }

    /**
     * Records information about product items added to the cart.
     */
    public fun addAllToCart(
        newProducts: List<EnrichedProduct>,
        existingProducts: List<EnrichedProduct>,
        status: OrderStatus,
        addedQuantity: Map<String, Int>,
        countEligibleIneligibleItems: IntArray,
        orderId: String
    ) {
        // countEligibleIneligibleItems is read by index, with 0 as the eligible count and 1 as the
        // ineligible count. If the array has fewer entries than the branch reads, the index error
        // is caught below and only logged. Example: with 2 new and 3 existing products, two
        // AddToCart events are recorded, the first with eligible 2 and ineligible taken from index
        // 1. With 0 new and 4 existing products, a single event is recorded with both counts taken
        // from the array.
        try {
            // if some, but not all, items are being added to the cart for the first time, two sets of analytics need to be sent
            if (newProducts.isNotEmpty() && existingProducts.isNotEmpty()) {
                // First event of the split case: only the new products, with the eligible count
                // taken from newProducts.size rather than from index 0 of the array.
                buildAddAllScenario(
                    products = newProducts,
                    addToCartEvent = AddToCartEvent.AddAllToCart1(
                        listToCartEligible = newProducts.size,
                        listToCartIneligible = countEligibleIneligibleItems[1]
                    ),
                    addToCartAnalyticProducts = buildAddToCartAnalyticsList(
                        products = newProducts,
                        addedQuantity = addedQuantity,
                        defaultValue = false,
                    ),
                    pageName = status.analyticsPageName, orderID = orderId
                )

                // Second event of the split case, carrying only the existing products. If the
                // first record throws, this one is skipped, because both calls share the same try
                // block.
                buildAddAllScenario(
                    products = existingProducts,
                    addToCartEvent = AddToCartEvent.AddAllToCart2,
                    addToCartAnalyticProducts = buildAddToCartAnalyticsList(
                        products = existingProducts,
                        addedQuantity = addedQuantity,
                        defaultValue = true,
                    ),
                    pageName = status.analyticsPageName, orderID = orderId
                )
            } else {
                // New products come first and existing ones follow, and duplicates are kept. If
                // both lists are empty, one event with an empty product list is still recorded.
                val allProducts = newProducts + existingProducts

                buildAddAllScenario(
                    products = allProducts,
                    addToCartEvent = AddToCartEvent.AddAllToCart1(
                        listToCartEligible = countEligibleIneligibleItems[0],
                        listToCartIneligible = countEligibleIneligibleItems[1]
                    ),

                    addToCartAnalyticProducts = allProducts.map {
                        // initialAdd is decided per product by an equality search in newProducts,
                        // so each product is scanned against the whole new list. A product missing
                        // from addedQuantity by UPC is reported with quantity 1.
                        addToCartAnalyticPostOrder(
                            product = it,
                            initialAdd = it in newProducts,
                            modalityType = modalityType,
                            quantity = addedQuantity[it.upc] ?: 1
                        )
                    },
                    pageName = status.analyticsPageName, orderID = orderId
                )
            }
        } catch (e: Exception) {
            telemeter.e(TAG, "Error during Add All To Cart analytics", e)
        }
    }

    /**
     * Maps every product with the same initialAdd flag, unlike the single-event branch of
     * addAllToCart, which decides the flag per product. The quantity is looked up by UPC and falls
     * back to 1, so a map without an entry for "A" reports product A with quantity 1.
     */
    private fun buildAddToCartAnalyticsList(
        products: List<EnrichedProduct>,
        addedQuantity: Map<String, Int>,
        defaultValue: Boolean,
    ): List<ProductValueBuilder.AddToCartProduct> {
        return products.map {
            addToCartAnalyticPostOrder(
                product = it,
                initialAdd = defaultValue,
                modalityType = modalityType,
                quantity = addedQuantity[it.upc] ?: 1
            )
        }
    }

    /**
     * Shared recorder for both addAllToCart branches. It always marks the event as post-order with
     * the given orderID and as coming from neither search nor filter.
     */
    @Suppress("LongParameterList")
    private fun buildAddAllScenario(
        products: List<EnrichedProduct>,
        addToCartEvent: AddToCartEvent,
        addToCartAnalyticProducts: List<ProductValueBuilder.AddToCartProduct>,
        pageName: AnalyticsPageName,
        orderID: String
    ) {
        // Coupons are flattened from every product, and a product whose coupon lookup yields null
        // contributes nothing, so two products with 1 and 2 coupons give a list of 3.
        telemeter.record(
            AddToCartScenario(
                event = addToCartEvent,
                componentName = AddToCartComponentName.OrderDetails,
                pageName = pageName,
                products = addToCartAnalyticProducts,
                basketIDType = getBasketIDType(),
                search = AddToCartSearch.IsNotFromSearch,
                filter = AddToCartFilter.IsNotFromFilter,
                postOrder = AddToCartPostOrder.IsFromPostOrder(orderId = orderID),
                coupons = products.flatMap { it.addToCartCouponsFromProduct() ?: emptyList() }
            )
        )
    }

    /**
     * User has navigated to the exchange and refund screen.
     */
    public fun navigateToRefund() {
        // The page name is fixed to that of a completed order, whatever order led here, and
        // nothing is caught, so an exception reaches the caller.
        telemeter.record(
            StartFlowScenario(
                pageName = OrderStatus.COMPLETE.analyticsPageName,
                componentName = StartFlowComponent.OrderDetails
            )
        )
    }

    /**
     * User has returned from the exchange and refund screen.
     */
    public fun returnFromRefund(packageCount: Int) {
        // Every value except the package count is fixed: refund details page, exchange component,
        // completed status, not modifiable. The count becomes the Ship fulfillment value, so
        // Ship(2) is sent for two packages.
        telemeter.record(
            ViewOrderDetailsScenario(
                pageName = AnalyticsPageName.Exchange.RefundDetails,
                component = ViewOrderDetailsComponent.ExchangeDetails,
                fulfillmentMethod = ViewOrderDetailsFulfillment.Ship(packageCount),
                orderStatus = OrderStatus.COMPLETE.analyticsValue,
                modifiableOrder = false
            )
        )
    }

    /**
     * The user has canceled an order.
     */
    public fun cancelOrder(details: PurchaseDetails) {
        // The page is fixed to the pending order details page, and the whole order is reported as
        // a CancelOrder modification keyed by orderNo.
        try {
            telemeter.record(
                ModifyOrderScenario(
                    pageName = AnalyticsPageName.OrderHistory.OrderDetailsWithinPending,
                    products = details.items.mapNotNull {
                        // modifiedItem is the first item in the same list with a matching id,
                        // which is normally the item itself. Items for which the mapper returns
                        // null are dropped by mapNotNull, so the product list can be shorter than
                        // details.items.
                        it.modifyOrderAnalyticProduct(
                            purchaseDetails = details,
                            modifiedItem = details.items.find { item -> item.id == it.id },
                            cancelOrder = true
                        )
                    },
                    modificationType = AnalyticsObject.OrderModificationType.CancelOrder,
                    fulfillmentMethod = details.toModifyOrderFulfillment(),
                    orderId = details.orderNo
                )
            )
        } catch (e: Exception) {
            telemeter.e(TAG, "Error during Cancel Order analytics", e)
        }
    }

    /**
     * User initiates modifying an order from the order details page.
     */
    public fun modifyFromDetails() {
        // Records the start of the modify flow from the pending order details page, with no item
        // index.
        telemeter.record(
            StartNavigateScenario(
                pageName = AnalyticsPageName.OrderHistory.OrderDetailsWithinPending,
                componentName = ComponentName.OrderDetails,
                usageContext = UsageContext.ModifyOrder,
                exitAppType = StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }

    /**
     * User initiates modifying an order from the Order History page.
     */
    public fun modifyFromList(position: Int) {
        // The list position is passed through unchanged, whereas navigateToOrders,
        // navigateToRecentItems, addToCart and addToList add 1 to their position before recording.
        telemeter.record(
            StartNavigateScenario(
                pageName = AnalyticsPageName.OrderHistory.SingleViewPurchaseHistory,
                componentName = ComponentName.MyPurchases,
                usageContext = UsageContext.ModifyOrder,
                exitAppType = StartNavigateExitApp.IsNotLeavingApp,
                itemIndex = position
            )
        )
    }

    /**
     * Product item(s) added/updated/removed to the cart.
     */
    @Suppress("LongParameterList")
    public fun addToCart(
        pageName: AnalyticsPageName,
        updatedProduct: EnrichedProduct,
        initialAdd: Boolean,
        modality: ModalityType,
        quantity: Int,
        position: Int,
        orderID: String? = null,
    ) {
        // Records a single product with the modality passed in by the caller rather than the
        // stored modalityType. The product is reported with the quantity given by the caller, and
        // the coupons from the product are passed on as returned, without null filtering.
        try {
            telemeter.record(
                AddToCartScenario(
                    event = AddToCartEvent.AddToCart,
                    componentName = AddToCartComponentName.OrderDetails,
                    pageName = pageName,
                    products = listOf(
                        addToCartAnalyticPostOrder(
                            product = updatedProduct,
                            initialAdd = initialAdd,
                            modalityType = modality,
                            quantity = quantity
                        )
                    ),
                    basketIDType = getBasketIDType(),
                    search = AddToCartSearch.IsNotFromSearch,
                    filter = AddToCartFilter.IsNotFromFilter,
                    postOrder = orderID?.takeIf { it.isNotBlank() }?.let {
                        // Only a non-blank orderID marks the event as post-order, so null, "" and
                        // "  " all fall through to IsNotFromPostOrder. The item index is 1-based:
                        // position 0 is sent as 1.
                        AddToCartPostOrder.IsFromPostOrder(orderId = it)
                    } ?: AddToCartPostOrder.IsNotFromPostOrder,
                    coupons = updatedProduct.addToCartCouponsFromProduct(),
                    itemIndex = position + 1
                )
            )
        } catch (e: Exception) {
            telemeter.e(TAG, "Error during Add Item To Cart analytics", e)
        }
    }

    /**
     * User adds a ship to date to their calendar from an order details page.
     */
    public fun calendarClick() {
        // The page name is fixed to the in-progress order status, whatever order is being shown.
        telemeter.record(
            AddToCalendarScenario(
                componentName = ComponentName.OrderDetails,
                pageName = OrderStatus.IN_PROGRESS.analyticsPageName
            )
        )
    }

    /**
     * Sends analytics when user clicks on Store address in the Order Details screen.
     */
    public fun storeAddressClick(status: OrderStatus) {
        // The page comes from the order's status, and the usage context is a custom label for
        // directions, while the exit type stays IsNotLeavingApp.
        try {
            telemeter.record(
                StartNavigateScenario(
                    pageName = status.analyticsPageName,
                    componentName = ComponentName.OrderDetails,
                    usageContext = UsageContext.Custom("directions to store"),
                    exitAppType = StartNavigateExitApp.IsNotLeavingApp
                )
            )
        } catch (e: Exception) {
            telemeter.e(TAG, "Error during On Store Address Click analytics", e)
        }
    }

    /**
     * Product detail page loaded from past order.
     */
    public fun navigateToPdp(pageName: AnalyticsPageName, item: EnrichedProduct, position: Int, orderID: String) {
        // The position and orderID go into the component unchanged, and the product is always
        // reported as untagged, not from a mega event and not a recipe.
        try {
            telemeter.record(
                ViewProductScenario(
                    pageName = pageName,
                    component = ViewProductComponent.OrderDetails(itemIndex = position, orderId = orderID),
                    product = listOf(
                        item.viewProductAnalyticProduct(
                            yellowTag = false,
                            megaEventInfo = ProductMegaEvent.IsNotFromMegaEvent,
                            recipeInfo = ProductRecipe.IsNotRecipe
                        )
                    )
                )
            )

            // The comparison with true also covers null fulfillmentOptions, so a product with no
            // options counts as not supporting the stored modality and the drawer event is sent.
            // If the view-product record throws, this check is never reached.
            if (item.fulfillmentOptions?.contains(modalityType.value) != true) {
                // Expand Modality Drawer analytics if the modality is not supported
                modalityDrawerAnalyticsWrapper.sendExpandModalityAnalytics(
                    pageName = pageName,
                    product = item,
                    itemPosition = position,
                    componentName = ComponentName.OrderDetails
                )
            }
        } catch (e: Exception) {
            // Failures of either the view-product record or the drawer event end up here and are
            // only logged.
            telemeter.e(TAG, "Error during PDP launch analytics", e)
        }
    }

    /**
     * Creates [ProductAnalytic] object for use by the PDP.
     */
    public fun getProductAnalytic(
        position: Int,
        receiptInfo: ReceiptInfo,
        productPageName: String,
        orderID: String?
    ): ProductAnalytic {
        // Builds and returns the analytics context for the product page without recording
        // anything. The basket id is looked up at build time, and the item source is the name of
        // the History entry.
        return ProductAnalytic.Builder()
            .withItemPosition(position)
            .withFeatureName(ComponentName.OrderDetails.value)
            .withBasketId(getBasketID())
            .withBasketType(BasketType.FULFILLABLE)
            .withReceiptInfo(receiptInfo)
            .withItemSource(ItemSource.History.name)
            .withPageName(productPageName)
            .withOrderId(orderID)
            .build()
    }

    /**
     * Product item(s) added/updated/removed to the list
     */
    @Suppress("LongParameterList")
    public fun addToList(
        item: CartProduct,
        initialAdd: Boolean,
        modalityType: ModalityType,
        position: Int,
        pageName: AnalyticsPageName,
        orderID: String? = null,
    ) {
        // The modalityType parameter shadows the stored property of the same name, so the caller's
        // value is used here.
        try {
            telemeter.record(
                AddToListScenario(
                    event = AddToListEvent.AddToList,
                    componentName = AddToListComponentName.OrderDetails,
                    pageName = pageName,
                    products = listOf(
                        item.toAnalyticsAddToListProduct(
                            initialAdd,
                            modalityType
                        )
                    ),
                    search = AddToListSearch.IsNotFromSearch,
                    filter = AddToListFilter.IsNotFromFilter,
                    postOrder = orderID?.takeIf { it.isNotBlank() }?.let {
                        // As in addToCart, a null or blank orderID means not post-order. The index
                        // is wrapped as a 1-based Value, so position 4 is sent as 5.
                        AddToListPostOrder.IsFromProstOrder(orderId = it)
                    } ?: AddToListPostOrder.IsNotFromPostOrder,
                    weeklyAd = AddToListWeeklyAd.IsNotFromWeeklyAd,
                    coupons = getAnalyticsAddToListCoupons(item),
                    itemIndex = AnalyticsObject.Index.Value(position + 1)
                )
            )
        } catch (e: Exception) {
            telemeter.e(TAG, "Error during Add Item to List analytics", e)
        }
    }

    /**
     * User navigates to Recent Items through Orders Recents.
     */
    public fun navigateToOrders(position: Int) {
        // The position is shifted to 1-based, so the first entry, at position 0, is sent as index
        // 1.
        telemeter.record(
            StartNavigateScenario(
                pageName = AnalyticsPageName.OrderHistory.RecentItems,
                componentName = ComponentName.RecentItems,
                usageContext = UsageContext.Custom("orders"),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp,
                itemIndex = position + 1
            )
        )
    }

    /**
     *  Orders page loaded.
     */
    public fun ordersPageLoaded() {
        // Marks a page load of the single-view purchase history page. No data from the caller is
        // involved.
        telemeter.record(
            InitAppScenario(
                pageName = AnalyticsPageName.OrderHistory.SingleViewPurchaseHistory
            )
        )
    }

    /**
     * User navigates back to Orders through Recent Items.
     */
    public fun navigateToRecentItems(position: Int) {
        // Same 1-based shift as navigateToOrders, but recorded on the purchase history page under
        // the MyPurchases component.
        telemeter.record(
            StartNavigateScenario(
                pageName = AnalyticsPageName.OrderHistory.SingleViewPurchaseHistory,
                componentName = ComponentName.MyPurchases,
                usageContext = UsageContext.Custom("recent items"),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp,
                itemIndex = position + 1
            )
        )
    }

    /**
     * User taps the receipt button in Order Details.
     */
    public fun navigateToReceiptImage() {
        // The page is fixed to the past order details page, since the receipt is opened from a
        // completed order.
        telemeter.record(
            StartNavigateScenario(
                pageName = AnalyticsPageName.OrderHistory.OrderDetailsWithinPast,
                componentName = ComponentName.OrderDetails,
                usageContext = UsageContext.Custom("receipt"),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }

    /**
     * Receipt image page loaded.
     */
    public fun receiptImagePageLoaded() {
        // Page-load event for the receipt image page, using the same page name as
        // receiptImageShared.
        telemeter.record(
            InitAppScenario(
                pageName = AnalyticsPageName.OrderHistory.Receipt
            )
        )
    }

    /**
     * User shares the receipt with share button.
     */
    public fun receiptImageShared() {
        // Reported as an item share on the receipt page. What was shared is not part of the event.
        telemeter.record(
            ShareItemsScenario(
                eventType = AnalyticsObject.ShareEventType.Item,
                pageName = AnalyticsPageName.OrderHistory.Receipt
            )
        )
    }

    /**
     * Sends analytics for the Subcom Limit Reached alert
     * @param analyticsPageName: the page that the user is on when the analytics need to be sent at
     * @param orderItem: OrderItem object that contains all product info to be used in this analytics lib request
     */
    public fun sendSubcomLimitAnalytics(analyticsPageName: AnalyticsPageName.OrderHistory, orderItem: OrderItem) {
        // Delegates to the alert wrapper and adds the fixed OrderDetails component and the
        // modality type captured at construction.
        displayAlertAnalyticsWrapper.sendSubcomLimitAnalytics(
            scenarioComponentName = ComponentName.OrderDetails,
            scenarioPageName = analyticsPageName,
            product = orderItem,
            modalityType = modalityType
        )
    }

    /**
     * Sends analytics for the Max Quantity Reached alert
     * @param analyticsPageName: the page that the user is on when the analytics need to be sent at
     */
    public fun sendMaxQuantityReachedAnalytics(analyticsPageName: AnalyticsPageName.OrderHistory) {
        // Same delegation as sendSubcomLimitAnalytics, without product or modality data.
        displayAlertAnalyticsWrapper.sendMaxQuantityReachedAnalytics(
            scenarioComponentName = ComponentName.OrderDetails,
            scenarioPageName = analyticsPageName
        )
    }

    companion object {
        /**
         * simpleName is nullable, so orEmpty makes sure the log tag is a non-null String.
         */
        private val TAG: String = MyPurchasesAnalytics::class.simpleName.orEmpty()
    }
}
