package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

/**
 * Each object is a singleton whose analyticKey is the exact string reported, so renaming an object
 * leaves the output unchanged but editing its string changes the reported value. Being sealed, a
 * when over ComponentName can be exhaustive.
 */
sealed class ComponentName constructor(
    override val analyticKey: String
) : KeyValue, Parcelable {

    @Parcelize
    object SelectAPatient : ComponentName("select a patient")
    @Parcelize
    object SelectPayment : ComponentName("select payment")
    @Parcelize
    object SellerMessaging : ComponentName("seller messaging")
    @Parcelize
    object Settings : ComponentName("settings")
    @Parcelize
    object ShipCart : ComponentName("ship cart")
    @Parcelize
    object ShipToHome : ComponentName("ship to home")
    @Parcelize
    object ShopByDepartment : ComponentName("shop by department")
    @Parcelize
    object ShopDepartments : ComponentName("shop departments")
    @Parcelize
    object SignIn : ComponentName("signin")
    @Parcelize
    object SimilarItemCarousel : ComponentName("similar item carousel")
    @Parcelize
    object StartMyCart : ComponentName("start my cart")
    @Parcelize

    object StayInformed : ComponentName("stay informed")
    @Parcelize
    object StoreDetails : ComponentName("store details")
    @Parcelize
    object StoreModeDrawer : ComponentName("store mode drawer")
    @Parcelize
    object StoreModeHeader : ComponentName("store mode header")
    @Parcelize
    object Stores : ComponentName("stores")
    @Parcelize

    object Substitutions : ComponentName("substitutions")

    @Parcelize
    object SuggestedForYou : ComponentName("suggested for you")

    @Parcelize
    object SuggestedRecipes : ComponentName("suggested recipes")

    @Parcelize
    object StartMyList : ComponentName("start my list")

    @Parcelize
    object Suggestions : ComponentName("suggestions")
}
