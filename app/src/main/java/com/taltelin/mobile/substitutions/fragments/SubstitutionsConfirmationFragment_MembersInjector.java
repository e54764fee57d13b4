/*
 * Fills three dependencies of SubstitutionsConfirmationFragment: an android injector, a
 * viewModelFactory and an analyticsManager. The constructor stores one provider per dependency.
 * injectMembers then calls each provider's get() in that order and hands each result to a setter,
 * the first of which is handled by AbstractFragment_MembersInjector. Every injectMembers call
 * fetches from the providers again, so whether instances are shared depends on each binding's
 * scope.
 */
package com.taltelin.mobile.substitutions.fragments;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class SubstitutionsConfirmationFragment_MembersInjector implements MembersInjector<SubstitutionsConfirmationFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public SubstitutionsConfirmationFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  /**
   * Factory that returns the interface type and behaves exactly like the constructor.
   */
  public static MembersInjector<SubstitutionsConfirmationFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new SubstitutionsConfirmationFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, analyticsManagerProvider);
  }

  @Override
  public void injectMembers(SubstitutionsConfirmationFragment instance) {
    // An exception from get() here stops injection before either of this class's fields is
    // touched.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  /**
   * Direct assignment, so the field can't be private. No null check is made.
   */
  @InjectedFieldSignature("com.taltelin.mobile.substitutions.fragments.SubstitutionsConfirmationFragment.viewModelFactory")
  public static void injectViewModelFactory(SubstitutionsConfirmationFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Sets analyticsManager the same way. It can be called alone to replace only this field.
   */
  @InjectedFieldSignature("com.taltelin.mobile.substitutions.fragments.SubstitutionsConfirmationFragment.analyticsManager")
  public static void injectAnalyticsManager(SubstitutionsConfirmationFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
