/*
 * Reacts to a modality change by starting the bootstrap intent service with the intent from
 * noCacheStoreIdIntent for the new modality's store id, running alongside any other actions in the
 * bound set.
 */
package com.taltelin.mobile.bootstrap

import android.content.Context

import com.taltelin.mobile.modality.ModalityChangedAction
import com.taltelin.mobile.modality.domain.Modality

import javax.inject.Inject

class BootstrapRefreshAction @Inject constructor(private val context: Context) :
    ModalityChangedAction {
    override suspend fun onModalityChanged(modality: Modality) {
        context.startService(
            BootstrapFeaturesIntentService.noCacheStoreIdIntent(
                context,
                null,
                modality.storeId
            )
        )
    }
}
