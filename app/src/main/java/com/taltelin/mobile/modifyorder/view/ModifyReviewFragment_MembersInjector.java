/*
 * Injects a ModifyReviewFragment: after the base-class android injector is set through
 * AbstractFragment_MembersInjector, injectMembers writes vmFactory, displayAlertAnalyticsWrapper
 * and analytics through static setters. All four values come from Providers stored by the
 * constructor and are read again on every call. Two separate analytics-related dependencies arrive
 * here, a DisplayAlertAnalyticsWrapper and a ModifyOrderScenarios held in the field named
 * analytics.
 */
package com.taltelin.mobile.modifyorder.view;

import androidx.lifecycle.ViewModelProvider.Factory;

import com.taltelin.mobile.analytics.DisplayAlertAnalyticsWrapper;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;
import com.taltelin.mobile.modifyorder.domain.ModifyOrderScenarios;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class ModifyReviewFragment_MembersInjector implements MembersInjector<ModifyReviewFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<Factory> vmFactoryProvider;

  private final Provider<DisplayAlertAnalyticsWrapper> displayAlertAnalyticsWrapperProvider;

  // Source of the ModifyOrderScenarios value that ends up in the field named analytics.
  private final Provider<ModifyOrderScenarios> analyticsProvider;

  public ModifyReviewFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Factory> vmFactoryProvider,
      Provider<DisplayAlertAnalyticsWrapper> displayAlertAnalyticsWrapperProvider,
      Provider<ModifyOrderScenarios> analyticsProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.vmFactoryProvider = vmFactoryProvider;
    this.displayAlertAnalyticsWrapperProvider = displayAlertAnalyticsWrapperProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<ModifyReviewFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Factory> vmFactoryProvider,
      Provider<DisplayAlertAnalyticsWrapper> displayAlertAnalyticsWrapperProvider,
      Provider<ModifyOrderScenarios> analyticsProvider) {
    return new ModifyReviewFragment_MembersInjector(androidInjectorProvider, vmFactoryProvider, displayAlertAnalyticsWrapperProvider, analyticsProvider);
  }

  // Four provider reads per call in fixed order, base-class field first; a null from any provider
  // is stored as is.
  @Override
  public void injectMembers(ModifyReviewFragment instance) {
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectVmFactory(instance, vmFactoryProvider.get());
    injectDisplayAlertAnalyticsWrapper(instance, displayAlertAnalyticsWrapperProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.modifyorder.view.ModifyReviewFragment.vmFactory")
  public static void injectVmFactory(ModifyReviewFragment instance, Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  // Writes the alert analytics wrapper; the annotation string must match the field's fully
  // qualified name.
  @InjectedFieldSignature("com.taltelin.mobile.modifyorder.view.ModifyReviewFragment.displayAlertAnalyticsWrapper")
  public static void injectDisplayAlertAnalyticsWrapper(ModifyReviewFragment instance,
      DisplayAlertAnalyticsWrapper displayAlertAnalyticsWrapper) {
    instance.displayAlertAnalyticsWrapper = displayAlertAnalyticsWrapper;
  }

  // The same ModifyOrderScenarios type that ModifyCompleteFragment and ModifyOrderActivity also
  // receive under the field name analytics.
  @InjectedFieldSignature("com.taltelin.mobile.modifyorder.view.ModifyReviewFragment.analytics")
  public static void injectAnalytics(ModifyReviewFragment instance,
      ModifyOrderScenarios analytics) {
    instance.analytics = analytics;
  }
}
