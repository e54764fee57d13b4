package com.taltelin.mobile.krogerpay.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.checkout.payment.PaymentAnalyticsWrapper

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * View model for the TaltelinPay help sheet. Contains analytics needed for the TaltelinPay help sheet
 *
 *  @property paymentAnalyticsWrapper - A wrapper class for the payment analytics
 */
class TaltelinPayHelpSheetViewModel @Inject constructor(
    private val paymentAnalyticsWrapper: PaymentAnalyticsWrapper
) : ViewModel() {

    /**
     * Runs on Dispatchers.IO to keep the analytics call off the main thread. The returned Job lets
     * a caller wait for or cancel it.
     */
    fun sendInitAppAnalytic() = viewModelScope.launch(Dispatchers.IO) {
        paymentAnalyticsWrapper.sendAnalyticForInitApp(
            AnalyticsPageName.TaltelinPay.Help
        )
    }

    /**
     * Tagged with the Help page, not Overview, so FAQ taps are counted against this sheet.
     */
    fun onFAQsClicked() = viewModelScope.launch(Dispatchers.IO) {
        paymentAnalyticsWrapper.sendAnalyticsForNavigateTaltelinPayFAQs(
            ComponentName.TaltelinPay,
            AnalyticsPageName.TaltelinPay.Help
        )
    }
}
