/*
 * Collects the month, day and year text of a date of birth, checks it against the age rules and
 * reports each outcome to the screen as a STATE value on one LiveData. Every field update stores
 * the raw text and re-runs validation once the year has four characters and month and day are
 * filled in. continueClicked runs the same rules again and posts DISMISS only for a date that
 * passes them all. removeAlcoholFromOrder is the other exit: it removes alcohol items from the
 * fulfillable basket and then posts DISMISS or BACK_TO_CART depending on what is left.
 */
package com.taltelin.mobile.checkout.ui.ordermethod

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertMessage
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertScenario
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.checkout.domain.ClickListCheckout
import com.taltelin.mobile.checkout.extensions.isDateAboveMinimum
import com.taltelin.mobile.checkout.extensions.isDateOlderThan
import com.taltelin.mobile.checkout.extensions.isValidDate
import javax.inject.Inject
import kotlinx.coroutines.launch

/** ViewModel for the date of birth capture screen. */
internal class DateOfBirthCaptureViewModel @Inject constructor(
    private val cartHelper: CartHelper,
    private val clickListCheckout: ClickListCheckout,
    private val analyticsManager: AnalyticsManager
) : ViewModel() {

    companion object {
        /**
         * Filled in month, day, year order, so "4", "7", "1990" becomes "4/7/1990", the same order
         * canValidate and the age checks build by hand.
         */
        internal const val DOB_FORMAT = "%s/%s/%s"
        /**
         * The minimum age, in years, that isDateOlderThan must confirm before DATE_IS_VALID is
         * posted.
         */
        private const val ALCOHOL_AGE_LIMIT = 21
        internal const val DOB_VIEWMODEL = "DOB_VIEWMODEL"
    }

    enum class STATE {
        LOADING,
        DATE_IS_VALID,
        DATE_IS_INVALID,
        DATE_IS_TOO_YOUNG,
        DATE_IS_TOO_OLD,
        SHOW_LEGAL,
        HIDE_LEGAL,
        DISMISS,
        BACK_TO_CART
    }

    /**
     * Raw field text as typed; each stays empty until its update call, so validation stays silent
     * until all three have been set.
     */
    private var month: String = ""
    private var day: String = ""
    private var year: String = ""

    /**
     * All state changes use postValue, which works off the main thread; several posts made before
     * the main thread runs deliver only the latest one.
     */
    private val mutableStateLiveData = MutableLiveData<STATE>()
    internal val stateLiveData: LiveData<STATE> = mutableStateLiveData

    /**
     * Checks run outermost first: an unparseable date reports DATE_IS_INVALID before any age rule,
     * a date failing isDateAboveMinimum reports DATE_IS_TOO_OLD without reaching the age limit,
     * and only a date passing both gets the 21-year check.
     */
    private fun validateDate(date: String) {
        if (date.isValidDate()) {
            if (date.isDateAboveMinimum()) {
                if (date.isDateOlderThan(ALCOHOL_AGE_LIMIT)) {
                    mutableStateLiveData.postValue(STATE.DATE_IS_VALID)
                } else {
                    mutableStateLiveData.postValue(STATE.DATE_IS_TOO_YOUNG)
                }
            } else {
                mutableStateLiveData.postValue(STATE.DATE_IS_TOO_OLD)
            }
        } else {
            mutableStateLiveData.postValue(STATE.DATE_IS_INVALID)
        }
    }

    private fun tryToValidate() {
        // Only a four-character year triggers validation, so typing "199" posts nothing rather
        // than an error; month and day must be non-blank here, while canValidate only needs them
        // non-empty.
        if (year.length == 4 && day.isNotBlank() && month.isNotBlank()) {
            val date = DOB_FORMAT.format(month, day, year)
            validateDate(date)
        }
    }

    /**
     * Same completeness gate as tryToValidate plus isValidDate, so the later branches of
     * continueClicked only ever see parseable dates.
     */
    private fun canValidate() =
        (month.isNotEmpty() && day.isNotEmpty() && year.length == 4) && "$month/$day/$year".isValidDate()

    private fun isOldEnough() = "$month/$day/$year".isDateOlderThan(ALCOHOL_AGE_LIMIT)

    private fun isAboveMinimumDOB() = "$month/$day/$year".isDateAboveMinimum()

    fun removeAlcoholFromOrder() {
        // Runs in viewModelScope, so the work is cancelled when the ViewModel is cleared; LOADING
        // is posted first so the screen can show progress during the cart calls.
        viewModelScope.launch {
            mutableStateLiveData.postValue(STATE.LOADING)
            val alcoholItems = cartHelper.getAlcoholItems(
                clickListCheckout.checkoutModality,
                BasketType.FULFILLABLE,
                clickListCheckout.modalityType
            )
            cartHelper.removeCartItemListFromCart(alcoholItems, BasketType.FULFILLABLE)

            // The count taken after removal picks the exit: a basket of two wine bottles and bread
            // leaves 1, giving DISMISS, while an all-alcohol basket leaves 0, giving BACK_TO_CART.
            val basketCount = cartHelper.getCartCount(BasketType.FULFILLABLE, clickListCheckout.modalityType)

            if (basketCount > 0) {
                mutableStateLiveData.postValue(STATE.DISMISS)
            } else {
                mutableStateLiveData.postValue(STATE.BACK_TO_CART) // back to cart
            }
        }
    }

    /**
     * Re-validating on every update means editing any field of a complete date posts a fresh
     * result at once.
     */
    fun monthUpdated(month: String) {
        this.month = month
        tryToValidate()
    }

    fun dayUpdated(day: String) {
        this.day = day
        tryToValidate()
    }

    fun yearUpdated(year: String) {
        this.year = year
        tryToValidate()
    }

    private fun dateEntered() {
        mutableStateLiveData.postValue(STATE.DISMISS)
    }

    fun continueClicked() {
        // Branches are tried in order: a valid date passing both age rules dismisses, too young
        // beats too old when both apply, and an incomplete or unparseable date falls through to
        // DATE_IS_INVALID.
        when {
            canValidate() && isOldEnough() && isAboveMinimumDOB() -> dateEntered()
            canValidate() && !isOldEnough() -> mutableStateLiveData.postValue(STATE.DATE_IS_TOO_YOUNG)
            canValidate() && !isAboveMinimumDOB() -> mutableStateLiveData.postValue(STATE.DATE_IS_TOO_OLD)
            else -> mutableStateLiveData.postValue(STATE.DATE_IS_INVALID)
        }
    }

    fun expandLegalSelected() {
        mutableStateLiveData.postValue(STATE.SHOW_LEGAL)
    }

    fun hideLegal() {
        mutableStateLiveData.postValue(STATE.HIDE_LEGAL)
    }

    /**
     * Records an age-verification alert on checkout step one of the pickup fulfillment page,
     * carrying the message text the screen displayed.
     */
    fun sendDisplayAlertAnalytics(message: String) {
        analyticsManager.sendScenarioAnalytics(
            DisplayAlertScenario(
                ComponentName.CheckoutStep1,
                AnalyticsPageName.Checkout.PickupFulfillment,
                DisplayAlertMessage.Message(message),
                AnalyticsObject.AlertType.AgeVerification
            )
        )
    }
}
