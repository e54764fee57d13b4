/*
 * Reacts to a modality change by building an item-cache update intent from the new modality's
 * division and store plus the injected banner key, then enqueuing it on the item cache service.
 */
package com.taltelin.mobile.itemcache.service

import android.content.Context
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.modality.ModalityChangedAction
import com.taltelin.mobile.modality.domain.Modality
import javax.inject.Inject

/**
 * Intents to refresh the item cache whenever the users modality changes
 */
public class ItemCacheRefreshAction @Inject constructor(
    private val context: Context,
    private val banner: TaltelinBanner
) : ModalityChangedAction {
    /**
     * Division and store come from the new modality, while the banner key comes from the injected
     * banner, not from the modality.
     */
    override suspend fun onModalityChanged(modality: Modality) {
        // The injected context is used both to build the intent and to enqueue it.
        ItemCacheIntentService.enqueueWork(
            context,
            ItemCacheIntentService.buildGetItemsWithShoppingContextUpdateIntent(
                context,
                modality.divisionNumber,
                modality.storeNumber,
                banner.bannerKey
            )
        )
    }
}
