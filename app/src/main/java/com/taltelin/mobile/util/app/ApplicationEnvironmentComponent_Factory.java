/*
 * Dagger factory that builds an ApplicationEnvironmentComponent through its injected constructor:
 * get() takes a FeatureSetComponent from the provider and hands it to newInstance, so every call
 * constructs a new component that resolves its environment right then.
 */
package com.taltelin.mobile.util.app;

import com.taltelin.mobile.FeatureSetComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationEnvironmentComponent_Factory implements Factory<ApplicationEnvironmentComponent> {
  private final Provider<FeatureSetComponent> featureSetProvider;

  public ApplicationEnvironmentComponent_Factory(Provider<FeatureSetComponent> featureSetProvider) {
    this.featureSetProvider = featureSetProvider;
  }

  @Override
  public ApplicationEnvironmentComponent get() {
    // The provider is queried on each get(), not when the factory is created, so the feature set
    // is fetched only when a component is needed.
    return newInstance(featureSetProvider.get());
  }

  public static ApplicationEnvironmentComponent_Factory create(
      Provider<FeatureSetComponent> featureSetProvider) {
    return new ApplicationEnvironmentComponent_Factory(featureSetProvider);
  }

  public static ApplicationEnvironmentComponent newInstance(FeatureSetComponent featureSet) {
    return new ApplicationEnvironmentComponent(featureSet);
  }
}
