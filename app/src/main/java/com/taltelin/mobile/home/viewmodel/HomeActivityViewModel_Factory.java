/*
 * Builds a HomeActivityViewModel for Dagger from thirteen providers, one for each constructor
 * argument. create only stores the providers. Each call to get() asks every provider for a value
 * in argument order and passes them to newInstance, which calls the constructor directly, so every
 * get() yields a new view model. newInstance can also be called by hand with ready-made objects,
 * which bypasses the providers.
 */
package com.taltelin.mobile.home.viewmodel;

import com.taltelin.mobile.alerts.ImportantAlertDataSource;
import com.taltelin.mobile.analytics.EspotAnalyticsWrapper;
import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.configuration.ConfigurationClient;
import com.taltelin.mobile.context.TaltelinPreferencesManager;
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository;
import com.taltelin.mobile.espot.EspotService;
import com.taltelin.mobile.instore.utils.InStoreComponentUtils;
import com.taltelin.mobile.instore.utils.InStoreSwitcher;
import com.taltelin.mobile.krogerpay.TaltelinPayUser;
import com.taltelin.mobile.mypurchases.common.network.MyPurchasesInteractor;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeActivityViewModel_Factory implements Factory<HomeActivityViewModel> {
  /**
   * Each field holds a provider rather than the object itself, so nothing is resolved until get()
   * runs.
   */
  private final Provider<EspotAnalyticsWrapper> espotAnalyticsWrapperProvider;

  private final Provider<MyPurchasesInteractor> myPurchasesInteractorProvider;

  private final Provider<TaltelinPreferencesManager> preferencesManagerProvider;

  private final Provider<EspotService> espotServiceProvider;

  private final Provider<ImportantAlertDataSource> importantAlertDataSourceProvider;

  private final Provider<ConfigurationClient> configurationClientProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  /**
   * Feeds the eighth constructor argument, between the analytics manager and the second
   * preferences manager.
   */
  private final Provider<TaltelinUserManagerComponent> userManagerProvider;

  /**
   * This is the second provider of TaltelinPreferencesManager. It feeds the ninth constructor
   * argument, while preferencesManagerProvider feeds the third. Both may return the same instance,
   * depending on binding scope.
   */
  private final Provider<TaltelinPreferencesManager> taltelinPreferencesManagerProvider;

  private final Provider<TaltelinPayUser> taltelinPayUserProvider;

  private final Provider<CustomerProfileRepository> customerProfileRepositoryProvider;

  private final Provider<InStoreSwitcher> inStoreSwitcherProvider;

  private final Provider<InStoreComponentUtils> inStoreComponentUtilsProvider;

  /**
   * The parameter order here, in create and in newInstance must match the HomeActivityViewModel
   * constructor. Two arguments share the TaltelinPreferencesManager type, so swapping them would
   * still compile.
   */
  public HomeActivityViewModel_Factory(
      Provider<EspotAnalyticsWrapper> espotAnalyticsWrapperProvider,
      Provider<MyPurchasesInteractor> myPurchasesInteractorProvider,
      Provider<TaltelinPreferencesManager> preferencesManagerProvider,
      Provider<EspotService> espotServiceProvider,
      Provider<ImportantAlertDataSource> importantAlertDataSourceProvider,
      Provider<ConfigurationClient> configurationClientProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<TaltelinUserManagerComponent> userManagerProvider,
      Provider<TaltelinPreferencesManager> taltelinPreferencesManagerProvider,
      Provider<TaltelinPayUser> taltelinPayUserProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<InStoreSwitcher> inStoreSwitcherProvider,
      Provider<InStoreComponentUtils> inStoreComponentUtilsProvider) {
    // The constructor does no null checks, so a null provider only fails, with a
    // NullPointerException, when get() calls it.
    this.espotAnalyticsWrapperProvider = espotAnalyticsWrapperProvider;
    this.myPurchasesInteractorProvider = myPurchasesInteractorProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.espotServiceProvider = espotServiceProvider;
    this.importantAlertDataSourceProvider = importantAlertDataSourceProvider;
    this.configurationClientProvider = configurationClientProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.taltelinPreferencesManagerProvider = taltelinPreferencesManagerProvider;
    this.taltelinPayUserProvider = taltelinPayUserProvider;
    this.customerProfileRepositoryProvider = customerProfileRepositoryProvider;
    this.inStoreSwitcherProvider = inStoreSwitcherProvider;
    this.inStoreComponentUtilsProvider = inStoreComponentUtilsProvider;
  }

  @Override
  public HomeActivityViewModel get() {
    // Java evaluates these arguments left to right, so any side effects of resolving the providers
    // happen in constructor order. A provider that throws stops the call before the view model is
    // built.
    return newInstance(espotAnalyticsWrapperProvider.get(), myPurchasesInteractorProvider.get(), preferencesManagerProvider.get(), espotServiceProvider.get(), importantAlertDataSourceProvider.get(), configurationClientProvider.get(), analyticsManagerProvider.get(), userManagerProvider.get(), taltelinPreferencesManagerProvider.get(), taltelinPayUserProvider.get(), customerProfileRepositoryProvider.get(), inStoreSwitcherProvider.get(), inStoreComponentUtilsProvider.get());
  }

  /**
   * Static entry point that wraps the providers. It returns a new factory on every call, unlike
   * the argument-free factories in the http package, which hand back one shared instance.
   */
  public static HomeActivityViewModel_Factory create(
      Provider<EspotAnalyticsWrapper> espotAnalyticsWrapperProvider,
      Provider<MyPurchasesInteractor> myPurchasesInteractorProvider,
      Provider<TaltelinPreferencesManager> preferencesManagerProvider,
      Provider<EspotService> espotServiceProvider,
      Provider<ImportantAlertDataSource> importantAlertDataSourceProvider,
      Provider<ConfigurationClient> configurationClientProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<TaltelinUserManagerComponent> userManagerProvider,
      Provider<TaltelinPreferencesManager> taltelinPreferencesManagerProvider,
      Provider<TaltelinPayUser> taltelinPayUserProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<InStoreSwitcher> inStoreSwitcherProvider,
      Provider<InStoreComponentUtils> inStoreComponentUtilsProvider) {
    return new HomeActivityViewModel_Factory(espotAnalyticsWrapperProvider, myPurchasesInteractorProvider, preferencesManagerProvider, espotServiceProvider, importantAlertDataSourceProvider, configurationClientProvider, analyticsManagerProvider, userManagerProvider, taltelinPreferencesManagerProvider, taltelinPayUserProvider, customerProfileRepositoryProvider, inStoreSwitcherProvider, inStoreComponentUtilsProvider);
  }

  /**
   * Takes already resolved objects, so the caller decides whether the third and ninth arguments
   * are the same TaltelinPreferencesManager. Nothing here checks that they match.
   */
  public static HomeActivityViewModel newInstance(EspotAnalyticsWrapper espotAnalyticsWrapper,
      MyPurchasesInteractor myPurchasesInteractor, TaltelinPreferencesManager preferencesManager,
      EspotService espotService, ImportantAlertDataSource importantAlertDataSource,
      ConfigurationClient configurationClient, AnalyticsManager analyticsManager,
      TaltelinUserManagerComponent userManager, TaltelinPreferencesManager taltelinPreferencesManager,
      TaltelinPayUser taltelinPayUser, CustomerProfileRepository customerProfileRepository,
      InStoreSwitcher inStoreSwitcher, InStoreComponentUtils inStoreComponentUtils) {
    // The argument list mirrors the parameter list exactly, including the third and ninth
    // positions, which share a type.
    return new HomeActivityViewModel(espotAnalyticsWrapper, myPurchasesInteractor, preferencesManager, espotService, importantAlertDataSource, configurationClient, analyticsManager, userManager, taltelinPreferencesManager, taltelinPayUser, customerProfileRepository, inStoreSwitcher, inStoreComponentUtils);
  }
}
