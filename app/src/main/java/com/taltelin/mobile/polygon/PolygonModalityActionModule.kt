/*
 * Dagger module that adds PolygonRefreshAction to the multibound set of ModalityChangedAction and
 * includes PolygonGeofenceModule.
 */
package com.taltelin.mobile.polygon

import com.taltelin.mobile.modality.ModalityChangedAction
import com.taltelin.mobile.polygon_geofences.di.PolygonGeofenceModule
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoSet

@Module(
    includes = [PolygonGeofenceModule::class],
)
interface PolygonModalityActionModule {

    @Binds
    @IntoSet
    fun bindPolygonRefreshAction(
        action: PolygonRefreshAction,
    ): ModalityChangedAction
}
