package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

// Parcelable singleton component names used as analytics key values.
sealed class ComponentName(override val value: String) : KeyValue, Parcelable {
    @Parcelize
    object RecentItems : ComponentName("recent items")
    @Parcelize
    object Recipes : ComponentName("recipes")
    @Parcelize
    object RecipeDetails : ComponentName("recipe details")
    @Parcelize
    object RecommendedItemCarousel : ComponentName("recommended item carousel")
    @Parcelize
    object Regulars : ComponentName("regulars")
    @Parcelize
    object RegularsSearch : ComponentName("regulars search")
    @Parcelize
    object RegularsSuggestions: ComponentName("regulars suggestions")
    @Parcelize
    object ReplacementSearch: ComponentName("replacement search")
    @Parcelize
    object ReplacementItemSearch:  ComponentName("replacement item search")
    /**
     * The reported value is the string argument, not the object name. Renaming the object leaves
     * analytics unchanged, but editing the string changes what gets reported.
     */
    @Parcelize
    object ReplacementItemsSuggestions:  ComponentName("replacement item suggestions")
    @Parcelize
    object RequestExchange: ComponentName("request exchange")
    @Parcelize
    object Reservation: ComponentName("reservation")
    @Parcelize
    object ReservationAlert: ComponentName("reservation alert")
    @Parcelize
    object Receipt: ComponentName("receipt")
    @Parcelize
    object ReapAllOfTheRewards: ComponentName("reap all of the rewards")
    @Parcelize
    object ProductDetails: ComponentName("product details")
    @Parcelize
    object PushNotificationModal : ComponentName("push notification modal")
    @Parcelize
    object QuestionsAboutMyOrder: ComponentName("questions about my order")
    @Parcelize
    object RedFlashBar: ComponentName("red flash bar")
    @Parcelize
    object RegisterCard: ComponentName("register card")
}
