/*
 * Turns enriched products, cart items and weekly ad items into ViewProductProduct analytics
 * payloads, and maps SearchType values to the search descriptors used by view-product, view-coupon
 * and load-coupon events. The CartItem builder hands off to the EnrichedProduct builder, which
 * fills its weekly-ad slot through viewProductAdditionalDetails, so both paths share one set of
 * defaults. The weekly ad builder stands alone and fixes its weekly-ad and recipe values. Each
 * SearchType mapper is a pure when-expression, and all but toAnalyticsObject return null for types
 * they do not handle.
 */
package com.taltelin.mobile.analytics.events.transforms

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductMegaEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductRecipe
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ViewProductProductWeeklyAd
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.LoadCouponSearchType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewCouponSearchType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductSearch
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductSearchType
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.home.search.SearchType
import com.taltelin.mobile.weeklyads.entity.WeeklyAdItem

/**
 * Maps model values/enums to analytic items
 * Used to create [ProductValueBuilder.ViewProductProduct] from different objects.
 */

const val EMPTY_INT = 0
/**
 * Together with EMPTY_INT, these are the fallbacks used when a source value is missing, such as a
 * null title or the search id of a scan.
 */
const val EMPTY_STRING = ""

/**
 * Builds the viewProductAdditionalDetails for use in Viewing a product with additional details such
 * as eligibility, associated coupon count and monetization details.
 */
internal fun EnrichedProduct.viewProductAdditionalDetails(
    yellowTag: Boolean,
    megaEventInfo: ProductMegaEvent
): ViewProductProductWeeklyAd =
    ViewProductProductWeeklyAd.IsNotFromWeeklyAd(
        availableCoupons = getCouponDetails()?.associatedCouponCount ?: EMPTY_INT,
        deliveryEligible = deliveryEligibility(),
        favoriteProduct = false,
        isMegaEvent = megaEventInfo,
        pickupEligible = pickupEligibility(),
        shipEligible = shipEligibility(),
        upc = upc ?: "Item has no upc",
        yellowTag = yellowTag,
        isMonetized = analyticsMonetizationDetails()
    )

/**
 * getCategoryList is read twice, so codes and descriptions come from the same list in the same
 * order and stay aligned index by index. A null list gives two empty lists. The weekly-ad slot is
 * always IsNotFromWeeklyAd.
 */
internal fun EnrichedProduct.viewProductAnalyticProduct(
    yellowTag: Boolean,
    megaEventInfo: ProductMegaEvent,
    recipeInfo: ProductRecipe,
    itemReference: String? = null,
    selectedCategory: String? = null,
    pznTag: String? = null
): ProductValueBuilder.ViewProductProduct =
    ProductValueBuilder.ViewProductProduct(
        categoryCode = getCategoryList()?.map { it.categoryId } ?: emptyList(),
        categoryDescription = getCategoryList()?.map { it.categoryName } ?: emptyList(),
        name = getTitle() ?: EMPTY_STRING,
        isFromWeeklyAd = viewProductAdditionalDetails(yellowTag, megaEventInfo),
        isRecipe = recipeInfo,
        itemReference = itemReference,
        selectedCategory = selectedCategory,
        pznTag = pznTag
    )

/**
 * The named yellowTag argument only fits the EnrichedProduct overload, so this call goes to that
 * builder rather than back into itself, with the promo-price flag used as yellowTag.
 */
internal fun CartItem.viewProductAnalyticProduct(
    megaEventInfo: ProductMegaEvent,
    recipeInfo: ProductRecipe,
    itemReference: String? = null,
    selectedCategory: String? = null,
    pznTag: String? = null

): ProductValueBuilder.ViewProductProduct =
    viewProductAnalyticProduct(
        yellowTag = isPromoPriceAvailable,
        megaEventInfo = megaEventInfo,
        recipeInfo = recipeInfo,
        itemReference = itemReference,
        selectedCategory = selectedCategory,
        pznTag = pznTag
    )

/**
 * Category code and description each become a one-element list, and a null title becomes empty.
 * itemReference, selectedCategory and pznTag are never passed.
 */
internal fun WeeklyAdItem.viewProductAnalyticProduct(): ProductValueBuilder.ViewProductProduct =
    ProductValueBuilder.ViewProductProduct(
        categoryCode = listOf(categoryId.toInt()),
        categoryDescription = listOf(categoryName),
        name = title.orEmpty(),
        isFromWeeklyAd = ViewProductProductWeeklyAd.IsFromWeeklyAd,
        isRecipe = ProductRecipe.IsNotRecipe
    )

/**
 * Creates the ViewProductComponent instance based on the searchType received.
 *
 * In Viewproduct context [SearchType.PREVIOUS_SEARCH] maps to [ViewProductSearchType.Historical],
 * [SearchType.PREDICTIVE_SEARCH] maps to [ViewProductSearchType.Predictive],
 * [SearchType.SCAN_SEARCH] maps to [ViewProductComponent.ScannedItems],
 * [SearchType.ESPOT_SEARCH] maps to [ViewProductComponent.BrowseProducts]
 * and [SearchType.COUPON_SEARCH] is not supported.
 *
 * @receiver [SearchType]
 * @param position [Int] position of product being viewed
 * @param productSearchId [String] search id for internal search/category search.
 * @param searchTerm [String] search term or category name
 *
 * @returns [ViewProductComponent]
 */
