/*
 * Dagger factory that builds a FirebaseAnalyticsInterceptor from a ConfigurationClient. The
 * constructor and create only keep the provider. Each get call asks the provider for a client and
 * passes it to newInstance, so every call builds a new interceptor.
 */
package com.taltelin.mobile.analytics.firebase;

import com.taltelin.mobile.configuration.ConfigurationClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FirebaseAnalyticsInterceptor_Factory implements Factory<FirebaseAnalyticsInterceptor> {
  private final Provider<ConfigurationClient> configurationClientProvider;

  public FirebaseAnalyticsInterceptor_Factory(
      Provider<ConfigurationClient> configurationClientProvider) {
    this.configurationClientProvider = configurationClientProvider;
  }

  @Override
  public FirebaseAnalyticsInterceptor get() {
    return newInstance(configurationClientProvider.get());
  }

  public static FirebaseAnalyticsInterceptor_Factory create(
      Provider<ConfigurationClient> configurationClientProvider) {
    return new FirebaseAnalyticsInterceptor_Factory(configurationClientProvider);
  }

  /**
   * Builds the interceptor straight from a client the caller already holds, without going through
   * the provider.
   */
  public static FirebaseAnalyticsInterceptor newInstance(ConfigurationClient configurationClient) {
    return new FirebaseAnalyticsInterceptor(configurationClient);
  }
}
