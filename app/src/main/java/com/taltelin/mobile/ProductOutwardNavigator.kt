package com.taltelin.mobile

import android.content.Context
import com.taltelin.mobile.commons.domains.EnrichedProduct

/**
 * The screens a product card leads to.
 */
interface ProductOutwardNavigator {
    fun startCouponActivity(context: Context, enrichedProduct: EnrichedProduct)

    fun startChooseDestinyActivity(context: Context)
}
