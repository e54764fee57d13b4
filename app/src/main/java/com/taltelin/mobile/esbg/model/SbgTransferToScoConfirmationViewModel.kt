package com.taltelin.mobile.esbg.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.esbg.interactors.SbgBagManager

import javax.inject.Inject

import kotlinx.coroutines.launch

/**
 * ViewModel to handle data retrieval operations for the Transfer to SCO confirmation page
 */
class SbgTransferToScoConfirmationViewModel @Inject constructor(
    private val sbgBagManager: SbgBagManager,
    private val analyticsManager: AnalyticsManager

) : ViewModel() {
    private val _taltelinPayAvailable: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Read-only view; only this ViewModel writes the value.
     */
    val taltelinPayAvailable: LiveData<Boolean> = _taltelinPayAvailable

    init {
        // Runs once per ViewModel instance, checking availability first. The coroutine is
        // cancelled if the ViewModel is cleared, so the delete may not complete.
        viewModelScope.launch {
            checkTaltelinPayAvailability()
            dropScanBagGoBagItems()
        }
    }

    /**
     * Check if TaltelinPay is available.
     */
    private fun checkTaltelinPayAvailability() {
        // postValue lets this run off the main thread; observers get the value on a later
        // main-thread pass.
        _taltelinPayAvailable.postValue(sbgBagManager.isTaltelinPayEnabled())
    }

    /**
     * Drop all items from the bag repository related to scan bag go.
     */
    internal suspend fun dropScanBagGoBagItems() {
        sbgBagManager.deleteAllItemsFromBagRepository(true)
    }

    /**
     * Send Analytics data regarding the confirmation page
     */
    fun sendInitApp(pageName: AnalyticsPageName) {
        analyticsManager.sendScenarioAnalytics(InitAppScenario(pageName))
    }
}
