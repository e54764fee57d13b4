/*
 * Tells add to cart analytics which screen or widget a product was added from. Each case is a
 * parcelable object bound to one fixed ComponentName, except AddFromGrid, which builds a custom
 * name from the grid's text. Callers read value to get the ComponentName to report. Because the
 * class is sealed, a when over its cases needs no else branch. A new source needs a new case here
 * whose ComponentName already exists.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import kotlinx.android.parcel.Parcelize

/**
 * The component an add to cart comes from; each case fixes its ComponentName.
 */
sealed class AddToCartComponentName(val value: ComponentName) : Parcelable {
    /**
     * An object case holds no state, so Parcelize writes nothing for it and unparceling gives back
     * the same instance. Its value is therefore unchanged after passing through an Intent or
     * Bundle.
     */
    @Parcelize
    object AllDepartmentSearch : AddToCartComponentName(ComponentName.AllDepartmentSearch)

    @Parcelize
    object BrowseProducts : AddToCartComponentName(ComponentName.BrowseProducts)

    /**
     * Cart, DeliveryCart, PickupCart and ShipCart are separate cases, each reporting its own
     * ComponentName, so pick the one for the cart actually shown.
     */
    @Parcelize
    object Cart : AddToCartComponentName(ComponentName.Cart)

    @Parcelize
    object CashbackCarousel : AddToCartComponentName(ComponentName.CashbackCarousel)

    @Parcelize
    object CashbackDetails : AddToCartComponentName(ComponentName.CashbackDetails)

    @Parcelize
    object CouponCarousel : AddToCartComponentName(ComponentName.CouponCarousel)

    @Parcelize
    object CouponDetails : AddToCartComponentName(ComponentName.CouponDetails)

    @Parcelize
    object DeliveryCart : AddToCartComponentName(ComponentName.DeliveryCart)

    @Parcelize
    object InternalSearch : AddToCartComponentName(ComponentName.InternalSearch)

    @Parcelize
    object ListDetails : AddToCartComponentName(ComponentName.ListDetails)

    @Parcelize
    object ModifyOrder : AddToCartComponentName(ComponentName.ModifyOrder)

    @Parcelize
    object OrderDetails : AddToCartComponentName(ComponentName.OrderDetails)

    @Parcelize
    object PickupCart : AddToCartComponentName(ComponentName.PickupCart)

    @Parcelize
    object PredictiveSearch : AddToCartComponentName(ComponentName.PredictiveSearch)

    @Parcelize
    object ProductDetails : AddToCartComponentName(ComponentName.ProductDetails)

    @Parcelize
    object RecentItems : AddToCartComponentName(ComponentName.RecentItems)

    @Parcelize
    object RecipeDetails : AddToCartComponentName(ComponentName.RecipeDetails)

    @Parcelize
    object RecommendedItemCarousel : AddToCartComponentName(ComponentName.RecommendedItemCarousel)

    @Parcelize
    object Regulars : AddToCartComponentName(ComponentName.Regulars)

    /**
     * ReplacementItemSearch differs from ReplacementItemSuggestions further down, and each reports
     * a different ComponentName.
     */
    @Parcelize
    object ReplacementItemSearch : AddToCartComponentName(ComponentName.ReplacementItemSearch)

    @Parcelize
    object ShipCart : AddToCartComponentName(ComponentName.ShipCart)

    @Parcelize
    object SaleItems : AddToCartComponentName(ComponentName.SaleItems)

    @Parcelize
    object ScannedItems : AddToCartComponentName(ComponentName.ScannedItems)

    @Parcelize
    object SimilarItemCarousel : AddToCartComponentName(ComponentName.SimilarItemCarousel)

    @Parcelize
    object StartMyCart : AddToCartComponentName(ComponentName.StartMyCart)

    @Parcelize
    object StartMyList : AddToCartComponentName(ComponentName.StartMyList)

    @Parcelize
    object SuggestedForYou : AddToCartComponentName(ComponentName.SuggestedForYou)

    /**
     * The target is ComponentName.ReplacementItemsSuggestions, as in AddToListComponentName.
     */
    @Parcelize
    object ReplacementItemSuggestions : AddToCartComponentName(ComponentName.ReplacementItemsSuggestions)

    /**
     * Reports the grid's own name, as AddToListComponentName.AddFromGrid does.
     */
    @Parcelize
    data class AddFromGrid(val gridName: String) : AddToCartComponentName(ComponentName.Custom(gridName))
}
