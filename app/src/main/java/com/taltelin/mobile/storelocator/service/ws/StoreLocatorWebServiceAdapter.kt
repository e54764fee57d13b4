package com.taltelin.mobile.storelocator.service.ws

import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.store.model.Store
import com.taltelin.mobile.store.model.TaltelinStore
import com.taltelin.mobile.store.service.ws.StoreLocatorService
import com.taltelin.mobile.storelocator.domain.StoreMapper
import java.io.IOException
import javax.inject.Inject

/**
 * Blocking store searches of the store locator service, for callers already off the main thread.
 */
class StoreLocatorWebServiceAdapter @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val storeLocatorService: StoreLocatorService
) {
    /**
     * The stores of the current banner near the point, closest first; empty when the search fails.
     */
    fun searchNearLocation(latitude: Double, longitude: Double, maxResults: Int, radiusInMiles: Int): List<TaltelinStore> {
        val banner = taltelinContext.banner.bannerKey
        return try {
            val response = storeLocatorService.searchNearLocation(
                banner, latitude.toString(), longitude.toString(), null, banner, maxResults.toString(),
                null, null, null, radiusInMiles.toString(), null
            ).execute()
            if (response.isSuccessful) {
                response.body()?.stores.orEmpty().map { StoreMapper().map(Store.from(it)) }
            } else {
                emptyList()
            }
        } catch (e: IOException) {
            emptyList()
        }
    }
}
