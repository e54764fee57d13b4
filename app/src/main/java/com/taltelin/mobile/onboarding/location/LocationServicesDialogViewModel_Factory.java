/*
 * Builds LocationServicesDialogViewModel instances for Dagger from four providers: configuration
 * component, banner, application context and analytics manager. get resolves each provider in turn
 * and hands the values to newInstance, which calls the view model's constructor with them in the
 * same order. create is the static entry point for wiring the factory. newInstance lets a caller
 * build the view model from values it already holds.
 */
package com.taltelin.mobile.onboarding.location;

import android.content.Context;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinBanner;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationServicesDialogViewModel_Factory implements Factory<LocationServicesDialogViewModel> {
  /**
   * Providers are stored unresolved, and nothing is fetched until get runs.
   */
  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<TaltelinBanner> taltelinBannerProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public LocationServicesDialogViewModel_Factory(
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<TaltelinBanner> taltelinBannerProvider, Provider<Context> applicationContextProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.configurationComponentProvider = configurationComponentProvider;
    this.taltelinBannerProvider = taltelinBannerProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public LocationServicesDialogViewModel get() {
    // Every call builds a new view model and asks each provider again; the argument order has to
    // match newInstance's parameters.
    return newInstance(configurationComponentProvider.get(), taltelinBannerProvider.get(), applicationContextProvider.get(), analyticsManagerProvider.get());
  }

  public static LocationServicesDialogViewModel_Factory create(
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<TaltelinBanner> taltelinBannerProvider, Provider<Context> applicationContextProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new LocationServicesDialogViewModel_Factory(configurationComponentProvider, taltelinBannerProvider, applicationContextProvider, analyticsManagerProvider);
  }

  public static LocationServicesDialogViewModel newInstance(
      ConfigurationComponent configurationComponent, TaltelinBanner taltelinBanner,
      Context applicationContext, AnalyticsManager analyticsManager) {
    // Argument order mirrors the view model constructor, so a constructor change must be reflected
    // here.
    return new LocationServicesDialogViewModel(configurationComponent, taltelinBanner, applicationContext, analyticsManager);
  }
}
