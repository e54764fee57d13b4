/*
 * Fills the injectable fields of a CouponFilterAndSortActivityFragment from three providers held
 * since construction. On each call, injectMembers pulls one value from each provider and assigns
 * them in a fixed order. The inherited Android injector comes first through the abstract-fragment
 * injector, then the view-model factory, then the analytics manager. The static inject methods
 * each write one field and can be called on their own.
 */
package com.taltelin.mobile.digitalcoupons.refinement.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class CouponFilterAndSortActivityFragment_MembersInjector implements MembersInjector<CouponFilterAndSortActivityFragment> {
  /**
   * Providers stay unresolved until injectMembers runs, so each injection gets whatever instance
   * the provider's binding yields at that moment.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public CouponFilterAndSortActivityFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<CouponFilterAndSortActivityFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new CouponFilterAndSortActivityFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, analyticsManagerProvider);
  }

  @Override
  public void injectMembers(CouponFilterAndSortActivityFragment instance) {
    // The inherited field is set through its declaring class's injector rather than being assigned
    // here.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  /**
   * Writes the field directly, so the field must be visible from this package and cannot be
   * private.
   */
  @InjectedFieldSignature("com.taltelin.mobile.digitalcoupons.refinement.view.CouponFilterAndSortActivityFragment.viewModelFactory")
  public static void injectViewModelFactory(CouponFilterAndSortActivityFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Same direct field write as above, for the analytics manager.
   */
  @InjectedFieldSignature("com.taltelin.mobile.digitalcoupons.refinement.view.CouponFilterAndSortActivityFragment.analyticsManager")
  public static void injectAnalyticsManager(CouponFilterAndSortActivityFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
