/*
 * Describes where a product view came from, for analytics, as a closed set of variants. Each
 * variant fixes a ComponentName and passes its own fields into the five shared base properties:
 * value, index, search, orderData and weeklyAdData. Code that holds a ViewProductComponent can
 * read those shared properties without checking which subtype it has. Parcelize writes only each
 * subclass's own constructor fields. When a variant is read back from a Parcel, its constructor
 * runs again, so the base properties are rebuilt from those fields rather than stored separately.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import kotlinx.android.parcel.Parcelize

/**
 * Keeps track of components (see listing in ComponentName) and indexes for various associated events.
 */
sealed class ViewProductComponent private constructor(
    val value: ComponentName,
    val index: Int? = null,
    val search: ViewProductSearch? = null,
    val orderData: String? = null,
    val weeklyAdData: ViewProductAd? = null
) : Parcelable {

    /**
     * Search-sourced variant: both the list position and the search context are required. The
     * orderData and weeklyAdData base properties are always null for it.
     */
    @Parcelize
    data class InternalSearch(
        val itemIndex: Int,
        val searchData: ViewProductSearch
    ) : ViewProductComponent(ComponentName.InternalSearch, itemIndex, searchData, null, null)

    /**
     * Same shape as InternalSearch; only the ComponentName passed to the base differs.
     */
    @Parcelize
    data class PredictiveSearch(
        val itemIndex: Int,
        val searchData: ViewProductSearch
    ) : ViewProductComponent(ComponentName.PredictiveSearch, itemIndex, searchData, null, null)

    /**
     * Same shape as InternalSearch, reported under ComponentName.AllDepartmentSearch.
     */
    @Parcelize
    data class AllDepartmentSearch(
        val itemIndex: Int,
        val searchData: ViewProductSearch
    ) : ViewProductComponent(ComponentName.AllDepartmentSearch, itemIndex, searchData, null, null)

    /**
     * Unlike the other search variants, it takes no position, so the base index is always null and
     * only search is set.
     */
    @Parcelize
    data class ScannedItems(
        val searchData: ViewProductSearch
    ) : ViewProductComponent(ComponentName.ScannedItems, null, searchData, null, null)

    /**
     * Same index-plus-search shape as InternalSearch.
     */
    @Parcelize
    data class ReplacementItemSearch(
        val itemIndex: Int,
        val searchData: ViewProductSearch
    ) : ViewProductComponent(ComponentName.ReplacementItemSearch, itemIndex, searchData, null, null)

    /**
     * Same index-plus-search shape as InternalSearch.
     */
    @Parcelize
    data class RegularsSearch(
        val itemIndex: Int,
        val searchData: ViewProductSearch
    ) :
        ViewProductComponent(ComponentName.RegularsSearch, itemIndex, searchData, null, null)

    /**
     * Index-only variant: search, orderData and weeklyAdData are null in the base, as in every
     * variant below that takes only itemIndex.
     */
    @Parcelize
    data class StartMyCart(val itemIndex: Int) :
        ViewProductComponent(ComponentName.StartMyCart, itemIndex, null, null, null)

    @Parcelize
    data class SaleItems(val itemIndex: Int) :
        ViewProductComponent(ComponentName.SaleItems, itemIndex, null, null, null)

    @Parcelize
    data class StartMyList(val itemIndex: Int) :
        ViewProductComponent(ComponentName.StartMyList, itemIndex, null, null, null)

    @Parcelize
    data class ShipToHome(val itemIndex: Int) :
        ViewProductComponent(ComponentName.ShipToHome, itemIndex, null, null, null)

    @Parcelize
    data class RegularsSuggestions(val itemIndex: Int) :
        ViewProductComponent(ComponentName.RegularsSuggestions, itemIndex, null, null, null)

    @Parcelize
    data class Regulars(val itemIndex: Int) :
        ViewProductComponent(ComponentName.Regulars, itemIndex, null, null, null)

    @Parcelize
    data class CouponDetails(val itemIndex: Int) :
        ViewProductComponent(ComponentName.CouponDetails, itemIndex, null, null, null)

    /**
     * searchData defaults to null, so the base search is set only when the caller passes one.
     * CouponCarousel(2) has a null search; CouponCarousel(2, s) has search s.
     */
    @Parcelize
    data class CouponCarousel(val itemIndex: Int, val searchData: ViewProductSearch? = null) :
        ViewProductComponent(ComponentName.CouponCarousel, itemIndex, searchData, null, null)

    @Parcelize
    data class ProductDetails(val itemIndex: Int) :
        ViewProductComponent(ComponentName.ProductDetails, itemIndex, null, null, null)

    @Parcelize
    data class BrowseProducts(val itemIndex: Int) :
        ViewProductComponent(ComponentName.BrowseProducts, itemIndex, null, null, null)

    @Parcelize
    data class RecommendedItemCarousel(val itemIndex: Int) :
        ViewProductComponent(ComponentName.RecommendedItemCarousel, itemIndex, null, null, null)

    @Parcelize
    data class SimilarItemCarousel(val itemIndex: Int) :
        ViewProductComponent(ComponentName.SimilarItemCarousel, itemIndex, null, null, null)

    /**
     * Same optional-search pattern as CouponCarousel.
     */
    @Parcelize
    data class ProductCarousel(val itemIndex: Int, val searchData: ViewProductSearch? = null) :
        ViewProductComponent(ComponentName.ProductCarousel, itemIndex, searchData, null, null)

    /**
     * Singleton with no position or extra data: every optional base property is null, and all uses
     * share one instance.
     */
    @Parcelize
    object Cart : ViewProductComponent(ComponentName.Cart, null, null, null, null)

    /**
     * Singleton like Cart, differing only in its ComponentName.
     */
    @Parcelize
    object PickupCart : ViewProductComponent(ComponentName.PickupCart, null, null, null, null)

    @Parcelize
    object DeliveryCart : ViewProductComponent(ComponentName.DeliveryCart, null, null, null, null)

    @Parcelize
    object ShipCart : ViewProductComponent(ComponentName.ShipCart, null, null, null, null)

    /**
     * orderId becomes the base orderData. This variant and ModifyOrder are the only ones that set
     * orderData.
     */
    @Parcelize
    data class OrderDetails(val itemIndex: Int, val orderId: String) :
        ViewProductComponent(ComponentName.OrderDetails, itemIndex, null, orderId, null)

    /**
     * Same shape as OrderDetails; orderId is passed through as orderData.
     */
    @Parcelize
    data class ModifyOrder(val itemIndex: Int, val orderId: String) :
        ViewProductComponent(ComponentName.ModifyOrder, itemIndex, null, orderId, null)

    @Parcelize
    object ListDetails : ViewProductComponent(ComponentName.ListDetails, null, null, null, null)

    @Parcelize
    data class ListSearch(val itemIndex: Int) :
        ViewProductComponent(ComponentName.ListSearch, itemIndex, null, null, null)

    @Parcelize
    data class ReplacementItemSuggestions(val itemIndex: Int) :
        ViewProductComponent(ComponentName.ReplacementItemsSuggestions, itemIndex, null, null, null)

    @Parcelize
    data class RecipeDetails(val itemIndex: Int) :
        ViewProductComponent(ComponentName.RecipeDetails, itemIndex, null, null, null)

    /**
     * The ad is required and goes into the base weeklyAdData. Index and search are optional and
     * stay null unless given. Only this variant and WeeklyAdSearch set weeklyAdData.
     */
    @Parcelize
    data class WeeklyAd(
        val weeklyAd: ViewProductAd,
        val itemIndex: Int? = null,
        val searchData: ViewProductSearch? = null
    ) :
        ViewProductComponent(ComponentName.WeeklyAd, itemIndex, searchData, null, weeklyAd)

    /**
     * Here searchData is required and comes before itemIndex, unlike in WeeklyAd. Positional calls
     * must therefore follow this order.
     */
    @Parcelize
    data class WeeklyAdSearch(
        val weeklyAd: ViewProductAd,
        val searchData: ViewProductSearch,
        val itemIndex: Int? = null
    ) :
        ViewProductComponent(ComponentName.WeeklyAdSearch, itemIndex, searchData, null, weeklyAd)

    @Parcelize
    data class CheckoutStep2(val itemIndex: Int) :
        ViewProductComponent(ComponentName.CheckoutStep2, itemIndex, null, null, null)

    /**
     * The base value is built per instance as ComponentName.Custom(title) instead of being a fixed
     * name. DynamicGridTitle("Deals", 0) reports under a custom name built from "Deals".
     */
    @Parcelize
    data class DynamicGridTitle(val title: String, val itemIndex: Int) :
        ViewProductComponent(
            ComponentName.Custom(title),
            itemIndex,
            null,
            null,
            null
        )

    @Parcelize
    data class RecentItems(val itemIndex: Int) :
        ViewProductComponent(ComponentName.RecentItems, itemIndex, null, null, null)

    @Parcelize
    data class SuggestedForYou(val itemIndex: Int) :
        ViewProductComponent(ComponentName.SuggestedForYou, itemIndex, null, null, null)

    /**
     * Singleton like Cart; no index or extra data.
     */
    @Parcelize
    object ScanCode : ViewProductComponent(ComponentName.ScanCode, null, null, null, null)

    @Parcelize
    data class CashbackDetails(val itemIndex: Int) :
        ViewProductComponent(ComponentName.CashbackDetails, itemIndex, null, null, null)

    @Parcelize
    data class CashbackCarousel(val itemIndex: Int) :
        ViewProductComponent(ComponentName.CashbackCarousel, itemIndex, null, null, null)
}
