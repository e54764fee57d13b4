/*
 * Supplies the PolygonDatabase for dependency injection. get() takes an Android Context from its
 * provider and passes it through the static providePolygonDatabase to the module method of the
 * same name; callers can also use the static method directly.
 */
package com.taltelin.mobile.polygon_geofences.di;

import android.content.Context;

import com.taltelin.mobile.polygon_geofences.room.PolygonDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PolygonGeofenceModule_ProvidePolygonDatabaseFactory implements Factory<PolygonDatabase> {
  private final PolygonGeofenceModule module;

  private final Provider<Context> contextProvider;

  public PolygonGeofenceModule_ProvidePolygonDatabaseFactory(PolygonGeofenceModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PolygonDatabase get() {
    return providePolygonDatabase(module, contextProvider.get());
  }

  public static PolygonGeofenceModule_ProvidePolygonDatabaseFactory create(
      PolygonGeofenceModule module, Provider<Context> contextProvider) {
    return new PolygonGeofenceModule_ProvidePolygonDatabaseFactory(module, contextProvider);
  }

  public static PolygonDatabase providePolygonDatabase(PolygonGeofenceModule instance,
      Context context) {
    // A null from the module throws a NullPointerException with this message, so a missing
    // database fails here instead of at its first use.
    return Preconditions.checkNotNull(instance.providePolygonDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
