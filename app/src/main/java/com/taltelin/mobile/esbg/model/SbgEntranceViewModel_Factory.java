/*
 * Builds SbgEntranceViewModel instances for dependency injection from eleven Provider fields, one
 * for each view model constructor argument. The constructor or create stores the providers once.
 * Each get() then asks every provider for a value and passes the eleven results to newInstance,
 * which calls the view model constructor. The factory keeps no mutable state, so whether two view
 * models share a dependency depends only on how each supplied Provider is scoped. newInstance can
 * also be called directly with ready-made objects, which skips the providers entirely.
 */
package com.taltelin.mobile.esbg.model;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.analyticsmanager.analyticholder.AnalyticHolder;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository;
import com.taltelin.mobile.esbg.interactors.SbgBagManager;
import com.taltelin.mobile.esbg.repository.ExceptionsCacheRepository;
import com.taltelin.mobile.esbg.repository.ProductCacheRepository;
import com.taltelin.mobile.esbg.repository.SbgConfigurationManager;
import com.taltelin.mobile.esbg.utils.SbgCurrentSessionPreferences;
import com.taltelin.mobile.instore.utils.InStoreSwitcher;
import com.taltelin.mobile.modality.data.UserModalityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SbgEntranceViewModel_Factory implements Factory<SbgEntranceViewModel> {
  private final Provider<SbgCurrentSessionPreferences> sbgCurrentSessionPreferencesProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<SbgConfigurationManager> sbgConfigurationManagerProvider;

  private final Provider<ProductCacheRepository> productCacheRepositoryProvider;

  /**
   * Holds ExceptionsCacheRepository values even though the name carries an sbg prefix; it is the
   * sixth constructor argument, and that position must match the sixth newInstance parameter.
   */
  private final Provider<ExceptionsCacheRepository> sbgExceptionsCacheRepositoryProvider;

  private final Provider<CustomerProfileRepository> customerProfileRepositoryProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<AnalyticHolder> analyticHolderProvider;

  private final Provider<InStoreSwitcher> inStoreSwitcherProvider;

  private final Provider<SbgBagManager> sbgBagManagerProvider;

  /**
   * Only stores the providers and calls none of them, so nothing is resolved until get(); a null
   * provider is accepted here and fails with a NullPointerException only when get() runs.
   */
  public SbgEntranceViewModel_Factory(
      Provider<SbgCurrentSessionPreferences> sbgCurrentSessionPreferencesProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<SbgConfigurationManager> sbgConfigurationManagerProvider,
      Provider<ProductCacheRepository> productCacheRepositoryProvider,
      Provider<ExceptionsCacheRepository> sbgExceptionsCacheRepositoryProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AnalyticHolder> analyticHolderProvider,
      Provider<InStoreSwitcher> inStoreSwitcherProvider,
      Provider<SbgBagManager> sbgBagManagerProvider) {
    this.sbgCurrentSessionPreferencesProvider = sbgCurrentSessionPreferencesProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.sbgConfigurationManagerProvider = sbgConfigurationManagerProvider;
    this.productCacheRepositoryProvider = productCacheRepositoryProvider;
    this.sbgExceptionsCacheRepositoryProvider = sbgExceptionsCacheRepositoryProvider;
    this.customerProfileRepositoryProvider = customerProfileRepositoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.analyticHolderProvider = analyticHolderProvider;
    this.inStoreSwitcherProvider = inStoreSwitcherProvider;
    this.sbgBagManagerProvider = sbgBagManagerProvider;
  }

  @Override
  public SbgEntranceViewModel get() {
    // Java evaluates arguments left to right, so the providers are asked in the declared order,
    // session preferences first and bag manager last. Every call builds a new view model through
    // newInstance, so two calls return two distinct objects. If any provider throws, no view model
    // is created and the exception reaches the caller.
    return newInstance(sbgCurrentSessionPreferencesProvider.get(), userModalityManagerProvider.get(), configurationComponentProvider.get(), sbgConfigurationManagerProvider.get(), productCacheRepositoryProvider.get(), sbgExceptionsCacheRepositoryProvider.get(), customerProfileRepositoryProvider.get(), analyticsManagerProvider.get(), analyticHolderProvider.get(), inStoreSwitcherProvider.get(), sbgBagManagerProvider.get());
  }

  /**
   * Static entry point that does exactly what the constructor does; the argument order is the
   * same, so a caller can use either.
   */
  public static SbgEntranceViewModel_Factory create(
      Provider<SbgCurrentSessionPreferences> sbgCurrentSessionPreferencesProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<SbgConfigurationManager> sbgConfigurationManagerProvider,
      Provider<ProductCacheRepository> productCacheRepositoryProvider,
      Provider<ExceptionsCacheRepository> sbgExceptionsCacheRepositoryProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AnalyticHolder> analyticHolderProvider,
      Provider<InStoreSwitcher> inStoreSwitcherProvider,
      Provider<SbgBagManager> sbgBagManagerProvider) {
    return new SbgEntranceViewModel_Factory(sbgCurrentSessionPreferencesProvider, userModalityManagerProvider, configurationComponentProvider, sbgConfigurationManagerProvider, productCacheRepositoryProvider, sbgExceptionsCacheRepositoryProvider, customerProfileRepositoryProvider, analyticsManagerProvider, analyticHolderProvider, inStoreSwitcherProvider, sbgBagManagerProvider);
  }

  /**
   * Takes already-resolved objects in the same order as the view model constructor. If that
   * constructor gains, loses or reorders a parameter, the provider fields, the constructor,
   * create, get() and this method all have to change together to stay in step.
   */
  public static SbgEntranceViewModel newInstance(
      SbgCurrentSessionPreferences sbgCurrentSessionPreferences,
      UserModalityManager userModalityManager, ConfigurationComponent configurationComponent,
      SbgConfigurationManager sbgConfigurationManager,
      ProductCacheRepository productCacheRepository,
      ExceptionsCacheRepository sbgExceptionsCacheRepository,
      CustomerProfileRepository customerProfileRepository, AnalyticsManager analyticsManager,
      AnalyticHolder analyticHolder, InStoreSwitcher inStoreSwitcher, SbgBagManager sbgBagManager) {
    return new SbgEntranceViewModel(sbgCurrentSessionPreferences, userModalityManager, configurationComponent, sbgConfigurationManager, productCacheRepository, sbgExceptionsCacheRepository, customerProfileRepository, analyticsManager, analyticHolder, inStoreSwitcher, sbgBagManager);
  }
}
