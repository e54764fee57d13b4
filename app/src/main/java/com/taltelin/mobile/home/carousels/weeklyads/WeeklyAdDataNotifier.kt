package com.taltelin.mobile.home.carousels.weeklyads

import androidx.lifecycle.LiveData
import com.taltelin.mobile.viewmodel.MultiObserverSingleLiveEvent

/**
 * This will give access to modality changed Weekly Ads Data.
 */
object WeeklyAdDataNotifier {

    /**
     * A single process-wide event stream shared by every carousel instance.
     */
    private val weeklyAdLiveData = MultiObserverSingleLiveEvent<Status>()

    /**
     * Getter used to access Weekly Ads Data once Modality is changed
     */
    val weeklyAdNotifier: LiveData<Status>
        get() = weeklyAdLiveData

    /**
     * Setter used to notify the state of Weekly Ads Data
     */
    fun updateWeeklyAds(status: Status) {
        // postValue lets callers off the main thread, such as the suspend modality action, publish
        // a status.
        weeklyAdLiveData.postValue(status)
    }

    /**
     * Status type for Weekly Ads update
     */
    enum class Status {
        /**
         * Update the current Weekly Ads Data
         */
        UPDATE,

        /**
         * Hold the current Weekly Ads Data
         */
        HOLD,
    }
}
