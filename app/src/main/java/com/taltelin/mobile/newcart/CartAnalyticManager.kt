/*
 * Turns cart screen actions into usage analytics scenarios and hands each one to the injected
 * AnalyticsManager through sendScenarioAnalyticsOrLogError, building the scenario inside the
 * lambda it passes. Public fire methods take the current CartTabType, cart items and basket id.
 * Private mappers turn the tab into page, component and modality values, and turn each CartItem,
 * UnresolvedCartItem or EnrichedProduct into a product record. The class holds no state beyond the
 * manager, so its calls need no particular order. Several mappers throw IllegalStateException for
 * tabs or modalities they do not cover, so callers must pass a tab that the event supports.
 */
package com.taltelin.mobile.newcart

import com.taltelin.mobile.analytics.events.transforms.addToCartAnalyticProduct
import com.taltelin.mobile.analytics.events.transforms.isDeliveryAvailable
import com.taltelin.mobile.analytics.events.transforms.isPickupAvailable
import com.taltelin.mobile.analytics.events.transforms.isShipAvailable
import com.taltelin.mobile.analytics.events.transforms.minimumQuantity
import com.taltelin.mobile.analytics.events.transforms.viewProductAnalyticProduct
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.AddToListInput
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.BasketIDType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.DeliveryEligibility
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.PickupEligibility
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductKPM
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductMegaEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductRecipe
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ShipEligibility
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
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ItemType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.RemoveItComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.RemoveItScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SelectProductModalityComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SelectProductModalityScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ShareItemsComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ShareItemsScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.UpdateItemAvailabilityComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.UpdateItemAvailabilityScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewCartComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewCartScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewLeftoversComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewLeftoversScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductScenario
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.cart.domain.UnresolvedCartItem
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.checkout.extensions.sendScenarioAnalyticsOrLogError
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.SellerInfo
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.newcart.ui.tabs.CartTabType

import javax.inject.Inject

/**
 * Needs only the AnalyticsManager. Each public method sends one scenario, except
 * fireMoveItemsCompleted, which sends one or two.
 */
