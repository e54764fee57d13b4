package com.taltelin.mobile.instore.service.location;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.storelocator.service.ws.StoreLocatorWebServiceAdapter;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory for TaltelinStoreGeofenceService. Each get() call asks both providers again and builds a
 * new service, so any sharing of instances comes from how the providers are bound, not from this
 * class.
 */
public final class TaltelinStoreGeofenceService_Factory implements Factory<TaltelinStoreGeofenceService> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<StoreLocatorWebServiceAdapter> storeLocatorProvider;

  public TaltelinStoreGeofenceService_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<StoreLocatorWebServiceAdapter> storeLocatorProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.storeLocatorProvider = storeLocatorProvider;
  }

  @Override
  public TaltelinStoreGeofenceService get() {
    // The argument order must match newInstance: context first, then the store locator adapter.
    return newInstance(taltelinContextProvider.get(), storeLocatorProvider.get());
  }

  public static TaltelinStoreGeofenceService_Factory create(
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<StoreLocatorWebServiceAdapter> storeLocatorProvider) {
    return new TaltelinStoreGeofenceService_Factory(taltelinContextProvider, storeLocatorProvider);
  }

  /**
   * Builds the service straight from the given objects without touching any provider.
   */
  public static TaltelinStoreGeofenceService newInstance(TaltelinContext taltelinContext,
      StoreLocatorWebServiceAdapter storeLocator) {
    return new TaltelinStoreGeofenceService(taltelinContext, storeLocator);
  }
}
