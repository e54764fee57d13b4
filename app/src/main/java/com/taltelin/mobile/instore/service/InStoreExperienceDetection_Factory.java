/*
 * Supplies InStoreExperienceDetection objects through Dagger's Factory interface. It combines two
 * geofence services, an Android Context, the in-store switcher and the in-store modality manager.
 * The constructor and the static create() store the five providers. Each get() call resolves them
 * and hands them to newInstance(), which calls the InStoreExperienceDetection constructor. This
 * factory caches nothing, so a single shared detection object can only come from how its binding
 * is scoped.
 */
package com.taltelin.mobile.instore.service;

import android.content.Context;

import com.taltelin.mobile.instore.service.location.TaltelinStoreGeofenceService;
import com.taltelin.mobile.instore.service.location.NearbyPolygonGeofenceService;
import com.taltelin.mobile.instore.utils.InStoreModalityManager;
import com.taltelin.mobile.instore.utils.InStoreSwitcher;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InStoreExperienceDetection_Factory
    implements Factory<InStoreExperienceDetection> {
  private final Provider<NearbyPolygonGeofenceService> nearbyPolygonGeofenceServiceProvider;

  /**
   * The Context comes through a provider like every other dependency, so which Context the
   * detection receives is decided by the binding, not by this factory.
   */
  private final Provider<Context> contextProvider;

  private final Provider<InStoreSwitcher> inStoreSwitcherProvider;

  private final Provider<InStoreModalityManager> inStoreModalityManagerProvider;

  private final Provider<TaltelinStoreGeofenceService> taltelinStoreGeofenceServiceProvider;

  public InStoreExperienceDetection_Factory(
      Provider<NearbyPolygonGeofenceService> nearbyPolygonGeofenceServiceProvider,
      Provider<Context> contextProvider, Provider<InStoreSwitcher> inStoreSwitcherProvider,
      Provider<InStoreModalityManager> inStoreModalityManagerProvider,
      Provider<TaltelinStoreGeofenceService> taltelinStoreGeofenceServiceProvider) {
    this.nearbyPolygonGeofenceServiceProvider = nearbyPolygonGeofenceServiceProvider;
    this.contextProvider = contextProvider;
    this.inStoreSwitcherProvider = inStoreSwitcherProvider;
    this.inStoreModalityManagerProvider = inStoreModalityManagerProvider;
    this.taltelinStoreGeofenceServiceProvider = taltelinStoreGeofenceServiceProvider;
  }

  @Override
  public InStoreExperienceDetection get() {
    // The nearby polygon geofence service is resolved first and the store geofence service last,
    // in the same order as newInstance's parameters and the fields.
    return newInstance(nearbyPolygonGeofenceServiceProvider.get(), contextProvider.get(), inStoreSwitcherProvider.get(), inStoreModalityManagerProvider.get(), taltelinStoreGeofenceServiceProvider.get());
  }

  public static InStoreExperienceDetection_Factory create(
      Provider<NearbyPolygonGeofenceService> nearbyPolygonGeofenceServiceProvider,
      Provider<Context> contextProvider, Provider<InStoreSwitcher> inStoreSwitcherProvider,
      Provider<InStoreModalityManager> inStoreModalityManagerProvider,
      Provider<TaltelinStoreGeofenceService> taltelinStoreGeofenceServiceProvider) {
    return new InStoreExperienceDetection_Factory(nearbyPolygonGeofenceServiceProvider, contextProvider, inStoreSwitcherProvider, inStoreModalityManagerProvider, taltelinStoreGeofenceServiceProvider);
  }

  /**
   * Lets callers pass already resolved services and a Context directly, without any provider
   * lookup.
   */
  public static InStoreExperienceDetection newInstance(
      NearbyPolygonGeofenceService nearbyPolygonGeofenceService, Context context,
      InStoreSwitcher inStoreSwitcher, InStoreModalityManager inStoreModalityManager,
      TaltelinStoreGeofenceService taltelinStoreGeofenceService) {
    return new InStoreExperienceDetection(nearbyPolygonGeofenceService, context, inStoreSwitcher, inStoreModalityManager, taltelinStoreGeofenceService);
  }
}
