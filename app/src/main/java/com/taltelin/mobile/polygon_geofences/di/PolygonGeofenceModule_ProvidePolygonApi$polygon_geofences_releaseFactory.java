/*
 * Supplies the PolygonGeofenceApi for dependency injection by handing a Retrofit instance from its
 * provider to the module's providePolygonApi$polygon_geofences_release method. The module object
 * is held directly, but Retrofit is held as a provider, so it is only obtained when get() runs.
 */
package com.taltelin.mobile.polygon_geofences.di;

import com.taltelin.mobile.polygon_geofences.api.PolygonGeofenceApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PolygonGeofenceModule_ProvidePolygonApi$polygon_geofences_releaseFactory implements Factory<PolygonGeofenceApi> {
  private final PolygonGeofenceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public PolygonGeofenceModule_ProvidePolygonApi$polygon_geofences_releaseFactory(
      PolygonGeofenceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PolygonGeofenceApi get() {
    return providePolygonApi$polygon_geofences_release(module, retrofitProvider.get());
  }

  public static PolygonGeofenceModule_ProvidePolygonApi$polygon_geofences_releaseFactory create(
      PolygonGeofenceModule module, Provider<Retrofit> retrofitProvider) {
    return new PolygonGeofenceModule_ProvidePolygonApi$polygon_geofences_releaseFactory(module, retrofitProvider);
  }

  public static PolygonGeofenceApi providePolygonApi$polygon_geofences_release(
      PolygonGeofenceModule instance, Retrofit retrofit) {
    // If the module method returns null, Preconditions.checkNotNull throws a NullPointerException
    // carrying this message, so get() never hands null to its caller.
    return Preconditions.checkNotNull(instance.providePolygonApi$polygon_geofences_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
