package com.taltelin.mobile.krogerpay.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.checkout.payment.PaymentAnalyticsWrapper

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * View model for TaltelinPay settings. It contains analytics necessary for TaltelinPay settings
 *
 *  @property paymentAnalyticsWrapper - A wrapper class for the payment analytics
 */
class TaltelinPaySettingViewModel @Inject constructor(
    private val paymentAnalyticsWrapper: PaymentAnalyticsWrapper
) : ViewModel() {

    /**
     * Launched in viewModelScope, so the analytic is cancelled if the view model is cleared first.
     * It is sent on IO, off the main thread.
     */
    fun sendInitAppAnalytic() = viewModelScope.launch(Dispatchers.IO) {
        paymentAnalyticsWrapper.sendAnalyticForInitApp(
            AnalyticsPageName.TaltelinPay.Settings
        )
    }
}
