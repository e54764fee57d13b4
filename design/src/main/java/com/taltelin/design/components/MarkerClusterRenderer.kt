/*
 * Renders location items on a Google Map through the clustering library, drawing a lone item as a
 * pin chosen by its marker type and a group of two or more as an inflated count view turned into a
 * bitmap. The constructor registers this class as the cluster manager's cluster and item click
 * listener and as the map's click listener, and sends camera-idle and marker-click events to the
 * cluster manager. Each rendered item's marker is recorded so an item click can find it, mark it
 * as selected and grow it into a larger pin by animation. A map click or a different item's
 * selection cancels that animation and restores the previous marker's type icon, and outside
 * listeners set through the setters are notified from the handlers.
 */
package com.taltelin.design.components

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.ui.IconGenerator
import com.taltelin.design.R
import com.taltelin.design.components.KdsMapViewer.MarkerType
import com.taltelin.design.util.AccessibilityUtil

/**
 * Class [MarkerClusterRenderer] used for rendering the single cluster item or multiple cluster point on map.
 * This will also handle callbacks for custom click events for both single and cluster point.
 *
 */

class MarkerClusterRenderer(
    private val context: Context,
    map: GoogleMap,
    clusterManager: ClusterManager<LocationItem>
) : DefaultClusterRenderer<LocationItem>(context, map, clusterManager), ClusterManager.OnClusterClickListener<LocationItem>, ClusterManager.OnClusterItemClickListener<LocationItem>, GoogleMap.OnMapClickListener {

    /**
     * Durations are in milliseconds, and clusterClickZoom is passed as the padding argument of
     * newLatLngBounds.
     */
    companion object {
        const val markerAnimationDuration = 500L
        const val cameraAnimationDuration = 1000
        const val clusterClickZoom = 200
    }

    /**
     * Receives the marker chosen by an item click, after its grow animation has started.
     */
    interface CustomMarkerClickListener {
        fun onMarkerClicked(marker: Marker)
    }

    /**
     * Currently selected marker, or null when nothing is selected; its tag carries the MarkerType
     * used to restore its normal icon.
     */
    private var preMarker: Marker? = null
    /**
     * Kept so a later selection or a map click can cancel it; otherwise its frames would keep
     * overwriting the restored icon.
     */
    private var markerAnimator: ValueAnimator? = null
    private val googleMap: GoogleMap
    private var customMarkerClickListener: CustomMarkerClickListener? = null
    private var clusterClickListener: ClusterManager.OnClusterClickListener<LocationItem>? = null
    private var clusterItemClickListener: ClusterManager.OnClusterItemClickListener<LocationItem>? = null
    private var onMapClickListener: GoogleMap.OnMapClickListener? = null
    /**
     * Filled by onClusterItemRendered and read by onClusterItemClick, so lookups depend on
     * LocationItem's equals and hashCode.
     */
    private val locMap = HashMap<LocationItem, Marker?>()

    /**
     * A single view is reused for every cluster icon; its count text is rewritten just before each
     * icon is generated.
     */
    private var clusterItemView: View? = null
    private var clusterIconGenerator: IconGenerator

    init {
        this.googleMap = map
        val layoutInflater = LayoutInflater.from(context)
        clusterItemView =
            layoutInflater.inflate(R.layout.single_cluster_marker_view, null)
        // Create a new Icon Generator and attach it to activity context
        clusterIconGenerator = IconGenerator(context)
        // Set background as transparent to the cluster marker
        clusterIconGenerator.setBackground(
            ContextCompat.getDrawable(
                context, android.R.color.transparent
            )
        )
        // Set the view inside the cluster item
        clusterIconGenerator.setContentView(clusterItemView)
        // To start observing the on cluster click call back
        clusterManager.setOnClusterClickListener(this)
        // To start observing the on cluster item click call back
        clusterManager.setOnClusterItemClickListener(this)
        // start listening to onCameraIdle of google map
        map.setOnCameraIdleListener(clusterManager)
        // start listening to onMarkerClick of google map
        map.setOnMarkerClickListener(clusterManager)
        // Map clicks come straight to this class rather than through the cluster manager, so taps
        // on empty map clear the selection.
        map.setOnMapClickListener(this)
    }

    override fun onMapClick(latLng: LatLng?) {
        markerAnimator?.cancel()
        preMarker?.let {
            // getIcon needs a MarkerType, so a marker without a tag keeps whatever icon it
            // currently shows.
            if (it.tag != null) {
                it.setIcon(getIcon(it.tag as MarkerType))
            }
        }
        // The selection is cleared before the outside listener runs, so that listener sees no
        // selected marker.
        preMarker = null
        onMapClickListener?.onMapClick(latLng)
    }

    /**
     * Handles an item tap: it restores the old selection, records the new one, animates it,
     * announces it and notifies listeners.
     */
    override fun onClusterItemClick(item: LocationItem?): Boolean {
        if (preMarker?.tag != null) {
            // Tapping the already selected marker returns early, so neither the animation nor any
            // outside listener runs again.
            if (preMarker == locMap[item]) {
                return true
            } else {
                markerAnimator?.cancel()
                preMarker?.let {
                    it.setIcon(getIcon(it.tag as MarkerType))
                }
            }
        }

        // The outside item listener runs before the selection changes, and its return value is
        // ignored.
        clusterItemClickListener?.onClusterItemClick(item)
        // Animating the selected maker
        preMarker = locMap[item]
        animatingMarker(preMarker as Marker)

        AccessibilityUtil.announcementNow(
            context, StringBuilder().append("Marker ").append(preMarker?.title).append(" is selected").toString()
        )

        customMarkerClickListener?.let { it.onMarkerClicked(preMarker!!) }

        // Returning true consumes the click, so the default marker-click behaviour does not run.
        return true
    }

    // To animate the marker from small to big pin
    private fun animatingMarker(marker: Marker) {
        // Draws the large selected pin into a separate bitmap each frame, with a destination
        // rectangle that starts inset by the small pin's margins and widens to the full size. For
        // example, a 60x80 large pin and a 40x50 small pin give margins of 10 and 15, so the
        // rectangle goes from (10,15,50,80) at fraction 0, to (5,7.5,55,80) at 0.5, to (0,0,60,80)
        // at 1.
        val largeIcon = getBitmap(R.drawable.kds_ic_selected_pin)
        val outputBitmap = Bitmap.createBitmap(
            largeIcon.width, largeIcon.height,
            Bitmap.Config.ARGB_8888
        )
        // This canvas draws into outputBitmap, which is cleared and reused on every frame.
        val canvasBitmap = Canvas(outputBitmap)

        val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
        animator.duration = markerAnimationDuration
        // Stored before start so the click handlers can cancel this run.
        markerAnimator = animator

        // Create two Rect objects, for the source area of
        // the image and for the area it is drawn into.
        val startBounds = Rect(0, 0, largeIcon.width, largeIcon.height)
        // The bottom edge stays fixed at the full height, so the pin grows upward and sideways
        // from its base.
        val endBounds = RectF()
        val markerIcon = getBitmap(R.drawable.kds_ic_store_pin)
        // Margins of the small pin inside the large one, used as the
        // starting inset of the image.
        val startXMargin = (largeIcon.width - markerIcon.width) / 2F
        val startYMargin = (largeIcon.height - markerIcon.height) / 2F
        animator.addUpdateListener { valueAnimator ->
            // Animated value is a fraction between 0.0 and 1.0 representing
            // the progress through the animation.
            val fraction = valueAnimator.animatedValue as Float
            // Interpolate between the co-ordinates of the image by
            // 'fraction', which is the percentage of the animation.
            endBounds.set(
                startXMargin * (1f - fraction),
                startYMargin * (1f - fraction),
                startBounds.right - startXMargin * (1f - fraction),
                startBounds.bottom.toFloat()
            )
            // Clear the old content.
            canvasBitmap.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            // Draw the bitmap according to the source and destination rects.
            canvasBitmap.drawBitmap(largeIcon, startBounds, endBounds, null)
            // The marker gets a new descriptor on every frame, built from the same reused bitmap.
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(outputBitmap))
        }
        // Start the animation.
        animator.start()
    }

    override fun onClusterClick(cluster: Cluster<LocationItem>?): Boolean {
        if (cluster == null) {
            // Returning false for a null cluster leaves the click to the default handling.
            return false
        }

        // The outside cluster listener is notified before the camera moves, and its return value
        // is ignored.
        clusterClickListener?.onClusterClick(cluster)
        val builder = LatLngBounds.builder()
        val clusterSize = cluster.size.toString()
        // Every item's position is added so the camera can fit the whole cluster.
        for (item in cluster.items) {
            builder.include(item.position)
        }
        val bounds = builder.build()
        AccessibilityUtil.announcementNow(
            context, "Cluster of $clusterSize items is clicked"
        )
        // Exceptions from the camera update are caught and printed, so the click is still
        // consumed.
        try {
            googleMap.animateCamera(
                CameraUpdateFactory.newLatLngBounds(
                    bounds,
                    clusterClickZoom
                ), cameraAnimationDuration, null
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    /**
     * Each setter replaces the single stored listener, and passing null removes it.
     */
    fun setClusterClickListener(clusterClickListener: ClusterManager.OnClusterClickListener<LocationItem>?) {
        this.clusterClickListener = clusterClickListener
    }

    fun setClusterItemClickListener(clusterItemClickListener: ClusterManager.OnClusterItemClickListener<LocationItem>?) {
        this.clusterItemClickListener = clusterItemClickListener
    }

    fun setMapClickListener(mapClickListener: GoogleMap.OnMapClickListener?) {
        onMapClickListener = mapClickListener
    }

    fun setCustomMarkerClickListener(customMarkerClickListener: CustomMarkerClickListener?) {
        this.customMarkerClickListener = customMarkerClickListener
    }

    // set the marker style based on MarkerType
    override fun onBeforeClusterItemRendered(item: LocationItem, markerOptions: MarkerOptions) {
        // An item without a tag gets a null icon, which Google Maps shows as its default marker.
        markerOptions?.icon(if (item?.tag != null) getIcon(item.tag!!) else null)
        markerOptions?.title(item?.title)
        markerOptions?.snippet(item?.snippet)
    }

    override fun onBeforeClusterRendered(
        cluster: Cluster<LocationItem>,
        markerOptions: MarkerOptions
    ) {
        val clusterTextView =
            clusterItemView?.findViewById<TextView>(R.id.singleClusterMarkerSizeTextView)
        clusterTextView?.text = cluster?.size.toString()
        // makeIcon renders the shared view, with its updated count, into a new bitmap for this
        // cluster.
        val icon = clusterIconGenerator.makeIcon()
        markerOptions?.icon(BitmapDescriptorFactory.fromBitmap(icon))
    }

    override fun onClusterItemRendered(clusterItem: LocationItem, marker: Marker) {
        // The item's tag is copied onto the marker so the selection code can later restore its
        // icon through getIcon.
        marker?.tag = clusterItem?.tag
        if (clusterItem != null) {
            locMap[clusterItem] = marker
        }
    }

    /**
     * Rasterizes a drawable at its intrinsic size into a new ARGB bitmap on every call, so each
     * getIcon call allocates a fresh bitmap.
     */
    private fun getBitmap(drawableRes: Int): Bitmap {

        val drawable = context.resources.getDrawable(drawableRes, context.theme)
        val canvas = Canvas()
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        canvas.setBitmap(bitmap)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)
        return bitmap
    }


    /**
     * Each known type maps to its own pin drawable, and any other type falls back to the
     * selected-pin drawable.
     */
    private fun getIcon(type: MarkerType) =
        when (type) {
            MarkerType.BP -> {
                BitmapDescriptorFactory.fromBitmap(getBitmap(R.drawable.kds_ic_bp_pin))
            }
            MarkerType.WALGREENS -> {
                BitmapDescriptorFactory.fromBitmap(getBitmap(R.drawable.kds_ic_walgreens_pin))
            }
            MarkerType.SHELL -> {
                BitmapDescriptorFactory.fromBitmap(getBitmap(R.drawable.kds_ic_shell_pin))
            }
            MarkerType.STORE -> BitmapDescriptorFactory.fromBitmap(getBitmap(R.drawable.kds_ic_store_pin))
            MarkerType.FUEL -> BitmapDescriptorFactory.fromBitmap(getBitmap(R.drawable.kds_ic_fuel_pin))
            else -> BitmapDescriptorFactory.fromBitmap(getBitmap(R.drawable.kds_ic_selected_pin))
        }

    override fun shouldRenderAsCluster(cluster: Cluster<LocationItem>): Boolean {
        // Only groups of two or more items are drawn as a cluster, so a lone item always shows its
        // own pin.
        return cluster != null && cluster.size > 1
    }
}
