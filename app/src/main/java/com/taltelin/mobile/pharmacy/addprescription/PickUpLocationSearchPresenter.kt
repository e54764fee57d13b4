/*
 * Searches stores for a non-blank query on a main-thread coroutine scope. It keeps the stores
 * whose service keys mention pharmacy in any letter case and reports the outcome to the view.
 * Address matches, no results and an empty pharmacy list all end in the no-pharmacies state.
 */
package com.taltelin.mobile.pharmacy.addprescription

import com.taltelin.mobile.storelocator.StoreRepo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Looks pharmacies up with the store locator and keeps the stores that have a pharmacy.
 */
class PickUpLocationSearchPresenter @Inject constructor(
    private val storeRepo: StoreRepo
) : PickUpLocationSearchContract.Presenter() {

    private val scope = CoroutineScope(Dispatchers.Main)

    override fun search(query: String) {
        // A blank query leaves the view as it is, and no searching state is shown.
        if (query.isBlank()) return
        view?.showSearching()
        scope.launch {
            when (val result = storeRepo.findStores(query, MAX_STORES, SEARCH_RADIUS)) {
                is StoreRepo.FindStoresResult.Stores -> {
                    // For example, a store with service keys "Bakery" and "pharmacy services" is
                    // kept, while one with null services is dropped.
                    val pharmacies = result.stores.filter { store -> store.services.orEmpty().keys.any { it.contains(PHARMACY, ignoreCase = true) } }
                    if (pharmacies.isEmpty()) view?.showNoPharmacies() else view?.showPharmacies(pharmacies)
                }
                is StoreRepo.FindStoresResult.Addresses, StoreRepo.FindStoresResult.NoResults -> view?.showNoPharmacies()
                StoreRepo.FindStoresResult.Failure -> view?.showSearchError()
            }
        }
    }

    companion object {
        const val MAX_STORES = 20
        const val SEARCH_RADIUS = "25"
        const val PHARMACY = "Pharmacy"
    }
}
