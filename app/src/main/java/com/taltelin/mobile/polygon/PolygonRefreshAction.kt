/*
 * Refreshes the in-store entrance polygon geofences whenever the modality changes. When the
 * bootstrap feature is enabled, it asks the provider to fetch geofences for the new modality's
 * division number and the app's banner key.
 */
package com.taltelin.mobile.polygon

import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.modality.ModalityChangedAction
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.polygon_geofences.api.PolygonGeofenceProvider
import javax.inject.Inject

/**
 * Action to refresh the polygons for the in-store entrance geofencing
 */
class PolygonRefreshAction @Inject constructor(
    private val polygonProvider: PolygonGeofenceProvider,
    private val banner: TaltelinBanner,
    private val configurationComponent: ConfigurationComponent
) : ModalityChangedAction {

    override suspend fun onModalityChanged(modality: Modality) {
        // When the feature is off, the provider is not called at all on this change.
        if (configurationComponent.isBootstrapFeatureEnabled(
                BootstrapFeatureWrapper.BootstrapFeature.INSTORE_POLYGON_GEOFENCE_ENTRANCE
            )
        ) {
            polygonProvider.fetchGeofences(modality.divisionNumber, banner.bannerKey)
        }
    }
}
