/*
 * Turns one add-to-list action into analytics values: the constructor takes the event, component,
 * page, product and coupon inputs, plus sealed states for search, filter, post-order and weekly
 * ad. Each property initializer converts one of these into an analytics key object when the class
 * is built. A "not from" state gives a null value, or a wrapper around null for orderID. kpm and
 * getSearchMap are helpers that those initializers call. They read only constructor data, so the
 * order in which the fields are declared does not affect them.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey.CashBackDeals
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey.CouponsArray
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey.FilterChoices
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey.FilterOptions
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey.FlyerId
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey.FlyerItemId
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey.KPM
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey.MyAction
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey.OrderId
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey.ProductSearchId
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey.ProductsArray
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey.ScenarioVersion
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey.Search
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey.SearchTerm
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey.WeeklyAd
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey.WeeklyAdView
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext.AddToList
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject.Index
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.AddToListInput
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.CouponValueBuilder.AddToListCoupon
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductKPM
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder.AddToListProduct
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.StringUtil
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.build

import kotlin.jvm.JvmField

/**
 * As a data class, equals, hashCode and copy use only these constructor parameters; the derived
 * fields below are recomputed from them and take no part in equality.
 */
data class AddToListScenario(
    val event: AddToListEvent,
    val componentName: AddToListComponentName,
    @JvmField val pageName: AnalyticsPageName,
    val products: List<AddToListProduct>,
    val search: AddToListSearch,
    val filter: AddToListFilter,
    val postOrder: AddToListPostOrder,
    val weeklyAd: AddToListWeeklyAd,
    val coupons: List<AddToListCoupon>? = null,
    @JvmField val itemIndex: Index? = null,
    val cashBackDeal: List<ListCashBackInfo>? = null
) : Scenario {
    /** version */
    @JvmField
    val version: ScenarioVersion = ScenarioVersion("0.1.0")

    /** eventName */
    @JvmField
    val eventName: EventName = event.value

    /** component name */
    @JvmField
    val component: ComponentName = componentName.value

    /** add to list usage context */
    @JvmField
    val usageContext: AddToList = AddToList

    /** myAction overall context */
    @JvmField
    val myAction: MyAction = MyAction(AddToList.value)

    /** products built from their list input */
    @JvmField
    val productsArray: ProductsArray = ProductsArray(products.map { it.build().parameters })

    /** kpm - is any product monetized? */
    @JvmField
    val kpmValue: KPM = KPM(kpm())

    /** coupons added to list */
    @JvmField
    val couponsArray: CouponsArray = CouponsArray(coupons?.map { it.build().parameters })

    /** Search */
    @JvmField
    val searchObject: Search? = when (val searchVal = search) {
        is AddToListSearch.IsFromSearch -> {
            // Only the IsFromSearch variant carries a search type, so the map is built only for
            // that case.
            Search(getSearchMap(searchVal))
        }
        else -> null
    }

    /** Filter Choices */
    @JvmField
    val filterChoices: FilterChoices? = when (val filterVal = filter) {
        is AddToListFilter.IsFromFilter -> {
            // This stays null in two cases: the action was not from a filter, or the filter gave
            // no choices; let avoids wrapping a null.
            filterVal.filterChoices?.let { FilterChoices(it) }
        }
        else -> null
    }

    /** Filter Options */
    @JvmField
    val filterOptions: FilterOptions? = when (val filterVal = filter) {
        is AddToListFilter.IsFromFilter -> {
            // This is worked out separately from filterChoices, so one can be set while the other
            // is null.
            filterVal.filterOptions?.let { FilterOptions(it) }
        }
        else -> null
    }

    /** encoded orderId of a post order */
    @JvmField
    val orderID: OrderId = OrderId(
        when (val orderVal = postOrder) {
            is AddToListPostOrder.IsFromProstOrder -> StringUtil.encodeIdString(orderVal.orderId)
            else -> null
        }
    )

    /** weekly ad
     * flyerId, flyerItemId and weeklyAdView
     * @see [AnalyticsKey.WeeklyAd]
     */
    @JvmField
    val weeklyAdValue: WeeklyAd? = when (val weeklyAdVal = weeklyAd) {
        is AddToListWeeklyAd.IsFromWeeklyAd -> {
            // The weeklyAdView entry uses a null value when the view is absent, so the map still
            // holds all three pairs.
            WeeklyAd(
                mapOf(
                    FlyerId(weeklyAdVal.flyerId).asPair(),
                    FlyerItemId(weeklyAdVal.flyerItemID).asPair(),
                    WeeklyAdView(weeklyAdVal.weeklyAdView?.value).asPair()
                )
            )
        }
        else -> null
    }

    /**
     * List of cashBack objects.
     */
    @JvmField
    val cashBack: CashBackDeals = CashBackDeals(cashBackDeal?.map { it.convertToObject() })

    /**
     * The scan stops at the first product whose listInput is a Product with isMonetized set to
     * IsMonetized, and list inputs of other kinds are skipped. For example, with two products
     * where only the second is monetized, it returns true on the second; an empty list returns
     * false.
     */
    private fun kpm(): Boolean {
        products.forEach {
            val listInput = it.listInput
            if (listInput is AddToListInput.Product) {
                listInput.isMonetized.apply {
                    if (this is ProductKPM.IsMonetized) {
                        // forEach and apply are inline, so this return leaves kpm itself and not
                        // just the lambda.
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * This gives at most three entries: a product search id, the term and the search type.
     * Historical, MktgAttribute and Natural always add an id, Predictive adds one only if it is
     * non-null, and any other type adds none.
     */
    fun getSearchMap(search: AddToListSearch.IsFromSearch): Map<String, Any> {
        // listOfNotNull drops the missing id pair. A Predictive search with a null id therefore
        // gives a map with just the term and type entries.
        val searchMap = listOfNotNull(
            when (val type = search.searchType) {
                is AddToListSearchType.Historical -> ProductSearchId(type.productSearchId).asPair()
                is AddToListSearchType.MktgAttribute -> ProductSearchId(type.productSearchId)
                    .asPair()
                is AddToListSearchType.Natural -> ProductSearchId(type.productSearchId).asPair()
                is AddToListSearchType.Predictive -> if (type.productSearchId != null) {
                    ProductSearchId(type.productSearchId).asPair()
                } else {
                    null
                }
                else -> null
            },
            SearchTerm(search.searchType.term).asPair(),
            search.searchType.type.asPair()
        ).toMap()

        return searchMap
    }
}
