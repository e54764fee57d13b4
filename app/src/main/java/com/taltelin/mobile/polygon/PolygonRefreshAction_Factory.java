/*
 * Builds PolygonRefreshAction objects for dependency injection from a polygon geofence provider, a
 * banner and a configuration component, each held as a provider. The constructor and create only
 * store the providers. Each get() call reads a value from every provider and passes them to
 * newInstance, which calls the constructor.
 */
package com.taltelin.mobile.polygon;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.polygon_geofences.api.PolygonGeofenceProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PolygonRefreshAction_Factory implements Factory<PolygonRefreshAction> {
  private final Provider<PolygonGeofenceProvider> polygonProvider;

  private final Provider<TaltelinBanner> bannerProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  public PolygonRefreshAction_Factory(
      Provider<PolygonGeofenceProvider> polygonProvider,
      Provider<TaltelinBanner> bannerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    this.polygonProvider = polygonProvider;
    this.bannerProvider = bannerProvider;
    this.configurationComponentProvider = configurationComponentProvider;
  }

  @Override
  public PolygonRefreshAction get() {
    // Every call builds a new action. Whether its dependencies are shared between calls depends
    // only on the providers passed in.
    return newInstance(polygonProvider.get(), bannerProvider.get(), configurationComponentProvider.get());
  }

  public static PolygonRefreshAction_Factory create(
      Provider<PolygonGeofenceProvider> polygonProvider,
      Provider<TaltelinBanner> bannerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    return new PolygonRefreshAction_Factory(polygonProvider, bannerProvider, configurationComponentProvider);
  }

  public static PolygonRefreshAction newInstance(PolygonGeofenceProvider polygon, TaltelinBanner banner,
      ConfigurationComponent configurationComponent) {
    return new PolygonRefreshAction(polygon, banner, configurationComponent);
  }
}
