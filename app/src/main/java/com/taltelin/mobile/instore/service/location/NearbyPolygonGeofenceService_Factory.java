/*
 * Builds NearbyPolygonGeofenceService instances for Dagger from three dependencies:
 * LocationUpdates, ConfigurationComponent and PolygonGeofenceDao. The instance keeps one provider
 * for each dependency and resolves all three in get. The static create and newInstance let callers
 * either wrap providers or build the service from values they already hold.
 */
package com.taltelin.mobile.instore.service.location;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.polygon_geofences.room.PolygonGeofenceDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NearbyPolygonGeofenceService_Factory implements Factory<NearbyPolygonGeofenceService> {
  private final Provider<LocationUpdates> locationUpdatesProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<PolygonGeofenceDao> polygonGeofenceDaoProvider;

  /**
   * Only stores the providers, so nothing is fetched until get is called.
   */
  public NearbyPolygonGeofenceService_Factory(Provider<LocationUpdates> locationUpdatesProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<PolygonGeofenceDao> polygonGeofenceDaoProvider) {
    this.locationUpdatesProvider = locationUpdatesProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.polygonGeofenceDaoProvider = polygonGeofenceDaoProvider;
  }

  @Override
  public NearbyPolygonGeofenceService get() {
    // Providers are resolved left to right in constructor order, and each call yields a new
    // service. If a provider throws, the call ends before the service is built.
    return newInstance(locationUpdatesProvider.get(), configurationComponentProvider.get(), polygonGeofenceDaoProvider.get());
  }

  public static NearbyPolygonGeofenceService_Factory create(
      Provider<LocationUpdates> locationUpdatesProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<PolygonGeofenceDao> polygonGeofenceDaoProvider) {
    return new NearbyPolygonGeofenceService_Factory(locationUpdatesProvider, configurationComponentProvider, polygonGeofenceDaoProvider);
  }

  public static NearbyPolygonGeofenceService newInstance(LocationUpdates locationUpdates,
      ConfigurationComponent configurationComponent, PolygonGeofenceDao polygonGeofenceDao) {
    return new NearbyPolygonGeofenceService(locationUpdates, configurationComponent, polygonGeofenceDao);
  }
}
