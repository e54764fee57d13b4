/*
 * Converts domain objects (products, search info, search types, filter results) into the value
 * types used by add-to-cart analytics scenarios. Scenario builders, such as the shopping-list one,
 * call the product transform once per product, while the search and filter transforms supply the
 * scenario's origin fields. Category codes and descriptions both come from categoryList in the
 * same order, with a null list giving two empty lists, and the favorite and marketplace flags are
 * always false. Coupon extraction returns a nullable list that callers add only when it is
 * present. Every function here is a stateless extension function.
 */
package com.taltelin.mobile.analytics.events.transforms

import com.taltelin.mobile.analytics.domain.list.SearchInfo
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.CouponValueBuilder.AddToCartCoupon
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductMegaEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductRecipe
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder.AddToCartProduct
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartFilter
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartSearch
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartSearchType
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.coupon.analytics.mapper.toAnalyticsAddToCartCoupon
import com.taltelin.mobile.home.search.FilterDataResult
import com.taltelin.mobile.home.search.SearchType
import com.taltelin.mobile.modality.ModalityType

/**
 * Provides mobile data model transforms for add to cart analytics
 */
fun EnrichedProduct.addToCartAnalyticProduct(
    initialAdd: Boolean,
    megaEventInfo: ProductMegaEvent,
    productModality: ModalityType,
    activeModality: ModalityType,
    numberOfUnits: Int,
    recipeInfo: ProductRecipe,
    itemReference: String? = null,
    selectedCategory: String? = null,
    pznTag: String? = null
) = AddToCartProduct(
    categoryCode = this.categoryList.orEmpty().map { it.categoryId },
    categoryDescription = this.categoryList.orEmpty().map { it.categoryName },
    deliveryEligible = deliveryEligibility(),
    favoriteProduct = false,
    initialAdd = initialAdd,
    isMegaEvent = megaEventInfo,
    marketplaceItem = false,
    minimumQuantity = minimumQuantity(productModality),
    modalityPriceDifference = modalityPriceDifference(activeModality, productModality),
    name = this.title,
    numberOfUnits = numberOfUnits,
    pickupEligible = pickupEligibility(),
    shipEligible = shipEligibility(),
    upc = this.upc,
    yellowTag = if (this is CartItem) {
        // A CartItem reports its promo flag as a stored property and ignores productModality; any
        // other product evaluates promo availability for productModality.
        this.isPromoPriceAvailable
    } else {
        this.isPromoPriceAvailable(productModality)
    },
    isRecipe = recipeInfo,
    isMonetized = analyticsMonetizationDetails(),
    itemReference = itemReference,
    selectedCategory = selectedCategory,
    pznTag = pznTag
)

/**
 * Provides mobile data model transforms for add to cart analytics
 */
fun SearchInfo.addToCartAnalyticsSearchInfo(): AddToCartSearch =
    AddToCartSearch.IsFromSearch(
        productSearchId = productSearchId,
        searchType = searchType.addToCartAnalyticSearchType(searchTerm)
    )

/**
 * Provides mobile object model transforms for add to cart analytics
 */
fun SearchType.addToCartAnalyticSearchType(searchTerm: String): AddToCartSearchType = when (this) {
    // Only scan searches drop the search term. Every type not listed here, including category
    // search, is reported as Natural with the term.
    SearchType.PREVIOUS_SEARCH -> AddToCartSearchType.Historical(searchTerm)
    SearchType.ESPOT_SEARCH -> AddToCartSearchType.MktgAttribute(searchTerm)
    SearchType.PREDICTIVE_SEARCH -> AddToCartSearchType.Predictive(searchTerm)
    SearchType.SCAN_SEARCH -> AddToCartSearchType.Scan
    else -> AddToCartSearchType.Natural(searchTerm)
}

/**
 * Provides mobile data model transforms for add to cart analytics
 */
fun SearchType.addToCartSearchComponent(): AddToCartComponentName = when (this) {
    // Category search and any unlisted type both map to InternalSearch, so this component value
    // cannot tell them apart.
    SearchType.CATEGORY_SEARCH -> AddToCartComponentName.InternalSearch
    SearchType.SCAN_SEARCH -> AddToCartComponentName.ScannedItems
    SearchType.PREDICTIVE_SEARCH -> AddToCartComponentName.PredictiveSearch
    SearchType.ESPOT_SEARCH -> AddToCartComponentName.BrowseProducts
    else -> AddToCartComponentName.InternalSearch
}

/**
 * Wraps the product's most relevant coupon in a list, or returns null when there is none
 */
fun EnrichedProduct.addToCartCouponsFromProduct(): List<AddToCartCoupon>? {
    // Returns null rather than an empty list when the product has no coupon details, no most
    // relevant coupon, or the mapper yields null; otherwise the list holds exactly that one
    // coupon.
    return couponDetails?.mostRelevantCoupon?.toAnalyticsAddToCartCoupon()?.let { listOf(it) }
}

/**
 * Provides mobile data model transforms for add to cart analytics
 */
fun SearchInfo.addToCartSearchInfo(): AddToCartSearch =
    AddToCartSearch.IsFromSearch(
        productSearchId = productSearchId,
        searchType = searchType.addToCartAnalyticSearchType(searchTerm)
    )

/**
 * Provides mobile data model transforms for add to cart analytics
 */
fun FilterDataResult.addToCartFilter(): AddToCartFilter =
    AddToCartFilter.IsFromFilter(
        filterChoices = filterChoices,
        filterOptions = filterOptions
    )
