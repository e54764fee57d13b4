/*
 * Turns a typed place or the device location into a store search through [StoreRepo], filters what
 * comes back by the departments and fuel choice in [StoreLocatorCache], and stores what is left
 * there as the last results before the view redraws. Each search records itself in lastSearch so
 * that updateLastRequestWithNewFilters can repeat it. The current-location path goes through
 * StoreLocatorCurrentLocationClient, whose callbacks land in the host methods below and end in
 * findStoresNearEndpoint.
 */
package com.taltelin.mobile.storelocator

import android.content.Context
import com.taltelin.mobile.R
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.store.model.Location
import com.taltelin.mobile.store.model.TaltelinStore
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Runs the store locator's searches with [StoreRepo], keeps the results in [StoreLocatorCache] and
 * tells the view to show them.
 */
class StoreLocatorPresenter @Inject constructor(
    private val context: Context,
    private val taltelinContext: TaltelinContext,
    private val storeRepo: StoreRepo
) : StoreLocatorContract.Presenter(), StoreLocatorCurrentLocationClient.StoreLocatorCurrentLocationClientHost {

    /**
     * Main dispatcher, so the view calls after each search run on the UI thread; view is read
     * again with ?. because it may be gone by then.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /** The last search, to run again when the filters change. */
    private var lastSearch: (() -> Unit)? = null

    override fun findStoresNearSearchQuery(query: String) {
        if (query.isBlank()) return
        // Only the query is captured, so a rerun repeats the place lookup and showStores then
        // applies whatever filters are in the cache at that moment.
        lastSearch = { findStoresNearSearchQuery(query) }
        view?.showProgress(R.string.store_locator_searching)
        scope.launch {
            val result = storeRepo.findStores(query, MAX_STORES, DEFAULT_RADIUS)
            view?.hideProgress()
            when (result) {
                is StoreRepo.FindStoresResult.Stores -> showStores(result.stores, null)
                is StoreRepo.FindStoresResult.Addresses -> view?.handleMultipleOptions(result.addresses)
                StoreRepo.FindStoresResult.NoResults -> view?.nearLocationError()
                StoreRepo.FindStoresResult.Failure -> view?.showErrorMessage()
            }
        }
    }

    override fun findStoresNearCurrentLocation() {
        StoreLocatorCurrentLocationClient(context, this).findCurrentLocation()
    }

    override fun findStoresNearEndpoint(
        location: Location,
        filteredServices: String?,
        includeCstores: Boolean,
        fuelOnly: Boolean,
        radius: String,
        storeType: String?
    ) {
        // The closure reads the filters and fuel flag from the cache when it is invoked, so a
        // rerun picks up a new choice; location, radius and storeType stay as first given.
        lastSearch = {
            findStoresNearEndpoint(location, getFilteredServices(), StoreLocatorCache.includeCstores, StoreLocatorCache.fuelLocationsOnly, radius, storeType)
        }
        view?.showProgress(R.string.store_locator_searching)
        scope.launch {
            val result = storeRepo.findStores(
                location.latitude.toString(),
                location.longitude.toString(),
                taltelinContext.banner.bannerKey,
                MAX_STORES.toString(),
                radius
            )
            view?.hideProgress()
            // A coordinate search never returns address choices, so NoResults and anything else
            // but Stores or Failure show nearLocationError.
            when (result) {
                is StoreRepo.FindStoresResult.Stores -> showStores(result.stores, location)
                StoreRepo.FindStoresResult.Failure -> view?.showErrorMessage()
                else -> view?.nearLocationError()
            }
        }
    }

    private fun showStores(stores: List<TaltelinStore>, searchLocation: Location?) {
        // With filters "DELI,PHARMACY", a store is kept only if its department codes include both,
        // compared exactly. With fuelLocationsOnly set, it also needs a code equal to FUEL,
        // ignoring case. No filters gives an empty wanted list, and all() on an empty list keeps
        // every store.
        val wanted = getFilteredServices()?.split(",").orEmpty()
        val shown = stores.filter { store ->
            val departments = store.storeDepartments.orEmpty().map { it.code }
            (!StoreLocatorCache.fuelLocationsOnly || departments.any { it.equals(FUEL, ignoreCase = true) }) &&
                wanted.all { code -> departments.contains(code) }
        }
        if (shown.isEmpty()) {
            view?.nearLocationError()
            return
        }
        // A query search has no location of its own, so the first kept store's coordinates are
        // recorded as the search location.
        StoreLocatorCache.lastResults = StoreLocatorCacheResults(shown, searchLocation ?: Location(shown[0].latitude, shown[0].longitude))
        view?.updateMap(true, false)
        view?.updateList()
    }

    override fun updateLastRequestWithNewFilters() {
        // Does nothing until a search has run; a blank query never sets lastSearch.
        lastSearch?.invoke()
    }

    override fun getFilteredServices(): String? =
        StoreLocatorCache.storeFilterCriteria.takeIf { it.isNotEmpty() }?.joinToString(",")

    override fun hideProgress() {
        view?.hideProgress()
    }

    override fun currentLocationSearchInProgress(messageResourceId: Int) {
        view?.showProgress(messageResourceId)
    }

    override fun currentLocationSearchCanceled(showMessage: Boolean) {
        view?.hideProgress()
        if (showMessage) view?.displayLocationNotFoundAlert()
    }

    override fun currentLocationFound(simpleLocation: Location?) {
        if (simpleLocation == null) {
            view?.hideProgress()
            view?.displayLocationNotFoundAlert()
        } else {
            // A search from the device location uses the 100-mile default radius and no store
            // type.
            findStoresNearEndpoint(
                simpleLocation, getFilteredServices(), StoreLocatorCache.includeCstores,
                StoreLocatorCache.fuelLocationsOnly, DEFAULT_RADIUS, null
            )
        }
    }

    override fun handleLocationSearchError(messageResourceId: Int) {
        view?.hideProgress()
        view?.makeToast(messageResourceId)
    }

    companion object {
        private const val MAX_STORES = 50
        private const val DEFAULT_RADIUS = "100"
        private const val FUEL = "FUEL"
    }
}
