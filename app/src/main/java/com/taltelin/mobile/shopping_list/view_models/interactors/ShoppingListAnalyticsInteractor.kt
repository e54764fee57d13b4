/*
 * Builds usage-analytics scenarios for the shopping list screens and records them through the
 * injected Telemeter. Each public method is a separate entry point: it turns the caller's list
 * state into one scenario object and records it, usually in a single `telemeter.record` call. The
 * class holds no mutable state, so the methods can be called in any order. Move-to-cart events and
 * coupon events are handed off whole to injected helpers. Add-to-list events are built by a fresh
 * AddToListAnalyticsBuilder on each call, using the UserModalityManager the caller passes in.
 */
package com.taltelin.mobile.shopping_list.view_models.interactors

import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.analytics.events.shoppinglist.ShoppingListMoveToCartSuccessAnalytics
import com.taltelin.mobile.analytics.events.transforms.checkItemAnalytics
import com.taltelin.mobile.analytics.events.transforms.viewListAnalyticProduct
import com.taltelin.mobile.analytics.scenario.builders.AddToListAnalyticsBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ViewListInput
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddNewListComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddNewListScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListSearch
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListSearchType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CheckItemsScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CompleteReuseListScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.PrintScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SortItemsScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewListScenario
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.ItemSource
import com.taltelin.mobile.coupon.list.model.CouponPage
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticActionManager
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic
import com.taltelin.mobile.shopping_list.view_models.NavigatingFrom
import com.taltelin.mobile.shoppinglist.domain.ProductShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItemType
import com.taltelin.mobile.shoppinglist.domain.ShoppingListSort

import javax.inject.Inject

/**
 * Stateless apart from its three injected collaborators, so one instance can serve every call that
 * the list screens make.
 */
