/*
 * Turns search-screen user actions into analytics scenarios and records each one through the
 * injected Telemeter. Public methods take inputs such as integer search-type codes, zero-based
 * positions, optional filter data and an optional empathy click event, and map them into scenario
 * objects. Shared private helpers decide the page name, whether a search counts as a category
 * search, and whether an empathy tagging payload is attached. Empathy payloads are built only when
 * the click event has a predictive option, and they read the active modality, banner, user IDs and
 * current environment at the moment of the call. getProductAnalytic builds and returns a
 * ProductAnalytic instead of recording it, and the class keeps no state of its own between calls.
 */
package com.taltelin.mobile.home.search.analytics

import android.content.Context

import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.analytics.events.transforms.addToCartAnalyticProduct
import com.taltelin.mobile.analytics.events.transforms.addToCartAnalyticSearchType
import com.taltelin.mobile.analytics.events.transforms.addToCartCouponsFromProduct
import com.taltelin.mobile.analytics.events.transforms.addToCartFilter
import com.taltelin.mobile.analytics.events.transforms.addToCartSearchComponent
import com.taltelin.mobile.analytics.events.transforms.addToListFilter
import com.taltelin.mobile.analytics.events.transforms.toInternalSearchAnalyticsObject
import com.taltelin.mobile.analytics.events.transforms.viewProductAnalyticProduct
import com.taltelin.mobile.analytics.events.transforms.viewProductComponent
import com.taltelin.mobile.analytics.events.util.CouponAnalyticUtil
import com.taltelin.mobile.analytics.events.util.ProductAnalyticUtil
import com.taltelin.mobile.analytics.scenario.builders.AddToListAnalyticsBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.ErrorObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.BasketIDType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.EmpathyObjectValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.MonetizationValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductMegaEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductRecipe
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartFilter
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartPostOrder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartSearch
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListFilter
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListSearch
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CustomerFacingServiceErrorScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertMessage
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.EspotClickScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.EspotComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.EspotKpm
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.FilterAndSortScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InternalSearchComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InternalSearchScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InternalSearchType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InternalSearchUsage
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SelectCategoryScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.UserConstraintErrorScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductScenario
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.utils.CartUtils
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.ItemSource
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction
import com.taltelin.mobile.espot.Espot
import com.taltelin.mobile.home.search.FilterDataResult
import com.taltelin.mobile.home.search.ProductCouponAnalytics
import com.taltelin.mobile.home.search.SearchType
import com.taltelin.mobile.home.search.filter.model.SortAndFilterData
import com.taltelin.mobile.home.search.model.EmpathyClickEvent
import com.taltelin.mobile.home.search.util.AnalyticsUtil
import com.taltelin.mobile.home.search.util.getEmpathyTaggingUrl
import com.taltelin.mobile.home.search.util.SourceView
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic
import com.taltelin.mobile.user.domain.UserScopeIds
import com.taltelin.mobile.util.LayoutTypeSpecifications
import com.taltelin.mobile.util.app.ApplicationEnvironmentComponent

import java.util.Locale

import javax.inject.Inject

import okhttp3.HttpUrl

/**
 * Injected analytics facade for search screens. Every public send method records exactly one
 * scenario or delegates to a collaborator, so callers can fire events without building scenario
 * objects themselves. Several methods take the search type as the integer event code, which is
 * compared against SearchType codes; others take the SearchType enum and convert it with
 * toCficEventSearchType before the same comparisons.
 */
