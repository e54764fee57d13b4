package com.taltelin.mobile.storelocator

import com.taltelin.mobile.components.mvp.AbstractPresenter
import com.taltelin.mobile.fragments.common.FragmentMapActivity
import com.taltelin.mobile.store.model.Location
import com.taltelin.mobile.store.model.SimilarAddress

/**
 * The store locator: searching stores near a place or the device, and showing them on the map and
 * in the list.
 */
interface StoreLocatorContract {

    interface View : FragmentMapActivity {
        fun handleMultipleOptions(addresses: List<@JvmSuppressWildcards SimilarAddress>)
        fun displayLocationNotFoundAlert()
        fun showProgress(message: Int)
        fun hideProgress()
        fun nearLocationError()
        fun updateMap(zoomAllMarkers: Boolean?, showProductsSearch: Boolean?)
        fun updateList()
        fun makeToast(message: Int)
    }

    abstract class Presenter : AbstractPresenter<View>() {
        /** Stores near a typed place (ZIP code, city, address). */
        abstract fun findStoresNearSearchQuery(query: String)

        /** Stores near the device. */
        abstract fun findStoresNearCurrentLocation()

        /**
         * Stores near [location]; [filteredServices] are department codes a store must have,
         * [radius] is in miles.
         */
        abstract fun findStoresNearEndpoint(
            location: Location,
            filteredServices: String?,
            includeCstores: Boolean,
            fuelOnly: Boolean,
            radius: String,
            storeType: String?
        )

        /** Runs the last search again with the filters now chosen. */
        abstract fun updateLastRequestWithNewFilters()

        /** The department codes chosen as filters, comma separated, or null for none. */
        abstract fun getFilteredServices(): String?

        abstract fun hideProgress()
    }
}
