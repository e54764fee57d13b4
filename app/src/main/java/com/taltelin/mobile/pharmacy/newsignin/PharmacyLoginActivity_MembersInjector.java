/*
 * Fills the injectable fields of a PharmacyLoginActivity from six Dagger providers. The
 * constructor, or the static create method, only stores the providers. The values are fetched
 * later, when injectMembers runs. That method takes one value from each provider and assigns it.
 * The Android injector and the two analytics fields go through the injectors of the base activity
 * classes. The view model factory, fingerprint sign-in manager and banner go through the three
 * static methods here. Each static method sets exactly one field, so it can also be called on its
 * own with a value already in hand.
 */
package com.taltelin.mobile.pharmacy.newsignin;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.fingerprint.FingerprintSigninManager;
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity_MembersInjector;
import com.taltelin.mobile.pharmacy.BasePharmacyFragmentActivity_MembersInjector;
import com.taltelin.mobile.pharmacy.analytics.PharmacyAnalytics;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class PharmacyLoginActivity_MembersInjector implements MembersInjector<PharmacyLoginActivity> {
  /**
   * Providers are held rather than values, so every injectMembers call asks each provider again.
   * Whether that gives a new or shared object depends on the scope of the binding.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<PharmacyAnalytics> pharmacyAnalyticsProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<FingerprintSigninManager> fingerprintSignInManagerProvider;

  private final Provider<TaltelinBanner> bannerProvider;

  public PharmacyLoginActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<PharmacyAnalytics> pharmacyAnalyticsProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<FingerprintSigninManager> fingerprintSignInManagerProvider,
      Provider<TaltelinBanner> bannerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.pharmacyAnalyticsProvider = pharmacyAnalyticsProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.fingerprintSignInManagerProvider = fingerprintSignInManagerProvider;
    this.bannerProvider = bannerProvider;
  }

  /**
   * Same as calling the constructor; the six providers must be passed in this order because each
   * slot has its own type.
   */
  public static MembersInjector<PharmacyLoginActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<PharmacyAnalytics> pharmacyAnalyticsProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<FingerprintSigninManager> fingerprintSignInManagerProvider,
      Provider<TaltelinBanner> bannerProvider) {
    return new PharmacyLoginActivity_MembersInjector(androidInjectorProvider, analyticsManagerProvider, pharmacyAnalyticsProvider, viewModelFactoryProvider, fingerprintSignInManagerProvider, bannerProvider);
  }

  @Override
  public void injectMembers(PharmacyLoginActivity instance) {
    // Fields declared on the base classes are set before this activity's own fields. Each get()
    // runs just before its assignment, so a provider that throws leaves the earlier fields set and
    // the later ones untouched.
    AbstractFragmentActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BasePharmacyFragmentActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    BasePharmacyFragmentActivity_MembersInjector.injectPharmacyAnalytics(instance, pharmacyAnalyticsProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectFingerprintSignInManager(instance, fingerprintSignInManagerProvider.get());
    injectBanner(instance, bannerProvider.get());
  }

  /**
   * The annotation names the target field. The assignment writes the field directly, so it must
   * stay visible to this package.
   */
  @InjectedFieldSignature("com.taltelin.mobile.pharmacy.newsignin.PharmacyLoginActivity.viewModelFactory")
  public static void injectViewModelFactory(PharmacyLoginActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.taltelin.mobile.pharmacy.newsignin.PharmacyLoginActivity.fingerprintSignInManager")
  public static void injectFingerprintSignInManager(PharmacyLoginActivity instance,
      FingerprintSigninManager fingerprintSignInManager) {
    instance.fingerprintSignInManager = fingerprintSignInManager;
  }

  /**
   * Sets only the banner field; nothing here reads it back or checks it for null.
   */
  @InjectedFieldSignature("com.taltelin.mobile.pharmacy.newsignin.PharmacyLoginActivity.banner")
  public static void injectBanner(PharmacyLoginActivity instance, TaltelinBanner banner) {
    instance.banner = banner;
  }
}
