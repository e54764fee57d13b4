/*
 * Builds ThirdPartyAuthorizationCaptureViewModel instances for Dagger from four providers:
 * checkout, the account-manager interactor, the configuration client and the scheduling analytics
 * manager. The constructor and create only keep the providers. get asks each provider for one
 * value in that order and passes the values to newInstance, which always constructs a new view
 * model. Nothing is resolved until get runs, and a null provider shows up only then.
 */
package com.taltelin.mobile.checkout.ui.ordermethod;

import com.taltelin.mobile.checkout.domain.ClickListCheckout;
import com.taltelin.mobile.checkout.interactors.InstacartAccountManagerInteractor;
import com.taltelin.mobile.checkout.ui.schedule.analytics.SchedulingAnalyticsManager;
import com.taltelin.mobile.configuration.ConfigurationClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ThirdPartyAuthorizationCaptureViewModel_Factory implements Factory<ThirdPartyAuthorizationCaptureViewModel> {
  private final Provider<ClickListCheckout> clickListCheckoutProvider;

  private final Provider<InstacartAccountManagerInteractor> instacartAccountManagerInteractorProvider;

  private final Provider<ConfigurationClient> configurationClientProvider;

  private final Provider<SchedulingAnalyticsManager> schedulingAnalyticsManagerProvider;

  public ThirdPartyAuthorizationCaptureViewModel_Factory(
      Provider<ClickListCheckout> clickListCheckoutProvider,
      Provider<InstacartAccountManagerInteractor> instacartAccountManagerInteractorProvider,
      Provider<ConfigurationClient> configurationClientProvider,
      Provider<SchedulingAnalyticsManager> schedulingAnalyticsManagerProvider) {
    this.clickListCheckoutProvider = clickListCheckoutProvider;
    this.instacartAccountManagerInteractorProvider = instacartAccountManagerInteractorProvider;
    this.configurationClientProvider = configurationClientProvider;
    this.schedulingAnalyticsManagerProvider = schedulingAnalyticsManagerProvider;
  }

  @Override
  public ThirdPartyAuthorizationCaptureViewModel get() {
    // Each get call queries all four providers again. Two calls give two distinct view models,
    // whose dependencies are shared only if the bindings return the same object. If the interactor
    // provider throws, checkout has already been resolved and the remaining two are skipped.
    return newInstance(clickListCheckoutProvider.get(), instacartAccountManagerInteractorProvider.get(), configurationClientProvider.get(), schedulingAnalyticsManagerProvider.get());
  }

  public static ThirdPartyAuthorizationCaptureViewModel_Factory create(
      Provider<ClickListCheckout> clickListCheckoutProvider,
      Provider<InstacartAccountManagerInteractor> instacartAccountManagerInteractorProvider,
      Provider<ConfigurationClient> configurationClientProvider,
      Provider<SchedulingAnalyticsManager> schedulingAnalyticsManagerProvider) {
    return new ThirdPartyAuthorizationCaptureViewModel_Factory(clickListCheckoutProvider, instacartAccountManagerInteractorProvider, configurationClientProvider, schedulingAnalyticsManagerProvider);
  }

  public static ThirdPartyAuthorizationCaptureViewModel newInstance(
      ClickListCheckout clickListCheckout,
      InstacartAccountManagerInteractor instacartAccountManagerInteractor,
      ConfigurationClient configurationClient, SchedulingAnalyticsManager schedulingAnalyticsManager) {
    // Arguments go to the constructor unchanged and in parameter order; the four types differ, so
    // a reordered view-model constructor fails to compile here.
    return new ThirdPartyAuthorizationCaptureViewModel(clickListCheckout, instacartAccountManagerInteractor, configurationClient, schedulingAnalyticsManager);
  }
}
