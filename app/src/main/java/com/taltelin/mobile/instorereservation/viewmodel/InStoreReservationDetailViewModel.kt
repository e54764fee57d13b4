/*
 * Holds the reservation the details screen shows and turns it into a view state. Setting a
 * reservation publishes ShowReservation, and setting null publishes ExitScreen so the screen can
 * close. The stored reservation also supplies the id for cancelling.
 */
package com.taltelin.mobile.instorereservation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.instorereservation.InStoreReservation
import javax.inject.Inject

/**
 * The details of an in-store shopping reservation.
 */
class InStoreReservationDetailViewModel @Inject constructor(
    private val analyticsManager: AnalyticsManager
) : ViewModel() {

    /**
     * The screen either shows one reservation or exits.
     */
    sealed class InStoreReservationDetailView {
        data class ShowReservation(val reservation: InStoreReservation) : InStoreReservationDetailView()
        object ExitScreen : InStoreReservationDetailView()
    }

    private val _viewState = MutableLiveData<InStoreReservationDetailView>()
    val viewState: LiveData<InStoreReservationDetailView> = _viewState

    /**
     * Kept so getReservationId can answer after the view state is published.
     */
    private var reservation: InStoreReservation? = null

    /** Shows [reservation]; without one the screen has nothing to show and closes. */
    fun setReservationDetail(reservation: InStoreReservation?) {
        this.reservation = reservation
        // Null maps to ExitScreen. Any reservation, even one without an id, maps to
        // ShowReservation.
        _viewState.value = reservation?.let { InStoreReservationDetailView.ShowReservation(it) }
            ?: InStoreReservationDetailView.ExitScreen
    }

    /**
     * Empty string when there is no reservation or it has no id.
     */
    fun getReservationId(): String = reservation?.reservationId.orEmpty()

    fun fireInitAppEvent() {
        analyticsManager.sendScenarioAnalytics(InitAppScenario(AnalyticsPageName.Reservation.ShoppingReservationDetails))
    }
}
