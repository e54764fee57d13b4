/*
 * Performs Dagger field injection for BasePharmacyFragmentActivity by taking values from three
 * providers and assigning them to the activity's public fields. injectMembers first hands the
 * Android injector to the parent class's injector, then sets analyticsManager and
 * pharmacyAnalytics. Every call asks each provider again, so whether instances are shared depends
 * on how those providers are scoped.
 */
package com.taltelin.mobile.pharmacy;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity_MembersInjector;
import com.taltelin.mobile.pharmacy.analytics.PharmacyAnalytics;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class BasePharmacyFragmentActivity_MembersInjector implements MembersInjector<BasePharmacyFragmentActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<PharmacyAnalytics> pharmacyAnalyticsProvider;

  /**
   * The providers are stored rather than resolved, so nothing is fetched until injectMembers runs.
   */
  public BasePharmacyFragmentActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<PharmacyAnalytics> pharmacyAnalyticsProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.pharmacyAnalyticsProvider = pharmacyAnalyticsProvider;
  }

  public static MembersInjector<BasePharmacyFragmentActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<PharmacyAnalytics> pharmacyAnalyticsProvider) {
    // create only wraps the constructor with the same three providers.
    return new BasePharmacyFragmentActivity_MembersInjector(
        androidInjectorProvider, 
        analyticsManagerProvider,
        pharmacyAnalyticsProvider);
  }

  @Override
  public void injectMembers(BasePharmacyFragmentActivity instance) {
    // The parent's field is set first, then this class's two fields, following the class
    // hierarchy.
    AbstractFragmentActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectPharmacyAnalytics(instance, pharmacyAnalyticsProvider.get());
  }

  /**
   * The static setters let other injectors set these fields without an instance of this class.
   * They rely on the fields staying public and non-final.
   */
  @InjectedFieldSignature("com.taltelin.mobile.pharmacy.BasePharmacyFragmentActivity.analyticsManager")
  public static void injectAnalyticsManager(BasePharmacyFragmentActivity instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.pharmacy.BasePharmacyFragmentActivity.pharmacyAnalytics")
  public static void injectPharmacyAnalytics(BasePharmacyFragmentActivity instance, PharmacyAnalytics pharmacyAnalytics) {
    instance.pharmacyAnalytics = pharmacyAnalytics;
  }
}
