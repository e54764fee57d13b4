/*
 * Refreshes yellow tag data after a modality change by enqueuing download work built for the new
 * modality's division and store, together with the current banner key and the injected handler.
 */
package com.taltelin.mobile.yellowtag.service

import android.content.Context

import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.modality.ModalityChangedAction
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.service.FakeHandler

import javax.inject.Inject

/**
 * [ModalityChangedAction] for handling [YellowTagDownloadIntentService] refresh after a Modality change
 */
class YellowTagRefreshAction @Inject constructor(
    private val context: Context,
    private val handler: FakeHandler,
    private val banner: TaltelinBanner
) : ModalityChangedAction {
    /**
     * Nothing in this body suspends; the call ends once the work is enqueued, without waiting for
     * the download.
     */
    override suspend fun onModalityChanged(modality: Modality) {
        context.let {
            YellowTagDownloadIntentService.enqueueWork(
                it,
                YellowTagDownloadIntentService.buildIntentForShoppingContextRefresh(
                    it,
                    handler,
                    banner.bannerKey,
                    modality.divisionNumber,
                    modality.storeNumber
                )
            )
        }
    }
}
