/*
 * Hosts a SupportMapFragment inside a plain FrameLayout and, once the map is ready, draws one
 * marker for each store of StoreLocatorCache.lastResults. The markers map ties each marker to its
 * store and to the store's index in the results, and both marker taps and changeMapMarker use it.
 * lastMarker holds the marker shown in azure; it gets the default icon back before another marker
 * is highlighted. Each updateDisplay clears the map, the marker map and lastMarker together, so
 * none of them points at a removed marker. updateDisplay and changeMapMarker do nothing before the
 * map is ready.
 */
package com.taltelin.mobile.storelocator.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analytics.AnalyticsEventInfo
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.store.model.TaltelinStore
import com.taltelin.mobile.storelocator.StoreLocatorCache
import com.taltelin.mobile.storelocator.StoreLocatorCacheResults
import com.taltelin.mobile.storelocator.StoreLocatorFragmentActivity
import com.taltelin.mobile.storelocator.StoreLocatorHelper
import javax.inject.Inject

/**
 * The store locator's map: a marker per store found; tapping one (or a list row) highlights it and
 * shows its details.
 */
class ShowStoreMapFragment : AbstractFragment() {

    /**
     * Handed to StoreLocatorHelper.displayStoreDetails, so it must be injected before any store is
     * selected.
     */
    @Inject
    lateinit var analyticsManager: AnalyticsManager

    private var map: GoogleMap? = null
    /**
     * Keyed by marker for the tap listener; the Int is the store's index in the results, passed on
     * as the position.
     */
    private val markers = mutableMapOf<Marker, Pair<TaltelinStore, Int>>()
    private var lastMarker: Marker? = null

    /**
     * The id comes from the companion and is made once per process, so a recreated view gets the
     * same id and a restored map fragment finds its container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(requireContext()).apply { id = MAP_CONTAINER_ID }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A map fragment the child manager restored is reused; a new one is added with commitNow
        // so that it is attached before getMapAsync.
        val mapFragment = childFragmentManager.findFragmentByTag(MAP_TAG) as? SupportMapFragment
            ?: SupportMapFragment.newInstance().also {
                childFragmentManager.beginTransaction().replace(MAP_CONTAINER_ID, it, MAP_TAG).commitNow()
            }
        mapFragment.getMapAsync { googleMap ->
            map = googleMap
            // Returning true consumes the tap, so the map skips its own handling and highlight
            // shows the info window instead.
            googleMap.setOnMarkerClickListener { marker ->
                markers[marker]?.let { (store, position) -> actionOnSelectedStore(store, true, position) }
                highlight(marker)
                true
            }
            // The first draw always fits the camera around all the stores.
            updateDisplay(false, StoreLocatorCache.lastResults, true)
        }
    }

    /** Draws the stores of [results]; [zoomAllMarkers] fits the camera around all of them. */
    fun updateDisplay(refreshContents: Boolean, results: StoreLocatorCacheResults?, zoomAllMarkers: Boolean) {
        val googleMap = map ?: return
        // clear removes every marker from the map, so the marker map and lastMarker must be reset
        // with it.
        googleMap.clear()
        markers.clear()
        lastMarker = null
        val stores = results?.stores.orEmpty()
        // Returning here also keeps build from running on bounds with no points, which
        // LatLngBounds.Builder rejects by throwing.
        if (stores.isEmpty()) return
        val bounds = LatLngBounds.Builder()
        stores.forEachIndexed { index, store ->
            val position = LatLng(store.latitude, store.longitude)
            // A null from addMarker still counts the store in the bounds, but that store has no
            // tappable marker.
            googleMap.addMarker(MarkerOptions().position(position).title(store.vanityName ?: store.localName))?.let {
                markers[it] = store to index
            }
            bounds.include(position)
        }
        // updateDisplay(false, results, false) redraws the markers and leaves the camera alone; if
        // either flag is true, the camera fits all the stores with 96 px padding.
        if (zoomAllMarkers || refreshContents) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), MAP_PADDING))
        }
    }

    /**
     * Gives 12 before the map is ready.
     */
    fun getCurrentZoomLevel(): Float = map?.cameraPosition?.zoom ?: DEFAULT_ZOOM

    /** The store picked in the list: its marker is highlighted. */
    fun changeMapMarker(store: TaltelinStore) {
        // Matching by division and store number lets a store object from the list find its marker;
        // when nothing matches, the map is left as it is.
        markers.entries.firstOrNull { it.value.first.divisionAndStoreNumber == store.divisionAndStoreNumber }?.key?.let {
            highlight(it)
            map?.animateCamera(CameraUpdateFactory.newLatLng(it.position))
        }
    }

    /** Shows the details of [store]; [fromMap] when it was picked on the map. */
    fun actionOnSelectedStore(store: TaltelinStore, fromMap: Boolean, position: Int) {
        // The cache is set before the details are displayed.
        StoreLocatorCache.storeCurrentlyBeingProcessed = store
        // Falls back to PICKUP when the argument is missing or not a ModalityType.
        val modalityType = arguments?.getSerializable(StoreLocatorFragmentActivity.EXTRA_MODALITY_TYPE) as? ModalityType
            ?: ModalityType.PICKUP
        StoreLocatorHelper.displayStoreDetails(
            analyticsManager, activity, store, fromMap, true, position,
            AnalyticsEventInfo(analyticsFeatureName, analyticsSuite), modalityType
        )
    }

    /** Puts the last highlighted marker back to the plain look. */
    fun resizeLastMarker() {
        lastMarker?.setIcon(BitmapDescriptorFactory.defaultMarker())
    }

    fun setDefaultLastMarker() {
        resizeLastMarker()
        // Once it is forgotten, the next highlight leaves this marker's icon alone.
        lastMarker = null
    }

    private fun highlight(marker: Marker) {
        // The earlier marker is reset first, so only one marker is azure at a time; highlighting
        // the same marker twice also works.
        resizeLastMarker()
        marker.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
        marker.showInfoWindow()
        lastMarker = marker
    }

    companion object {
        const val FRAGMENT_TAG = "ShowStoreMapFragment"
        private const val MAP_TAG = "store_locator_map"
        private val MAP_CONTAINER_ID = View.generateViewId()
        private const val MAP_PADDING = 96
        private const val DEFAULT_ZOOM = 12f
    }
}