class ShoppingListAnalyticsInteractor @Inject constructor(
    private val telemeter: Telemeter,
    private val shoppingListMoveToCartSuccessAnalytics: ShoppingListMoveToCartSuccessAnalytics,
    private val productCouponAnalyticActionManager: ProductCouponAnalyticActionManager
) {
    companion object {
        /**
         * Public, and sent as the custom usage context when the past-purchases entry is opened.
         */
        const val VIEW_PAST_PURCHASES = "view past purchases"
        private const val CUSTOM_USAGE_CONTEXT = "more_shopping list"
        /**
         * Sent as the item index of the view-list scenario when the list is opened from the More
         * menu, which is the non-in-store path.
         */
        private const val ITEM_VIEW_MENU = 2
        /**
         * Sent as the item index of the view-list scenario when the list is opened from bottom
         * navigation, which is the in-store path.
         */
        private const val ITEM_VIEW_BOTTOM_NAV = 5
    }

    /**
     * Only the page name depends on the flag. The default false gives the List page, and true
     * gives the ListSort page.
     */
    fun sendInitAppScenarioAnalytics(fromSortPage: Boolean = false) {
        val page = when (fromSortPage) {
            true -> {
                AnalyticsPageName.CartAndList.ListSort
            }
            false -> {
                AnalyticsPageName.CartAndList.List
            }
        }
        val initAppScenario = InitAppScenario(
            pageName = page
        )
        telemeter.record(initAppScenario)
    }

    /**
     * Adds nothing of its own. It forwards every argument to the move-to-cart helper and also
     * passes in this class's telemeter, so that helper does the recording.
     */
    fun sendShoppingListMoveToCartAnalytics(
        countMovableUnMovableItems: IntArray,
        productsInfoList: ArrayList<EnrichedProduct>?,
        existingCartItemsUPCs: HashSet<String>,
        basketId: String?,
        addedQuantity: HashMap<String, Int>,
        modalityType: ModalityType
    ) {
        shoppingListMoveToCartSuccessAnalytics.buildShoppingListMoveToCartSuccessAnalytics(
            telemeter = telemeter,
            countMovableUnMovableItems = countMovableUnMovableItems,
            productsInfoList = productsInfoList,
            existingCartItemsUPCs = existingCartItemsUPCs,
            basketId = basketId,
            addedQuantity = addedQuantity,
            modalityType = modalityType
        )
    }

    /**
     * The menu item title the caller passes in becomes a custom usage context. Any string is sent
     * as given, including an empty one.
     */
    fun sendSortListScenarioAnalytics(menuItemTitle: String) {
        telemeter.record(
            StartNavigateScenario(
                pageName = AnalyticsPageName.CartAndList.List,
                componentName = ComponentName.ListDetails,
                usageContext = UsageContext.Custom(menuItemTitle),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }

    fun sendPrintListScenarioAnalytics() {
        telemeter.record(
            PrintScenario(
                pageName = AnalyticsPageName.CartAndList.List,
                componentName = ComponentName.ListDetails
            )
        )
    }

    /**
     * The checks run in order, so isCheckFinalItem wins over isComplete. (true, true) and (false,
     * true) both send CheckFinalItem, (true, false) sends CompleteList, and (false, false) sends
     * CheckAll.
     */
    fun sendCompleteReuseAnalytics(
        isComplete: Boolean,
        isCheckFinalItem: Boolean = false
    ) {
        val value = when {
            isCheckFinalItem -> {
                AnalyticsObject.CompleteReuseToolValue.CheckFinalItem
            }
            isComplete -> {
                AnalyticsObject.CompleteReuseToolValue.CompleteList
            }
            else -> {
                AnalyticsObject.CompleteReuseToolValue.CheckAll
            }
        }
        // The list type is CompleteList for all three tool values. Only onUncheckAllItems sends
        // ReuseList.
        telemeter.record(
            CompleteReuseListScenario(
                listType = AnalyticsObject.CompleteReuseListType.CompleteList,
                pageName = AnalyticsPageName.CartAndList.List,
                toolValue = value
            )
        )
    }

    fun onUncheckAllItems() {
        telemeter.record(
            CompleteReuseListScenario(
                listType = AnalyticsObject.CompleteReuseListType.ReuseList,
                pageName = AnalyticsPageName.CartAndList.List,
                toolValue = AnalyticsObject.CompleteReuseToolValue.UncheckAll
            )
        )
    }

    /**
     * The position is sent as a string, and the product list always holds exactly one entry built
     * from the checked item.
     */
    fun sendCheckedActionScenarioAnalytics(
        itemPosition: Int,
        shoppingListItem: ShoppingListItem
    ) {
        telemeter.record(
            CheckItemsScenario(
                pageName = AnalyticsPageName.CartAndList.List,
                itemIndex = itemPosition.toString(),
                products = listOf(shoppingListItem.checkItemAnalytics())
            )
        )
    }

    /**
     * Chooses the page, component, usage context and item index from where the user came from. The
     * list count and the default-list flag are sent unchanged on every branch.
     */
    fun sendViewListAnalytics(
        items: List<ShoppingListItem>,
        numberOfShoppingLists: Int,
        modalityType: ModalityType,
        isDefaultList: Boolean,
        navigatingFrom: NavigatingFrom
    ) {
        when (navigatingFrom) {
            is NavigatingFrom.FromMenu -> {
                // Items with no contained product are dropped. For example, three items where one
                // has no product give two ViewListProduct entries. An empty result is sent as an
                // empty list, not as null as on the other branches.
                val viewListProducts = items.mapNotNull { shoppingListItem ->
                    shoppingListItem.containedProduct?.let {
                        // Inside run, name and quantity come from the shopping list item itself.
                        // The other product fields come from buildViewListInputProduct.
                        shoppingListItem.run {
                            ProductValueBuilder.ViewListProduct(
                                name,
                                quantity,
                                buildViewListInputProduct(shoppingListItem)
                            )
                        }
                    }
                }
                // In-store users reach the list from bottom navigation: index 5, the
                // BottomNavigation page and the standard ViewList usage. Every other modality goes
                // through the More menu: index 2, the More page and the custom usage context.
                val (viewSource, viewPage, usage) = when (modalityType == ModalityType.IN_STORE) {
                    true -> {
                        Triple(
                            ITEM_VIEW_BOTTOM_NAV,
                            AnalyticsPageName.Menubar.BottomNavigation,
                            UsageContext.ViewList
                        )
                    }
                    false -> {
                        Triple(
                            ITEM_VIEW_MENU,
                            AnalyticsPageName.Menubar.More,
                            UsageContext.Custom(CUSTOM_USAGE_CONTEXT)
                        )
                    }
                }
                // Uses the same in-store test as the Triple above, so the component always matches
                // the page chosen there.
                val component: ComponentName = when (modalityType == ModalityType.IN_STORE) {
                    true -> ComponentName.BottomNavigation
                    false -> ComponentName.Menubar
                }
                telemeter.record(
                    ViewListScenario(
                        pageName = viewPage,
                        component = component,
                        usage = usage,
                        itemIndex = viewSource,
                        numberOfLists = numberOfShoppingLists,
                        primaryList = isDefaultList,
                        products = viewListProducts
                    )
                )
            }
            is NavigatingFrom.FromModal -> {
                // Every item is mapped, with or without a product. ifEmpty below turns an empty
                // list into null, so an empty list sends no products field value.
                val viewListProducts = items.map { it.viewListAnalyticProduct() }
                telemeter.record(
                    ViewListScenario(
                        pageName = AnalyticsPageName.CartAndList.List,
                        component = ComponentName.AddToListModal,
                        usage = UsageContext.ViewList,
                        itemIndex = 1,
                        numberOfLists = numberOfShoppingLists,
                        primaryList = isDefaultList,
                        products = viewListProducts.ifEmpty { null }
                    )
                )
            }
            is NavigatingFrom.FromPdp -> {
                // Opened from product details, so the page is ItemDetails. No item index is sent.
                val viewListProducts = items.map { it.viewListAnalyticProduct() }
                telemeter.record(
                    ViewListScenario(
                        pageName = AnalyticsPageName.Products.ItemDetails,
                        component = ComponentName.ProductDetails,
                        usage = UsageContext.ViewList,
                        itemIndex = null,
                        numberOfLists = numberOfShoppingLists,
                        primaryList = isDefaultList,
                        products = viewListProducts.ifEmpty { null }
                    )
                )
            }
            is NavigatingFrom.FromTabChange -> {
                // Same as the product-details path, except the page is List and the component is
                // ListDetails.
                val viewListProducts = items.map { it.viewListAnalyticProduct() }
                telemeter.record(
                    ViewListScenario(
                        pageName = AnalyticsPageName.CartAndList.List,
                        component = ComponentName.ListDetails,
                        usage = UsageContext.ViewList,
                        itemIndex = null,
                        numberOfLists = numberOfShoppingLists,
                        primaryList = isDefaultList,
                        products = viewListProducts.ifEmpty { null }
                    )
                )
            }
        }
    }

    /**
     * Gathers the per-product fields for the menu path of the view-list event. It reads only the
     * item and its contained product, and falls back to false, 0.0 or an empty string when data is
     * missing.
     */
    private fun buildViewListInputProduct(
        item: ShoppingListItem
    ): ViewListInput {
        // These three flags start false and can only turn true inside the loop below.
        var isUpsSecondDayAvailable = false
        var isElveTroEligible = false

        var isEligibleForSameDayDelivery = false
        var basePrice: Double = 0.0
        var upc: String = ""

        // Each flag is true when any entry in fulfillmentDetails is of that modality. For
        // entries [DELIVERY, PICKUP] the result is same-day true, elvetro true, UPS false.
        // A null or empty list leaves all three false.
        item.containedProduct?.fulfillmentDetails?.forEach { fulfillmentDetail ->
            isEligibleForSameDayDelivery = isEligibleForSameDayDelivery || fulfillmentDetail.isOfModality(ModalityType.DELIVERY)
            isUpsSecondDayAvailable = isUpsSecondDayAvailable || fulfillmentDetail.isOfModality(ModalityType.SHIP)
            isElveTroEligible = isElveTroEligible || fulfillmentDetail.isOfModality(ModalityType.PICKUP)
        }
        // The base price always uses the DELIVERY regular price, whatever the user's modality. A
        // missing product or a missing price gives 0.0.
        basePrice = item.containedProduct?.getRegularPriceValue(ModalityType.DELIVERY)?.toDouble() ?: 0.0
        // A null UPC is sent as an empty string.
        upc = item.upc.orEmpty()

        // The category id and category name are each wrapped as a one-element list. The flags are
        // passed in the order the constructor expects, which differs from the order in which they
        // were declared above.
        val viewListInputProduct =
            ViewListInput.Product(listOf(item.categoryId.toInt()),
                listOf(item.categoryName),
                isEligibleForSameDayDelivery,
                isElveTroEligible,
                basePrice,
                isUpsSecondDayAvailable,
                upc
            )
        return viewListInputProduct
    }

    /**
     * Records nothing when getAddToListAnalytic returns null, which happens for any item that is
     * not a product.
     */
    fun sendItemActionScenarioAnalytics(
        item: ShoppingListItem,
        newQuantity: Int,
        userModalityManager: UserModalityManager
    ) {
        this.getAddToListAnalytic(
            item = item,
            newQuantity = newQuantity,
            userModalityManager = userModalityManager
        )?.let {
            telemeter.record(it)
        }
    }

    /**
     * Only PRODUCT items produce a scenario. The cast depends on every PRODUCT-type item being a
     * ProductShoppingListItem. The position is left null, and the quantity sent is the new
     * quantity, not the change.
     */
    private fun getAddToListAnalytic(
        item: ShoppingListItem,
        newQuantity: Int,
        userModalityManager: UserModalityManager
    ): AddToListScenario? {
        val addToListScenario: AddToListScenario? =
            if (item.itemType != ShoppingListItemType.PRODUCT) {
                null
            } else {
                AddToListAnalyticsBuilder(userModalityManager)
                    .buildAddToListScenarioAnalytic(
                        product = (item as ProductShoppingListItem).product,
                        position = null,
                        componentName = AddToListComponentName.ListDetails,
                        pageName = AnalyticsPageName.CartAndList.List,
                        quantity = newQuantity
                    )
            }

        return addToListScenario
    }

    /**
     * Records the scenario for an item the user added from the in-list search. The search term and
     * list position come from the caller.
     */
    fun sendAddSimilarItemToListScenarioAnalytics(
        userModalityManager: UserModalityManager,
        item: ShoppingListItem,
        itemName: String,
        position: Int
    ) {
        val addToListScenario = doAnalyticsForSimilarItemToList(
            userModalityManager = userModalityManager,
            item = item,
            itemName = itemName,
            position = position
        )
        telemeter.record(addToListScenario)
    }

    /**
     * There is no item-type check here. The item must be a ProductShoppingListItem, or the cast
     * throws ClassCastException. The quantity is always 1, and the typed search term is tagged as
     * a list search.
     */
    private fun doAnalyticsForSimilarItemToList(
        userModalityManager: UserModalityManager,
        item: ShoppingListItem,
        itemName: String,
        position: Int
    ): AddToListScenario {
        return AddToListAnalyticsBuilder(userModalityManager)
            .buildAddToListScenarioAnalytic(
                product = (item as ProductShoppingListItem).product,
                position = position,
                componentName = AddToListComponentName.ListSearch,
                pageName = AnalyticsPageName.CartAndList.List,
                addToListSearch = AddToListSearch.IsFromSearch(
                    AddToListSearchType.List(
                        searchTerm = itemName
                    )
                ),
                quantity = 1
            )
    }

    /**
     * Builds a product analytic and a minimal EnrichedProduct, then lets the coupon action manager
     * send the event under the ShoppingListDetails coupon page.
     */
    fun sendCouponAnalyticsEvent(
        shoppingListItem: ProductShoppingListItem,
        position: Int,
        action: ProductCouponAnalyticAction
    ) {
        // The feature name, basket type and item source are fixed for every list coupon event.
        // Only the position varies.
        val productAnalytic = ProductAnalytic.Builder()
            .withItemPosition(position)
            .withFeatureName(ComponentName.ListDetails.value)
            .withBasketType(BasketType.FULFILLABLE)
            .withItemSource(ItemSource.ItemCatalog.toString())
            .build()

        // A fresh EnrichedProduct carries only the coupon details, UPC and title copied from the
        // list item. Every other field keeps its default value.
        val enrichedProduct = EnrichedProduct().apply {
            couponDetails = shoppingListItem.couponDetails
            upc = shoppingListItem.upc
            title = shoppingListItem.name
        }

        productCouponAnalyticActionManager.sendAnalyticEvent(
            analyticsScope = CouponPage.ShoppingListDetails,
            action = action,
            product = enrichedProduct,
            productAnalytic = productAnalytic,
            position = position
        )
    }

    /**
     * Same navigation scenario as sendSortListScenarioAnalytics, but with the fixed
     * VIEW_PAST_PURCHASES text as the usage context.
     */
    fun sendPastPurchasesScenarioAnalytics() {
        telemeter.record(
            StartNavigateScenario(
                pageName = AnalyticsPageName.CartAndList.List,
                componentName = ComponentName.ListDetails,
                usageContext = UsageContext.Custom(
                    VIEW_PAST_PURCHASES
                ),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }

    /**
     * Passes the number of similar items found and the searched name straight to the telemeter. An
     * empty list records a count of 0.
     */
    fun sendFindItemsForAnalytics(similarItems: List<CartProduct>, itemName: String) {
        telemeter.record(
            similarItems.count(),
            itemName
        )
    }

    /**
     * All three values are fixed, so every call records the same create-list scenario.
     */
    fun sendCreateListScenarioAnalytics() {
        telemeter.record(
            AddNewListScenario(
                componentName = AddNewListComponentName.ListDetails,
                pageName = AnalyticsPageName.CartAndList.List,
                quickList = AnalyticsObject.QuickList.CreateNewList
            )
        )
    }

    /**
     * The sort method comes from the chosen option's own analyticsSortMethod. The page is always
     * ListSort.
     */
    fun sendSortSelectedAnalytics(sortOption: ShoppingListSort) {
        telemeter.record(
            SortItemsScenario(
                eventType = AnalyticsObject.SortItemsEventType.List,
                pageName = AnalyticsPageName.CartAndList.ListSort,
                sortMethod = sortOption.analyticsSortMethod
            )
        )
    }
}
