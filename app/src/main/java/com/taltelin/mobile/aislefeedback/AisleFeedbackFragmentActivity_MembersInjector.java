/*
 * Fills the injected fields of AisleFeedbackFragmentActivity from two providers. The Android
 * injector is set through the base activity's injector, and AnalyticsManager is written directly
 * into the activity's package-visible field. injectMembers resolves both providers on each call,
 * setting the base-class field first.
 */
package com.taltelin.mobile.aislefeedback;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class AisleFeedbackFragmentActivity_MembersInjector implements MembersInjector<AisleFeedbackFragmentActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public AisleFeedbackFragmentActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  /**
   * Returns the injector as the MembersInjector interface; no provider is resolved until
   * injectMembers runs.
   */
  public static MembersInjector<AisleFeedbackFragmentActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new AisleFeedbackFragmentActivity_MembersInjector(androidInjectorProvider, analyticsManagerProvider);
  }

  @Override
  public void injectMembers(AisleFeedbackFragmentActivity instance) {
    AbstractFragmentActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.aislefeedback.AisleFeedbackFragmentActivity.analyticsManager")
  public static void injectAnalyticsManager(AisleFeedbackFragmentActivity instance,
      AnalyticsManager analyticsManager) {
    // Direct field write, which requires analyticsManager to stay non-private and in this package.
    instance.analyticsManager = analyticsManager;
  }
}
