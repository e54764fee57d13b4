/*
 * Maps each source screen or widget that can add an item to a list onto the ComponentName reported
 * in usage analytics. Every subtype passes a fixed ComponentName to the shared constructor, except
 * AddFromGrid, which builds one from a runtime grid name. Because the type is Parcelable, a caller
 * can carry the chosen source through a Bundle or Intent and read value when it logs the add.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import kotlinx.android.parcel.Parcelize

/**
 * value is fixed by each subtype's constructor call and never reassigned. Because the class is
 * sealed, a when expression over it with no else branch must name every subtype, so adding one
 * breaks such expressions until they are updated.
 */
sealed class AddToListComponentName(val value: ComponentName) : Parcelable {
    @Parcelize
    object InternalSearch : AddToListComponentName(ComponentName.InternalSearch)

    @Parcelize
    object PredictiveSearch : AddToListComponentName(ComponentName.PredictiveSearch)

    @Parcelize
    object ReplacementSearch : AddToListComponentName(ComponentName.ReplacementSearch)

    @Parcelize
    object ScannedItems : AddToListComponentName(ComponentName.ScannedItems)

    @Parcelize
    object AllDepartmentSearch : AddToListComponentName(ComponentName.AllDepartmentSearch)

    @Parcelize
    object StartMyCart : AddToListComponentName(ComponentName.StartMyCart)

    @Parcelize
    object SaleItems : AddToListComponentName(ComponentName.SaleItems)

    @Parcelize
    object StartMyList : AddToListComponentName(ComponentName.StartMyList)

    @Parcelize
    object ShipToHome : AddToListComponentName(ComponentName.ShipToHome)

    /**
     * The only subtype carrying data: AddFromGrid("Deals") reports ComponentName.Custom("Deals").
     * Being a data class, two instances with the same gridName are equal, while the object
     * subtypes compare by identity.
     */
    @Parcelize
    data class AddFromGrid(val gridName: String) : AddToListComponentName(ComponentName.Custom(gridName))

    @Parcelize
    object CouponDetails : AddToListComponentName(ComponentName.CouponDetails)

    @Parcelize
    object CouponCarousel : AddToListComponentName(ComponentName.CouponCarousel)

    @Parcelize
    object ProductDetails : AddToListComponentName(ComponentName.ProductDetails)

    @Parcelize
    object BrowseProducts : AddToListComponentName(ComponentName.BrowseProducts)

    @Parcelize
    object RecommendedItemCarousel : AddToListComponentName(ComponentName.RecommendedItemCarousel)

    @Parcelize
    object SimilarItemCarousel : AddToListComponentName(ComponentName.SimilarItemCarousel)

    /**
     * Inside this sealed class, a bare List resolves to this object rather than
     * kotlin.collections.List, so nested code needing the collection type must qualify it.
     */
    @Parcelize
    object List : AddToListComponentName(ComponentName.List)

    @Parcelize
    object ListSearch : AddToListComponentName(ComponentName.ListSearch)

    @Parcelize
    object OrderDetails : AddToListComponentName(ComponentName.OrderDetails)

    @Parcelize
    object Regulars : AddToListComponentName(ComponentName.Regulars)

    @Parcelize
    object RegularsSuggestions : AddToListComponentName(ComponentName.RegularsSuggestions)

    @Parcelize
    object ListDetails : AddToListComponentName(ComponentName.ListDetails)

    @Parcelize
    object ReplacementItemSearch : AddToListComponentName(ComponentName.ReplacementItemSearch)

    /**
     * The subtype name lacks the "s" in ReplacementItemsSuggestions, so a text search for one name
     * will not find the other.
     */
    @Parcelize
    object ReplacementItemSuggestions : AddToListComponentName(ComponentName.ReplacementItemsSuggestions)

    @Parcelize
    object RecipeDetails : AddToListComponentName(ComponentName.RecipeDetails)

    @Parcelize
    object WeeklyAd : AddToListComponentName(ComponentName.WeeklyAd)

    @Parcelize
    object WeeklyAdDetails : AddToListComponentName(ComponentName.WeeklyAdDetails)

    @Parcelize
    object WeeklyAdSearch : AddToListComponentName(ComponentName.WeeklyAdSearch)

    @Parcelize
    object AddAllRegulars : AddToListComponentName(ComponentName.AddAllRegulars)

    @Parcelize
    object AddAllCart : AddToListComponentName(ComponentName.AddAllCart)

    @Parcelize
    object RecentItems : AddToListComponentName(ComponentName.RecentItems)

    @Parcelize
    object Leftovers : AddToListComponentName(ComponentName.Leftovers)

    @Parcelize
    object ItemFallout : AddToListComponentName(ComponentName.ItemFallout)

    @Parcelize
    object SuggestedForYou : AddToListComponentName(ComponentName.SuggestedForYou)

    @Parcelize
    object CashbackDetails : AddToListComponentName(ComponentName.CashbackDetails)

    @Parcelize
    object CashbackCarousel : AddToListComponentName(ComponentName.CashbackCarousel)
}