@Suppress("LongMethod", "TooManyFunctions", "LongParameterList", "ComplexMethod")
class SearchAnalyticsWrapper @Inject constructor(
    private val telemeter: Telemeter,
    private val taltelinPreferencesManager: TaltelinPreferencesManager,
    private val addToListAnalyticsBuilder: AddToListAnalyticsBuilder,
    private val userScopeIds: UserScopeIds,
    private val applicationEnvironmentComponent: ApplicationEnvironmentComponent,
    private val taltelinBanner: TaltelinBanner,
    private val userModalityManager: UserModalityManager,
    private val context: Context,
    private val productCouponAnalytics: ProductCouponAnalytics
) {

    /**
     * Fixed literals shared by several scenarios, kept private so the reported values stay
     * consistent across events.
     */
    companion object {
        /**
         * Page number sent in every empathy payload; the class never reports any other page.
         */
        private const val EMPATHY_DEFAULT_PAGE = "1"
        /**
         * Alert text recorded when the empathy predictive-search service returns nothing to
         * suggest.
         */
        private const val EMPATHY_ERROR_ALERT_MESSAGE = "zero search term suggestions"
        /**
         * Used both as the alert message when the ship-to-home modal is shown and as the custom
         * usage context when it is selected, so the two events share one label.
         */
        private const val SWITCH_TO_SHIP_UC = "switch to ship"
        /**
         * Single filter option name reported by quick-filter events, paired with the chosen
         * modality as the only filter choice.
         */
        private const val MODALITY = "modality"
    }

    /**
     * Records a tap on a merchandising espot on the product search results page. A null espot name
     * is reported as an empty string, and the espot's own position is passed through unchanged as
     * the item index, with no adjustment.
     */
    fun onEspotTappedScenario(espot: Espot) {
        telemeter.record(
            EspotClickScenario(
                pageName = AnalyticsPageName.Search.ProductSearchResults,
                componentName = EspotComponent.Espot,
                kpm = EspotKpm.True(
                    listOf(
                        MonetizationValueBuilder.EspotMonetization(
                            espotId = espot.espotId,
                            espotName = espot.name ?: "",
                            impressionId = espot.impressionId
                        )
                    )
                ),
                itemIndex = espot.position
            )
        )
    }

    /**
     * Records app initialisation against whatever page the caller passes.
     */
    fun initAppScenario(pageName: AnalyticsPageName) {
        telemeter.record(
            InitAppScenario(pageName = pageName)
        )
    }

    /**
     * Records a filter-and-sort event only when the data is actually filtered or the search itself
     * is a filter search. For example, a plain keyword search with no filters applied sends
     * nothing. Filter choices and options are both derived from the departments plus the converted
     * search filter; the sort method is the sort item's display name in lower case.
     */
    fun sendSortAndFilterAnalytics(
        sortAndFilterData: SortAndFilterData,
        searchType: Int,
        totalHits: Int,
        empathyClickEvent: EmpathyClickEvent?
    ) {
        // toSearchFilter is called separately for choices and options; both lists come from the
        // same departments and filter, so they describe the same selection.
        if (sortAndFilterData.isFiltered || SearchType.FILTER_SEARCH.toCficEventSearchType() == searchType) {
            telemeter.record(
                FilterAndSortScenario(
                    componentName = ComponentName.InternalSearch,
                    pageName = AnalyticsPageName.Search.SearchFilter,
                    filterChoices = AnalyticsUtil.getFilterChoicesList(
                        sortAndFilterData.departments,
                        sortAndFilterData.toSearchFilter()
                    ),
                    filterOptions = AnalyticsUtil.getFilterOptionsList(
                        sortAndFilterData.departments,
                        sortAndFilterData.toSearchFilter()
                    ),
                    sortMethod = sortAndFilterData.sortItem.displayName.lowercase(Locale.getDefault()),
                    empathy = buildEmpathyData(totalHits, empathyClickEvent)
                )
            )
        }
    }

    /**
     * Records a quick-filter tap. Unlike sendSortAndFilterAnalytics there is no guard, so an event
     * is sent on every call, and the filter is always reported as the single modality option with
     * the caller's choice.
     */
    fun sendQuickFiltersEvent(
        modalityChoice: String,
        sortItem: String,
        totalHits: Int,
        empathyClickEvent: EmpathyClickEvent?
    ) {
        telemeter.record(
            FilterAndSortScenario(
                componentName = ComponentName.InternalSearch,
                pageName = AnalyticsPageName.Search.ProductSearchResults,
                filterChoices = listOf(modalityChoice),
                filterOptions = listOf(MODALITY),
                sortMethod = sortItem,
                empathy = buildEmpathyData(totalHits, empathyClickEvent)
            )
        )
    }

    /**
     * Records a product view from search or browse results. The item position is zero-based on
     * input and reported one-based, so a tap on the first tile (0) is sent as 1 in both the
     * component and the empathy payload. Filter choices and options are omitted for category
     * searches even when filter data is present.
     */
    fun sendViewProductAnalytics(
        product: EnrichedProduct,
        itemPosition: Int,
        productSearchId: String,
        searchType: Int,
        categoryName: String?,
        searchTerm: String,
        modalityType: ModalityType?,
        filterData: SortAndFilterData?,
        empathyClickEvent: EmpathyClickEvent?
    ) {
        // If the integer code maps to a SearchType, that type builds the component; otherwise the
        // view is treated as product browsing. For example, an unrecognised code with itemPosition
        // 4 yields BrowseProducts(5).
        val component = SearchType.fromCficSearchEvent(searchType)?.let { searchType ->
            searchType.viewProductComponent(
                itemPosition + 1,
                productSearchId,
                searchTerm
            )
        } ?: ViewProductComponent.BrowseProducts(itemPosition + 1)
        // Null when there is no filter data or the search is a category search; the same condition
        // gates filterOptions below so the two fields are always both present or both absent.
        val filterComponent = if (filterData != null && !isCategorySearch(searchType)) {
            AnalyticsUtil.getFilterChoicesList(
                filterData.departments,
                filterData.toSearchFilter()
            )
        } else {
            null
        }
        val filterOptions = if (filterData != null && !isCategorySearch(searchType)) {
            AnalyticsUtil.getFilterOptionsList(
                filterData.departments,
                filterData.toSearchFilter()
            )
        } else {
            null
        }
        // The page name is computed twice from the same inputs, once for the scenario and once for
        // the empathy URL, so both always agree.
        telemeter.record(
            ViewProductScenario(
                pageName = getAnalyticsPageName(searchType, categoryName),
                component = component,
                product = listOf(
                    product.viewProductAnalyticProduct(
                        yellowTag = product.isPromoPriceAvailable(modalityType),
                        ProductMegaEvent.IsNotFromMegaEvent,
                        ProductRecipe.IsNotRecipe,
                        itemReference = null,
                        selectedCategory = categoryName,
                        pznTag = null
                    )
                ),
                filterChoices = filterComponent,
                filterOptions = filterOptions,
                empathy = buildEmpathyDataForViewProduct(
                    itemPosition = itemPosition + 1,
                    empathyClickEvent = empathyClickEvent,
                    updateProduct = product,
                    getAnalyticsPageName(searchType, categoryName),
                )
            )
        )
    }

    /**
     * Records the search itself once results are known. When the empathy event has both a
     * predictive option and an item index, the user picked a suggestion, so the original typed
     * term is reported instead of the term passed in. Broader category searches report the
     * all-department component; others carry the product search ID. Both component variants use 0
     * as their second value.
     */
    fun sendDeepSearchAnalytics(
        productSearchId: String,
        searchType: Int,
        searchTerm: String,
        categoryName: String?,
        foundCount: Int,
        isBroaderCategorySearch: Boolean,
        eventSource: String?,
        empathyClickEvent: EmpathyClickEvent?
    ) {
        val verifiedSearchTerm =
            if (empathyClickEvent?.predictiveOption != null && empathyClickEvent.itemIndex != null) {
                empathyClickEvent.originalSearchTerm
            } else {
                searchTerm
            }
        telemeter.record(
            InternalSearchScenario(
                componentName = if (isBroaderCategorySearch) {
                    InternalSearchComponent.AllDepartmentSearch(0)
                } else {
                    InternalSearchComponent.InternalSearch(productSearchId, 0)
                },
                // Internal search or seeMoreResults
                usageContext = if ("see more results" == eventSource) {
                    InternalSearchUsage.SeeMoreResults
                } else {
                    InternalSearchUsage.Search
                },
                pageName = getAnalyticsPageName(searchType, categoryName),
                searchResultsProducts = foundCount,
                searchTerm = verifiedSearchTerm,
                searchType = getInternalSearchType(
                    SearchType.fromCficSearchEvent(searchType),
                    empathyClickEvent
                ),
                empathy = buildEmpathyData(foundCount, empathyClickEvent)
            )
        )
    }

    /**
     * Records the alert shown when a product hits its maximum order quantity. Products reached
     * from regulars always use the regulars component and page; otherwise both are derived from
     * the integer search type and category name.
     */
    fun sendSubcomLimitAnalytics(
        searchType: Int,
        categoryName: String?,
        product: CartProduct,
        modalityType: ModalityType,
        isFromRegulars: Boolean
    ) {
        val cartProductAnalytic = ProductAnalyticUtil.buildDisplayAlertProductAnalytic(product, modalityType)
        telemeter.record(
            DisplayAlertScenario(
                componentName = if (isFromRegulars) {
                    ComponentName.RegularsSearch
                } else {
                    getComponentName(searchType)
                },
                pageName = if (isFromRegulars) {
                    AnalyticsPageName.Search.RegularsSearch
                } else {
                    getAnalyticsPageName(searchType, categoryName)
                },
                alertMessage = DisplayAlertMessage.Message("limited item more information"),
                alertType = AnalyticsObject.AlertType.MaxOrderQuantity(listOf(cartProductAnalytic))
            )
        )
    }

    /**
     * Records an add-to-cart from search results against the fulfillable basket. The component
     * decides whether a search block is attached: browse-products adds report IsNotFromSearch,
     * anything else reports the search ID (empty when null) and type. Filters are reported only
     * outside category searches. Exactly one unit is reported, the item index is one-based, and
     * the active modality is used for both product and active modality.
     */
    fun sendAddToCartScenario(
        searchType: SearchType,
        searchTerm: String,
        categoryName: String?,
        updateProduct: EnrichedProduct,
        initialAdd: Boolean,
        activeModality: ModalityType,
        position: Int,
        isBroaderCategorySearch: Boolean,
        productSearchId: String?,
        filterDataResult: FilterDataResult?,
        empathyClickEvent: EmpathyClickEvent?
    ) {
        val basketID = CartUtils.getBasketId(BasketType.FULFILLABLE, taltelinPreferencesManager)
        val filter =
            if (filterDataResult != null && !isCategorySearch(searchType.toCficEventSearchType())) {
                filterDataResult.addToCartFilter()
            } else {
                AddToCartFilter.IsNotFromFilter
            }
        val otherComponent = if (isBroaderCategorySearch) {
            AddToCartComponentName.AllDepartmentSearch
        } else {
            searchType.addToCartSearchComponent()
        }
        // Compared against otherComponent, so a broader category search never takes the browse
        // branch and is always reported as a search.
        val search: AddToCartSearch =
            if (otherComponent == AddToCartComponentName.BrowseProducts) {
                AddToCartSearch.IsNotFromSearch
            } else {
                AddToCartSearch.IsFromSearch(
                    productSearchId = productSearchId ?: "",
                    searchType = searchType.addToCartAnalyticSearchType(
                        searchTerm
                    )
                )
            }

        // The selected category is kept only for category searches or browse adds, where the
        // category is the context of the add; keyword search adds send null.
        val broaderCategory =
            if (isCategorySearch(searchType.toCficEventSearchType()) ||
                otherComponent == AddToCartComponentName.BrowseProducts
            ) {
                categoryName
            } else {
                null
            }
        telemeter.record(
            AddToCartScenario(
                event = AddToCartEvent.AddToCart,
                componentName = otherComponent,
                // from cfic identify type of search
                pageName = getAnalyticsPageName(
                    searchType.toCficEventSearchType(),
                    categoryName
                ),
                products = listOf(
                    updateProduct.addToCartAnalyticProduct(
                        initialAdd = initialAdd,
                        megaEventInfo = ProductMegaEvent.IsNotFromMegaEvent,
                        productModality = activeModality,
                        activeModality = activeModality,
                        numberOfUnits = 1,
                        recipeInfo = ProductRecipe.IsNotRecipe,
                        itemReference = null,
                        selectedCategory = broaderCategory,
                        pznTag = null
                    )
                ),
                basketIDType = BasketIDType.Cart(basketID),
                search = search,
                // Filter in product search
                filter = filter,
                postOrder = AddToCartPostOrder.IsNotFromPostOrder,
                coupons = updateProduct.addToCartCouponsFromProduct(),
                itemIndex = position + 1,
                empathy = buildEmpathyDataForAddToCart(
                    position + 1, empathyClickEvent, updateProduct,
                    getAnalyticsPageName(searchType.toCficEventSearchType(), categoryName)
                )
            )
        )
    }

    /**
     * Records an add-to-list from search results through the shared builder. The position is
     * passed unchanged here, unlike add-to-cart, which adds one itself. The search block is always
     * IsFromSearch, with an empty search ID when none is given, and filters are dropped for
     * category searches.
     */
    fun sendAddToListScenario(
        product: CartProduct,
        position: Int,
        productSearchId: String?,
        searchType: SearchType,
        searchTerm: String,
        isBroaderCategorySearch: Boolean,
        categoryName: String?,
        filterDataResult: FilterDataResult?
    ) {
        val component = if (isBroaderCategorySearch) {
            AddToListComponentName.AllDepartmentSearch
        } else {
            searchType.getAddToListComponentName()
        }
        val addToListSearchType =
            searchType.getAddToListSearchType(searchTerm, productSearchId ?: "")
        // Compares the enum directly, whereas other methods compare integer codes through
        // isCategorySearch; both exclude category searches from filter reporting.
        val filter = if (filterDataResult != null &&
            SearchType.CATEGORY_SEARCH != searchType
        ) {
            filterDataResult.addToListFilter()
        } else {
            AddToListFilter.IsNotFromFilter
        }
        val currentPage = getAnalyticsPageName(
            searchType.toCficEventSearchType(),
            categoryName
        )

        val scenario = addToListAnalyticsBuilder.buildAddToListScenarioAnalytic(
            product = product,
            position = position,
            componentName = component,
            pageName = currentPage,
            addToListSearch = AddToListSearch.IsFromSearch(
                addToListSearchType,
            ),
            selectedCategory = categoryName,
            addToListFilter = filter,
            quantity = product.listQuantity
        )
        telemeter.record(scenario)
    }

    /**
     * Category searches map to a category page named after the category, or an empty name when it
     * is null; every other search code maps to the product search results page.
     */
    fun getAnalyticsPageName(searchType: Int, categoryName: String?): AnalyticsPageName {
        return if (isCategorySearch(searchType)) {
            AnalyticsPageName.Departments
                .CategoryPages(categoryName ?: "")
        } else {
            AnalyticsPageName.Search.ProductSearchResults
        }
    }

    /**
     * Falls back to the internal search component when the code has no matching SearchType, when
     * that type has no scenario component name, or when the lookup throws
     * IllegalArgumentException.
     */
    fun getComponentName(searchType: Int): ComponentName {
        return try {
            SearchType.fromCficSearchEvent(searchType)?.scenarioComponentName
                ?: ComponentName.InternalSearch
        } catch (ex: IllegalArgumentException) {
            ComponentName.InternalSearch
        }
    }

    /**
     * Checks run in order: broader category search wins first, then category search maps to
     * internal search, and only then is the component looked up from the code. So a broader search
     * with a category code still reports AllDepartmentSearch.
     */
    fun getComponentNameForViewOptions(
        searchType: Int,
        isBroaderCategorySearch: Boolean = false
    ): ComponentName {
        return if (isBroaderCategorySearch) {
            ComponentName.AllDepartmentSearch
        } else if (isCategorySearch(searchType)) {
            ComponentName.InternalSearch
        } else {
            getComponentName(searchType)
        }
    }

    /**
     * Records that the ship-to-home education modal was displayed, as an announcement alert.
     */
    fun sendSwitchToShipModalShownAnalytics() {
        telemeter.record(
            DisplayAlertScenario(
                componentName = ComponentName.EducationModal,
                pageName = AnalyticsPageName.HomePages.ShipToHome,
                alertMessage = DisplayAlertMessage.Message(SWITCH_TO_SHIP_UC),
                alertType = AnalyticsObject.AlertType.Announcement
            )
        )
    }

    /**
     * Records that the user chose ship-to-home from the education modal; no item index or action
     * is attached.
     */
    fun sendSwitchToShipSelectedAnalytics() {
        telemeter.record(
            StartNavigateScenario(
                pageName = AnalyticsPageName.HomePages.ShipToHome,
                componentName = ComponentName.EducationModal,
                usageContext = UsageContext.Custom(SWITCH_TO_SHIP_UC),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp,
                itemIndex = null,
                myAction = null
            )
        )
    }

    /**
     * Forwards coupon events to ProductCouponAnalytics with the same argument order in both
     * branches. Only the view-detail and load actions send anything; a null action or any other
     * value records nothing.
     */
    fun sendCouponAnalytics(
        action: ProductCouponAnalyticAction?,
        product: CartProduct,
        position: Int,
        productSearchId: String,
        modalityType: ModalityType,
        searchTerm: String,
        categoryName: String,
        isBroaderCategorySearch: Boolean
    ) {
        if (action == ProductCouponAnalyticAction.COUPON_VIEW_DETAIL) {
            productCouponAnalytics.sendViewCouponAnalytics(
                product,
                position,
                productSearchId,
                categoryName,
                searchTerm,
                modalityType,
                isBroaderCategorySearch
            )
        } else if (action == ProductCouponAnalyticAction.LOAD) {
            productCouponAnalytics.sendLoadCouponAnalytics(
                product,
                position,
                productSearchId,
                categoryName,
                searchTerm,
                modalityType,
                isBroaderCategorySearch
            )
        }
    }

    /**
     * Builds, but does not record, the ProductAnalytic for a product opened from search. The
     * selected category is the category name only for category searches and an empty string
     * otherwise. The item position is passed as received, with no one-based conversion.
     */
    @SuppressWarnings("UnnecessaryLet")
    fun getProductAnalytic(
        searchType: Int,
        searchTerm: String,
        sourceView: SourceView,
        filterDataResult: FilterDataResult?,
        categoryName: String?,
        product: EnrichedProduct,
        itemPosition: Int,
        productSearchId: String?,
        orderId: String?,
        basketId: String?,
        isListItemClick: Boolean
    ): ProductAnalytic {
        val isCategorySearch = isCategorySearch(searchType)
        val isInStore = sourceView == SourceView.IN_STORE
        val selectedCategory = if (isCategorySearch) {
            categoryName
        } else {
            ""
        }
        // A coupon is attached only when the product reports a most relevant coupon; otherwise the
        // field stays null.
        val coupon = product.let {
            if (it.isMostRelevantCouponAvailable) {
                CouponAnalyticUtil.getCoupon(it.couponDetails.mostRelevantCoupon)
            } else {
                null
            }
        }
        // List item clicks carry no page name and use the product details feature name below.
        // Category searches use the product lists page for the category, a different page type
        // from the CategoryPages value returned by getAnalyticsPageName.
        val pageName =
            if (isListItemClick) {
                null
            } else if (isCategorySearch) {
                AnalyticsPageName
                    .Products
                    .ProductListsPages(categoryName ?: "").pageName
            } else {
                AnalyticsPageName.Search.ProductSearchResults.pageName
            }
        return ProductAnalytic.Builder()
            .withItemPosition(itemPosition)
            .withSearchTerm(searchTerm)
            .withFeatureName(
                if (isListItemClick) {
                    ComponentName.ProductDetails.value
                } else {
                    sourceView.analyticPageName.value
                }
            )
            .withBasketId(basketId)
            .withBasketType(sourceView.basketType)
            .withItemSource(ItemSource.Catalog.toString())
            .withSearchType(SearchType.fromCficSearchEvent(searchType))
            .withOrderId(orderId)
            .withMonetizationDetails(product.monetizationDetails)
            .withSelectedCategory(selectedCategory)
            .withProductSearchId(productSearchId)
            .withCoupon(coupon)
            .withIsInStoreMode(isInStore)
            .withFilterDataResult(filterDataResult)
            .withPageName(pageName)
            .build()
    }

    /**
     * Records the start of navigation into filter and sort from the search results page.
     */
    fun sendStartNavigateForSortAndFilter() {
        telemeter.record(
            StartNavigateScenario(
                pageName = AnalyticsPageName.Search.ProductSearchResults,
                componentName = ComponentName.InternalSearch,
                usageContext = UsageContext.FilterAndSort,
                exitAppType = StartNavigateExitApp.IsNotLeavingApp,
                itemIndex = null,
                myAction = UsageContext.StartNavigate
            )
        )
    }

    /**
     * Records a tap on the view-all-departments entry. The index is passed through unchanged, and
     * myAction is left out.
     */
    fun sendStartNavigationForViewAllCategories(itemIndex: Int) {
        telemeter.record(
            StartNavigateScenario(
                pageName = AnalyticsPageName.Search.ProductSearchResults,
                componentName = ComponentName.InternalSearch,
                usageContext = UsageContext.Custom("view all departments"),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp,
                itemIndex = itemIndex
            )
        )
    }

    /**
     * Records a customer-facing search service error. The endpoint is the URL's path segments
     * joined by slashes without a leading slash, so a path of /api/search becomes "api/search". A
     * null URL gives an empty endpoint, and the default status code of -1 is reported as "-1".
     */
    fun sendSearchErrorAnalytics(
        httpUrl: HttpUrl?,
        httpStatusCode: Int = -1,
        errorDescription: String
    ) {
        telemeter.record(
            CustomerFacingServiceErrorScenario(
                componentName = ComponentName.InternalSearch,
                pageName = AnalyticsPageName.Search.ProductSearchResults,
                errors = listOf(
                    ErrorObject.CustomerFacingError(
                        category = AnalyticsObject.ErrorCategory.Search,
                        description = errorDescription,
                        endpoint = httpUrl?.pathSegments()?.joinToString("/") ?: "",
                        responseCode = httpStatusCode.toString()
                    )
                )
            ),
        )
    }

    /**
     * Records a category selection with a one-based index, so the first category (0) is sent as 1;
     * the flag switches the component between internal search and categories.
     */
    fun sendSelectCategoryScenario(
        index: Int,
        categoryName: String,
        isInternalSearch: Boolean
    ) {
        telemeter.record(
            SelectCategoryScenario(
                pageName = AnalyticsPageName.Search.ProductSearchResults,
                componentName = if (isInternalSearch) {
                    ComponentName.InternalSearch
                } else {
                    ComponentName.Categories
                },
                itemIndex = index + 1,
                selectedCategory = categoryName
            )
        )
    }

    /**
     * Records the alert for an empty predictive-search response, using the fixed message constant.
     */
    fun sendDisplayAlertScenarioForEmpathyError() {
        telemeter.record(
            DisplayAlertScenario(
                componentName = ComponentName.PredictiveSearch,
                pageName = AnalyticsPageName.Search.ProductSearchResults,
                alertMessage = DisplayAlertMessage.Message(EMPATHY_ERROR_ALERT_MESSAGE),
                alertType = AnalyticsObject.AlertType.SearchResults
            )
        )
    }

    /**
     * Records a user constraint error, such as a search term below the minimum length, with no
     * endpoint or response code because no request was made.
     */
    fun sendMinimumSearchCharacterErrorAnalytics(errorMessage: String) {
        val errors = listOf(
            ErrorObject.UserConstraint(
                category = AnalyticsObject.ErrorCategory.Search,
                description = errorMessage,
                endpoint = null,
                responseCode = null
            )
        )
        telemeter.record(
            UserConstraintErrorScenario(
                componentName = ComponentName.PredictiveSearch,
                pageName = AnalyticsPageName.Search.ProductSearchResults,
                errors = errors
            )
        )
    }

    /**
     * Builds the empathy query payload only when the click event has a predictive option;
     * otherwise returns null and the scenario carries no empathy data. Store and division fall
     * back to empty strings when there is no active modality, and the login GUID to an empty
     * string when absent. The page is always the default, logToEcho and follow are always false,
     * and totalHits is passed through.
     */
    private fun buildEmpathyData(
        totalHits: Int,
        empathyClickEvent: EmpathyClickEvent?
    ): EmpathyObjectValueBuilder.Query? {
        return if (empathyClickEvent != null && empathyClickEvent.predictiveOption != null) {
            val networkFeed = applicationEnvironmentComponent
                .getCurrentApplicationEnvironment()
                .getEmpathyTaggingUrl()
            EmpathyObjectValueBuilder.Query(
                baseUrl = networkFeed,
                storeId = userModalityManager
                    .getActiveModality()?.storeNumber ?: "",
                bannerName = taltelinBanner.bannerKey,
                divisionId = userModalityManager
                    .getActiveModality()?.divisionNumber ?: "",
                GUID = userScopeIds.userLoginGuid ?: "",
                sessionId = userScopeIds.userSessionGuid,
                page = EMPATHY_DEFAULT_PAGE,
                deviceType = LayoutTypeSpecifications.deviceType(context),
                query = empathyClickEvent.searchTerm,
                logToEcho = false,
                follow = false,
                totalHits = totalHits
            )
        } else {
            null
        }
    }

    /**
     * Same payload as buildEmpathyData but for add-to-cart: instead of totalHits it adds the page
     * name value as url, the product title, the UPC as product ID, and the position, which the
     * caller has already made one-based.
     */
    private fun buildEmpathyDataForAddToCart(
        position: Int,
        empathyClickEvent: EmpathyClickEvent?,
        updateProduct: EnrichedProduct,
        analyticsPageName: AnalyticsPageName
    ): EmpathyObjectValueBuilder.Add2Cart? {
        return if (empathyClickEvent != null && empathyClickEvent.predictiveOption != null) {
            val networkFeed = applicationEnvironmentComponent
                .getCurrentApplicationEnvironment()
                .getEmpathyTaggingUrl()
            EmpathyObjectValueBuilder.Add2Cart(
                baseUrl = networkFeed,
                storeId = userModalityManager
                    .getActiveModality()?.storeNumber ?: "",
                bannerName = taltelinBanner.bannerKey,
                divisionId = userModalityManager
                    .getActiveModality()
                    ?.divisionNumber ?: "",
                GUID = userScopeIds.userLoginGuid ?: "",
                sessionId = userScopeIds.userSessionGuid,
                page = EMPATHY_DEFAULT_PAGE,
                deviceType = LayoutTypeSpecifications.deviceType(context),
                query = empathyClickEvent.searchTerm,
                logToEcho = false,
                follow = false,
                url = analyticsPageName
                    .value,
                title = updateProduct.title,
                productId = updateProduct.upc,
                position = position
            )
        } else {
            null
        }
    }

    /**
     * Click variant used for product views, with the same fields as the add-to-cart variant.
     * Callers pass a one-based itemPosition, so the position here matches the item index recorded
     * in the view scenario.
     */
    private fun buildEmpathyDataForViewProduct(
        itemPosition: Int,
        empathyClickEvent: EmpathyClickEvent?,
        updateProduct: EnrichedProduct,
        analyticsPageName: AnalyticsPageName
    ): EmpathyObjectValueBuilder.Click? {
        return if (empathyClickEvent != null && empathyClickEvent.predictiveOption != null) {
            val networkFeed = applicationEnvironmentComponent
                .getCurrentApplicationEnvironment()
                .getEmpathyTaggingUrl()
            EmpathyObjectValueBuilder.Click(
                baseUrl = networkFeed,
                storeId = userModalityManager
                    .getActiveModality()?.storeNumber ?: "",
                bannerName = taltelinBanner.bannerKey,
                divisionId = userModalityManager
                    .getActiveModality()
                    ?.divisionNumber ?: "",
                GUID = userScopeIds.userLoginGuid ?: "",
                sessionId = userScopeIds.userSessionGuid,
                page = EMPATHY_DEFAULT_PAGE,
                deviceType = LayoutTypeSpecifications.deviceType(context),
                query = empathyClickEvent.searchTerm,
                logToEcho = false,
                follow = false,
                url = analyticsPageName.value,
                title = updateProduct.title,
                productId = updateProduct.upc,
                position = itemPosition
            )
        } else {
            null
        }
    }

    /**
     * A suggestion click, detected by both a predictive option and an item index being present, is
     * reported as a predictive search with the option, term and index converted to Int. Any other
     * case uses the caller's search type. This matches the condition that picks the original term
     * in sendDeepSearchAnalytics.
     */
    private fun getInternalSearchType(
        searchType: SearchType,
        empathyClickEvent: EmpathyClickEvent?
    ): InternalSearchType {
        return if (empathyClickEvent?.predictiveOption != null && empathyClickEvent.itemIndex != null) {
            SearchType.PREDICTIVE_SEARCH.toInternalSearchAnalyticsObject(
                empathyClickEvent.predictiveOption,
                empathyClickEvent.searchTerm,
                empathyClickEvent.itemIndex.toInt()
            )
        } else {
            searchType.toInternalSearchAnalyticsObject()
        }
    }

    /**
     * Compares the integer event code with the category search code, so callers holding the enum
     * must convert it with toCficEventSearchType first.
     */
    private fun isCategorySearch(
        searchType: Int
    ): Boolean {
        return searchType == SearchType.CATEGORY_SEARCH.toCficEventSearchType()
    }
}
