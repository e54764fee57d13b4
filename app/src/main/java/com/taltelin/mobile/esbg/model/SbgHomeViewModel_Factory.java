/*
 * Supplies SbgHomeViewModel instances for dependency injection from nine stored Provider fields.
 * The constructor or create keeps the providers without resolving them. Each get() resolves all
 * nine and passes them to newInstance, which constructs the view model. Sharing of dependencies
 * between view models is decided by the scoping of the supplied providers, not by this factory,
 * which keeps no other state.
 */
package com.taltelin.mobile.esbg.model;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.analyticsmanager.analyticholder.AnalyticHolder;
import com.taltelin.mobile.components.network_notification.NetworkMonitor;
import com.taltelin.mobile.esbg.analytics.EsbgAnalytics;
import com.taltelin.mobile.esbg.interactors.SbgBagManager;
import com.taltelin.mobile.esbg.repository.SbgAuditManager;
import com.taltelin.mobile.esbg.repository.SbgConfigurationManager;
import com.taltelin.mobile.esbg.utils.SbgCurrentSessionPreferences;
import com.taltelin.mobile.modality.data.UserModalityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SbgHomeViewModel_Factory implements Factory<SbgHomeViewModel> {
  private final Provider<SbgBagManager> sbgBagManagerProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  private final Provider<SbgCurrentSessionPreferences> sbgCurrentSessionPreferencesProvider;

  private final Provider<SbgConfigurationManager> sbgConfigurationManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<AnalyticHolder> analyticHolderProvider;

  private final Provider<EsbgAnalytics> esbgAnalyticsProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<SbgAuditManager> sbgAuditManagerProvider;

  /**
   * Stores the nine providers as given and calls none of them, so a missing binding or a null
   * provider surfaces only on the first get().
   */
  public SbgHomeViewModel_Factory(Provider<SbgBagManager> sbgBagManagerProvider,
      Provider<NetworkMonitor> networkMonitorProvider,
      Provider<SbgCurrentSessionPreferences> sbgCurrentSessionPreferencesProvider,
      Provider<SbgConfigurationManager> sbgConfigurationManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AnalyticHolder> analyticHolderProvider,
      Provider<EsbgAnalytics> esbgAnalyticsProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<SbgAuditManager> sbgAuditManagerProvider) {
    this.sbgBagManagerProvider = sbgBagManagerProvider;
    this.networkMonitorProvider = networkMonitorProvider;
    this.sbgCurrentSessionPreferencesProvider = sbgCurrentSessionPreferencesProvider;
    this.sbgConfigurationManagerProvider = sbgConfigurationManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.analyticHolderProvider = analyticHolderProvider;
    this.esbgAnalyticsProvider = esbgAnalyticsProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.sbgAuditManagerProvider = sbgAuditManagerProvider;
  }

  @Override
  public SbgHomeViewModel get() {
    // Resolves the providers left to right, bag manager first and audit manager last, and builds a
    // new view model on every call. A provider that throws stops construction, and its exception
    // propagates unchanged.
    return newInstance(sbgBagManagerProvider.get(), networkMonitorProvider.get(), sbgCurrentSessionPreferencesProvider.get(), sbgConfigurationManagerProvider.get(), analyticsManagerProvider.get(), analyticHolderProvider.get(), esbgAnalyticsProvider.get(), userModalityManagerProvider.get(), sbgAuditManagerProvider.get());
  }

  /**
   * Same as calling the constructor with these providers in the same order.
   */
  public static SbgHomeViewModel_Factory create(Provider<SbgBagManager> sbgBagManagerProvider,
      Provider<NetworkMonitor> networkMonitorProvider,
      Provider<SbgCurrentSessionPreferences> sbgCurrentSessionPreferencesProvider,
      Provider<SbgConfigurationManager> sbgConfigurationManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AnalyticHolder> analyticHolderProvider,
      Provider<EsbgAnalytics> esbgAnalyticsProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<SbgAuditManager> sbgAuditManagerProvider) {
    return new SbgHomeViewModel_Factory(sbgBagManagerProvider, networkMonitorProvider, sbgCurrentSessionPreferencesProvider, sbgConfigurationManagerProvider, analyticsManagerProvider, analyticHolderProvider, esbgAnalyticsProvider, userModalityManagerProvider, sbgAuditManagerProvider);
  }

  /**
   * Builds the view model directly from resolved objects, skipping the providers. Tests or other
   * callers can pass their own instances here, and the order has to match the SbgHomeViewModel
   * constructor.
   */
  public static SbgHomeViewModel newInstance(SbgBagManager sbgBagManager,
      NetworkMonitor networkMonitor, SbgCurrentSessionPreferences sbgCurrentSessionPreferences,
      SbgConfigurationManager sbgConfigurationManager, AnalyticsManager analyticsManager,
      AnalyticHolder analyticHolder, EsbgAnalytics esbgAnalytics,
      UserModalityManager userModalityManager, SbgAuditManager sbgAuditManager) {
    return new SbgHomeViewModel(sbgBagManager, networkMonitor, sbgCurrentSessionPreferences, sbgConfigurationManager, analyticsManager, analyticHolder, esbgAnalytics, userModalityManager, sbgAuditManager);
  }
}
