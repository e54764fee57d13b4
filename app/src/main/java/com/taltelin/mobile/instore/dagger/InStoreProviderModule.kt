/*
 * Provides a FusedLocationProviderClient built from the injected Context through Google Play
 * services LocationServices, so the in-store graphs can inject it.
 */
package com.taltelin.mobile.instore.dagger

import android.content.Context

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices

import dagger.Module
import dagger.Provides

@Module
internal class InStoreProviderModule {
    @Provides
    @JvmName("provideFusedLocationClient\$app_owensmarketRelease")
    internal fun provideFusedLocationClient(context: Context): FusedLocationProviderClient {
        return LocationServices.getFusedLocationProviderClient(context)
    }
}
