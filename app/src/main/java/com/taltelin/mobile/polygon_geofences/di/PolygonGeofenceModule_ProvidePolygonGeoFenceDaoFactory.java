/*
 * Supplies the PolygonGeofenceDao for dependency injection by getting a PolygonDatabase from its
 * provider and asking the module to produce the DAO from it. The DAO therefore depends on the
 * database binding. Each get() reads the database provider first, then the module method turns
 * that database into a DAO.
 */
package com.taltelin.mobile.polygon_geofences.di;

import com.taltelin.mobile.polygon_geofences.room.PolygonDatabase;
import com.taltelin.mobile.polygon_geofences.room.PolygonGeofenceDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PolygonGeofenceModule_ProvidePolygonGeoFenceDaoFactory implements Factory<PolygonGeofenceDao> {
  private final PolygonGeofenceModule module;

  private final Provider<PolygonDatabase> polygonDatabaseProvider;

  public PolygonGeofenceModule_ProvidePolygonGeoFenceDaoFactory(PolygonGeofenceModule module,
      Provider<PolygonDatabase> polygonDatabaseProvider) {
    this.module = module;
    this.polygonDatabaseProvider = polygonDatabaseProvider;
  }

  @Override
  public PolygonGeofenceDao get() {
    return providePolygonGeoFenceDao(module, polygonDatabaseProvider.get());
  }

  public static PolygonGeofenceModule_ProvidePolygonGeoFenceDaoFactory create(
      PolygonGeofenceModule module, Provider<PolygonDatabase> polygonDatabaseProvider) {
    return new PolygonGeofenceModule_ProvidePolygonGeoFenceDaoFactory(module, polygonDatabaseProvider);
  }

  public static PolygonGeofenceDao providePolygonGeoFenceDao(PolygonGeofenceModule instance,
      PolygonDatabase polygonDatabase) {
    // If the module returns a null DAO, this throws a NullPointerException with this message
    // instead of returning null.
    return Preconditions.checkNotNull(instance.providePolygonGeoFenceDao(polygonDatabase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
