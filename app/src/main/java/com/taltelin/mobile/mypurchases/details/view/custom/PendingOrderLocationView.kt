/*
 * Shows where a pending order will be picked up. At construction it inflates its layout and
 * renders the store marker vector once into a bitmap. Callers pick one of two binds: bindSimple
 * shows only a header, the address and a logo, while bindWithStore also shows the directions row
 * and a map centred on the store. The GoogleMap is obtained asynchronously on the first store bind
 * and kept in googleMap, so later binds move the camera and add a marker at once. Taps on the map
 * and on the directions container both reach the single listener passed to setClickListeners.
 */
package com.taltelin.mobile.mypurchases.details.view.custom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.banner.Banners
import com.taltelin.mobile.mypurchases.common.utility.walgreensOrDefaultStoreLogo
import com.taltelin.mobile.store.model.TaltelinStore
import com.taltelin.mobile.util.log.Log
import kotlinx.android.synthetic.main.pending_order_details_location_view.view.*

class PendingOrderLocationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val layout = R.layout.pending_order_details_location_view

    private var googleMap: GoogleMap? = null

    // Assigned in init before any marker can be added, so addMarker can rely on it being set.
    private var markerIcon: Bitmap

    companion object {
        private val TAG = PendingOrderLocationView::class.simpleName
    }

    init {
        View.inflate(context, layout, this)
        // Rendering the marker once here lets every marker reuse the same bitmap instead of
        // drawing the drawable again on each bind.
        markerIcon = bitmapDescriptorFromVector(context)
    }

    fun setAddress(address: String) {
        pending_order_street_address.text = address
    }
    /** Conveys data when maps should be hidden and pickup but we can get some location information*/
    fun bindSimple(@DrawableRes resourceID: Int, addressHeader: String) {
        pending_order_progress_bar.gone()
        pending_order_directions_icon_container.gone()
        showAddressHeader(addressHeader)
        pending_order_street_address.visible()
        showBannerIcon(resourceID)
    }

    fun bindWithStore(store: TaltelinStore) {
        pending_order_progress_bar.gone()
        pending_order_directions_icon_container.visible()
        pending_order_street_address.visible()
        setStore(store)
    }

    fun setClickListeners(listener: () -> Unit) {
        pending_order_location_map.setOnClickListener { listener() }
        pending_order_directions_icon_container.setOnClickListener { listener() }
    }

    private fun setStore(store: TaltelinStore) {

        try {
            val pos = LatLng(store.latitude, store.longitude)

            pending_order_location_map.visible()

            // A null googleMap means the map has not been set up yet, so initMap prepares it
            // asynchronously; otherwise the ready map is updated directly.
            when (googleMap) {
                null -> initMap(pos)
                else -> googleMap?.run {
                    // Zoom 17 with tilt and bearing 0 gives a flat, north-up street view, the same
                    // camera that initMap sets.
                    moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(pos, 17f, 0f, 0f)))
                    // Resolves to the GoogleMap.addMarker(LatLng) extension below, so the marker
                    // uses the prerendered icon.
                    addMarker(pos)
                }
            }

        } catch (exception: NumberFormatException) {
            Log.w(TAG, "setLocationData: Store latitude and longitude could not be parsed to double")
        }

        // Runs even when the map block throws, so the header and logo still show without a map.
        showAddressHeader(store.vanityName)
        showBannerIcon(walgreensOrDefaultStoreLogo(store.vanityName, Banners.fromKey(store.bannerKey).logoResourceId))
    }

    private fun showAddressHeader(name: String) {
        pending_order_address_header.visible()
        pending_order_address_header.text = name
    }

    private fun showBannerIcon(resourceId: Int) {
        pending_order_store_logo.visible()
        pending_order_store_logo.setImageResource(resourceId)
    }

    private fun initMap(location: LatLng) {
        pending_order_location_map.run {
            // MapView needs onCreate before getMapAsync; passing null restores no saved map state.
            onCreate(null)
            getMapAsync { map ->
                map.setOnMapClickListener { callOnClick() }
                map.uiSettings.isMapToolbarEnabled = false
                map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(location, 17f, 0f, 0f)))
                map.addMarker(location)
                // Stored only after the camera and marker are set, so later setStore calls take
                // the direct path.
                googleMap = map
            }
        }
    }

    @VisibleForTesting
    internal fun GoogleMap.addMarker(location: LatLng) {
        val markerOptions = MarkerOptions()
            .position(location)

        addMarker(markerOptions
            .icon(BitmapDescriptorFactory.fromBitmap(markerIcon)))
    }

    /**
     * Converts a [Drawable] into a [Bitmap]
     */
    private fun bitmapDescriptorFromVector(context: Context): Bitmap {
        val vectorDrawable = ContextCompat.getDrawable(context, R.drawable.ic_order_details_store_marker)
        // Drawable.draw paints within its bounds, so without setBounds nothing would appear on the
        // canvas; the bitmap is sized to the same intrinsic dimensions.
        vectorDrawable!!.setBounds(0, 0, vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight)
        val bitmap = Bitmap.createBitmap(vectorDrawable.intrinsicWidth,
                vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        vectorDrawable.draw(canvas)
        return bitmap
    }
}
