package com.taltelin.mobile.esbg.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsmanager.com.taltelin.mobile.analyticsmanager.extensions.sendScenarioAnalytics
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.esbg.utils.SbgCurrentSessionPreferences
import com.taltelin.mobile.store.domain.EsbgVersion
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import javax.inject.Inject

/**
 * The payment path sheet: which ways to pay the session offers (on the phone, at a lane), the one
 * chosen, and whether the sheet is about weighing instead.
 */
class SbgPaymentViewModel @Inject constructor(
    private val sbgCurrentSessionPreferences: SbgCurrentSessionPreferences,
    private val analyticsManager: AnalyticsManager
) : ViewModel() {

    enum class PaymentSelections {
        MOBILE,
        SBG_LINE
    }

    data class PaymentPathOptions(
        val isMobilePayEnabled: Boolean,
        val isScoTransferEnabled: Boolean
    )

    private val paymentPath = MutableLiveData<PaymentPathOptions>()
    val paymentPathCommunicator: LiveData<PaymentPathOptions> = paymentPath

    private val weighPath = MutableLiveData<Boolean>()
    val weightPath: LiveData<Boolean> = weighPath

    private val selection = MutableLiveData<PaymentSelections>()
    val paymentSelection: LiveData<PaymentSelections> = selection

    /** The selection confirmed with Continue. */
    val continueWithSelection = SingleLiveEvent<PaymentSelections>()

    /** Paying on the phone needs the full version of the session; a lane is always possible. */
    fun checkForRightPaymentPath() {
        paymentPath.value = PaymentPathOptions(
            isMobilePayEnabled = sbgCurrentSessionPreferences.getCurrentSessionVersion() == EsbgVersion.FULL,
            isScoTransferEnabled = true
        )
    }

    fun setWeighPath(isWeighPath: Boolean) {
        weighPath.value = isWeighPath
    }

    fun setPaymentSelection(paymentSelection: PaymentSelections) {
        selection.value = paymentSelection
    }

    fun onContinue() {
        continueWithSelection.value = selection.value ?: PaymentSelections.SBG_LINE
    }

    fun sendInitApp(pageName: AnalyticsPageName) {
        analyticsManager.sendScenarioAnalytics(InitAppScenario(pageName))
    }
}
