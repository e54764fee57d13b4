/*
 * Maps each screen a search can start from to the analytics page, basket type, search source and
 * modality rules that the search flow uses. Every member is a `when` on the enum value, so a new
 * constant falls into the `else` branch of each one unless it is added there. Being `Parcelable`,
 * a value can be passed in intents and bundles.
 */
package com.taltelin.mobile.home.search.util

import android.os.Parcel
import android.os.Parcelable

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.home.search.SearchSource

import kotlinx.android.parcel.Parcelize

@Parcelize
enum class SourceView : Parcelable {
    HOME,
    CART,
    SHOPPING_LIST,
    IN_STORE,
    MODIFY_ORDER,
    REGULARS,
    CURATED_PROMOTION,
    ORDERS,
    NONE;

    /**
     * HOME, CURATED_PROMOTION, ORDERS and NONE all report ProductSearchResults.
     */
    val analyticPageName: AnalyticsPageName get() {
        return when (this) {
            CART -> AnalyticsPageName.CartAndList.Cart
            SHOPPING_LIST -> AnalyticsPageName.CartAndList.List
            IN_STORE -> AnalyticsPageName.HomePages.InStore
            MODIFY_ORDER -> AnalyticsPageName.ModifyOrder.Review
            REGULARS -> AnalyticsPageName.Search.RegularsSearch
            else -> AnalyticsPageName.Search.ProductSearchResults
        }
    }

    val basketType: BasketType get() {
        return when (this) {
            MODIFY_ORDER -> BasketType.MODIFIABLE
            else -> BasketType.FULFILLABLE
        }
    }

    /**
     * True only for HOME, SHOPPING_LIST, CURATED_PROMOTION, ORDERS and NONE.
     */
    fun shouldShowModalityBottomSheet(): Boolean {
        return this != CART && this != MODIFY_ORDER && this != REGULARS
                && this != IN_STORE
    }

    /**
     * True for CART, MODIFY_ORDER and CURATED_PROMOTION; IN_STORE is listed explicitly but gives
     * the same false as the `else` branch.
     */
    fun shouldGetModalityFromIntent(): Boolean = when (this) {
        IN_STORE -> false
        CART -> true
        MODIFY_ORDER -> true
        CURATED_PROMOTION -> true
        else -> false
    }

    /**
     * HOME and CURATED_PROMOTION drop the caller's fulfillment type and return null; every other
     * source passes it through unchanged.
     */
    fun getFulfillmentType(fulfillmentType: FulfillmentType?): FulfillmentType? {
        return when (this) {
            HOME -> null
            CURATED_PROMOTION -> null
            else -> fulfillmentType
        }
    }

    /**
     * CART and MODIFY_ORDER have no default quick filter; all others start on "all".
     */
    val defaultQuickFilterValue: String? get() {
        when (this) {
            MODIFY_ORDER -> return null
            CART -> return null
            else -> {}
        }

        return "all"
    }

    /**
     * Branch order matters: REGULARS wins even for a category search, and a category search from
     * SHOPPING_LIST or CART gives DEPARTMENT. MODIFY_ORDER is excluded from DEPARTMENT, so it
     * gives MODIFY with or without a category.
     */
    fun getSearchSource(isCategorySearch: Boolean): SearchSource {
        return when {
            this == SourceView.REGULARS -> SearchSource.REGULARS
            isCategorySearch && this != MODIFY_ORDER -> SearchSource.DEPARTMENT
            this == SourceView.SHOPPING_LIST -> SearchSource.SHOPPING_LIST
            this == SourceView.CART -> SearchSource.CART
            this == SourceView.MODIFY_ORDER -> SearchSource.MODIFY
            else -> SearchSource.HOME
        }
    }
}
