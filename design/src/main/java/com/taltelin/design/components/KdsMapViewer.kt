/*
 * Hosts a Google map in this layout by placing a SupportMapFragment into the fragment_container
 * child, which requires the view's context to be an AppCompatActivity. The map arrives
 * asynchronously in onMapReady. That method sets the UI options, builds the ClusterManager and its
 * MarkerClusterRenderer, and then forwards the map to an optional app callback. Click listeners
 * are stored in fields and handed to the renderer only at that moment, so they need to be set
 * before the map is ready. setData, clearData and setCenterAndZoom act on state that exists only
 * after that point.
 */
package com.taltelin.design.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterManager
import com.taltelin.design.R
import com.taltelin.design.extensions.visible

class KdsMapViewer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr),
    OnMapReadyCallback{

    companion object {
        const val TAG = "KdsMapViewer"
    }

    /**
     * Null until onMapReady. setCenterAndZoom dereferences it with !!, so camera calls made before
     * then throw.
     */
    private var mMap: GoogleMap? = null
    private var onMapReadyCallback: OnMapReadyCallback? = null
    /**
     * These four listeners are only held here. setUpClusterManager copies them into the renderer
     * once, so replacing one after the map is ready does not reach the renderer.
     */
    private var clusterClickListener: ClusterManager.OnClusterClickListener<LocationItem>? = null
    private var clusterItemClickListener: ClusterManager.OnClusterItemClickListener<LocationItem>? = null
    private var onMapClickListener: GoogleMap.OnMapClickListener? = null
    private var customMarkerClickListener: MarkerClusterRenderer.CustomMarkerClickListener? = null
    private var clusterManager: ClusterManager<LocationItem>? = null
    private var markerClusterRenderer: MarkerClusterRenderer? = null
    private var recenterOnClickListener: OnClickListener? = null

    init {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.kds_map_view, this, true)

        // The cast throws ClassCastException for any context that is not an AppCompatActivity. A
        // fragment already in the container is reused only while it has no view; if it has a view,
        // a new fragment is added to the same container.
        val fragmentManager = (context as AppCompatActivity).supportFragmentManager
        // Reuse a map fragment restored without its view yet, or create one
        val fragment = (fragmentManager.findFragmentById(R.id.fragment_container) as? SupportMapFragment)
            ?.takeIf { it.view == null }
            ?: SupportMapFragment.newInstance().also {
                // Add the map view to the activity
                fragmentManager.beginTransaction()
                    .add(R.id.fragment_container, it)
                    .commit()
            }

        // Async map
        fragment.getMapAsync(this)
    }

    /**
     * Sets up the cluster manager and its renderer on the given map
     */
    private fun setUpClusterManager(googleMap: GoogleMap) {
        // Replaces any earlier manager and renderer. clusterManager is assigned here, so the !!
        // below dereferences a non-null value.
        clusterManager = ClusterManager<LocationItem>(context, googleMap)
        markerClusterRenderer =
            MarkerClusterRenderer(context, googleMap, clusterManager!!)
        clusterManager!!.setRenderer(markerClusterRenderer)

        // The manager re-clusters when the camera settles, and marker clicks are routed through it
        // so its cluster and item click handling runs.
        googleMap.setOnCameraIdleListener(clusterManager)
        googleMap.setOnMarkerClickListener(clusterManager)

        // Passes whatever listeners are stored at this moment, nulls included.
        markerClusterRenderer?.setClusterClickListener(clusterClickListener)
        markerClusterRenderer?.setClusterItemClickListener(clusterItemClickListener)
        markerClusterRenderer?.setMapClickListener(onMapClickListener)
        markerClusterRenderer?.setCustomMarkerClickListener(customMarkerClickListener)
    }

    fun setOnClusterClickListener(clusterClickListener: ClusterManager.OnClusterClickListener<LocationItem>?) {
        this.clusterClickListener = clusterClickListener
    }

    fun setOnClusterItemClickListener(clusterItemClickListener: ClusterManager.OnClusterItemClickListener<LocationItem>?) {
        this.clusterItemClickListener = clusterItemClickListener
    }

    fun setOnMapClickListener(mapClickListener: GoogleMap.OnMapClickListener?) {
        this.onMapClickListener = mapClickListener
    }

    fun setOnCustomMarkerClickListener(customMarkerClickListener: MarkerClusterRenderer.CustomMarkerClickListener?) {
        this.customMarkerClickListener = customMarkerClickListener
    }

    fun setMapReadyCallback(onMapReadyCallback: OnMapReadyCallback) {
        this.onMapReadyCallback = onMapReadyCallback
    }

    /**
     * Items passed before the map is ready are dropped, because clusterManager is still null.
     * Repeated calls add to the existing items, so clearData is needed first to replace them.
     * cluster() then redraws the markers.
     */
    fun setData(locations: List<LocationItem>) {
        clusterManager?.addItems(locations)
        clusterManager?.cluster()
    }

    /**
     * Removes the items from the manager without calling cluster(). Drawn markers change on the
     * next clustering pass, such as a later setData or a camera idle.
     */
    fun clearData() {
        clusterManager?.clearItems()
    }

    /**
     * UI settings are applied before the cluster manager is built and before the app callback
     * runs. The callback therefore sees a configured map that already has clustering.
     */
    override fun onMapReady(map: GoogleMap?) {

        mMap = map

        // Disable zoom controls
        mMap?.uiSettings?.setZoomControlsEnabled(false)
        mMap?.uiSettings?.isMapToolbarEnabled = false
        mMap?.uiSettings?.isRotateGesturesEnabled = true
        mMap?.uiSettings?.isTiltGesturesEnabled = true
        mMap?.uiSettings?.isCompassEnabled = false
        // Location button
        mMap?.uiSettings?.isMyLocationButtonEnabled = false

        // Display buildings
        map?.isBuildingsEnabled = true

        // A null map skips clustering but is still forwarded to the app callback.
        map?.let { setUpClusterManager(it) }
        if (onMapReadyCallback != null) {
            onMapReadyCallback?.onMapReady(map)
        }
    }

    /**
     * Animates over 600 ms with no completion callback, and must only be called after onMapReady.
     */
    fun setCenterAndZoom(location: LatLng, zoom: Float) {
        val center = CameraUpdateFactory.newLatLngZoom(location, zoom)
        mMap!!.animateCamera(center, 600, null)
    }

    /**
     * Enable current location button and set click event handler.
     * clicking on the location button will run specified onClickListener
     */
    fun enableMyLocation(onClickListener: OnClickListener) {
        // Each call shows the recenter button and swaps in the new listener. The wrapper reads the
        // field at click time, so only the latest listener runs.
        findViewById<ImageButton>(R.id.kds_map_view_recenter).also {
            // make it visible
            it.visible()

            // Set on click listener
            recenterOnClickListener = onClickListener
            findViewById<ImageButton>(R.id.kds_map_view_recenter).setOnClickListener(object : OnClickListener {
                // Runs the app's listener first, then has the clicked view send a fixed English
                // phrase to the screen reader.
                override fun onClick(p0: View?) {
                    // Run OnClickListener specified
                    recenterOnClickListener?.onClick(p0)

                    // Announce to screen reader the location button was clicked (for accessibility without vision)
                    p0?.announceForAccessibility("Recenter button is clicked!")
                }
            })
        }
    }

    /**Marker types**/
    enum class MarkerType {
        DEFAULT_SELECTED,
        SHELL,
        STORE,
        BP,
        WALGREENS,
        FUEL
    }
}
