/*
 * Builds PolygonGeofenceProvider objects for dependency injection from five dependencies: the
 * geofence DAO, the geofence service, the configuration component, the geofence converter and the
 * preferences manager. Each is held as a provider and read only when get() runs, so building the
 * factory creates none of them. get() forwards the five values to newInstance, which passes them
 * to the constructor in the same order.
 */
package com.taltelin.mobile.polygon_geofences.api;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinPreferencesManager;
import com.taltelin.mobile.polygon_geofences.room.PolygonGeofenceDao;
import com.taltelin.mobile.polygon_geofences.util.PolygonGeoFenceConverter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PolygonGeofenceProvider_Factory implements Factory<PolygonGeofenceProvider> {
  private final Provider<PolygonGeofenceDao> polygonDoaProvider;

  private final Provider<PolygonGeofenceService> polygonServiceProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<PolygonGeoFenceConverter> contractConverterProvider;

  private final Provider<TaltelinPreferencesManager> preferencesManagerProvider;

  public PolygonGeofenceProvider_Factory(Provider<PolygonGeofenceDao> polygonDoaProvider,
      Provider<PolygonGeofenceService> polygonServiceProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<PolygonGeoFenceConverter> contractConverterProvider,
      Provider<TaltelinPreferencesManager> preferencesManagerProvider) {
    this.polygonDoaProvider = polygonDoaProvider;
    this.polygonServiceProvider = polygonServiceProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.contractConverterProvider = contractConverterProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public PolygonGeofenceProvider get() {
    // The providers are read left to right in constructor order, and each call yields a new
    // PolygonGeofenceProvider. Any sharing of the DAO or service between calls comes from the
    // providers themselves.
    return newInstance(polygonDoaProvider.get(), polygonServiceProvider.get(), configurationComponentProvider.get(), contractConverterProvider.get(), preferencesManagerProvider.get());
  }

  public static PolygonGeofenceProvider_Factory create(
      Provider<PolygonGeofenceDao> polygonDoaProvider,
      Provider<PolygonGeofenceService> polygonServiceProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<PolygonGeoFenceConverter> contractConverterProvider,
      Provider<TaltelinPreferencesManager> preferencesManagerProvider) {
    return new PolygonGeofenceProvider_Factory(polygonDoaProvider, polygonServiceProvider, configurationComponentProvider, contractConverterProvider, preferencesManagerProvider);
  }

  /**
   * Callers can use this directly when all five dependencies are already at hand. It adds no
   * checks, so a null argument goes straight to the constructor.
   */
  public static PolygonGeofenceProvider newInstance(PolygonGeofenceDao polygonDoa,
      PolygonGeofenceService polygonService, ConfigurationComponent configurationComponent,
      PolygonGeoFenceConverter contractConverter, TaltelinPreferencesManager preferencesManager) {
    return new PolygonGeofenceProvider(polygonDoa, polygonService, configurationComponent, contractConverter, preferencesManager);
  }
}
