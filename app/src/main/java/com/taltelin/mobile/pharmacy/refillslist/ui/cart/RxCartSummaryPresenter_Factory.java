/*
 * Produces a fully wired RxCartSummaryPresenter on each get call. For the field part it reuses the
 * static setters of RxCartSummaryPresenter_MembersInjector.
 */
package com.taltelin.mobile.pharmacy.refillslist.ui.cart;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.analyticsmanager.ErrorMessenger;
import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds RxCartSummaryPresenter with taltelinContext passed through its constructor and the other
 * two dependencies set as fields.
 */
public final class RxCartSummaryPresenter_Factory implements Factory<RxCartSummaryPresenter> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<ErrorMessenger> errorMessengerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public RxCartSummaryPresenter_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<ErrorMessenger> errorMessengerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.errorMessengerProvider = errorMessengerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public RxCartSummaryPresenter get() {
    // The fields are still null while the constructor runs, so the presenter's constructor must
    // not touch errorMessenger or analyticsManager; only the two lines that follow fill them in.
    RxCartSummaryPresenter instance = newInstance(taltelinContextProvider.get());
    RxCartSummaryPresenter_MembersInjector.injectErrorMessenger(instance, errorMessengerProvider.get());
    RxCartSummaryPresenter_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  /**
   * Static entry point for wiring the factory; it stores the providers without calling any of
   * them.
   */
  public static RxCartSummaryPresenter_Factory create(
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<ErrorMessenger> errorMessengerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new RxCartSummaryPresenter_Factory(taltelinContextProvider, errorMessengerProvider, analyticsManagerProvider);
  }

  /**
   * Creates the presenter through its constructor only and leaves errorMessenger and
   * analyticsManager unset, so a caller that uses it directly must inject those fields itself.
   */
  public static RxCartSummaryPresenter newInstance(TaltelinContext taltelinContext) {
    return new RxCartSummaryPresenter(taltelinContext);
  }
}
