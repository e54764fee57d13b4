/*
 * Collects a date of birth as separate month, day and year strings and reports the outcome as
 * STATE values through stateLiveData. Each field update re-runs validation once all three parts
 * are present, posting valid, too young, too old or invalid. continueClicked repeats the checks
 * and posts DISMISS only for a complete, parsable date that is both old enough and above the
 * minimum. removeAlcoholFromOrder is the other way out: it removes alcohol items from the given
 * basket in viewModelScope and then dismisses. Every update goes through postValue, so values
 * arrive on the main thread, and several posts made before it runs can collapse into the last one.
 */
package com.taltelin.mobile.modifyorder.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.checkout.extensions.isDateAboveMinimum
import com.taltelin.mobile.checkout.extensions.isDateOlderThan
import com.taltelin.mobile.checkout.extensions.isValidDate
import com.taltelin.mobile.modality.data.UserModalityManager
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * View Model for the Date of Birth Capture
 */
class ModifyDateOfBirthCaptureViewModel @Inject constructor(
    private val cartHelper: CartHelper,
    private val userModalityManager: UserModalityManager,
) : ViewModel() {

    /**
     * All three parts start empty, so no validation state is posted until the user has filled in
     * each of them.
     */
    private var month = ""
    private var day = ""
    private var year = ""
    private var basketType = BasketType.FULFILLABLE

    /** view model state */
    private val mutableStateLiveData: MutableLiveData<STATE?> = MutableLiveData()

    /**
     * Read-only view of the state; it holds null until the first value is posted.
     */
    internal val stateLiveData: LiveData<STATE?>
        get() = mutableStateLiveData

    /**
     * The minimum-date check runs before the age check, so a parsable date that fails
     * isDateAboveMinimum reports DATE_IS_TOO_OLD whatever its age.
     */
    private fun validateDate(date: String) {
        if (date.isValidDate()) {
            if (!date.isDateAboveMinimum()) {
                mutableStateLiveData.postValue(STATE.DATE_IS_TOO_OLD)
            } else if (date.isDateOlderThan(ALCOHOL_AGE_LIMIT)) {
                mutableStateLiveData.postValue(STATE.DATE_IS_VALID)
            } else {
                mutableStateLiveData.postValue(STATE.DATE_IS_TOO_YOUNG)
            }
        } else {
            mutableStateLiveData.postValue(STATE.DATE_IS_INVALID)
        }
    }

    private fun tryToValidate() {
        // Validation waits for a four-character year; for example, month "3", day "7" and year
        // "199" post nothing, while year "1990" checks "3/7/1990".
        if (year.length == 4 && !day.isBlank() && !month.isBlank()) {
            // DOB_FORMAT only joins the parts with slashes and adds no zero padding, so parsing
            // "3/7/1990" is left to isValidDate.
            val date = String.format(DOB_FORMAT, month, day, year)
            validateDate(date)
        }
    }

    private fun canValidate(): Boolean {
        // Returns false for incomplete or unparsable input instead of posting, which sends
        // continueClicked to its DATE_IS_INVALID branch.
        if (month.isNotEmpty() && day.isNotEmpty() && year.length == 4) {
            val date = String.format(DOB_FORMAT, month, day, year)
            return date.isValidDate()
        }
        return false
    }

    private fun isOldEnough(): Boolean {
        val date = String.format(DOB_FORMAT, month, day, year)
        return date.isDateOlderThan(ALCOHOL_AGE_LIMIT)
    }

    private fun isAboveMinimumDOB(): Boolean {
        val date = String.format(DOB_FORMAT, month, day, year)
        return date.isDateAboveMinimum()
    }

    /**
     * Request the removal of alcohol from the customer's order
     * @param basketType the basket to remove alcohol from
     */
    fun removeAlcoholFromOrder(basketType: BasketType) {
        this.basketType = basketType
        mutableStateLiveData.postValue(STATE.LOADING)
        viewModelScope.launch {
            // Without an active modality the coroutine ends here, so LOADING is the last state
            // posted and DISMISS never follows.
            val activeModality = userModalityManager.getActiveModality() ?: return@launch
            val alcoholItems = cartHelper.getAlcoholItems(activeModality, basketType, activeModality.modalityType)
            // The alcohol items are removed before DISMISS is posted, so the screen closes only
            // after the cart has been changed.
            cartHelper.removeCartItemListFromCart(alcoholItems, basketType)
            mutableStateLiveData.postValue(STATE.DISMISS)
        }
    }

    /**
     * User has successfully updated the month
     * @param month new month
     */
    fun monthUpdated(month: String) {
        this.month = month
        tryToValidate()
    }

    /**
     * User has successfully updated the day
     * @param day new day
     */
    fun dayUpdated(day: String) {
        this.day = day
        tryToValidate()
    }

    /**
     * User has successfully updated the year
     * @param year new year
     */
    fun yearUpdated(year: String) {
        this.year = year
        tryToValidate()
    }

    private fun dateEntered() {
        mutableStateLiveData.postValue(STATE.DISMISS)
    }

    /**
     * User pressed the continue button
     */
    fun continueClicked() {
        // Branches are tried in order: complete and passing both checks dismisses; then too young;
        // then too old; anything else, including a missing or malformed part, is invalid.
        if (canValidate() && isOldEnough() && isAboveMinimumDOB()) {
            dateEntered()
        } else if (canValidate() && !isOldEnough()) {
            mutableStateLiveData.postValue(STATE.DATE_IS_TOO_YOUNG)
        } else if (canValidate() && !isAboveMinimumDOB()) {
            mutableStateLiveData.postValue(STATE.DATE_IS_TOO_OLD)
        } else {
            mutableStateLiveData.postValue(STATE.DATE_IS_INVALID)
        }
    }

    /**
     * User expanded the legal text
     */
    fun expandLegalSelected() {
        mutableStateLiveData.postValue(STATE.SHOW_LEGAL)
    }

    /**
     * User hid legal text
     */
    fun hideLegal() {
        mutableStateLiveData.postValue(STATE.HIDE_LEGAL)
    }

    /**
     * View Model State
     */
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

    /** Companion Object */
    companion object {
        /**
         * Minimum age in years, passed to isDateOlderThan.
         */
        private const val ALCOHOL_AGE_LIMIT = 21

        /**
         * Date of Birth format
         */
        const val DOB_FORMAT = "%s/%s/%s"
    }
}
