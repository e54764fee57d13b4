/*
 * Builds and sends the add-to-regulars analytics scenario for a product added from suggestions or
 * from search. Each public entry point turns the item index into a position one higher. It then
 * picks a component and page name: the product details pair when isFromPdp is set, otherwise its
 * own regulars pair. Both paths pass their choices into sendAddToRegularsAnalytics, which resolves
 * the active modality and gets a price for it. That method then builds a single-product payload
 * and sends it through the AnalyticsManager taken from taltelinContext. Only the search path
 * passes a selected category.
 */
package com.taltelin.mobile.regulars.analytics

import com.taltelin.mobile.analytics.events.util.ProductAnalyticUtil
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductMegaEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToRegularsComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToRegularsScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToRegularsSearchType
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.home.search.util.getAddToRegularsSearchType
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.regulars.data.model.AddToRegularsAnalytic
import javax.inject.Inject

public class AddToRegularsAnalyticsWrapper @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val userModalityManager: UserModalityManager
) {
    public fun sendAddToRegularsAnalyticsFromSuggestions(
        product: EnrichedProduct,
        addToRegularsAnalytic: AddToRegularsAnalytic
    ) {
        // Index 0 is reported as position 1.
        val adjustedPosition = addToRegularsAnalytic.itemIndex.inc()

        // When the add comes from product details, the event is tagged ProductDetails on
        // ItemDetails. Otherwise it is tagged RegularsSuggestions on the Regulars home page.
        sendAddToRegularsAnalytics(
            if (addToRegularsAnalytic.isFromPdp) {
                AddToRegularsComponent.ProductDetails(adjustedPosition)
            } else {
                AddToRegularsComponent.RegularsSuggestions(adjustedPosition)
            },
            if (addToRegularsAnalytic.isFromPdp) {
                AnalyticsPageName.Products.ItemDetails
            } else {
                AnalyticsPageName.HomePages.Regulars
            },
            product
        )
    }

    public fun sendAddToRegularsAnalyticsFromSearch(
        product: EnrichedProduct,
        addToRegularsAnalytic: AddToRegularsAnalytic
    ) {
        val adjustedPosition = addToRegularsAnalytic.itemIndex.inc()

        // A null productSearchId becomes "". If searchType is null, the fallback is Natural with
        // empty term and id and itemIndex -1, not adjustedPosition.
        val component =
            addToRegularsAnalytic.searchType?.let { searchType ->
                searchType.getAddToRegularsSearchType(
                    addToRegularsAnalytic.searchTerm,
                    addToRegularsAnalytic.productSearchId ?: "",
                    adjustedPosition
                )
            }
                ?: AddToRegularsSearchType.Natural(searchTerm = "", productSearchId = "", itemIndex = -1)

        // On the product details path, only adjustedPosition is reported. The search component
        // built above is not sent.
        sendAddToRegularsAnalytics(
            if (addToRegularsAnalytic.isFromPdp) {
                AddToRegularsComponent.ProductDetails(adjustedPosition)
            } else {
                AddToRegularsComponent.RegularsSearch(component)
            },
            if (addToRegularsAnalytic.isFromPdp) {
                AnalyticsPageName.Products.ItemDetails
            } else {
                AnalyticsPageName.Search.RegularsSearch
            },
            product,
            addToRegularsAnalytic.selectedCategory
        )
    }

    /**
     * selectedCategory defaults to null, which is what the suggestions path relies on.
     */
    private fun sendAddToRegularsAnalytics(
        addToRegularsComponent: AddToRegularsComponent,
        pageName: AnalyticsPageName,
        product: EnrichedProduct,
        selectedCategory: String? = null
    ) {
        // Falls back to the default modality when none is active, so price and yellowTag always
        // use some modality.
        val modalityType = userModalityManager.getActiveModality()?.getModalityType()
            ?: ModalityType.getDefaultModalityType()

        // A missing eligibility price is sent as 0.0.
        val price = ProductAnalyticUtil.getEligibilityPrice(
            product.getFulfillmentOptions(),
            product.getFulfillmentDetails(),
            modalityType
        ) ?: 0.0

        // A null or blank category is sent as null. Otherwise it is lowercased, for example
        // "Dairy" becomes "dairy".
        val adobeSelectedCategory = if (selectedCategory.isNullOrBlank()) {
            null
        } else {
            selectedCategory.toLowerCase()
        }

        // initialAdd, minimumQuantity 1, numberOfUnits 1 and the non-mega-event flag are fixed.
        // yellowTag uses the same modality as salePrice, so the two always agree.
        val addToRegularsProduct = ProductValueBuilder.AddToRegularsProduct(
            categoryCode = product.getCategoryIds(),
            categoryDescription = product.getCategoryNames(),
            deliveryEligible = ProductAnalyticUtil.isProductEligibleForDelivery(product),
            initialAdd = true,
            megaEvent = ProductMegaEvent.IsNotFromMegaEvent,
            minimumQuantity = 1,
            isMonetized = ProductAnalyticUtil.isMonetized(product),
            name = product.getDisplayTitle(),
            numberOfUnits = 1,
            pickupEligible = ProductAnalyticUtil.isProductEligibleForPickup(product),
            salePrice = price,
            shipEligible = ProductAnalyticUtil.isProductEligibleForShip(product),
            upc = product.getUpc(),
            yellowTag = product.isPromoPriceAvailable(modalityType),
            selectedCategory = adobeSelectedCategory
        )

        // The analytics manager is looked up on every send, and the scenario carries a one-item
        // product list.
        taltelinContext.getComponent(AnalyticsManager::class.java)
            .sendScenarioAnalytics(
                AddToRegularsScenario(addToRegularsComponent, pageName, listOf(addToRegularsProduct))
            )
    }
}
