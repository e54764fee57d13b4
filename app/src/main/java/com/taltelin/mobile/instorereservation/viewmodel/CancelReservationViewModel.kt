/*
 * Cancels the in-store reservation whose id the screen passes in, and reports progress as
 * CancelState values wrapped in Event. setReservationId must come before cancelReservation.
 * Without it the call posts FAILED at once and sends no request. A cancel posts CANCELING, runs
 * the manager's cancel in viewModelScope, then posts SUCCESS or FAILED. Button taps are sent
 * separately as analytics.
 */
package com.taltelin.mobile.instorereservation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.components.Event
import com.taltelin.mobile.instorereservation.InStoreReservationManager
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Cancelling an in-store shopping reservation.
 */
class CancelReservationViewModel @Inject constructor(
    private val inStoreReservationManager: InStoreReservationManager,
    private val analyticsManager: AnalyticsManager
) : ViewModel() {

    /**
     * CANCELING while the request runs, then SUCCESS or FAILED from the manager's result or from a
     * missing id.
     */
    enum class CancelState { CANCELING, FAILED, SUCCESS }

    private val _cancelState = MutableLiveData<Event<CancelState>>()
    val cancelState: LiveData<Event<CancelState>> = _cancelState

    /**
     * Null until setReservationId. A later call replaces it.
     */
    private var reservationId: String? = null

    fun setReservationId(reservationId: String) {
        this.reservationId = reservationId
    }

    fun cancelReservation() {
        // A missing id reports FAILED without calling the manager.
        val id = reservationId ?: run {
            _cancelState.value = Event(CancelState.FAILED)
            return
        }
        _cancelState.value = Event(CancelState.CANCELING)
        // The coroutine runs in viewModelScope, so it is cancelled if the view model is cleared,
        // and then no final state is posted.
        viewModelScope.launch {
            val cancelled = inStoreReservationManager.cancelReservation(id)
            _cancelState.value = Event(if (cancelled) CancelState.SUCCESS else CancelState.FAILED)
        }
    }

    /** A button of the dialog was tapped; [buttonText] is its label. */
    fun fireButtonClickEvent(buttonText: String) {
        // The label is lowercased into the custom usage context, so "Cancel Reservation" is sent
        // as "cancel reservation".
        analyticsManager.sendScenarioAnalytics(
            StartNavigateScenario(
                AnalyticsPageName.Reservation.ShoppingReservationDetails,
                ComponentName.Reservation,
                UsageContext.Custom(buttonText.lowercase()),
                StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }
}
