/*
 * Holds the entered and confirmed PayPal ids and re-checks them whenever either one is assigned.
 * The match result is exposed read-only through LiveData.
 */
package com.taltelin.mobile.coupon.cashback.savings.vm

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * View model for cash back cash out paypal.
 */
class CashBackCashOutPayPalViewModel : ViewModel() {

    /**
     * PayPal entered id.
     */
    var paypalId: String? = null
        set(value) {
            field = value
            // The field is stored before validating, so the check compares the new value.
            validateEmails()
        }

    /**
     * PayPal confirmed id.
     */
    var paypalConfirmId: String? = null
        set(value) {
            field = value
            validateEmails()
        }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val _emailsMatch = MutableLiveData<Boolean>()

    /**
     * Emails match.
     */
    val emailsMatch: LiveData<Boolean> = _emailsMatch

    fun validateEmails() {
        val enteredId = paypalId
        val confirmedId = paypalConfirmId

        // Nothing is posted until both ids are present; clearing one later leaves the last posted
        // result in place.
        if (enteredId != null && confirmedId != null) {
            // The comparison is exact and case-sensitive, and postValue lets this run from any
            // thread.
            _emailsMatch.postValue(enteredId == confirmedId)
        }
    }
}
