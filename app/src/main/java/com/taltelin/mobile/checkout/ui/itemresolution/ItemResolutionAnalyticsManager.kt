package com.taltelin.mobile.checkout.ui.itemresolution

import com.taltelin.mobile.analytics.events.transforms.addToCartAnalyticProduct
import com.taltelin.mobile.analytics.events.transforms.getFalloutPageName
import com.taltelin.mobile.analytics.events.transforms.isDeliveryAvailable
import com.taltelin.mobile.analytics.events.transforms.isPickupAvailable
import com.taltelin.mobile.analytics.events.transforms.isShipAvailable
import com.taltelin.mobile.analytics.events.transforms.toAnalyticsModality
import com.taltelin.mobile.analytics.events.util.ProductAnalyticUtil
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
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
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartSearchType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertMessage
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.FindNewItemScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InternalSearchComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InternalSearchScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InternalSearchType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InternalSearchUsage
import com.taltelin.mobile.checkout.domain.ReferenceItem
import com.taltelin.mobile.checkout.extensions.sendScenarioAnalyticsOrLogError
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.modality.ModalityType

import javax.inject.Inject

/**
 * Class responsible for gathering app data and sending analytic calls.
 */
class ItemResolutionAnalyticsManager @Inject constructor(
    private val analyticsManager: AnalyticsManager,

    ) {
    /**
     * Fires event for find new item analytic module.
     *
     * @param modalityType current user selected modality type.
     * @param referenceItem reference item for replacement items
     * @param replacementItems list of replacement items
     * @param basketId current basket ID.
     */
    fun fireFindNewItemEvent(
        modalityType: ModalityType,
        referenceItem: ReferenceItem,
        replacementItems: List<EnrichedProduct>,
        basketId: String
    ) {

        // The scenario returned from this lambda is what gets sent, so the whole event is built
        // inside the call.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            // prodCount and products both come from replacementItems, mapped one to one, so they
            // always agree: 4 replacements give prodCount 4 and 4 products. basketId is passed by
            // position and must stay the last argument.
            return@sendScenarioAnalyticsOrLogError FindNewItemScenario(
                pageName = modalityType.getFalloutPageName(),
                itemIndex = referenceItem.position,
                products = buildFindNewItemsList(
                    modalityType,
                    referenceItem.cartItem.upc,
                    replacementItems
                ),
                numberOfReplacementSuggestions = replacementItems.size,
                basketId
            )
        }
    }

    /**
     * Fires event for page load analytic module.
     */
    fun firePageLoadedEvent() {
        analyticsManager.sendScenarioAnalyticsOrLogError {
            // getPageName() falls back to isSuggestions = true, so a page load is always reported
            // as the suggestions page, even when search results are showing.
            InitAppScenario(
                pageName = getPageName()
            )
        }
    }

    /**
     * Fires event for keyword search analytic module.
     *
     * @param searchId search GUID associated with the query to add to the analytic tag
     * @param referenceItem reference item for replacement items
     * @param numberOfResults number of displaying items
     * @param searchTerm The string/keyword that was searched for
     */
    fun fireSearchEvent(
        searchId: String,
        referenceItem: ReferenceItem,
        numberOfResults: Int,
        searchTerm: String
    ) {

        analyticsManager.sendScenarioAnalyticsOrLogError {
            // A keyword search is always reported on the search page with a conversion rate of 0.
            // The UPC of the item being replaced travels in the component, not in the search
            // string.
            return@sendScenarioAnalyticsOrLogError InternalSearchScenario(
                componentName =
                InternalSearchComponent.ReplacementItemSearch(
                    searchId,
                    searchResultsCoupons = 0,
                    unavailableItemUPC = referenceItem.cartItem.upc
                ),
                usageContext = InternalSearchUsage.Search,
                pageName = getPageName(isSuggestions = false),
                searchResultsProducts = numberOfResults,
                searchTerm = searchTerm,
                searchType = InternalSearchType.Natural,
            )
        }
    }

    /**
     * Fires event for add to cart analytic module.
     *
     * @param product product added to cart
     * @param isSuggestions flag indicating suggestions or search result
     * @param basketId current basket ID
     * @param searchId search GUID associated with the query to add to the analytic tag
     * @param searchTerm The string/keyword that was used during a search
     * @param initialAdd whether it was an initial add or an update quantity
     * @param modalityType current user selected modality type.
     * @param referenceItem reference item for replacement items
     * @param position item position in the results list
     */
    fun fireAddToCartEvent(
        product: CartProduct,
        isSuggestions: Boolean,
        basketId: String,
        searchId: String?,
        searchTerm: String = "",
        initialAdd: Boolean,
        modalityType: ModalityType,
        referenceItem: ReferenceItem,
        position: Int
    ) {
        analyticsManager.sendScenarioAnalyticsOrLogError {
            // The product list holds exactly one entry. The unnamed modalityType argument after
            // the named modality must stay in its slot, since Kotlin allows it only at its own
            // position. The quantity is read back from the product for the current modality, so it
            // reflects whatever was set on that product before this call.
            return@sendScenarioAnalyticsOrLogError AddToCartScenario(
                event = AddToCartEvent.AddToCart,
                componentName = getAddToCartComponentName(isSuggestions),
                pageName = getPageName(isSuggestions),
                listOf(
                    product.addToCartAnalyticProduct(
                        initialAdd = initialAdd,
                        megaEventInfo = ProductMegaEvent.IsNotFromMegaEvent,
                        productModality = modalityType,
                        modalityType,
                        numberOfUnits = product.getCartQuantity(modalityType),
                        recipeInfo = ProductRecipe.IsNotRecipe,
                        itemReference = referenceItem.cartItem.upc
                    )
                ),
                basketIDType = BasketIDType.Cart(basketId),
                search = getAddToCartSearch(searchId, searchTerm),
                filter = AddToCartFilter.IsNotFromFilter,
                postOrder = AddToCartPostOrder.IsNotFromPostOrder,
                itemIndex = position
            )
        }
    }

    /**
     * Fires event for display alert analytic module.
     *
     * @param isSuggestions flag indicating suggestions or search result
     * @param product selected cartProduct item.
     * @param modalityType current user selected modality type.
     */
    fun sendSubcomLimitAnalytics(
        isSuggestions: Boolean,
        product: CartProduct,
        modalityType: ModalityType
    ) {
        // The alert product is built before sending and covers only the one product that was
        // pressed.
        val displayAlertProduct = ProductAnalyticUtil.buildDisplayAlertProductAnalytic(product, modalityType)
        analyticsManager.sendScenarioAnalyticsOrLogError {
            // The message text is sent as a fixed value, so editing it changes the reported data.
            // Here the product rides inside the alert type.
            return@sendScenarioAnalyticsOrLogError DisplayAlertScenario(
                componentName = getComponentName(isSuggestions),
                pageName = getPageName(isSuggestions),
                alertMessage = DisplayAlertMessage.Message(
                    message = "limited item more information"
                ),
                alertType = AnalyticsObject.AlertType.MaxOrderQuantity(listOf(displayAlertProduct))
            )
        }
    }
    /**
     * Fires event for display alert analytic module.
     *
     * @param isSuggestions flag indicating suggestions or search result
     */
    fun sendMaxQuantityReachedAnalytics(isSuggestions: Boolean) {
        analyticsManager.sendScenarioAnalyticsOrLogError {
            // This alert carries no product, because the callback that leads here gives only the
            // suggestions-or-search flag.
            return@sendScenarioAnalyticsOrLogError DisplayAlertScenario(
                componentName = getComponentName(isSuggestions),
                pageName = getPageName(isSuggestions),
                alertMessage = DisplayAlertMessage.Message(
                    message = "item limit reached"
                ),
                alertType = AnalyticsObject.AlertType.MaxOrderQuantity()
            )
        }
    }

    /**
     * Any non-null search id, even an empty one, marks the add as coming from a search, using
     * searchTerm (which defaults to ""). A null id reports not-from-search, and searchTerm is then
     * ignored.
     */
    private fun getAddToCartSearch(productSearchId: String?, searchTerm: String): AddToCartSearch {
        return if (productSearchId != null) {
            AddToCartSearch.IsFromSearch(productSearchId, AddToCartSearchType.Natural(searchTerm))
        } else AddToCartSearch.IsNotFromSearch
    }

    /**
     * Get component name based on page source.
     *
     * @param isSuggestions flag indicating suggestions or search result.
     *
     * @return [AddToCartComponentName] value.
     */
    private fun getAddToCartComponentName(isSuggestions: Boolean): AddToCartComponentName {
        // These choices use the same flag as getPageName, so component and page always name the
        // same list.
        return if (isSuggestions) {
            AddToCartComponentName.ReplacementItemSuggestions
        } else {
            AddToCartComponentName.ReplacementItemSearch
        }
    }

    private fun buildFindNewItemsList(
        modalityType: ModalityType,
        referenceUpc: String,
        products: List<EnrichedProduct>
    ): List<ProductValueBuilder.FindNewItemProduct> {
        // One entry per product, in input order. Reference UPC and modality are the same for every
        // entry. The price field gets the promo unit price when the getter returns one and the
        // regular unit price otherwise, converted to Double.
        return products.map {
            ProductValueBuilder.FindNewItemProduct(
                categoryCode = it.getCategoryIds(),
                categoryDescription = it.getCategoryNames(),
                deliveryEligible = it.isDeliveryAvailable(),
                itemReference = referenceUpc,
                name = it.title,
                pickupEligible = it.isPickupAvailable(),
                productModalitySelected = modalityType.toAnalyticsModality(),
                salePrice = it.getPromoUnitPriceOrRegularUnitPrice(modalityType)
                    .toDouble(),
                shipEligible = it.isShipAvailable(),
                upc = it.upc
            )
        }
    }


    /**
     * Callers that leave out the flag get the suggestions page.
     */
    private fun getPageName(isSuggestions: Boolean = true): AnalyticsPageName {
        return if (isSuggestions) {
            AnalyticsPageName.Checkout.ReplacementItemSuggestions
        } else {
            AnalyticsPageName.Checkout.ReplacementItemSearch
        }
    }

    private fun getComponentName(isSuggestions: Boolean): ComponentName {
        return if (isSuggestions) {
            ComponentName.ReplacementItemsSuggestions
        } else {
            ComponentName.ReplacementItemSearch
        }
    }
}
