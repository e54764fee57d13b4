/*
 * Fills the two injectable fields of a ThirdPartyAuthorizationCaptureFragment for Dagger.
 * injectMembers reads the analytics manager provider, then the view-model factory provider, and
 * writes each value into its field through a static helper. Each helper can also be called on its
 * own to set a field with a value already at hand.
 */
package com.taltelin.mobile.checkout.ui.ordermethod;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ThirdPartyAuthorizationCaptureFragment_MembersInjector implements MembersInjector<ThirdPartyAuthorizationCaptureFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public ThirdPartyAuthorizationCaptureFragment_MembersInjector(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ThirdPartyAuthorizationCaptureFragment> create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ThirdPartyAuthorizationCaptureFragment_MembersInjector(analyticsManagerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ThirdPartyAuthorizationCaptureFragment instance) {
    // The analytics manager is set first; if the view-model factory provider then throws, the
    // fragment is left with only that field filled.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.checkout.ui.ordermethod.ThirdPartyAuthorizationCaptureFragment.analyticsManager")
  public static void injectAnalyticsManager(ThirdPartyAuthorizationCaptureFragment instance,
      AnalyticsManager analyticsManager) {
    // Both helpers assign the fields directly, so analyticsManager and viewModelFactory must stay
    // non-private and reachable from this package.
    instance.analyticsManager = analyticsManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.checkout.ui.ordermethod.ThirdPartyAuthorizationCaptureFragment.viewModelFactory")
  public static void injectViewModelFactory(ThirdPartyAuthorizationCaptureFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
