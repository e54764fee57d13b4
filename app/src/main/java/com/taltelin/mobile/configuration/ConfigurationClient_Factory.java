/*
 * Builds ConfigurationClient instances for dependency injection from two stored providers, one for
 * the application Context and one for the BootstrapFeatureRepository. get reads both providers and
 * passes their values to newInstance, which calls the injecting constructor, so each get call
 * constructs a separate client.
 */
package com.taltelin.mobile.configuration;

import android.content.Context;

import com.taltelin.mobile.mobileserviceselector.client.BootstrapFeatureRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigurationClient_Factory implements Factory<ConfigurationClient> {
  private final Provider<Context> contextProvider;

  private final Provider<BootstrapFeatureRepository> featureRepositoryProvider;

  public ConfigurationClient_Factory(Provider<Context> contextProvider,
      Provider<BootstrapFeatureRepository> featureRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.featureRepositoryProvider = featureRepositoryProvider;
  }

  @Override
  public ConfigurationClient get() {
    // Both providers are read on every call, so the constructor's setup, which checks whether the
    // selector package can be launched and registers a repository observer, runs once per client
    // built here.
    return newInstance(contextProvider.get(), featureRepositoryProvider.get());
  }

  public static ConfigurationClient_Factory create(Provider<Context> contextProvider,
      Provider<BootstrapFeatureRepository> featureRepositoryProvider) {
    return new ConfigurationClient_Factory(contextProvider, featureRepositoryProvider);
  }

  public static ConfigurationClient newInstance(Context context,
      BootstrapFeatureRepository featureRepository) {
    return new ConfigurationClient(context, featureRepository);
  }
}
