/*
 * Turns an add-to-cart interaction into analytics key-value fields, all computed once at
 * construction. Sealed inputs for event, search, filter and post-order are narrowed with safe
 * casts, so a non-matching case yields either a key wrapping null or a null field. Products,
 * coupons and empathy are each built and reduced to their parameters.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.BasketIDType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.CouponValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.EmpathyObjectValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductKPM
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.StringUtil
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.build

/**
 * Copying recomputes every derived field below from the constructor parameters.
 */
data class AddToCartScenario(
    val event: AddToCartEvent,
    val componentName: AddToCartComponentName,
    @JvmField val pageName: AnalyticsPageName,
    val products: List<ProductValueBuilder.AddToCartProduct>,
    val basketIDType: BasketIDType,
    val search: AddToCartSearch,
    val filter: AddToCartFilter,
    val postOrder: AddToCartPostOrder,
    val coupons: List<CouponValueBuilder.AddToCartCoupon>? = null,
    val itemIndex: Int? = null,
    val cashBackDeal: List<CartCashBackInfo>? = null,
    val empathy: EmpathyObjectValueBuilder.Add2Cart? = null
) : Scenario {
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val eventName: EventName = event.value
    @JvmField val component: ComponentName = componentName.value
    @JvmField val usageContext = UsageContext.AddToCart
    @JvmField val myAction = AnalyticsKey.MyAction(usageContext.value)

    /**
     * One parameter map per product, kept in input order.
     */
    @JvmField val productsArray =
        AnalyticsKey.ProductsArray(products.map { it.build().parameters })

    /**
     * For example, two products with one IsMonetized give KPM(true), and an empty product list
     * gives false.
     */
    @JvmField val kpmValue = AnalyticsKey.KPM(getKPM())
    /**
     * Index 3 becomes "3"; a null index is still wrapped, as a key holding null.
     */
    @JvmField val index = AnalyticsKey.Index(itemIndex?.toString())
    @JvmField val basketId: KeyValue = basketIDType.toAnalyticsKeyValue()
    /**
     * Only AddAllToCart1 supplies these values; any other event leaves both keys holding null.
     */
    @JvmField val listToCartEligible =
        AnalyticsKey.ListToCartEligible((event as? AddToCartEvent.AddAllToCart1)?.listToCartEligible)
    @JvmField val listToCartIneligible =
        AnalyticsKey.ListToCartIneligible((event as? AddToCartEvent.AddAllToCart1)?.listToCartIneligible)
    /**
     * Null coupons give a key holding null, whereas an empty list gives an empty array.
     */
    @JvmField val couponsArray =
        AnalyticsKey.CouponsArray(coupons?.let { it.map { it.build().parameters } })

    /**
     * Holds the product search id, the search term and the search type's own key pair; any other
     * case leaves the whole field null.
     */
    @JvmField val searchObject = if (search is AddToCartSearch.IsFromSearch) {
        AnalyticsKey.Search(
            mapOf(
                AnalyticsKey.ProductSearchId(search.productSearchId).asPair(),
                AnalyticsKey.SearchTerm(search.searchType.term).asPair(),
                search.searchType.type.asPair()
            )
        )
    } else {
        null
    }

    /**
     * These filter fields are null outright, not wrapped, when the filter isn't IsFromFilter or
     * the value itself is null.
     */
    @JvmField val filterChoices = (filter as? AddToCartFilter.IsFromFilter)?.filterChoices?.let {
        AnalyticsKey.FilterChoices(it)
    }
    @JvmField val filterOptions = (filter as? AddToCartFilter.IsFromFilter)?.filterOptions?.let {
        AnalyticsKey.FilterOptions(it)
    }
    /**
     * Only post-order cases contribute an id, encoded through StringUtil.encodeIdString; otherwise
     * the key holds null.
     */
    @JvmField val orderID = AnalyticsKey.OrderId(
        (postOrder as? AddToCartPostOrder.IsFromPostOrder)?.let {
            StringUtil.encodeIdString(it.orderId)
        }
    )

    /**
     * Null deals give a key holding null.
     */
    @JvmField val cashBack = AnalyticsKey.CashBackDeals(cashBackDeal?.map { it.convertToObject() })

    /**
     * Like search, a null empathy leaves the field null.
     */
    @JvmField val empathyObject =
        empathy?.let { AnalyticsKey.Empathy(it.build().parameters) }

    // True when at least one product is monetized.
    private fun getKPM() = products.any {
        it.isMonetized is ProductKPM.IsMonetized
    }
}
