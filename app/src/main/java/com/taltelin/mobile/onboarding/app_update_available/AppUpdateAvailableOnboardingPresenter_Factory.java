/*
 * Builds AppUpdateAvailableOnboardingPresenter for Dagger. get() asks the analytics provider for a
 * manager on each call and constructs a new presenter, while newInstance builds one from a manager
 * the caller already holds.
 */
package com.taltelin.mobile.onboarding.app_update_available;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppUpdateAvailableOnboardingPresenter_Factory implements Factory<AppUpdateAvailableOnboardingPresenter> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public AppUpdateAvailableOnboardingPresenter_Factory(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public AppUpdateAvailableOnboardingPresenter get() {
    // A new presenter is made on every get(); any sharing has to come from scoping of the binding
    // that wraps this factory.
    return newInstance(analyticsManagerProvider.get());
  }

  public static AppUpdateAvailableOnboardingPresenter_Factory create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new AppUpdateAvailableOnboardingPresenter_Factory(analyticsManagerProvider);
  }

  public static AppUpdateAvailableOnboardingPresenter newInstance(AnalyticsManager analyticsManager) {
    return new AppUpdateAvailableOnboardingPresenter(analyticsManager);
  }
}
