package com.taltelin.mobile.polygon_geofences.di

import android.content.Context
import com.taltelin.mobile.polygon_geofences.api.PolygonGeofenceApi
import com.taltelin.mobile.polygon_geofences.room.PolygonDatabase
import com.taltelin.mobile.polygon_geofences.room.PolygonGeofenceDao
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

/**
 * None of these bindings are scoped, so each injection calls the provider again.
 */
@Module
class PolygonGeofenceModule {
    /**
     * Creates the polygon geofence api interface using the
     * given retrofit
     *
     * @param retrofit The instance of retrofit from the app
     *  wide network module
     */
    @Provides
    @JvmName("providePolygonApi\$polygon_geofences_release")
    internal fun providePolygonApi(retrofit: Retrofit) =
        retrofit.create(PolygonGeofenceApi::class.java)

    /**
     * Creates an instance of the polygon database
     *
     * @param context The context of the application
     *
     * @return The instance of PolygonDatabase that can be used
     *  with other method calls
     */
    @Provides
    fun providePolygonDatabase(context: Context): PolygonDatabase {
        // This provider has no scope, so sharing one database across injections depends on
        // getInstance.
        return PolygonDatabase.getInstance(context)
    }

    /**
     * Creates an instance of the PolygonGeofences data access object
     * that can be used interact with the polygon geofences table
     *
     * @param polygonDatabase The polygon database instance that is being used
     *
     * @return An instance of the PolygonGeofenceDao
     */
    @Provides
    fun providePolygonGeoFenceDao(polygonDatabase: PolygonDatabase): PolygonGeofenceDao {
        // The dao is taken from the injected database, so it works against that database instance.
        return polygonDatabase.polygonGeoFenceDao()
    }
}
