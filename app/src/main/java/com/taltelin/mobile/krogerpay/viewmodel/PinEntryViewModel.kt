package com.taltelin.mobile.krogerpay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.checkout.payment.PaymentAnalyticsWrapper
import com.taltelin.mobile.communications.domain.TaltelinPayEmailType
import com.taltelin.mobile.communications.service.MobileCommunicationsService
import com.taltelin.mobile.components.Event
import com.taltelin.mobile.krogerpay.TaltelinPayUser

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * # TaltelinPay Pin Entry ViewModel
 *
 * Manages the TaltelinPay Pin Entry Page.
 */
class PinEntryViewModel @Inject constructor(
    private val mobileCommunicationsService: MobileCommunicationsService,
    private val paymentAnalyticsWrapper: PaymentAnalyticsWrapper,
    private val taltelinPayUser: TaltelinPayUser
) : ViewModel() {

    /**
     * Holds the first setup entry until the second one is compared. It is kept only in this
     * ViewModel.
     */
    private var pinCode: String? = null
    private var pinCompleteTime: Long? = null

    private var _pinEntryNavigation: MutableLiveData<Event<PinEntryNavEvent>> = MutableLiveData()
    val pinEntryNavigation: LiveData<Event<PinEntryNavEvent>> = _pinEntryNavigation

    /**
     * onNavigateToNextScreen clears this, and this class never sets it back to true.
     */
    var onPauseShouldPopBack: Boolean = true
        private set

    fun sendInitAppAnalytic() = paymentAnalyticsWrapper.sendAnalyticForInitApp(AnalyticsPageName.TaltelinPay.Pin)

    fun showInitialScreen(userNeedsToSetupPin: Boolean) =
        if (userNeedsToSetupPin) {
            // Cleared here and set again in pinSuccessfulDisableFingerprint, so each pin setup
            // starts with no recorded decline.
            taltelinPayUser.hasDeclinedFingerprintEnrollment = false
            _pinEntryNavigation.postValue(Event(PinEntryNavEvent.CreatePin(taltelinPayUser.isNewUser())))
        } else {
            _pinEntryNavigation.postValue(Event(PinEntryNavEvent.EnterPin))
            showFingerPrintIfAuthenticated()
        }

    /**
     * Shows fingerprint authentication when it is enabled for the user
     */
    private fun showFingerPrintIfAuthenticated() {
        if (taltelinPayUser.hasFingerprintAuthenticationEnabled()) {
            // This is set synchronously, so it must run on the main thread. Observers get it
            // before the EnterPin posted just before this call.
            _pinEntryNavigation.value = Event(PinEntryNavEvent.FingerPrintAuth)
        }
    }

    /**
     * Setup user defined pin if not previously setup, otherwise verify the entered pin.
     *
     * @param enteredCode as input from user
     * @param userNeedsToSetupPin indicates whether user must be shown the additional screen to enter pin
     */
    fun checkPin(enteredCode: String, userNeedsToSetupPin: Boolean) {
        if (userNeedsToSetupPin) {
            setupNewPIN(enteredCode)
        } else {
            verifyPin(enteredCode)
        }
    }

    fun onFingerprintEnrollmentDismissed() = pinSuccessfulDisableFingerprint()

    fun onNavigateToNextScreen() {
        onPauseShouldPopBack = false
    }

    /**
     * Determines action from the result of the PIN entry attempt
     * Validates pin against the one stored on the device
     *
     * @param enteredCode as user-entered
     */
    private fun verifyPin(enteredCode: String) {
        if (taltelinPayUser.hasSamePin(enteredCode)) {
            successfulPinAttempt()
        } else {
            incorrectPinAttempt()
        }
    }

    private fun pinSuccessfulDisableFingerprint() {
        taltelinPayUser.hasDeclinedFingerprintEnrollment = true
        _pinEntryNavigation.postValue(Event(PinEntryNavEvent.PinSuccess))
    }

    /**
     * Call from the PIN Entry page to reset the attempt count to zero.
     */
    private fun successfulPinAttempt() {
        taltelinPayUser.resetPinAttemptCount()
        _pinEntryNavigation.postValue(Event(PinEntryNavEvent.PinSuccess))
    }

    /**
     * Call from the PIN Entry page if the PIN that was entered does not match the PIN that is
     * enabled for use with Taltelin Pay. It will increase the PIN attempt count.
     *
     * When the total count reaches [MAX_ATTEMPT] the [maxInvalidPinAttemptsReached] flow
     * will take over.
     */
    private fun incorrectPinAttempt() {
        taltelinPayUser.incrementPinAttemptCount()

        // The count is checked with == right after each increment. The fifth wrong pin since the
        // last success leads to the reset instead of another alert.
        if (taltelinPayUser.pinAttempts == MAX_ATTEMPT) {
            maxInvalidPinAttemptsReached()
        } else {
            _pinEntryNavigation.postValue(Event(PinEntryNavEvent.WrongPinAlert))
        }
    }

    /**
     * Call from PIN entry page when [MAX_ATTEMPT] PIN attempts have been reached.
     * Calling this will reset the stored PIN and show the max attempt alert.
     */
    private fun maxInvalidPinAttemptsReached() {
        taltelinPayUser.resetPin()
        _pinEntryNavigation.postValue(Event(PinEntryNavEvent.MaxAttemptAlert))
    }

    /**
     * Secondary step in setting up PIN, requires two entries.
     * Stores first entry as pinCode, and verifies this against the entered code on second entry.
     *
     * @param enteredCode as user-entered
     */
    private fun setupNewPIN(enteredCode: String) {
        // A null or empty stored code means this entry is the first of the pair.
        if (pinCode.isNullOrEmpty()) {
            pinCode = enteredCode
            _pinEntryNavigation.postValue(Event(PinEntryNavEvent.PinReEnter))
        } else if (enteredCode == pinCode) {
            // Repeated confirmations within 1000 ms, e.g. at 10000 and 10600 ms, send the email
            // and save-pin analytic only once. The pin is still saved and navigation still posted
            // each time.
            val timeCompleted = System.currentTimeMillis()
            // This is null until a first confirmation, so the gap from 0 is large and the first
            // confirmation always sends.
            val lastCompleted = pinCompleteTime ?: 0

            // Guard against sending email multiple times
            if (timeCompleted - lastCompleted > 1000) {
                pinCompleteTime = System.currentTimeMillis()
                sendPinEmail(taltelinPayUser.isNewUser())

                paymentAnalyticsWrapper.sendAnalyticForSavePin(taltelinPayUser.isNewUser())
            }
            // The pin is saved on every matching second entry, whether or not the email guard
            // passed.
            taltelinPayUser.savePin(enteredCode)
            if (taltelinPayUser.hasFingerprintAuthenticationEnabled()) {
                _pinEntryNavigation.postValue(Event(PinEntryNavEvent.FingerPrintEnrollment))
            } else {
                pinSuccessfulDisableFingerprint()
            }
        } else {
            // Clearing pinCode makes the next entry count as a fresh first entry.
            pinCode = null
            _pinEntryNavigation.postValue(Event(PinEntryNavEvent.PinMismatch))
        }
    }

    /**
     * Send the applicable email, depending on the origination flow.
     *
     * If the user just completed onboarding, we will use that email.
     * Otherwise, we will use the PIN_CHANGE email.
     */
    private fun sendPinEmail(isNewUser: Boolean): Job {
        // The send runs in viewModelScope, so it is cancelled if the ViewModel is cleared first.
        // Callers do not wait for it.
        return viewModelScope.launch {
            if (isNewUser) {
                mobileCommunicationsService.sendTaltelinPayEmail(TaltelinPayEmailType.ONBOARDING_COMPLETE)
            } else {
                mobileCommunicationsService.sendTaltelinPayEmail(TaltelinPayEmailType.PIN_CHANGE)
            }
        }
    }

    companion object {
        private const val MAX_ATTEMPT = 5
    }
}
