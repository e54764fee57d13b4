/*
 * Builds SavingsCenterViewModel objects for Dagger from nine stored javax.inject Providers, one
 * per constructor dependency. None of the providers is resolved until get() is called. The static
 * create method wraps the constructor for use when the object graph is wired. The static
 * newInstance method builds the view model from values that are already resolved, so a caller
 * holding the dependencies itself can skip the providers. get() goes through newInstance, so the
 * order of the view model constructor arguments is written in only one place.
 */
package com.taltelin.mobile.savings.landing.vm;

import com.taltelin.bedrock.telemetry.Telemeter;
import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.components.network_notification.NetworkMonitor;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.coupon.onboarding.FeatureOnboarding;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.storelocator.StoreRepo;
import com.taltelin.mobile.toggle.Toggles;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SavingsCenterViewModel_Factory implements Factory<SavingsCenterViewModel> {
  /**
   * The providers are kept unresolved, so building this factory does not ask for any dependency;
   * each one is fetched only inside get().
   */
  private final Provider<NetworkMonitor> networkMonitorProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<StoreRepo> storeRepoProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<Toggles> togglesProvider;

  private final Provider<FeatureOnboarding> featureOnboardingProvider;

  private final Provider<Telemeter> telemeterProvider;

  private final Provider<TaltelinUserManagerComponent> taltelinUserManagerComponentProvider;

  public SavingsCenterViewModel_Factory(Provider<NetworkMonitor> networkMonitorProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<TaltelinContext> taltelinContextProvider, Provider<StoreRepo> storeRepoProvider,
      Provider<AnalyticsManager> analyticsManagerProvider, Provider<Toggles> togglesProvider,
      Provider<FeatureOnboarding> featureOnboardingProvider, Provider<Telemeter> telemeterProvider,
      Provider<TaltelinUserManagerComponent> taltelinUserManagerComponentProvider) {
    // The providers are stored without null checks, so a null provider shows up only as a
    // NullPointerException on the first get() call.
    this.networkMonitorProvider = networkMonitorProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.taltelinContextProvider = taltelinContextProvider;
    this.storeRepoProvider = storeRepoProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.togglesProvider = togglesProvider;
    this.featureOnboardingProvider = featureOnboardingProvider;
    this.telemeterProvider = telemeterProvider;
    this.taltelinUserManagerComponentProvider = taltelinUserManagerComponentProvider;
  }

  @Override
  public SavingsCenterViewModel get() {
    // Each call asks every provider once, in constructor order, and builds a new
    // SavingsCenterViewModel. Whether the dependencies passed in are new or shared depends on how
    // each provider is scoped, not on this method.
    return newInstance(networkMonitorProvider.get(), userModalityManagerProvider.get(), taltelinContextProvider.get(), storeRepoProvider.get(), analyticsManagerProvider.get(), togglesProvider.get(), featureOnboardingProvider.get(), telemeterProvider.get(), taltelinUserManagerComponentProvider.get());
  }

  public static SavingsCenterViewModel_Factory create(
      Provider<NetworkMonitor> networkMonitorProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<TaltelinContext> taltelinContextProvider, Provider<StoreRepo> storeRepoProvider,
      Provider<AnalyticsManager> analyticsManagerProvider, Provider<Toggles> togglesProvider,
      Provider<FeatureOnboarding> featureOnboardingProvider, Provider<Telemeter> telemeterProvider,
      Provider<TaltelinUserManagerComponent> taltelinUserManagerComponentProvider) {
    return new SavingsCenterViewModel_Factory(networkMonitorProvider, userModalityManagerProvider, taltelinContextProvider, storeRepoProvider, analyticsManagerProvider, togglesProvider, featureOnboardingProvider, telemeterProvider, taltelinUserManagerComponentProvider);
  }

  /**
   * The parameter order must match the SavingsCenterViewModel constructor. All nine parameter
   * types differ, so if the constructor is reordered this call fails to compile rather than
   * passing values into the wrong slots.
   */
  public static SavingsCenterViewModel newInstance(NetworkMonitor networkMonitor,
      UserModalityManager userModalityManager, TaltelinContext taltelinContext, StoreRepo storeRepo,
      AnalyticsManager analyticsManager, Toggles toggles, FeatureOnboarding featureOnboarding,
      Telemeter telemeter, TaltelinUserManagerComponent taltelinUserManagerComponent) {
    return new SavingsCenterViewModel(networkMonitor, userModalityManager, taltelinContext, storeRepo, analyticsManager, toggles, featureOnboarding, telemeter, taltelinUserManagerComponent);
  }
}
