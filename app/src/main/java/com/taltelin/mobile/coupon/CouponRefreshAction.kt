/*
 * Reacts to a modality change by clearing the cached coupons and then queuing a background refresh
 * for the store and division of the new modality. Its dependencies are supplied by injection.
 */
package com.taltelin.mobile.coupon

import android.content.Context
import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.digitalcoupons.service.CouponRefreshIntentService
import com.taltelin.mobile.modality.ModalityChangedAction
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.service.FakeHandler
import javax.inject.Inject

/**
 * Action for clearing coupon cache on [ModalityChangedAction]
 */
class CouponRefreshAction @Inject constructor(
    private val context: Context,
    private val handler: FakeHandler,
    private val preferencesManager: TaltelinPreferencesManager
) : ModalityChangedAction {
    override suspend fun onModalityChanged(modality: Modality) {
        // The cache is cleared before the refresh is enqueued, so coupons from the previous store
        // are not left in place while the new work is pending.
        CouponRefreshIntentService.clearCouponsCache(preferencesManager)

        // Enqueue a refresh of the coupons cache for the new store and division
        CouponRefreshIntentService.enqueueWork(
            context,
            CouponRefreshIntentService.createRefreshIntent(
                context,
                handler,
                modality.storeNumber,
                modality.divisionNumber
            )
        )
    }
}
