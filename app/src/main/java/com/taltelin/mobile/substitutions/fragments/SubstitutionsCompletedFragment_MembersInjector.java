/*
 * Fills three dependencies of SubstitutionsCompletedFragment from providers captured at
 * construction. injectMembers sets the android injector through AbstractFragment_MembersInjector,
 * then writes viewModelFactory and analyticsManager with the static methods below. Those static
 * methods assign fields directly and can be used alone, for example to put a different
 * AnalyticsManager into just that field.
 */
package com.taltelin.mobile.substitutions.fragments;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class SubstitutionsCompletedFragment_MembersInjector implements MembersInjector<SubstitutionsCompletedFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  /**
   * Providers are kept unchecked, and get() is only called inside injectMembers. A null or failing
   * provider therefore throws there, leaving any fields written before it already set.
   */
  public SubstitutionsCompletedFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<SubstitutionsCompletedFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new SubstitutionsCompletedFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, analyticsManagerProvider);
  }

  @Override
  public void injectMembers(SubstitutionsCompletedFragment instance) {
    // The android injector goes first, ahead of this class's own two fields.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  /**
   * Stores the value as passed, null included. The field must stay visible to this package for the
   * assignment to compile.
   */
  @InjectedFieldSignature("com.taltelin.mobile.substitutions.fragments.SubstitutionsCompletedFragment.viewModelFactory")
  public static void injectViewModelFactory(SubstitutionsCompletedFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Same direct assignment for analyticsManager, which injectMembers calls last.
   */
  @InjectedFieldSignature("com.taltelin.mobile.substitutions.fragments.SubstitutionsCompletedFragment.analyticsManager")
  public static void injectAnalyticsManager(SubstitutionsCompletedFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
