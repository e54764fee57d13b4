/*
 * Records a product view's page, position and component; monetization details stay null unless
 * given.
 */
package com.taltelin.mobile.analytics.domain.list

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ProductViewScenario(
    val analyticPageName: String,
    val position: Int,
    val component: String,
    val monetizationDetails: MonetizationDetails? = null
) : Parcelable