internal fun SearchType.viewProductComponent(
    position: Int,
    productSearchId: String,
    searchTerm: String
): ViewProductComponent? {
    // The when in toAnalyticsObject names every SearchType value, so the else here catches only
    // COUPON_SEARCH, and callers must handle the null it returns.
    return when (this) {
        // Only predictive search produces the PredictiveSearch component. Every other text search
        // is reported as InternalSearch.
        SearchType.PREDICTIVE_SEARCH ->
            ViewProductComponent.PredictiveSearch(
                position,
                ViewProductSearch(productSearchId, ViewProductSearchType.Predictive(searchTerm))
            )

        // CATEGORY_SEARCH, DEEP_SEARCH and FILTER_SEARCH build identical components with a Natural
        // search type.
        SearchType.CATEGORY_SEARCH ->
            ViewProductComponent.InternalSearch(
                position,
                ViewProductSearch(productSearchId, ViewProductSearchType.Natural(searchTerm))
            )

        SearchType.DEEP_SEARCH ->
            ViewProductComponent.InternalSearch(
                position,
                ViewProductSearch(productSearchId, ViewProductSearchType.Natural(searchTerm))
            )
        // Filter search is Natural here but List in toAnalyticsObject, so the two mappings can't
        // be merged.
        SearchType.FILTER_SEARCH ->
            ViewProductComponent.InternalSearch(
                position,
                ViewProductSearch(productSearchId, ViewProductSearchType.Natural(searchTerm))
            )

        // A previous search keeps the InternalSearch component and differs only in its Historical
        // search type.
        SearchType.PREVIOUS_SEARCH ->
            ViewProductComponent.InternalSearch(
                position,
                ViewProductSearch(productSearchId, ViewProductSearchType.Historical(searchTerm))
            )
        // Only position is used, and productSearchId and searchTerm are dropped.
        SearchType.ESPOT_SEARCH -> ViewProductComponent.BrowseProducts(position)

        // Position, search id and term are all ignored. The search id is EMPTY_STRING and the type
        // Scan carries no term.
        SearchType.SCAN_SEARCH ->
            ViewProductComponent.ScannedItems(
                ViewProductSearch(EMPTY_STRING, ViewProductSearchType.Scan)
            )
        else -> null
    }
}

/**
 * Maps [SearchType] to [AnalyticsObject.SearchType]
 */
internal fun SearchType.toAnalyticsObject(): AnalyticsObject.SearchType =
    when (this) {
        // The when has no else, so adding a SearchType value stops compilation here until it is
        // mapped.
        SearchType.PREDICTIVE_SEARCH -> AnalyticsObject.SearchType.Predictive
        SearchType.PREVIOUS_SEARCH -> AnalyticsObject.SearchType.Historical
        SearchType.COUPON_SEARCH -> AnalyticsObject.SearchType.CouponSearch
        // Category and deep searches both report as Natural.
        SearchType.CATEGORY_SEARCH -> AnalyticsObject.SearchType.Natural
        // Filter search reports as List, unlike the coupon mappers, which return null for it.
        SearchType.FILTER_SEARCH -> AnalyticsObject.SearchType.List
        SearchType.SCAN_SEARCH -> AnalyticsObject.SearchType.Scan
        SearchType.ESPOT_SEARCH -> AnalyticsObject.SearchType.MktgAttribute
        SearchType.DEEP_SEARCH -> AnalyticsObject.SearchType.Natural
    }

/**
 * Maps [SearchType] to [ViewCouponSearchType]
 */
internal fun SearchType.toViewCouponSearchType(searchTerm: String): ViewCouponSearchType? =
    when (this) {
        // FILTER_SEARCH and COUPON_SEARCH fall to the else and give null.
        SearchType.PREDICTIVE_SEARCH -> ViewCouponSearchType.Predictive(searchTerm)
        SearchType.PREVIOUS_SEARCH -> ViewCouponSearchType.Historical(searchTerm)
        SearchType.ESPOT_SEARCH -> ViewCouponSearchType.MktgAttribute(searchTerm)
        SearchType.CATEGORY_SEARCH -> ViewCouponSearchType.Natural(searchTerm)
        // Scan is the only case that drops searchTerm.
        SearchType.SCAN_SEARCH -> ViewCouponSearchType.Scan
        SearchType.DEEP_SEARCH -> ViewCouponSearchType.Natural(searchTerm)
        else -> null
    }

/**
 * Maps [SearchType] to [LoadCouponSearchType]
 */
internal fun SearchType.toLoadCouponSearchType(searchTerm: String): LoadCouponSearchType? =
    when (this) {
        // Mirrors toViewCouponSearchType case for case, including the null for FILTER_SEARCH and
        // COUPON_SEARCH, so a change to one mapping likely belongs in both.
        SearchType.PREDICTIVE_SEARCH -> LoadCouponSearchType.Predictive(searchTerm)
        SearchType.PREVIOUS_SEARCH -> LoadCouponSearchType.Historical(searchTerm)
        SearchType.ESPOT_SEARCH -> LoadCouponSearchType.MktgAttribute(searchTerm)
        SearchType.CATEGORY_SEARCH -> LoadCouponSearchType.Natural(searchTerm)
        SearchType.SCAN_SEARCH -> LoadCouponSearchType.Scan
        SearchType.DEEP_SEARCH -> LoadCouponSearchType.Natural(searchTerm)
        else -> null
    }
