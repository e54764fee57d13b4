package com.taltelin.mobile.mypurchases.common.utility

import android.os.Parcelable
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithViewOrderDetails
import kotlinx.android.parcel.Parcelize

/**
 * Holds the analytics calling scope.
 */
@Parcelize
data class MyPurchasesAnalyticsData<T>(
    val callingScope: T
) : Parcelable where T : AnalyticsScopeWithViewOrderDetails, T: Parcelable
