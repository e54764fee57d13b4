/*
 * Turns search screen events into analytics calls: espot taps, deep search results, max-quantity
 * alerts, product views, subcom limits, coupon actions and errors. Before delegating, it often
 * derives extra values such as page names, components, coupon pages or basket ids. Most calls go
 * to SearchAnalyticsWrapper. View-option product views also reach the modality drawer wrapper.
 * Coupon actions go through ProductCouponAnalyticActionManager with a ProductAnalytic built by
 * getProductAnalytic. The class keeps no mutable state of its own.
 */
package com.taltelin.mobile.home.search.viewmodel.usecase

import com.taltelin.mobile.analytics.DisplayAlertAnalyticsWrapper
import com.taltelin.mobile.analytics.EngageModalityDrawerAnalyticsWrapper
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.cart.utils.CartUtils
import com.taltelin.mobile.commons.data.model.SearchErrorData
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithViewCoupon
import com.taltelin.mobile.coupon.list.model.CouponPage
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticActionManager
import com.taltelin.mobile.espot.Espot
import com.taltelin.mobile.home.search.FilterDataResult
import com.taltelin.mobile.home.search.analytics.SearchAnalyticsWrapper
import com.taltelin.mobile.home.search.filter.model.SortAndFilterData
import com.taltelin.mobile.home.search.model.EmpathyClickEvent
import com.taltelin.mobile.home.search.model.ProductSearchResultData
import com.taltelin.mobile.home.search.model.SearchPageType
import com.taltelin.mobile.home.search.util.SourceView
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic
import javax.inject.Inject

/**
 * Analytics use case for search analytics
 *
 * Handles calling analytics functions from search analytics wrappers
 */
