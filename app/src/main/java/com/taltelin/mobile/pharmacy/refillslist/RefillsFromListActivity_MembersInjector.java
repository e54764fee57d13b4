/*
 * Fills in the fields RefillsFromListActivity needs through dependency injection, using the
 * MembersInjector interface from Dagger. It holds five providers and does not resolve them until
 * injectMembers runs. injectMembers then takes one value from each provider: the three inherited
 * fields are set through the superclass injectors first, and the activity's own presenter and
 * context fields are set last through the static helpers below.
 */
package com.taltelin.mobile.pharmacy.refillslist;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity_MembersInjector;
import com.taltelin.mobile.pharmacy.BasePharmacyFragmentActivity_MembersInjector;
import com.taltelin.mobile.pharmacy.analytics.PharmacyAnalytics;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class RefillsFromListActivity_MembersInjector implements MembersInjector<RefillsFromListActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<PharmacyAnalytics> pharmacyAnalyticsProvider;

  private final Provider<RefillsFromListPresenter> mRefillsFromListPresenterProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  /**
   * Only stores the providers; no dependency is created until injectMembers calls get.
   */
  public RefillsFromListActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<PharmacyAnalytics> pharmacyAnalyticsProvider,
      Provider<RefillsFromListPresenter> mRefillsFromListPresenterProvider,
      Provider<TaltelinContext> taltelinContextProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.pharmacyAnalyticsProvider = pharmacyAnalyticsProvider;
    this.mRefillsFromListPresenterProvider = mRefillsFromListPresenterProvider;
    this.taltelinContextProvider = taltelinContextProvider;
  }

  /**
   * Static factory that matches the constructor; it takes the same five providers in the same
   * order.
   */
  public static MembersInjector<RefillsFromListActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<PharmacyAnalytics> pharmacyAnalyticsProvider,
      Provider<RefillsFromListPresenter> mRefillsFromListPresenterProvider,
      Provider<TaltelinContext> taltelinContextProvider) {
    return new RefillsFromListActivity_MembersInjector(androidInjectorProvider, analyticsManagerProvider, pharmacyAnalyticsProvider, mRefillsFromListPresenterProvider, taltelinContextProvider);
  }

  @Override
  public void injectMembers(RefillsFromListActivity instance) {
    // Inherited fields are set before the activity's own, in superclass order, and each provider's
    // get is called once per injection.
    AbstractFragmentActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BasePharmacyFragmentActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    BasePharmacyFragmentActivity_MembersInjector.injectPharmacyAnalytics(instance, pharmacyAnalyticsProvider.get());
    injectMRefillsFromListPresenter(instance, mRefillsFromListPresenterProvider.get());
    injectTaltelinContext(instance, taltelinContextProvider.get());
  }

  /**
   * Static setter that writes the package-private presenter field directly, so other injectors in
   * this package can set it on its own.
   */
  @InjectedFieldSignature("com.taltelin.mobile.pharmacy.refillslist.RefillsFromListActivity.mRefillsFromListPresenter")
  public static void injectMRefillsFromListPresenter(RefillsFromListActivity instance,
      RefillsFromListPresenter mRefillsFromListPresenter) {
    instance.mRefillsFromListPresenter = mRefillsFromListPresenter;
  }

  /**
   * Same pattern for the context field, which onResume, onSaveInstanceState and onBackPressed
   * read.
   */
  @InjectedFieldSignature("com.taltelin.mobile.pharmacy.refillslist.RefillsFromListActivity.taltelinContext")
  public static void injectTaltelinContext(RefillsFromListActivity instance,
      TaltelinContext taltelinContext) {
    instance.taltelinContext = taltelinContext;
  }
}
