/*
 * Carries out a product card's coupon actions by passing the product's upc and most relevant
 * coupon id to MostRelevantCouponRepository. Each result arrives as an Lce state and is turned
 * into calls on the caller's CouponActionListener: Loading starts loading, Error hands over the
 * exception, and Content reports completion. The injected TaltelinContext is used to build the
 * special offer dialog and to check shopper card authentication.
 */
package com.taltelin.mobile.components.product_card_coupon

import android.content.Context
import com.taltelin.mobile.Content
import com.taltelin.mobile.CouponActionListener
import com.taltelin.mobile.Error
import com.taltelin.mobile.Loading
import com.taltelin.mobile.Lce
import com.taltelin.mobile.ProductCardCouponAction
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.couponsreformation.interactor.MostRelevantCouponLoadInteractor
import com.taltelin.mobile.couponsreformation.interactor.MostRelevantCouponRemoveInteractor
import com.taltelin.mobile.couponsreformation.repository.MostRelevantCouponRepository
import com.taltelin.mobile.customer.profile.util.CustomerProfileUtil
import com.taltelin.mobile.digitalcoupons.ui.SpecialOffer
import javax.inject.Inject

/**
 * Implements the [ProductCardCouponAction].
 */
class ProductCardCouponActionExecutor @Inject constructor(
    private val mostRelevantCouponRepository: MostRelevantCouponRepository,
    private val taltelinContext: TaltelinContext
) : ProductCardCouponAction {

    /**
     * Success passes true and failure passes false, the reverse of removeCoupon, so a load that
     * fails is reset with the same flag a successful removal reports.
     */
    override fun loadCoupon(
        enrichedProduct: EnrichedProduct,
        couponActionListener: CouponActionListener
    ) {
        // A new listener object is created per call, so each load reports only to the
        // CouponActionListener passed with it.
        mostRelevantCouponRepository.loadMostRelevantCoupon(
            enrichedProduct.upc,
            enrichedProduct.mostRelevantCouponId,
            object : MostRelevantCouponLoadInteractor.Listener {
                override fun update(lce: Lce<MostRelevantCouponLoadInteractor.MostRelevantCouponAddSuccess>) {
                    when (lce) {
                        is Loading -> couponActionListener.startLoading()
                        is Error -> couponActionListener.showErrorAndResetTheState(
                            lce.applicationException,
                            false
                        )
                        is Content -> couponActionListener.onCouponActionComplete(true)
                    }
                }
            }
        )
    }

    /**
     * Success passes false and failure passes true, so a removal that fails is reset with the same
     * flag a successful load reports.
     */
    override fun removeCoupon(
        enrichedProduct: EnrichedProduct,
        couponActionListener: CouponActionListener
    ) {
        mostRelevantCouponRepository.removeMostRelevantCoupon(
            enrichedProduct.upc,
            enrichedProduct.mostRelevantCouponId,
            object : MostRelevantCouponRemoveInteractor.Listener {
                override fun update(lce: Lce<MostRelevantCouponRemoveInteractor.MostRelevantCouponRemoveSuccess>) {
                    when (lce) {
                        is Loading -> couponActionListener.startLoading()
                        is Error -> couponActionListener.showErrorAndResetTheState(
                            lce.applicationException,
                            true
                        )
                        is Content -> couponActionListener.onCouponActionComplete(false)
                    }
                }
            }
        )
    }

    /**
     * The dialog is built with taltelinContext and shown at once.
     */
    override fun showSpecialOfferDialog(context: Context) {
        SpecialOffer.buildSpecialOfferDialog(context, taltelinContext).show()
    }

    /**
     * Returns true whenever CustomerProfileUtil does not report shopper card authentication for
     * the injected taltelinContext.
     */
    override fun isNotAuthenticatedWithShopperCard(): Boolean {
        return !CustomerProfileUtil.isAuthenticatedWithShopperCard(taltelinContext)
    }
}
