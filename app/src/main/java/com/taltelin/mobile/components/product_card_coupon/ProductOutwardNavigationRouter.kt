package com.taltelin.mobile.components.product_card_coupon

import android.content.Context

import com.taltelin.mobile.ProductOutwardNavigator
import com.taltelin.mobile.chooseDestiny.ui.ChooseDestinyActivity
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.coupon.analytics.model.CouponAnalytics
import com.taltelin.mobile.coupon.analytics.model.CouponAnalyticsProduct
import com.taltelin.mobile.coupon.view.CouponActivity

import javax.inject.Inject

/**
 * Launches the coupon and choose destiny screens from the product card
 */
class ProductOutwardNavigationRouter @Inject constructor() : ProductOutwardNavigator {

    /**
     * Launches the coupon list activity for the given product.
     *
     * @param context the context used to start the activity
     * @param enrichedProduct the product has all coupon information along with it
     */
    override fun startCouponActivity(context: Context, enrichedProduct: EnrichedProduct) =
        context.startActivity(
            CouponActivity.buildForCouponList(
                context = context,
                upc = enrichedProduct.upc,
                analytics = CouponAnalytics(
                    productData = CouponAnalyticsProduct(product = enrichedProduct),
                )
            )
        )

    /**
     * Launches the choose destiny activity
     *
     * @param context the context used to start the activity
     */
    override fun startChooseDestinyActivity(context: Context) {
        // Unlike startCouponActivity, no product or analytics data is passed here. The intent
        // holds only what the builder derives from the context.
        val chooseDestinyIntent = ChooseDestinyActivity.buildChooseDestinyActivity(context)
        // The same context both builds and starts the intent, so the caller decides which context
        // the screen is launched from.
        context.startActivity(chooseDestinyIntent)
    }
}