class UseCaseSearchAnalytics @Inject constructor(
    private val searchAnalyticsWrapper: SearchAnalyticsWrapper,
    private val displayAlertAnalyticsWrapper: DisplayAlertAnalyticsWrapper,
    private val engageModalityDrawerAnalyticsWrapper: EngageModalityDrawerAnalyticsWrapper,
    private val productCouponAnalyticActionManager: ProductCouponAnalyticActionManager,
    private val taltelinPreferencesManager: TaltelinPreferencesManager
) {

    /**
     * The tap is reported first, then the ListOfProductListPages scenario is started.
     */
    fun sendEspotTappedAnalytics(espot: Espot) {
        searchAnalyticsWrapper.onEspotTappedScenario(espot)
        searchAnalyticsWrapper.initAppScenario(AnalyticsPageName.Products.ListOfProductListPages)
    }

    /**
     * Starts the ProductSearchResults scenario, then reports the deep search using the id, type,
     * term and result count from searchResultData.
     */
    fun sendDeepSearchAnalytics(
        searchResultData: ProductSearchResultData,
        eventSource: String? = null,
        categoryName: String? = null,
        isBroaderCategorySearch: Boolean = false,
        empathyClickEvent: EmpathyClickEvent? = null,
        isFromSuggestions: Boolean = false
    ) {
        searchAnalyticsWrapper.initAppScenario(AnalyticsPageName.Search.ProductSearchResults)
        searchAnalyticsWrapper.sendDeepSearchAnalytics(
            productSearchId = searchResultData.productSearchId,
            searchType = searchResultData.searchType,
            searchTerm = searchResultData.searchTerm,
            categoryName = categoryName,
            foundCount = searchResultData.resultsCount,
            isBroaderCategorySearch = isBroaderCategorySearch,
            eventSource = eventSource,
            empathyClickEvent = if (isFromSuggestions) {
                empathyClickEvent
            } else {
                null
            }
        )
    }

    /**
     * The component name and the page name are both derived from searchType by the search wrapper.
     * categoryName only feeds the page name.
     */
    fun sendMaxQtyReachedAnalytics(searchType: Int, categoryName: String?) {
        displayAlertAnalyticsWrapper.sendMaxQuantityReachedAnalytics(
            searchAnalyticsWrapper.getComponentName(searchType),
            searchAnalyticsWrapper.getAnalyticsPageName(searchType, categoryName)
        )
    }

    fun sendViewProductAnalytics(
        fromViewOptions: Boolean,
        product: EnrichedProduct,
        itemPosition: Int,
        isBroaderCategorySearch: Boolean,
        searchType: Int,
        categoryName: String?,
        productSearchId: String,
        searchTerm: String,
        modalityType: ModalityType?,
        filterData: SortAndFilterData?,
        empathyClickEvent: EmpathyClickEvent?
    ) {
        // A view-options tap first sends an expand-modality event, using a component chosen from
        // searchType and isBroaderCategorySearch. The product view event below is sent in every
        // case.
        if (fromViewOptions) {
            val component = searchAnalyticsWrapper.getComponentNameForViewOptions(
                searchType,
                isBroaderCategorySearch
            )
            engageModalityDrawerAnalyticsWrapper.sendExpandModalityAnalytics(
                searchAnalyticsWrapper.getAnalyticsPageName(searchType, categoryName),
                product,
                itemPosition,
                component,
                categoryName
            )
        }

        searchAnalyticsWrapper.sendViewProductAnalytics(
            product,
            itemPosition,
            productSearchId,
            searchType,
            categoryName,
            searchTerm,
            modalityType,
            filterData,
            empathyClickEvent
        )
    }

    /**
     * The wrapper gets a Boolean in place of the SourceView, true only for SourceView.REGULARS.
     */
    fun sendSubcomLimitAnalytics(
        searchType: Int,
        categoryName: String?,
        product: CartProduct,
        modalityType: ModalityType,
        sourceView: SourceView
    ) {
        searchAnalyticsWrapper.sendSubcomLimitAnalytics(
            searchType,
            categoryName,
            product,
            modalityType,
            sourceView == SourceView.REGULARS
        )
    }

    /**
     * Sends nothing when cartProduct is null or action is null. Otherwise it picks the coupon
     * page, builds the product analytic and hands both to the coupon action manager.
     */
    fun sendCouponAnalytics(
        searchTerm: String,
        searchType: Int,
        cartProduct: CartProduct?,
        itemPosition: Int,
        action: ProductCouponAnalyticAction?,
        productSearchId: String?,
        isBroaderCategorySearch: Boolean,
        filterDataResult: FilterDataResult?,
        sourceView: SourceView,
        categoryName: String?,
        searchPageType: SearchPageType
    ) {
        if (cartProduct != null) {
            // A category search picks AllDepartmentSearch for a broader search and CategorySearch
            // otherwise, with a null categoryName replaced through orEmpty. Any other page type
            // picks ProductSearchRegulars for REGULARS and ProductInternalSearch otherwise. For
            // example, CATEGORY_SEARCH with isBroaderCategorySearch false and categoryName "Dairy"
            // gives CategorySearch("Dairy").
            val couponPage: AnalyticsScopeWithViewCoupon = if (searchPageType == SearchPageType.CATEGORY_SEARCH) {
                if (isBroaderCategorySearch) {
                    CouponPage.AllDepartmentSearch(categoryName.orEmpty())
                } else {
                    CouponPage.CategorySearch(categoryName.orEmpty())
                }
            } else {
                if (sourceView == SourceView.REGULARS) {
                    CouponPage.ProductSearchRegulars
                } else {
                    CouponPage.ProductInternalSearch
                }
            }
            // cartProduct is passed where an EnrichedProduct is expected, so CartProduct must be a
            // subtype of EnrichedProduct.
            val productAnalytic = getProductAnalytic(
                searchType,
                searchTerm,
                cartProduct,
                itemPosition,
                productSearchId,
                filterDataResult,
                sourceView,
                categoryName
            )
            action?.let {
                productCouponAnalyticActionManager.sendAnalyticEvent(
                    couponPage,
                    action,
                    cartProduct,
                    productAnalytic,
                    itemPosition
                )
            }
        }
    }

    /**
     * Builds the analytics description of one product in a search list by delegating to the
     * wrapper, which takes the arguments in its own order. orderId defaults to null and
     * isListItemClick to false.
     */
    fun getProductAnalytic(
        searchType: Int,
        searchTerm: String,
        product: EnrichedProduct,
        itemPosition: Int,
        productSearchId: String?,
        filterDataResult: FilterDataResult?,
        sourceView: SourceView,
        categoryName: String?,
        orderId: String? = null,
        isListItemClick: Boolean = false
    ): ProductAnalytic {
        return searchAnalyticsWrapper.getProductAnalytic(
            searchType,
            searchTerm,
            sourceView,
            filterDataResult,
            categoryName,
            product,
            itemPosition,
            productSearchId,
            orderId,
            CartUtils.getBasketId(
                sourceView.basketType,
                taltelinPreferencesManager
            ),
            isListItemClick
        )
    }

    /**
     * When searchErrorData is null, a null url is sent and the status code falls back to -1. The
     * error message is passed through unchanged.
     */
    fun sendSearchErrorAnalytics(searchErrorData: SearchErrorData?, errorMessage: String) {
        searchAnalyticsWrapper.sendSearchErrorAnalytics(
            searchErrorData?.url,
            searchErrorData?.statusCode ?: -1,
            errorMessage
        )
    }
}
