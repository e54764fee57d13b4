/*
 * Turns coupon domain objects and the screen context around them into analytics values. It
 * produces flat key/value maps, pipe-joined strings, BaseCoupon and CouponKPM objects, and the
 * component, page and search-type choices for the view-coupon and load-coupon scenarios. A
 * MostRelevantCoupon is first copied into a Coupon by getCoupon, and buildBaseCouponForAnalytics
 * then wraps that Coupon for the scenario builders. All members are stateless static functions on
 * the companion object, so no call order is required.
 */
package com.taltelin.mobile.analytics.events.util

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.BaseCoupon
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.CouponKPM
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.CouponValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.LoadCouponComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.LoadCouponSearchType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewCouponComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewCouponSearchType
import com.taltelin.mobile.commons.domains.MonetizationDetails
import com.taltelin.mobile.commons.domains.MostRelevantCoupon
import com.taltelin.mobile.digitalcoupons.domain.Coupon
import com.taltelin.mobile.digitalcoupons.utils.CouponAnalytics
import com.taltelin.mobile.home.search.SearchType

import org.apache.commons.lang3.StringUtils

class CouponAnalyticUtil {

    companion object {

        /**
         * Fallbacks used only by buildBaseCouponForAnalytics, whose typed fields cannot hold null;
         * the map and string builders write the literal text "null" instead.
         */
        private const val DEFAULT_REQUIREMENT_QUANTITY = 0
        private const val DEFAULT_REDEMPTION_ALLOWED = 0
        private const val DEFAULT_BRAND_NAME = ""
        private const val DEFAULT_SAVINGS = 0.0
        private const val DELIMITER_UNDER_SCORE = "_"
        private const val DELIMITER_PIPE = "|"

        @JvmStatic
        fun getCoupon(mostRelevantCoupon: MostRelevantCoupon): Coupon {
            // Copies only the listed fields through setters; every other Coupon property keeps
            // whatever the no-argument constructor gives it.
            val couponObject = Coupon()
            couponObject.setId(mostRelevantCoupon.id)
            couponObject.setDescription(mostRelevantCoupon.shortDescription)
            couponObject.setBrandName(mostRelevantCoupon.brandName)
            couponObject.setCategories(mostRelevantCoupon.categories)
            couponObject.setSavings(mostRelevantCoupon.savings)
            couponObject.setRequirementQuantity(mostRelevantCoupon.requirementQuantity)
            couponObject.setRedemptionsAllowed(mostRelevantCoupon.redemptionsAllowed)
            couponObject.isAddedToCard = mostRelevantCoupon.isAddedToCard
            return couponObject
        }

        @JvmStatic
        fun getCouponListValue(coupon: Coupon): String {
            // Position in this list is the meaning of each value, so reordering changes the output
            // contract. For example, quantity 2, savings 1.5, redemptionsAllowed "1", id "abc" and
            // null category, brand and description join to "2|1.5|1|abc|null|null|null", provided
            // trimDelimiters leaves those values unchanged.
            val rankedCouponValues = listOf(
                coupon.requirementQuantity?.toString() ?: "null",
                coupon.savings?.toString() ?: "null",
                coupon.redemptionsAllowed ?: "null",
                coupon.id,
                coupon.category ?: "null",
                coupon.brandName ?: "null",
                coupon.description ?: "null"
            )
            // Each value goes through trimDelimiters before the pipe join, so the cleaning applies
            // per field rather than to the joined string.
            return StringUtils.join(rankedCouponValues.map {
                AnalyticStringFormatter.trimDelimiters(it)
            }, DELIMITER_PIPE)
        }

        @JvmStatic
        fun generateEvar145Value(coupon: Coupon): String{
            // A null description is rendered by the string template as "null", giving for example
            // "abc_null". The underscore sits inside the value that trimDelimiters processes,
            // while the leading pipe and key are added after trimming.
            val value = "${coupon.id}_${coupon.description}"
            return "${DELIMITER_PIPE}eVar145=${AnalyticStringFormatter.trimDelimiters(value)}"
        }

        @JvmStatic
        fun buildCouponDataForCouponAction(couponsList: List<Coupon>,
                                           tabName: String,
                                           numberOfItemsPerRow: Int,
                                           couponAnalytics: CouponAnalytics): ArrayList<HashMap<String, Any>> {
            // Builds one map per input coupon, in input order, and an empty list gives an empty
            // result. The tabName, clicklistOffers and numberOfItemsPerRow keys are added only
            // when the analytics context says the coupons came from the filter.
            val dataList = ArrayList<HashMap<String, Any>>(1)

            for (coupon in couponsList) {
                val couponData: HashMap<String, Any> = buildCouponDataBasic(coupon)
                if (couponAnalytics.isFromCouponsFilter) {
                    couponData["tabName"] = tabName
                    couponData["clicklistOffers"] = couponAnalytics.isClicklistFilterEnabled
                    couponData["numberOfItemsPerRow"] = numberOfItemsPerRow
                }
                dataList.add(couponData)
            }
            return dataList
        }

        @JvmStatic
        fun buildCouponDataForAddProduct(coupon: Coupon): ArrayList<HashMap<String, Any>> {
            val dataList = ArrayList<HashMap<String, Any>>(1)
            // Returns the same list-of-maps shape as buildCouponDataForCouponAction, holding a
            // single entry with none of the filter keys.
            val couponData: HashMap<String, Any> = buildCouponDataBasic(coupon)
            dataList.add(couponData)
            return dataList
        }

        @JvmStatic
        fun buildBaseCouponForAnalytics(coupon: Coupon): BaseCoupon {
            // Each null field falls back to a default, and commas are stripped from the
            // description. redemptionsAllowed is text parsed with toIntOrNull, so "3" becomes 3,
            // while "abc" or null becomes 0.
            return BaseCoupon(
                couponBrand = coupon.brandName ?: DEFAULT_BRAND_NAME,
                couponCategory = coupon.categories ?: emptyList(),
                couponDescription = coupon.description?.replace(",", "") ?: "",
                couponID = coupon.id ?: "",
                couponNumberOfUses = coupon.redemptionsAllowed?.toIntOrNull() ?: DEFAULT_REDEMPTION_ALLOWED,
                couponProductsNeeded = coupon.requirementQuantity ?: DEFAULT_REQUIREMENT_QUANTITY,
                couponSavings = coupon.savings ?: DEFAULT_SAVINGS
            )
        }

        @JvmStatic
        fun buildCouponKPMForAnalytics(monetizationDetails: MonetizationDetails?): CouponKPM {
            // Any non-null details count as monetized, and impressionId is passed on as the
            // placement id.
            return if (monetizationDetails != null) {
                CouponKPM.IsMonetized(placementId = monetizationDetails.impressionId)
            } else {
                CouponKPM.IsNotMonetized
            }
        }

        @JvmStatic
        fun buildCouponAnalyticInfoForProductDetail(
            associatedCoupons: List<Coupon>?
        ): List<CouponValueBuilder.AddToListCoupon>? {
            // A null list yields null rather than an empty list, and an empty list yields an empty
            // list.
            return associatedCoupons?.map {
                CouponValueBuilder.AddToListCoupon(baseCoupon = buildBaseCouponForAnalytics(it), couponLoaded = it.isAddedToCard)
            }
        }

        @JvmStatic
        fun buildCouponAnalyticInfo(
            mostRelevantCoupon: MostRelevantCoupon?
        ): List<CouponValueBuilder.AddToListCoupon>? {
            return if (mostRelevantCoupon != null) {
                // getCoupon is called once for each argument, so two separate Coupon copies are
                // built from the same source; couponLoaded comes from the isAddedToCard value that
                // getCoupon copies over.
                listOf(
                    CouponValueBuilder.AddToListCoupon(
                        baseCoupon = buildBaseCouponForAnalytics(getCoupon(mostRelevantCoupon)),
                        couponLoaded = getCoupon(mostRelevantCoupon).isAddedToCard
                    )
                )
            } else null
        }

        /**
         * Missing values are stored as the string "null" rather than left out, so every map
         * carries the same seven keys; the id is stored as it is.
         */
        private fun buildCouponDataBasic(coupon: Coupon): HashMap<String, Any> {
            val couponData = HashMap<String, Any>()
            couponData["couponBrand"] = coupon.brandName ?: "null"
            couponData["couponCategory"] = coupon.category ?: "null"
            couponData["couponDesc"] = coupon.description ?: "null"
            couponData["couponID"] = coupon.id
            couponData["couponProductsNeeded"] = coupon.requirementQuantity?.toString() ?: "null"
            couponData["couponSavings"] = coupon.savings?.toString() ?: "null"
            couponData["couponNumberOfUses"] = coupon.redemptionsAllowed ?: "null"
            return couponData
        }

        // region Analytics Scenario Builder

        @JvmStatic
        fun getComponentNameForViewCouponScenario(analytics: CouponAnalytics): ViewCouponComponentName {
            // When the coupon came from search, the search type alone decides: predictive maps to
            // PredictiveSearch, previous and deep map to InternalSearch, and anything else maps to
            // Coupons. Otherwise a non-null search term, even an empty one, wins over the
            // page-name check, so a My Coupons page with a search term reports InternalSearch.
            return if (analytics.isFromSearch) {
                when (analytics.searchType) {
                    SearchType.PREDICTIVE_SEARCH -> ViewCouponComponentName.PredictiveSearch(analytics.itemIndex)
                    SearchType.PREVIOUS_SEARCH, SearchType.DEEP_SEARCH -> ViewCouponComponentName.InternalSearch(
                        analytics.itemIndex
                    )
                    else -> ViewCouponComponentName.Coupons(analytics.itemIndex)
                }
            } else {
                when {
                    analytics.searchTerm != null -> ViewCouponComponentName.InternalSearch(analytics.itemIndex)
                    analytics.pageName == "app:coupon:list:mycoupons" -> ViewCouponComponentName.MyCoupons(
                        analytics.itemIndex
                    )
                    else -> ViewCouponComponentName.Coupons(analytics.itemIndex)
                }
            }
        }

        @JvmStatic
        fun getComponentNameForLoadCouponScenario(analytics: CouponAnalytics): LoadCouponComponentName {
            // Follows the same rules as the view-coupon version, with one extra branch that maps
            // the product detail page to ProductDetails. That branch is checked after the
            // search-term and My Coupons branches.
            return if (analytics.isFromSearch) {
                when (analytics.searchType) {
                    SearchType.PREDICTIVE_SEARCH -> LoadCouponComponentName.PredictiveSearch(analytics.itemIndex)
                    SearchType.PREVIOUS_SEARCH, SearchType.DEEP_SEARCH -> LoadCouponComponentName.InternalSearch(analytics.itemIndex)
                    else -> LoadCouponComponentName.Coupons(analytics.itemIndex)
                }
            } else {
                when {
                    analytics.searchTerm != null -> LoadCouponComponentName.InternalSearch(analytics.itemIndex)
                    analytics.pageName == "app:coupon:list:mycoupons" -> LoadCouponComponentName.MyCoupons(
                        analytics.itemIndex
                    )
                    analytics.pageName == "app:products:detail" -> LoadCouponComponentName.ProductDetails(
                        analytics.itemIndex
                    )
                    else -> LoadCouponComponentName.Coupons(analytics.itemIndex)
                }
            }
        }

        @JvmStatic
        fun getPageNameForScenario(pageName: String): AnalyticsPageName {
            // Any page name that is not listed falls back to AllCoupons, the same result as the
            // coupon list page.
            return when (pageName) {
                "app:coupon:list:mycoupons" -> AnalyticsPageName.Coupons.MyCouponsClipped
                "app:products:detail" -> AnalyticsPageName.Products.ItemDetails
                "app:search:coupons" -> AnalyticsPageName.Coupons.CouponSearchResults
                "app:coupon:list:coupons" -> AnalyticsPageName.Coupons.AllCoupons
                else -> AnalyticsPageName.Coupons.AllCoupons
            }
        }

        @JvmStatic
        fun getSearchType(analytics: CouponAnalytics): ViewCouponSearchType {
            val searchTerm = analytics.searchTerm
            // A null or empty term always gives Natural("") whatever the search type, and deep
            // search with a term also counts as Natural. For example, term "milk" with
            // PREVIOUS_SEARCH gives Historical("milk"), while a term with an unlisted type gives
            // Natural("") and drops the term.
            return when {
                !searchTerm.isNullOrEmpty() -> when (analytics.searchType) {
                    SearchType.DEEP_SEARCH -> ViewCouponSearchType.Natural(analytics.searchTerm)
                    SearchType.PREDICTIVE_SEARCH -> ViewCouponSearchType.Predictive(analytics.searchTerm)
                    SearchType.PREVIOUS_SEARCH -> ViewCouponSearchType.Historical(analytics.searchTerm)
                    else -> ViewCouponSearchType.Natural("")
                }
                else -> ViewCouponSearchType.Natural("")
            }
        }

        @JvmStatic
        fun getSearchTypeForLoadCouponScenario(analytics: CouponAnalytics): LoadCouponSearchType {
            val searchTerm = analytics.searchTerm
            // Applies the same term and type rules as getSearchType, but builds the load-coupon
            // search type classes.
            return when {
                !searchTerm.isNullOrEmpty() -> when (analytics.searchType) {
                    SearchType.DEEP_SEARCH -> LoadCouponSearchType.Natural(analytics.searchTerm)
                    SearchType.PREDICTIVE_SEARCH -> LoadCouponSearchType.Predictive(analytics.searchTerm)
                    SearchType.PREVIOUS_SEARCH -> LoadCouponSearchType.Historical(analytics.searchTerm)
                    else -> LoadCouponSearchType.Natural("")
                }
                else -> LoadCouponSearchType.Natural("")
            }
        }

        //endregion
    }
}
