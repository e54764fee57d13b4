/*
 * Reports whether the active customer profile has a verified mobile phone, as a LiveData of
 * Event-wrapped states, and sends two analytics events for the two-factor modal.
 * checkPhoneNumberValidationState reads the profile from the repository and posts one of two
 * states, which observers of phoneValidationState receive on the main thread. The analytics
 * methods pass the page name, and for navigation also the usage context, to the payment analytics
 * wrapper on the IO dispatcher, and each returns the launched Job.
 */
package com.taltelin.mobile.krogerpay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.checkout.payment.PaymentAnalyticsWrapper
import com.taltelin.mobile.components.Event
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TwoFactorModalViewModel @Inject constructor(
    private val paymentAnalyticsWrapper: PaymentAnalyticsWrapper,
    private val customerProfileRepository: CustomerProfileRepository
) : ViewModel() {

    private val _phoneValidationState = MutableLiveData<Event<PhoneNumberValidationState>>()
    val phoneValidationState: LiveData<Event<PhoneNumberValidationState>> get() = _phoneValidationState
    private val phoneState: PhoneNumberValidationState?
        get() = _phoneValidationState.value?.get()

    /**
     * postValue can be called from any thread, but if several values are posted before the main
     * thread runs, observers see only the last one.
     */
    private fun setPhoneState(value: PhoneNumberValidationState) =
        _phoneValidationState.postValue(Event(value))

    enum class PhoneNumberValidationState {
        VALIDATED, NOT_VALIDATED
    }

    /**
     * A missing active profile counts as not verified, so the result is false rather than null.
     */
    private fun isMobilePhoneVerified(): Boolean =
        customerProfileRepository.activeProfile?.isMobilePhoneVerified() ?: false

    fun checkPhoneNumberValidationState() = viewModelScope.launch {
        val isValidated = isMobilePhoneVerified()
        // The two checks are complementary, so each call posts exactly one state: VALIDATED for
        // true, and NOT_VALIDATED for false or for no profile.
        if (isValidated)
            setPhoneState(PhoneNumberValidationState.VALIDATED)
        if (!isValidated)
            setPhoneState(PhoneNumberValidationState.NOT_VALIDATED)
    }

    fun displayPageAnalytic(pageName: AnalyticsPageName) = viewModelScope.launch(Dispatchers.IO) {
        paymentAnalyticsWrapper.sendAnalyticForTwoFactorModalDisplay(
            pageName
        )
    }

    fun sendNavigationAnalytic(
        pageName: AnalyticsPageName,
        usageContext: UsageContext
    ) = viewModelScope.launch(Dispatchers.IO) {
        paymentAnalyticsWrapper.sendAnalyticForTwoFactorModalNavigation(
            pageName = pageName,
            usageContext = usageContext
        )
    }
}