@Suppress("LongMethod", "TooManyFunctions")
class CartAnalyticManager @Inject constructor(
    private val analyticsManager: AnalyticsManager
) {

    /**
     * The page-load event carries only the page name, and getPageName covers all four tabs, so
     * this works for UNRESOLVED too.
     */
    fun fireCartPageLoadedEvent(
        cartTabType: CartTabType
    ) {
        analyticsManager.sendScenarioAnalyticsOrLogError {
            InitAppScenario(
                pageName = getPageName(cartTabType))
        }
    }

    fun fireSwitchCartTabEvent(
        currentCartTab: CartTabType,
        newCartTab: CartTabType
    ) {
        // Page and component describe the tab being left, and the destination shows up only as the
        // new tab's title in a custom usage context. Example: going from PICKUP to DELIVERY
        // reports page PickupCart, component PickupCart and Custom with DELIVERY's title.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            StartNavigateScenario(
                pageName = getPageName(currentCartTab),
                componentName = getComponentName(currentCartTab),
                usageContext = UsageContext.Custom(newCartTab.title),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp
            )
        }
    }

    fun fireNavigateToSearchEvent(
        cartTabType: CartTabType
    ) {
        // Same navigation shape as a tab switch, but the usage context is the fixed Search value.
        // Every tab is accepted because both mappers cover all four.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            StartNavigateScenario(
                pageName = getPageName(cartTabType),
                componentName = getComponentName(cartTabType),
                usageContext = UsageContext.Search,
                exitAppType = StartNavigateExitApp.IsNotLeavingApp
            )
        }
    }

    fun fireMoveItemsSelected(
        cartTabType: CartTabType,
        linkText: String
    ) {
        // linkText becomes the usage context as given, so changing the text shown on screen
        // changes the reported value.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            StartNavigateScenario(
                pageName = getPageName(cartTabType),
                componentName = getComponentName(cartTabType),
                usageContext = UsageContext.Custom(linkText),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp
            )
        }
    }

    fun fireNavigateToModalitySelectionEvent(
        cartTabType: CartTabType,
        buttonText: String
    ) {
        // The button's text is reported verbatim as a custom usage context, the same way as the
        // move-items link.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            StartNavigateScenario(
                pageName = getPageName(cartTabType),
                componentName = getComponentName(cartTabType),
                usageContext = UsageContext.Custom(buttonText),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp
            )
        }
    }

    /**
     * Reports a completed move out of the current tab. Only PICKUP and DELIVERY work, because
     * getSelectProductComponentName, getMoveToProductModality and
     * getUpdateAvailabilityComponentName throw for SHIP and UNRESOLVED. The product lists are
     * built inside the lambdas, so any throw happens while the scenario is being built.
     */
    fun fireMoveItemsCompleted(
        cartTabType: CartTabType,
        basketId: String,
        itemsMoved: List<CartItem>,
        itemsLeft: List<CartItem>
    ) {

        // This scenario is sent on every call and lists only the moved items, with
        // numberOfProducts equal to how many moved.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            SelectProductModalityScenario(
                pageName = getPageName(cartTabType),
                componentName = getSelectProductComponentName(cartTabType),
                basketId = basketId,
                numberOfProducts = itemsMoved.size,
                products = getMoveProducts(cartTabType, itemsMoved)
            )
        }

        // The availability event is sent only when some items stayed behind. Example: 3 moved and
        // 2 left gives falloutCount 2, finalNumberOfItems 3 and initialNumberOfItems 5. With
        // nothing left, only the first scenario is sent.
        if (itemsLeft.isNotEmpty()) {
            analyticsManager.sendScenarioAnalyticsOrLogError {
                UpdateItemAvailabilityScenario(
                    pageName = getPageName(cartTabType),
                    component = getUpdateAvailabilityComponentName(cartTabType),
                    basketId = basketId,
                    falloutCount = itemsLeft.size,
                    finalNumberOfItems = itemsMoved.size,
                    initialNumberOfItems = itemsMoved.size + itemsLeft.size,
                    products = getUpdateAvailabilityProducts(cartTabType, itemsLeft)
                )
            }
        }
    }

    /**
     * Records for items that stayed on the tab. productModalitySelected is the tab's own modality
     * because the items remain there, and salePrice comes from promoPriceValue.
     */
    private fun getUpdateAvailabilityProducts(
        cartTabType: CartTabType,
        items: List<CartItem>
    ): List<ProductValueBuilder.UpdateItemAvailabilityProduct> {
        return items.map {
            ProductValueBuilder.UpdateItemAvailabilityProduct(
                categoryCode = it.categoryIds,
                categoryDescription = it.categoryNames,
                deliveryEligible = it.isDeliveryAvailable(),
                name = it.displayTitle,
                numberOfUnits = it.cartQuantity,
                pickupEligible = it.isPickupAvailable(),
                productModalitySelected = getProductModality(cartTabType),
                salePrice = it.promoPriceValue.toDouble(),
                shipEligible = it.isShipAvailable(),
                upc = it.upc
            )
        }
    }

    /**
     * Each moved item reports the tab's modality as current and the opposite cart as new. Example:
     * from PICKUP, current is Pickup and new is Delivery.
     */
    private fun getMoveProducts(
        cartTabType: CartTabType,
        items: List<CartItem>
    ): List<ProductValueBuilder.SelectProductModalityProduct> {
        return items.map {
            ProductValueBuilder.SelectProductModalityProduct(
                categoryCode = it.categoryIds,
                categoryDescription = it.categoryNames,
                currentModality = getProductModality(cartTabType),
                deliveryEligible = it.isDeliveryAvailable(),
                name = it.displayTitle,
                newModality = getMoveToProductModality(cartTabType),
                numberOfUnits = it.cartQuantity,
                pickupEligible = it.isPickupAvailable(),
                salePrice = it.promoPriceValue.toDouble(),
                shipEligible = it.isShipAvailable(),
                upc = it.upc
            )
        }
    }

    // Items are only moved between the pickup and delivery carts, so the target is the other one.
    private fun getMoveToProductModality(cartTabType: CartTabType): AnalyticsObject.ProductModality {
        // SHIP and UNRESOLVED reach the else branch and throw, so only pickup and delivery moves
        // can be reported.
        return when (cartTabType) {
            CartTabType.PICKUP -> AnalyticsObject.ProductModality.Delivery
            CartTabType.DELIVERY -> AnalyticsObject.ProductModality.Pickup
            else -> throw IllegalStateException("Can not perform move for $cartTabType")
        }
    }

    /**
     * Reports a quantity change on an item already in the cart as an add-to-cart event. The basket
     * id is wrapped as a Cart id, and the search, filter and post-order flags are fixed to
     * not-from. getCartComponentName throws for UNRESOLVED.
     */
    fun fireUpdateItemAnalytic(
        cartTabType: CartTabType,
        cartItem: CartItem,
        basketId: String,
        currentModalityType: ModalityType
    ) {
        analyticsManager.sendScenarioAnalyticsOrLogError {
            AddToCartScenario(
                event = AddToCartEvent.AddToCart,
                componentName = getCartComponentName(cartTabType),
                pageName = getPageName(cartTabType),
                products = listOf(getAddToCartProduct(cartItem, currentModalityType)),
                basketIDType = BasketIDType.Cart(basketId),
                search = AddToCartSearch.IsNotFromSearch,
                filter = AddToCartFilter.IsNotFromFilter,
                postOrder = AddToCartPostOrder.IsNotFromPostOrder
            )
        }
    }

    private fun getAddToCartProduct(
        cartItem: CartItem,
        currentModalityType: ModalityType
    ) : ProductValueBuilder.AddToCartProduct {
        // initialAdd is false because the item is already in the cart. productModality comes from
        // the item's own fulfillment, while activeModality is whatever the caller passes, so the
        // two can differ. numberOfUnits is the current cart quantity.
        return cartItem.addToCartAnalyticProduct(
            initialAdd = false,
            megaEventInfo = ProductMegaEvent.IsNotFromMegaEvent,
            productModality = cartItem.itemFulfillmentToModalityType(),
            activeModality = currentModalityType,
            numberOfUnits = cartItem.cartQuantity,
            recipeInfo = ProductRecipe.IsNotRecipe
        )
    }

    private fun getCartComponentName(
        cartTabType: CartTabType
    ): AddToCartComponentName {
        // Each purchasable tab maps to its cart component. Leftovers cannot take item updates, so
        // UNRESOLVED throws.
        return when (cartTabType) {
            CartTabType.PICKUP -> AddToCartComponentName.PickupCart
            CartTabType.DELIVERY -> AddToCartComponentName.DeliveryCart
            CartTabType.SHIP -> AddToCartComponentName.ShipCart
            CartTabType.UNRESOLVED -> {
                throw IllegalStateException("Can not make item updates on $cartTabType")
            }
        }
    }

    private fun getUpdateAvailabilityComponentName(cartTabType: CartTabType): UpdateItemAvailabilityComponent {
        // Only pickup and delivery carts can lose items in a move. Every other tab throws.
        return when (cartTabType) {
            CartTabType.PICKUP -> UpdateItemAvailabilityComponent.PickupCart
            CartTabType.DELIVERY -> UpdateItemAvailabilityComponent.DeliveryCart
            else -> throw IllegalStateException("Can not perform move for $cartTabType")
        }
    }

    private fun getSelectProductComponentName(cartTabType: CartTabType): SelectProductModalityComponent {
        // Mirrors the availability component mapping: pickup and delivery only, with every other
        // tab throwing.
        return when (cartTabType) {
            CartTabType.PICKUP -> SelectProductModalityComponent.PickupCart
            CartTabType.DELIVERY -> SelectProductModalityComponent.DeliveryCart
            else -> throw IllegalStateException("Can not perform move for $cartTabType")
        }
    }

    private fun getProductModality(cartTabType: CartTabType): AnalyticsObject.ProductModality {
        // Gives the tab's modality for move and availability records, and the new modality for
        // leftovers. SHIP maps to Ship here even though the move mappers reject it, so
        // fireSelectProductModality can target SHIP. UNRESOLVED throws.
        return when (cartTabType) {
            CartTabType.PICKUP -> AnalyticsObject.ProductModality.Pickup
            CartTabType.DELIVERY -> AnalyticsObject.ProductModality.Delivery
            CartTabType.SHIP -> AnalyticsObject.ProductModality.Ship
            else -> throw IllegalStateException("Can not perform move for $cartTabType")
        }
    }

    fun fireShareCartAnalytic(
        cartTabType: CartTabType,
        cartItems: List<CartItem>
    ) {
        // The share event carries only the page and the component wrapped in the Cart share type.
        // getShareItemsComponent throws for UNRESOLVED.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            ShareItemsScenario(
                eventType = AnalyticsObject.ShareEventType.Cart(getShareItemsComponent(cartTabType)),
                pageName = getPageName(cartTabType)
            )
        }
    }

    private fun getShareItemsComponent(cartTabType: CartTabType): ShareItemsComponent {
        return when (cartTabType) {
            CartTabType.PICKUP -> ShareItemsComponent.PickupCart
            CartTabType.DELIVERY -> ShareItemsComponent.DeliveryCart
            CartTabType.SHIP -> ShareItemsComponent.ShipCart
            CartTabType.UNRESOLVED -> {
                throw IllegalStateException("Can not perform share for $cartTabType")
            }
        }
    }

    fun fireDeleteAllAnalytic(
        cartTabType: CartTabType,
        modalityType: ModalityType,
        cartItems: List<EnrichedProduct>
    ) {
        // getRemoveComponent covers all four tabs, so leftovers do not throw here. On the
        // leftovers tab only ItemType.Leftovers is sent, with no product records. On other tabs
        // each item is mapped, and getRemoveItems throws for a modalityType outside pickup,
        // delivery and ship, but only when the list is non-empty.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            RemoveItScenario(
                pageName = getPageName(cartTabType),
                componentName = getRemoveComponent(cartTabType),
                itemType = if (cartTabType == CartTabType.UNRESOLVED) {
                    ItemType.Leftovers
                } else {
                    ItemType.CartItem(getRemoveItems(cartItems, modalityType))
                }
            )
        }
    }

    fun fireAddToListAnalytic(
        unresolvedCartItem: UnresolvedCartItem,
        modalityType: ModalityType
    ) {
        // Page and component are fixed to Leftovers whatever tab the user came from. The two
        // trailing positional nulls fill the two parameters that follow weeklyAd.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            AddToListScenario(
                event = AddToListEvent.AddToList,
                componentName = AddToListComponentName.Leftovers,
                pageName = AnalyticsPageName.CartAndList.Leftovers,
                products = listOf(getAddToListProduct(unresolvedCartItem, modalityType)),
                search = AddToListSearch.IsNotFromSearch,
                filter = AddToListFilter.IsNotFromFilter,
                postOrder = AddToListPostOrder.IsNotFromPostOrder,
                weeklyAd = AddToListWeeklyAd.IsNotFromWeeklyAd,
                null,
                null
            )
        }
    }

    fun fireViewPdpAnalytic(cartTabType: CartTabType, cartItem: CartItem) {
        // yellowTag is passed as false whether or not the item has a promo.
        // getViewProductComponent throws for UNRESOLVED, so product views are reported only from
        // the three purchasable carts.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            ViewProductScenario(
                pageName = getPageName(cartTabType),
                component = getViewProductComponent(cartTabType),
                product = listOf(
                    cartItem.viewProductAnalyticProduct(
                        yellowTag = false,
                        megaEventInfo = ProductMegaEvent.IsNotFromMegaEvent,
                        recipeInfo = ProductRecipe.IsNotRecipe
                    )
                )
            )
        }
    }

    private fun getViewProductComponent(cartTabType: CartTabType): ViewProductComponent{
        return when(cartTabType) {
            CartTabType.PICKUP -> ViewProductComponent.PickupCart
            CartTabType.DELIVERY -> ViewProductComponent.DeliveryCart
            CartTabType.SHIP -> ViewProductComponent.ShipCart
            CartTabType.UNRESOLVED -> throw IllegalStateException("Can not view PDP for $cartTabType")
        }
    }

    fun fireViewLeftoversOnLaunch(
        pageName: AnalyticsPageName,
        viewLeftoversComponent: ViewLeftoversComponent,
        unresolvedCartItems: List<UnresolvedCartItem>
    ) {
        // The caller supplies the page and component directly, so no tab mapping runs and no tab
        // can cause a throw.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            ViewLeftoversScenario(
                pageName = pageName,
                component = viewLeftoversComponent,
                products = getViewLeftoverProducts(unresolvedCartItems)
            )
        }
    }

    fun fireViewLeftoversFromCart(
        comingFromTab: CartTabType,
        unresolvedCartItems: List<UnresolvedCartItem>
    ) {
        // Page comes from the tab the user left, and the component comes from
        // getViewLeftoversComponent, which throws when the source tab is UNRESOLVED itself.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            ViewLeftoversScenario(
                pageName = getPageName(comingFromTab),
                component = getViewLeftoversComponent(comingFromTab),
                products = getViewLeftoverProducts(unresolvedCartItems)
            )
        }
    }

    private fun getViewLeftoversComponent(comingFromTab: CartTabType): ViewLeftoversComponent {
        return when (comingFromTab) {
            CartTabType.PICKUP -> ViewLeftoversComponent.PickupCart
            CartTabType.DELIVERY -> ViewLeftoversComponent.DeliveryCart
            CartTabType.SHIP -> ViewLeftoversComponent.ShipCart
            CartTabType.UNRESOLVED -> {
                throw IllegalStateException("Can't view leftovers from leftovers...")
            }
        }
    }

    /**
     * Each call reports one leftover item, so successCount is fixed at 1. The current modality is
     * always Unavailable. moveToTab must be PICKUP, DELIVERY or SHIP, or getProductModality
     * throws.
     */
    fun fireSelectProductModality(
        basketId: String,
        unresolvedCartItem: UnresolvedCartItem,
        moveToTab: CartTabType
    ) {
        // The page is always the leftovers page, because the item being placed comes from there.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            SelectProductModalityScenario(
                pageName = getPageName(CartTabType.UNRESOLVED),
                componentName = SelectProductModalityComponent.Leftovers,
                basketId = basketId,
                numberOfProducts = 1,
                products = listOf(getSelectProductModalityProduct(unresolvedCartItem, moveToTab))
            )
        }
    }

    fun fireViewCart(
        pageName: AnalyticsPageName,
        viewCartComponent: ViewCartComponent,
        cartItems: List<CartItem>,
        basketId: String
    ) {
        // The caller supplies the page and component. Each item's modality comes from its own
        // fulfillment, so an item whose fulfillment maps outside pickup, delivery and ship makes
        // getProductModality(CartItem) throw.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            ViewCartScenario(
                pageName = pageName,
                component = viewCartComponent,
                products = getViewCartProducts(cartItems),
                basketIDType = BasketIDType.Cart(basketId)
            )
        }
    }

    fun fireViewCartFromLeftovers(
        cartTabType: CartTabType,
        cartItems: List<CartItem>,
        basketId: String
    ) {
        // The page follows the given tab, and getPageName accepts all four. The component is fixed
        // to Leftovers.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            ViewCartScenario(
                pageName = getPageName(cartTabType),
                component = ViewCartComponent.Leftovers,
                products = getViewCartProducts(cartItems),
                basketIDType = BasketIDType.Cart(basketId)
            )
        }
    }

    fun fireRemoveSeasonalItem(
        seasonalItem: CartItem,
        cartTabType: CartTabType,
    ) {
        // The removal carries only the item's UPC inside EmptyProduct, with no price, quantity or
        // eligibility. Every tab is accepted because getRemoveIdComponentName covers all four.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            RemoveItScenario(
                pageName = getPageName(cartTabType),
                componentName = getRemoveIdComponentName(cartTabType),
                itemType = ItemType.EmptyProduct(listOf(seasonalItem.upc))
            )
        }
    }

    private fun getViewCartProducts(
        cartItems: List<CartItem>
    ): List<ProductValueBuilder.ViewCartProduct> {
        // salePrice uses promoUnitPriceOrRegularUnitPrice, unlike the move and availability
        // records, which use promoPriceValue. Modality is read per item rather than from the tab,
        // so a cart with mixed fulfillment reports each item's own modality.
        return cartItems.map {
            ProductValueBuilder.ViewCartProduct(
                categoryCode = it.categoryIds,
                categoryDescription = it.categoryNames,
                deliveryEligible = it.isDeliveryAvailable(),
                name = it.displayTitle,
                numberOfUnits = it.cartQuantity,
                pickupEligible = it.isPickupAvailable(),
                productModalitySelected = getProductModality(it),
                salePrice = it.promoUnitPriceOrRegularUnitPrice.toDouble(),
                shipEligible = it.isShipAvailable(),
                upc = it.upc,
                marketplaceItem = getSellerInfo(it)
            )
        }
    }

    private fun getSellerInfo(cartItem: CartItem): AnalyticsObject.MarketplaceItem {
        val sellerInfo: SellerInfo? = cartItem.sellerInfo
        // A non-null sellerInfo marks the item as a marketplace item carrying the seller's name.
        // Null marks it as not a marketplace item.
        return if (sellerInfo != null) {
            AnalyticsObject.MarketplaceItem.IsMarketplaceItem(sellerInfo.name)
        } else {
            AnalyticsObject.MarketplaceItem.IsNotMarketplaceItem
        }
    }

    private fun getProductModality(cartItem: CartItem): AnalyticsObject.ProductModality {
        val modality = cartItem.itemFulfillmentToModalityType()
        // This CartItem overload converts the item's fulfillment to a ModalityType first. Only
        // delivery, pickup and ship are accepted, and any other value throws with the raw
        // itemFulfillment in the message.
        return when (modality) {
            ModalityType.DELIVERY -> AnalyticsObject.ProductModality.Delivery
            ModalityType.PICKUP -> AnalyticsObject.ProductModality.Pickup
            ModalityType.SHIP -> AnalyticsObject.ProductModality.Ship
            else -> throw IllegalStateException(
                "Can not have a itemFulfillment of ${cartItem.itemFulfillment} in cart")
        }
    }

    private fun getSelectProductModalityProduct(
        unresolvedCartItem: UnresolvedCartItem,
        moveToTab: CartTabType
    ): ProductValueBuilder.SelectProductModalityProduct {
        // The current modality is fixed to Unavailable because the item sits in leftovers.
        // numberOfUnits uses the unresolved item's quantity, not a cart quantity.
        return ProductValueBuilder.SelectProductModalityProduct(
            categoryCode = unresolvedCartItem.categoryIds,
            categoryDescription = unresolvedCartItem.categoryNames,
            currentModality = AnalyticsObject.ProductModality.Unavailable,
            deliveryEligible = unresolvedCartItem.isDeliveryAvailable(),
            name = unresolvedCartItem.displayTitle,
            newModality = getProductModality(moveToTab),
            numberOfUnits = unresolvedCartItem.quantity,
            pickupEligible = unresolvedCartItem.isPickupAvailable(),
            salePrice = unresolvedCartItem.getPromoPriceValue().toDouble(),
            shipEligible = unresolvedCartItem.isShipAvailable(),
            upc = unresolvedCartItem.upc
        )
    }

    private fun getViewLeftoverProducts(
        unresolvedCartItems: List<UnresolvedCartItem>
    ): List<ProductValueBuilder.ViewLeftoversProduct> {
        // Leftover view records carry no modality field. Price is the promo unit price, or the
        // regular unit price without a promo.
        return unresolvedCartItems.map {
            ProductValueBuilder.ViewLeftoversProduct(
                categoryCode = it.categoryIds,
                categoryDescription = it.categoryNames,
                deliveryEligible = it.isDeliveryAvailable(),
                name = it.displayTitle,
                numberOfUnits = it.quantity,
                pickupEligible = it.isPickupAvailable(),
                salePrice = it.getPromoUnitPriceOrRegularUnitPrice().toDouble(),
                shipEligible = it.isShipAvailable(),
                upc = it.upc
            )
        }
    }

    private fun getAddToListProduct(
        unresolvedCartItem: UnresolvedCartItem,
        currentModalityType: ModalityType
    ): ProductValueBuilder.AddToListProduct {
        // Eligibility comes from matching the fulfillmentOptions strings against FulfillmentType
        // names. ELVETRO counts as pickup.
        return ProductValueBuilder.AddToListProduct(
            name = unresolvedCartItem.displayTitle,
            listInput = AddToListInput.Product(
                categoryCode = unresolvedCartItem.categoryIds,
                categoryDescription = unresolvedCartItem.categoryNames,
                deliveryEligible = if (unresolvedCartItem.fulfillmentOptions.contains(FulfillmentType.HOME_DELIVERY.toString())) {
                    // Each eligible modality is priced with that modality's promo-or-regular unit
                    // price, falling back to 0.0 when it is null. Example: an item offering
                    // HOME_DELIVERY whose delivery price is null reports IsEligible(0.0).
                    DeliveryEligibility.IsEligible(unresolvedCartItem.getPromoUnitPriceOrRegularUnitPrice(ModalityType.DELIVERY)?.toDouble() ?: 0.0)
                } else {
                    DeliveryEligibility.IsNotEligible
                },
                favoriteProduct = false,
                initialAdd = true,
                isMonetized = ProductKPM.IsNotMonetized,
                isMegaEvent = ProductMegaEvent.IsNotFromMegaEvent,
                minimumQuantity = unresolvedCartItem.minimumQuantity(currentModalityType),
                numberOfUnits = unresolvedCartItem.quantity,
                pickupEligible = if (unresolvedCartItem.fulfillmentOptions.contains(FulfillmentType.ELVETRO.toString())) {
                    // Pickup eligibility hinges on the ELVETRO option and is priced at the pickup
                    // modality. An item without that option reports IsNotEligible even if it has a
                    // pickup price.
                    PickupEligibility.IsEligible(unresolvedCartItem.getPromoUnitPriceOrRegularUnitPrice(ModalityType.PICKUP)?.toDouble() ?: 0.0)
                } else {
                    PickupEligibility.IsNotEligible
                },
                salePrice = unresolvedCartItem.getPromoPriceValue().toDouble(),
                shipEligible = if (unresolvedCartItem.fulfillmentOptions.contains(FulfillmentType.SHIP.toString())) {
                    // Ship eligibility follows the same pattern, using the SHIP option and the
                    // ship modality price.
                    ShipEligibility.IsEligible(unresolvedCartItem.getPromoUnitPriceOrRegularUnitPrice(ModalityType.SHIP)?.toDouble() ?: 0.0)
                } else {
                    ShipEligibility.IsNotEligible
                },
                upc = unresolvedCartItem.upc,
                yellowTag = unresolvedCartItem.isPromoPriceAvailable()
            ),
            isRecipe = ProductRecipe.IsNotRecipe
        )
    }

    private fun getRemoveItems(
        cartItems: List<EnrichedProduct>,
        modalityType: ModalityType
    ): List<ProductValueBuilder.RemoveItProduct> {
        // Unlike add-to-list, eligibility here comes from isDeliveryAvailable, isPickupAvailable
        // and isShipAvailable on the product. An eligible price uses getPromoPriceValue for that
        // modality, or 0.0 when it is null. salePrice, yellowTag and productModalitySelected all
        // follow the caller's selected modalityType.
        return cartItems.map {
            ProductValueBuilder.RemoveItProduct(
                categoryCode = it.categoryIds,
                categoryDescription = it.categoryNames,
                deliveryEligible = if (it.isDeliveryAvailable()) {
                    DeliveryEligibility.IsEligible(
                        it.getPromoPriceValue(ModalityType.DELIVERY)?.toDouble() ?: 0.0
                    )
                } else {
                    DeliveryEligibility.IsNotEligible
                },
                name = it.displayTitle,
                numberOfUnits = it.getEnrichedProductCartQuantity(),
                pickupEligible = if (it.isPickupAvailable()) {
                    PickupEligibility.IsEligible(
                        it.getPromoPriceValue(ModalityType.PICKUP)?.toDouble() ?: 0.0
                    )
                } else {
                    PickupEligibility.IsNotEligible
                },
                productModalitySelected = getProductModality(modalityType),
                salePrice = it.getPromoPriceValue(modalityType).toDouble(),
                shipEligible = if (it.isShipAvailable()) {
                    ShipEligibility.IsEligible(
                        it.getPromoPriceValue(ModalityType.SHIP)?.toDouble() ?: 0.0
                    )
                } else {
                    ShipEligibility.IsNotEligible
                },
                upc = it.upc,
                yellowTag = it.isPromoPriceAvailable(modalityType)
            )
        }
    }

    private fun EnrichedProduct.getEnrichedProductCartQuantity(): Int {
        // Reads quantity from whichever field the concrete type holds. Any EnrichedProduct that is
        // neither an UnresolvedCartItem nor a CartItem reports 0 units.
        return when (this) {
            is UnresolvedCartItem -> this.quantity
            is CartItem -> this.cartQuantity
            else -> 0
        }
    }

    private fun getProductModality(
        modalityType: ModalityType
    ): AnalyticsObject.ProductModality {
        // This ModalityType overload is used for delete-all records. Modalities other than pickup,
        // delivery and ship throw.
        return when (modalityType) {
            ModalityType.PICKUP -> AnalyticsObject.ProductModality.Pickup
            ModalityType.DELIVERY -> AnalyticsObject.ProductModality.Delivery
            ModalityType.SHIP -> AnalyticsObject.ProductModality.Ship
            else -> throw IllegalStateException("Invalid modality type for cart $modalityType")
        }
    }

    private fun getRemoveComponent(cartTabType: CartTabType): RemoveItComponent {
        // Covers every tab, so removals from leftovers are reported under the Leftovers component
        // instead of throwing.
        return when (cartTabType) {
            CartTabType.PICKUP -> RemoveItComponent.PickupCart
            CartTabType.DELIVERY -> RemoveItComponent.DeliveryCart
            CartTabType.SHIP -> RemoveItComponent.ShipCart
            CartTabType.UNRESOLVED -> RemoveItComponent.Leftovers
        }
    }

    private fun getRemoveIdComponentName(cartTabType: CartTabType): RemoveItComponent {
        // Same mapping as getRemoveComponent. It is used by seasonal item removal.
        return when (cartTabType) {
            CartTabType.PICKUP -> RemoveItComponent.PickupCart
            CartTabType.DELIVERY -> RemoveItComponent.DeliveryCart
            CartTabType.SHIP -> RemoveItComponent.ShipCart
            CartTabType.UNRESOLVED -> RemoveItComponent.Leftovers
        }
    }

    private fun getComponentName(cartTabType: CartTabType): ComponentName {
        // Covers all four tabs. It supplies the component for navigation events, so those events
        // never throw on the tab.
        return when (cartTabType) {
            CartTabType.PICKUP -> ComponentName.PickupCart
            CartTabType.DELIVERY -> ComponentName.DeliveryCart
            CartTabType.SHIP -> ComponentName.ShipCart
            CartTabType.UNRESOLVED -> ComponentName.Leftovers
        }
    }

    private fun getPageName(cartTabType: CartTabType): AnalyticsPageName {
        // Covers all four tabs and supplies the page name for nearly every tab-based event. Adding
        // a CartTabType value makes this exhaustive when, and the others like it, fail to compile
        // until the new value is mapped.
        return when (cartTabType) {
            CartTabType.PICKUP -> AnalyticsPageName.CartAndList.PickupCart
            CartTabType.DELIVERY -> AnalyticsPageName.CartAndList.DeliveryCart
            CartTabType.SHIP -> AnalyticsPageName.CartAndList.ShipCart
            CartTabType.UNRESOLVED -> AnalyticsPageName.CartAndList.Leftovers
        }
    }

}
