/*
 * Lists the parcelable places a product can be added to regulars from, for analytics; each variant
 * fixes its own ComponentName, exposed as value, and carries either the tapped item's index or the
 * search details.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import kotlinx.android.parcel.Parcelize

sealed class AddToRegularsComponent(val value: ComponentName) : Parcelable {
    @Parcelize
    data class RegularsSuggestions(val itemIndex: Int) :
        AddToRegularsComponent(ComponentName.RegularsSuggestions)

    /**
     * Unlike the other variants, this one carries search data rather than an item index.
     */
    @Parcelize
    data class RegularsSearch(val searchType: AddToRegularsSearchType) :
        AddToRegularsComponent(ComponentName.RegularsSearch)

    @Parcelize
    data class ProductDetails(val itemIndex: Int) :
        AddToRegularsComponent(ComponentName.ProductDetails)

    @Parcelize
    data class BrowseProducts(val itemIndex: Int) :
        AddToRegularsComponent(ComponentName.BrowseProducts)
}
