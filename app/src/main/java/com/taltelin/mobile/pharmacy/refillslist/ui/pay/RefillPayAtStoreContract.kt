/*
 * Pairs the pay-at-store view, whose only callback moves on to the review, with an
 * AbstractPresenter-based presenter that formats the pickup store's address text and returns that
 * store, which may be null.
 */
package com.taltelin.mobile.pharmacy.refillslist.ui.pay

import com.taltelin.mobile.components.mvp.AbstractPresenter
import com.taltelin.mobile.pharmacy.domain.storepharmacy.PharmacyPickupLocation

/**
 * The pay-at-store page of the refill checkout and what drives it.
 */
interface RefillPayAtStoreContract {

    interface View {
        fun navigateToReviewOrder()
    }

    abstract class Presenter : AbstractPresenter<View>() {
        abstract fun concatCityStZip(city: String, state: String, zip: String): String
        abstract fun prepareText(text: String): String
        abstract fun getPickUpStore(): PharmacyPickupLocation?
        abstract fun onContinue()
        abstract fun sendCompleteAnalyticsEvent()
    }
}
