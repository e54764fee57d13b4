/*
 * Reacts to a modality change by posting UPDATE through WeeklyAdDataNotifier, which makes the
 * weekly ads carousel reload its items for the active modality.
 */
package com.taltelin.mobile.home.carousels.weeklyads

import com.taltelin.mobile.modality.ModalityChangedAction
import com.taltelin.mobile.modality.domain.Modality
import javax.inject.Inject

/**
 * This represents the behavior applied on Modality Changed Action.
 */
class WeeklyAdsRefreshAction @Inject constructor() : ModalityChangedAction {

    override suspend fun onModalityChanged(modality: Modality) {
        WeeklyAdDataNotifier.updateWeeklyAds(
            WeeklyAdDataNotifier.Status.UPDATE
        )
    }
}
