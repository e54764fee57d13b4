/*
 * Creates ShopInStoreModeViewModel instances from seven providers covering in-store switching and
 * detection, analytics, configuration, the SbgConfigurationManager, an AbacusClient and stored
 * preferences. The constructor or create stores the providers, and they are resolved only when get
 * runs. They are resolved in the same order as the view model's constructor parameters, and
 * newInstance makes the actual constructor call. Each get returns a new view model.
 */
package com.taltelin.mobile.home.shopinstoremode;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinPreferencesManager;
import com.taltelin.mobile.esbg.repository.SbgConfigurationManager;
import com.taltelin.mobile.instore.service.InStoreExperienceDetection;
import com.taltelin.mobile.instore.utils.InStoreSwitcher;
import com.taltelin.mobile.krogerabacus.AbacusClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShopInStoreModeViewModel_Factory implements Factory<ShopInStoreModeViewModel> {
  /**
   * Resolved first in get, so if it fails, none of the other providers is called.
   */
  private final Provider<InStoreSwitcher> inStoreSwitcherProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<InStoreExperienceDetection> inStoreExperienceDetectionProvider;

  private final Provider<SbgConfigurationManager> sbgConfigurationManagerProvider;

  private final Provider<AbacusClient> abacusClientProvider;

  /**
   * The field name says preferencesManager while the type is TaltelinPreferencesManager. Keep the
   * name aligned with the constructor and create parameters when editing.
   */
  private final Provider<TaltelinPreferencesManager> preferencesManagerProvider;

  /**
   * Only stores references and calls no provider here, so a provider whose dependency is not yet
   * ready does not fail until get.
   */
  public ShopInStoreModeViewModel_Factory(Provider<InStoreSwitcher> inStoreSwitcherProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<InStoreExperienceDetection> inStoreExperienceDetectionProvider,
      Provider<SbgConfigurationManager> sbgConfigurationManagerProvider,
      Provider<AbacusClient> abacusClientProvider,
      Provider<TaltelinPreferencesManager> preferencesManagerProvider) {
    this.inStoreSwitcherProvider = inStoreSwitcherProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.inStoreExperienceDetectionProvider = inStoreExperienceDetectionProvider;
    this.sbgConfigurationManagerProvider = sbgConfigurationManagerProvider;
    this.abacusClientProvider = abacusClientProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public ShopInStoreModeViewModel get() {
    // Seven provider calls per get; the value from preferencesManagerProvider goes into the last
    // constructor slot, matching its position in newInstance.
    return newInstance(inStoreSwitcherProvider.get(), analyticsManagerProvider.get(), configurationComponentProvider.get(), inStoreExperienceDetectionProvider.get(), sbgConfigurationManagerProvider.get(), abacusClientProvider.get(), preferencesManagerProvider.get());
  }

  /**
   * Takes the providers in exactly the constructor's order and returns a new factory on each call,
   * so two create calls with the same providers give two independent factories.
   */
  public static ShopInStoreModeViewModel_Factory create(
      Provider<InStoreSwitcher> inStoreSwitcherProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<InStoreExperienceDetection> inStoreExperienceDetectionProvider,
      Provider<SbgConfigurationManager> sbgConfigurationManagerProvider,
      Provider<AbacusClient> abacusClientProvider,
      Provider<TaltelinPreferencesManager> preferencesManagerProvider) {
    return new ShopInStoreModeViewModel_Factory(inStoreSwitcherProvider, analyticsManagerProvider, configurationComponentProvider, inStoreExperienceDetectionProvider, sbgConfigurationManagerProvider, abacusClientProvider, preferencesManagerProvider);
  }

  /**
   * Passes its seven arguments through unchanged, in the order received; no null checks happen
   * here.
   */
  public static ShopInStoreModeViewModel newInstance(InStoreSwitcher inStoreSwitcher,
      AnalyticsManager analyticsManager, ConfigurationComponent configurationComponent,
      InStoreExperienceDetection inStoreExperienceDetection,
      SbgConfigurationManager sbgConfigurationManager, AbacusClient abacusClient,
      TaltelinPreferencesManager preferencesManager) {
    return new ShopInStoreModeViewModel(inStoreSwitcher, analyticsManager, configurationComponent, inStoreExperienceDetection, sbgConfigurationManager, abacusClient, preferencesManager);
  }
}
