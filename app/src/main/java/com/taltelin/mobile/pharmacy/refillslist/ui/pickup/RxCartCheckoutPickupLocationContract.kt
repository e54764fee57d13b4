/*
 * Pairs the pickup step's view, which formats the pickup dates, shows promise times and handles
 * taps on checkout, the pharmacy phone number and the date-time options, with an
 * AbstractPresenter-based presenter that writes the chosen store, time, promise time and payment
 * choice onto the order and sends the step's analytics.
 */
package com.taltelin.mobile.pharmacy.refillslist.ui.pickup

import com.taltelin.mobile.components.mvp.AbstractPresenter
import com.taltelin.mobile.pharmacy.domain.easyfill.DateTimeParts
import com.taltelin.mobile.pharmacy.domain.refills.PrescriptionRefill
import com.taltelin.mobile.pharmacy.domain.storepharmacy.PharmacyPickupLocation

/**
 * The pickup step of the refill checkout (pharmacy and time) and what drives it.
 */
interface RxCartCheckoutPickupLocationContract {

    interface View {
        fun formatDatesToDisplay()
        fun displayPromiseTime(defaultDateTimeParts: DateTimeParts, soonest: DateTimeParts)
        fun handleCheckoutButtonClick(v: android.view.View)
        fun handlePharmacyPhoneNumberTap(phoneNumber: String)
        fun handlePickupDateTimeOption(v: android.view.View)
        fun handlePickupDateTimeOptionASAP(v: android.view.View)
    }

    abstract class Presenter : AbstractPresenter<View>() {
        abstract fun setPickupStore(location: PharmacyPickupLocation)
        /**
         * Depends on the store given to setPickupStore.
         */
        abstract fun isOnlinePayEnabledForStore(): Boolean
        abstract fun sendCompleteAnalyticsEvent()
        abstract fun setPayAtStore(payAtStore: Boolean)
        /**
         * Whole days from today to the given date, so 0 means a pickup today.
         */
        abstract fun daysDifference(dateTimeParts: DateTimeParts): Int
        abstract fun getRefillsAddedToCart(): List<PrescriptionRefill>
        abstract fun setPromiseTimeSelected(label: String)
        abstract fun setPromiseTime(promiseTime: String)
        abstract fun setPickupDateTime(dateTimeParts: DateTimeParts)
        abstract fun sendClickToCallAnalyticsEvent(phoneNumber: String)
    }
}
