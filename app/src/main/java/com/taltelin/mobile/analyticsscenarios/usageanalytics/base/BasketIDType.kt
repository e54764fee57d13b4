/*
 * Identifies either a cart basket or a scan-bag-go bag as a parcelable value, and turns the held
 * id into the matching analytics key-value.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import kotlinx.android.parcel.Parcelize

sealed class BasketIDType : Parcelable {
    @Parcelize
    data class Cart(
        val basketId: String
    ) : BasketIDType()

    @Parcelize
    data class ScanBagGo(
        val bagId: String
    ) : BasketIDType()

    /**
     * The when is exhaustive over the sealed subclasses, so a new subclass needs its own branch;
     * each id passes through StringUtil.encodeIdString before being wrapped.
     */
    internal fun toAnalyticsKeyValue(): KeyValue = when (this) {
        is Cart -> AnalyticsKey.BasketId(StringUtil.encodeIdString(basketId))
        is ScanBagGo -> AnalyticsKey.BagId(StringUtil.encodeIdString(bagId))
    }
}
