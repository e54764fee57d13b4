/*
 * Builds PolygonGeofenceService objects for dependency injection. Each get() call reads the
 * PolygonGeofenceApi from the single provider and passes it through newInstance to the
 * constructor, while create and the constructor only store the provider.
 */
package com.taltelin.mobile.polygon_geofences.api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PolygonGeofenceService_Factory implements Factory<PolygonGeofenceService> {
  private final Provider<PolygonGeofenceApi> polygonApiProvider;

  public PolygonGeofenceService_Factory(Provider<PolygonGeofenceApi> polygonApiProvider) {
    this.polygonApiProvider = polygonApiProvider;
  }

  @Override
  public PolygonGeofenceService get() {
    return newInstance(polygonApiProvider.get());
  }

  public static PolygonGeofenceService_Factory create(
      Provider<PolygonGeofenceApi> polygonApiProvider) {
    return new PolygonGeofenceService_Factory(polygonApiProvider);
  }

  public static PolygonGeofenceService newInstance(PolygonGeofenceApi polygonApi) {
    return new PolygonGeofenceService(polygonApi);
  }
}
