/*
 * Sends the check-in and "on my way" requests for one order through CheckInApi on the IO
 * dispatcher and reports the outcomes through LiveData. postValue is used because the work runs
 * off the main thread. Successful calls are persisted in CheckInPreferences keyed by orderId, and
 * every outcome is also sent to analytics. orderId must be assigned before either submit method
 * runs or checkInSpot is read.
 */
package com.taltelin.mobile.checkin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.bedrock.telemetry.Telemetry
import com.taltelin.mobile.checkin.model.CheckInRequest
import com.taltelin.mobile.checkin.model.CheckInState
import com.taltelin.mobile.checkin.network.CheckInApi
import com.taltelin.mobile.checkin.network.OnMyWayRequest
import com.taltelin.mobile.checkin.utils.CheckInAnalytics
import com.taltelin.mobile.checkin.utils.CheckInPreferences
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Check-in progress moves through Start, Loading, and then Success with the spot or Failure with a
 * code.
 */
class CheckInViewModel @Inject constructor(
    private val api: CheckInApi,
    private val prefs: CheckInPreferences
) : ViewModel() {
    /**
     * Must be set before use by [CheckInViewModel].
     */
    lateinit var orderId: String

    /**
     * Posts true after a successful on-my-way call and false after an HTTP error or an exception.
     */
    val onMyWayLiveEvent = MutableLiveData<Boolean>()

    /**
     * Current [CheckInState].
     */
    private val _state = MutableLiveData<CheckInState>(CheckInState.Start)
    /**
     * Read-only view of _state, initially CheckInState.Start.
     */
    val state: LiveData<CheckInState> = _state

    /**
     * Submits check in; or sets failure state.
     */
    fun submitCheckIn(spot: String): Job = viewModelScope.launch(Dispatchers.IO) {
        // A blank spot sends no request and leaves the state unchanged.
        if (spot.isBlank()) return@launch

        // Set loading state.
        _state.postValue(CheckInState.Loading)

        // Submit request.
        var endPointUrl = ""
        // runCatching captures exceptions from building the call as well as from executing it. The
        // URL is captured before execute, so a failure during execution can still report the
        // endpoint.
        val response = runCatching {
            val request = api.checkIn(CheckInRequest(orderId, spot))
            endPointUrl = request.request().url().toString()
            // Blocking execute, which is why the coroutine runs on Dispatchers.IO.
            request.execute()
        }

        // Update publicState.
        response.onSuccess {
            it.run {
                // A non-2xx response becomes Failure carrying the HTTP status code.
                if (isSuccessful) {
                    _state.postValue(CheckInState.Success(spot))
                    // The spot is stored only after success; checkInSpot reads it back for this
                    // order.
                    prefs.setCheckInSpot(orderId, spot)
                    CheckInAnalytics.submittedSuccessfully()
                } else {
                    _state.postValue(CheckInState.Failure(code()))
                    CheckInAnalytics.submittedWithError("Network call failed", endPointUrl, code())
                }
            }
        }

        // Telemetry for exception.
        response.onFailure {
            // Analytics receives 404 for an exception, while the state gets -1, so observers can
            // tell "no response" apart from real HTTP codes.
            CheckInAnalytics.submittedWithError("No network connection", endPointUrl, 404)
            Telemetry.record(it)
            _state.postValue(CheckInState.Failure(-1))
        }
    }

    /**
     * errorMessage is passed only to error analytics; it does not affect the posted result.
     */
    internal fun submitOnMyWay(errorMessage: String): Job = viewModelScope.launch(Dispatchers.IO) {
        var endPointUrl = ""
        val response = runCatching {
            val request = api.onMyWay(OnMyWayRequest(orderId))
            endPointUrl = request.request().url().toString()
            request.execute()
        }

        response.onSuccess {
            // Recorded for any HTTP response, error statuses included, but not when an exception
            // is thrown.
            OnMyWayScenarios.onMyWaySubmit()
            if (it.isSuccessful) {
                onMyWayLiveEvent.postValue(true)
                // Marks the order as "on my way" in preferences only on success.
                prefs.setOnMyWay(orderId)
            } else {
                onMyWayError(endPointUrl, it.code().toString(), errorMessage)
                onMyWayLiveEvent.postValue(false)
            }
        }

        response.onFailure {
            // "N/A" stands in the code field because no response exists.
            onMyWayError(endPointUrl, "N/A", errorMessage)
            onMyWayLiveEvent.postValue(false)
        }
    }

    /**
     * Adapts the argument order to OnMyWayScenarios.errorOnSubmit, which takes message, endpoint
     * and code.
     */
    private fun onMyWayError(endpoint: String, errorCode: String, errorMessage: String) =
        OnMyWayScenarios.errorOnSubmit(errorMessage, endpoint, errorCode)

    /**
     * Returns a previously used spot.
     */
    val checkInSpot: String get() = prefs.getCheckInSpot(orderId)
}
