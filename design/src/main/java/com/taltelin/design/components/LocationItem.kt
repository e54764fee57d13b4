package com.taltelin.design.components

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import com.taltelin.design.components.KdsMapViewer.MarkerType

/**
 * A marker that KdsMapViewer clusters; the tag picks its pin.
 */
class LocationItem(
    private val position: LatLng,
    private val title: String? = null,
    private val snippet: String? = null,
    val tag: MarkerType? = null
) : ClusterItem {
    override fun getPosition(): LatLng = position

    override fun getTitle(): String? = title

    override fun getSnippet(): String? = snippet
}
