/*
 * Builds FeatureOnboarding objects for Dagger from four providers: application context,
 * preferences manager, toggles and telemeter. create only stores the providers. Each get() then
 * pulls one value from every provider and hands them to newInstance, which calls the constructor
 * directly. The factory keeps no instance of its own, so any reuse of a FeatureOnboarding must
 * come from how the providers or the enclosing component are scoped.
 */
package com.taltelin.mobile.coupon.onboarding;

import android.content.Context;

import com.taltelin.bedrock.telemetry.Telemeter;
import com.taltelin.mobile.context.TaltelinPreferencesManager;
import com.taltelin.mobile.toggle.Toggles;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeatureOnboarding_Factory implements Factory<FeatureOnboarding> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<TaltelinPreferencesManager> preferencesManagerProvider;

  private final Provider<Toggles> togglesProvider;

  private final Provider<Telemeter> telemeterProvider;

  public FeatureOnboarding_Factory(Provider<Context> applicationContextProvider,
      Provider<TaltelinPreferencesManager> preferencesManagerProvider,
      Provider<Toggles> togglesProvider, Provider<Telemeter> telemeterProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.togglesProvider = togglesProvider;
    this.telemeterProvider = telemeterProvider;
  }

  @Override
  public FeatureOnboarding get() {
    // Providers are read in constructor-argument order on every call, so two calls yield two
    // distinct objects.
    return newInstance(applicationContextProvider.get(), preferencesManagerProvider.get(), togglesProvider.get(), telemeterProvider.get());
  }

  public static FeatureOnboarding_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<TaltelinPreferencesManager> preferencesManagerProvider,
      Provider<Toggles> togglesProvider, Provider<Telemeter> telemeterProvider) {
    return new FeatureOnboarding_Factory(applicationContextProvider, preferencesManagerProvider, togglesProvider, telemeterProvider);
  }

  /**
   * Callers that already hold all four values can build the object through this method without any
   * providers.
   */
  public static FeatureOnboarding newInstance(Context applicationContext,
      TaltelinPreferencesManager preferencesManager, Toggles toggles, Telemeter telemeter) {
    return new FeatureOnboarding(applicationContext, preferencesManager, toggles, telemeter);
  }
}
