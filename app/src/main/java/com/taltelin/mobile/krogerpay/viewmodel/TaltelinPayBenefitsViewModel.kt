package com.taltelin.mobile.krogerpay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.checkout.payment.PaymentAnalyticsWrapper
import com.taltelin.mobile.components.Event
import com.taltelin.mobile.krogerpay.TaltelinPayUser
import com.taltelin.mobile.krogerpay.data.TaltelinPayEnrollmentStateCheck

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * View model for the TaltelinPay benefits overview. Contains onboarding state management
 * and analytics
 *
 * @property paymentAnalyticsWrapper - A wrapper class for the payment analytics
 * @property taltelinPayUser - A class that represents the user & their state in the context of TaltelinPay
 */
class TaltelinPayBenefitsViewModel @Inject constructor(
    private val paymentAnalyticsWrapper: PaymentAnalyticsWrapper,
    private val taltelinPayUser: TaltelinPayUser
) : ViewModel() {

    val permissionCheckState: LiveData<Event<TaltelinPayEnrollmentStateCheck>>
        get() = _permissionCheckState

    private val _permissionCheckState = MutableLiveData<Event<TaltelinPayEnrollmentStateCheck>>()

    fun sendInitAppAnalytic() = viewModelScope.launch(Dispatchers.IO) {
        paymentAnalyticsWrapper.sendAnalyticForInitApp(AnalyticsPageName.TaltelinPay.Overview)
    }

    fun onNavigateToTaltelinPayHelp() = viewModelScope.launch(Dispatchers.IO) {
        paymentAnalyticsWrapper.sendAnalyticsForNavigateHowToPay(
            ComponentName.TaltelinPay,
            AnalyticsPageName.TaltelinPay.Overview
        )
        // The flag is set only after the analytic call returns, in the same IO coroutine, so it is
        // written off the main thread.
        taltelinPayUser.hasSeenHelpTag = true
    }

    /**
     * state to determine if a user is allowed to onboard with TaltelinPay
     */
    fun onStartOnboardingClicked() = viewModelScope.launch(Dispatchers.IO) {
        // A non-loyal user always gets REQUIRE_LOYALTY and is never sent to onboarding from here.
        if (!taltelinPayUser.isLoyal) {
            setState(TaltelinPayEnrollmentStateCheck.REQUIRE_LOYALTY)
        } else {
            setState(TaltelinPayEnrollmentStateCheck.PROCESS_ONBOARD)
        }
    }

    private fun setState(state: TaltelinPayEnrollmentStateCheck) {
        // postValue is needed because this runs on an IO thread, where setValue would throw. If
        // two states are posted before the main thread runs, observers see only the later one.
        _permissionCheckState.postValue(Event(state))
    }

    private fun getState(): TaltelinPayEnrollmentStateCheck? =
        permissionCheckState.value?.get()
}
