/*
 * Fills the dependency fields of a FavoritesFragment through Dagger's MembersInjector contract.
 * Seven Providers are stored when the injector is built, and each injectMembers call asks every
 * one of them for a value and hands that value to a setter that writes one field of the fragment.
 * The Android injector goes into the inherited field through AbstractFragment_MembersInjector,
 * while the six fragment-level fields go through the static inject methods declared here. Because
 * those methods are public and static, one field can be set without creating an injector instance.
 */
package com.taltelin.mobile.favorites.view.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.analytics.DisplayAlertAnalyticsWrapper;
import com.taltelin.mobile.analytics.EngageModalityDrawerAnalyticsWrapper;
import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticActionManager;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class FavoritesFragment_MembersInjector implements MembersInjector<FavoritesFragment> {
  /**
   * Supplies the value handed to AbstractFragment_MembersInjector for the inherited field, not a
   * field declared on FavoritesFragment.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ProductManager> mProductManagerProvider;

  private final Provider<EngageModalityDrawerAnalyticsWrapper> analyticsWrapperProvider;

  private final Provider<DisplayAlertAnalyticsWrapper> displayAlertAnalyticsWrapperProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ProductCouponAnalyticActionManager> productCouponAnalyticActionManagerProvider;

  /**
   * Only stores the Providers and calls none of them, so no dependency is obtained until
   * injectMembers runs.
   */
  public FavoritesFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ProductManager> mProductManagerProvider,
      Provider<EngageModalityDrawerAnalyticsWrapper> analyticsWrapperProvider,
      Provider<DisplayAlertAnalyticsWrapper> displayAlertAnalyticsWrapperProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ProductCouponAnalyticActionManager> productCouponAnalyticActionManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mProductManagerProvider = mProductManagerProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
    this.displayAlertAnalyticsWrapperProvider = displayAlertAnalyticsWrapperProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.productCouponAnalyticActionManagerProvider = productCouponAnalyticActionManagerProvider;
  }

  /**
   * Same as calling the constructor, but the result is typed as
   * MembersInjector<FavoritesFragment>.
   */
  public static MembersInjector<FavoritesFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ProductManager> mProductManagerProvider,
      Provider<EngageModalityDrawerAnalyticsWrapper> analyticsWrapperProvider,
      Provider<DisplayAlertAnalyticsWrapper> displayAlertAnalyticsWrapperProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ProductCouponAnalyticActionManager> productCouponAnalyticActionManagerProvider) {
    return new FavoritesFragment_MembersInjector(androidInjectorProvider, mProductManagerProvider, analyticsWrapperProvider, displayAlertAnalyticsWrapperProvider, viewModelFactoryProvider, analyticsManagerProvider, productCouponAnalyticActionManagerProvider);
  }

  @Override
  public void injectMembers(FavoritesFragment instance) {
    // The inherited injector field is set first, then the fragment's own fields in the order
    // listed. Provider.get() runs once per field on every call, so whether two fragments share one
    // object depends on how each Provider is scoped.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectMProductManager(instance, mProductManagerProvider.get());
    injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
    injectDisplayAlertAnalyticsWrapper(instance, displayAlertAnalyticsWrapperProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectProductCouponAnalyticActionManager(instance, productCouponAnalyticActionManagerProvider.get());
  }

  /**
   * The annotation records the fully qualified field this method writes. The direct assignment
   * below compiles only because the field is not private to FavoritesFragment.
   */
  @InjectedFieldSignature("com.taltelin.mobile.favorites.view.ui.FavoritesFragment.mProductManager")
  public static void injectMProductManager(FavoritesFragment instance, ProductManager mProductManager) {
    instance.mProductManager = mProductManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.favorites.view.ui.FavoritesFragment.analyticsWrapper")
  public static void injectAnalyticsWrapper(FavoritesFragment instance,
      EngageModalityDrawerAnalyticsWrapper analyticsWrapper) {
    instance.analyticsWrapper = analyticsWrapper;
  }

  @InjectedFieldSignature("com.taltelin.mobile.favorites.view.ui.FavoritesFragment.displayAlertAnalyticsWrapper")
  public static void injectDisplayAlertAnalyticsWrapper(FavoritesFragment instance,
      DisplayAlertAnalyticsWrapper displayAlertAnalyticsWrapper) {
    instance.displayAlertAnalyticsWrapper = displayAlertAnalyticsWrapper;
  }

  /**
   * Writes the ViewModelProvider.Factory the fragment holds. It is set like every other field
   * here: one Provider.get() per injectMembers call, with no check on the value.
   */
  @InjectedFieldSignature("com.taltelin.mobile.favorites.view.ui.FavoritesFragment.viewModelFactory")
  public static void injectViewModelFactory(FavoritesFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.taltelin.mobile.favorites.view.ui.FavoritesFragment.analyticsManager")
  public static void injectAnalyticsManager(FavoritesFragment instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  /**
   * Last field written by injectMembers; like the other setters it overwrites any value already
   * present.
   */
  @InjectedFieldSignature("com.taltelin.mobile.favorites.view.ui.FavoritesFragment.productCouponAnalyticActionManager")
  public static void injectProductCouponAnalyticActionManager(FavoritesFragment instance,
      ProductCouponAnalyticActionManager productCouponAnalyticActionManager) {
    instance.productCouponAnalyticActionManager = productCouponAnalyticActionManager;
  }
}
