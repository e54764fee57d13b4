/*
 * Supplies LocationUpdates objects to Dagger by taking a FusedLocationProviderClient from its
 * provider and passing it to the LocationUpdates constructor. create wraps a provider, get
 * resolves it, and newInstance only builds the object.
 */
package com.taltelin.mobile.instore.service.location;

import com.google.android.gms.location.FusedLocationProviderClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationUpdates_Factory implements Factory<LocationUpdates> {
  private final Provider<FusedLocationProviderClient> fusedLocationProviderClientProvider;

  public LocationUpdates_Factory(
      Provider<FusedLocationProviderClient> fusedLocationProviderClientProvider) {
    this.fusedLocationProviderClientProvider = fusedLocationProviderClientProvider;
  }

  @Override
  public LocationUpdates get() {
    // The provider is asked again on every call, so each get builds a new LocationUpdates. Any
    // reuse has to come from how the graph wraps this factory.
    return newInstance(fusedLocationProviderClientProvider.get());
  }

  public static LocationUpdates_Factory create(
      Provider<FusedLocationProviderClient> fusedLocationProviderClientProvider) {
    return new LocationUpdates_Factory(fusedLocationProviderClientProvider);
  }

  public static LocationUpdates newInstance(
      FusedLocationProviderClient fusedLocationProviderClient) {
    return new LocationUpdates(fusedLocationProviderClient);
  }
}
