/*
 * Wraps the store locator and preferred store web services in suspend functions. Each one moves to
 * the IO dispatcher, runs its Retrofit call synchronously, and turns every outcome, IOException
 * included, into a sealed result the caller can switch on. A text query first goes through
 * findSimilar and reaches searchNear only when exactly one address matches; coordinate searches go
 * straight to searchNear. Preferred-store writes go to a StoreManagerComponent that is looked up
 * again on each use.
 */
package com.taltelin.mobile.storelocator

import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.store.StoreManagerComponent
import com.taltelin.mobile.store.contract.StoreContract
import com.taltelin.mobile.store.model.SimilarAddress
import com.taltelin.mobile.store.model.Store
import com.taltelin.mobile.store.model.TaltelinStore
import com.taltelin.mobile.store.service.ws.StoreLocatorService
import com.taltelin.mobile.storelocator.domain.StoreMapper
import com.taltelin.mobile.storelocator.service.PreferredStoreApi
import com.taltelin.mobile.storelocator.service.PreferredStoreRequest

import java.io.IOException

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Finds stores through the store locator service, looks a single store up, and makes a store the
 * user's preferred store (on the profile when signed in, on the device always).
 */
class StoreRepo @Inject constructor(
    private val storeLocatorService: StoreLocatorService,
    private val preferredStoreApi: PreferredStoreApi,
    private val taltelinContext: TaltelinContext
) {

    /**
     * NoResults covers both no matching address and a search that found no stores; Failure covers
     * both a non-2xx reply and an I/O error.
     */
    sealed class FindStoresResult {
        data class Stores(val stores: List<TaltelinStore>) : FindStoresResult()
        data class Addresses(val addresses: List<SimilarAddress>) : FindStoresResult()
        object NoResults : FindStoresResult()
        object Failure : FindStoresResult()
    }

    sealed class StoreLookupResult {
        data class Success(val storeContract: StoreContract) : StoreLookupResult()
        /**
         * statusCode is the HTTP code of the reply, or -1 when an IOException meant no reply
         * arrived.
         */
        data class StoreLookupFailed(val statusCode: Int) : StoreLookupResult()
    }

    sealed class SetPreferredStoreResult {
        object PreferredStoreUpdated : SetPreferredStoreResult()
        /**
         * statusCode is the HTTP code of a rejected update, or -1 after an IOException.
         */
        data class Failure(val statusCode: Int) : SetPreferredStoreResult()
    }

    private val storeManager: StoreManagerComponent
        get() = taltelinContext.getComponent(StoreManagerComponent::class.java)

    /**
     * Resolves a free-form query (address or zip code) to places first: one place is searched
     * right away, several are handed back for the user to choose from.
     */
    suspend fun findStores(query: String, numStoresToReturn: Int, zoomRadius: String): FindStoresResult =
        withContext(Dispatchers.IO) {
            try {
                val banner = taltelinContext.banner.bannerKey
                val response = storeLocatorService.findSimilar(banner, query).execute()
                if (!response.isSuccessful) {
                    return@withContext FindStoresResult.Failure
                }
                // A missing body counts as no addresses, so it ends as NoResults rather than
                // Failure.
                val addresses: List<SimilarAddress> = response.body()?.addresses ?: emptyList()
                // A query matching three places returns Addresses for the user to pick from; a
                // query matching one place searches around that place's coordinates under the same
                // banner.
                when (addresses.size) {
                    0 -> FindStoresResult.NoResults
                    1 -> searchNear(
                        addresses[0].location.latitude.toString(),
                        addresses[0].location.longitude.toString(),
                        banner,
                        numStoresToReturn.toString(),
                        zoomRadius
                    )
                    else -> FindStoresResult.Addresses(addresses)
                }
            } catch (e: IOException) {
                FindStoresResult.Failure
            }
        }

    suspend fun findStores(
        latitude: String,
        longitude: String,
        taltelinBanner: String,
        numStoresToReturn: String,
        zoomRadius: String
    ): FindStoresResult = withContext(Dispatchers.IO) {
        try {
            searchNear(latitude, longitude, taltelinBanner, numStoresToReturn, zoomRadius)
        } catch (e: IOException) {
            FindStoresResult.Failure
        }
    }

    private fun searchNear(
        latitude: String,
        longitude: String,
        banner: String,
        numStoresToReturn: String,
        zoomRadius: String
    ): FindStoresResult {
        // The banner is passed in two argument positions and the other optional arguments are
        // null; only the coordinates, count and radius change from call to call.
        val response = storeLocatorService.searchNearLocation(
            banner, latitude, longitude, null, banner, numStoresToReturn, null, null, null, zoomRadius, null
        ).execute()
        if (!response.isSuccessful) {
            return FindStoresResult.Failure
        }
        // Each raw store goes through Store.from and then StoreMapper, so results carry the
        // facility id and services map that StoreMapper builds.
        val stores = response.body()?.stores.orEmpty().map { StoreMapper().map(Store.from(it)) }
        // An empty or missing list becomes NoResults, never an empty Stores.
        return if (stores.isEmpty()) FindStoresResult.NoResults else FindStoresResult.Stores(stores)
    }

    suspend fun storeLookup(banner: String, divisionNumber: String, storeNumber: String): StoreLookupResult =
        withContext(Dispatchers.IO) {
            try {
                val response = storeLocatorService.storeInfo(banner, divisionNumber, storeNumber).execute()
                val body = response.body()
                // A 2xx reply with no body still counts as a failure and carries that 2xx code.
                if (response.isSuccessful && body != null) {
                    StoreLookupResult.Success(body)
                } else {
                    StoreLookupResult.StoreLookupFailed(response.code())
                }
            } catch (e: IOException) {
                StoreLookupResult.StoreLookupFailed(-1)
            }
        }

    /**
     * Saves the store as preferred on the signed-in user's profile; the device keeps it only once
     * the profile has taken it.
     */
    suspend fun setStoreAsPreferred(store: TaltelinStore): SetPreferredStoreResult = withContext(Dispatchers.IO) {
        try {
            val response = preferredStoreApi.updatePreferredStore(
                taltelinContext.banner.bannerKey,
                PreferredStoreRequest(store.divisionNumber, store.storeNumber)
            ).execute()
            if (response.isSuccessful) {
                // The device copy is written only after the server accepts the change, so a
                // rejected or failed update leaves the local preferred store as it was.
                storeManager.setPreferredStore(store)
                SetPreferredStoreResult.PreferredStoreUpdated
            } else {
                SetPreferredStoreResult.Failure(response.code())
            }
        } catch (e: IOException) {
            SetPreferredStoreResult.Failure(-1)
        }
    }

    /**
     * A user who is not signed in keeps the preferred store on the device only.
     */
    fun setStoreAsPreferredUnauthed(store: TaltelinStore) {
        // Unlike the suspend functions, this runs on the caller's thread.
        storeManager.setPreferredStore(store)
    }
}
