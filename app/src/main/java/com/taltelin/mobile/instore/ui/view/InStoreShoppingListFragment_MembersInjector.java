/*
 * Injects four dependencies into an existing InStoreShoppingListFragment. injectMembers reads each
 * Provider at call time and writes the fields in a fixed order: first the base class
 * androidInjector through AbstractFragment_MembersInjector, then inStorePreferences,
 * viewModelFactory and productCouponAnalyticActionManager through the static methods below. Each
 * static method is a bare field assignment, so a caller can set one field without going through
 * the providers.
 */
package com.taltelin.mobile.instore.ui.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticActionManager;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;
import com.taltelin.mobile.instore.utils.InStorePreferences;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class InStoreShoppingListFragment_MembersInjector implements MembersInjector<InStoreShoppingListFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<InStorePreferences> inStorePreferencesProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ProductCouponAnalyticActionManager> productCouponAnalyticActionManagerProvider;

  /**
   * The constructor only stores the four providers. No dependency is fetched until injectMembers
   * runs.
   */
  public InStoreShoppingListFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<InStorePreferences> inStorePreferencesProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ProductCouponAnalyticActionManager> productCouponAnalyticActionManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.inStorePreferencesProvider = inStorePreferencesProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.productCouponAnalyticActionManagerProvider = productCouponAnalyticActionManagerProvider;
  }

  public static MembersInjector<InStoreShoppingListFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<InStorePreferences> inStorePreferencesProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ProductCouponAnalyticActionManager> productCouponAnalyticActionManagerProvider) {
    return new InStoreShoppingListFragment_MembersInjector(androidInjectorProvider, inStorePreferencesProvider, viewModelFactoryProvider, productCouponAnalyticActionManagerProvider);
  }

  /**
   * The four writes run in sequence, so a provider that throws part way leaves the earlier fields
   * set and the later ones untouched. For example, a failure in viewModelFactoryProvider leaves
   * androidInjector and inStorePreferences assigned, while viewModelFactory and
   * productCouponAnalyticActionManager keep their old values.
   */
  @Override
  public void injectMembers(InStoreShoppingListFragment instance) {
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectInStorePreferences(instance, inStorePreferencesProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectProductCouponAnalyticActionManager(instance, productCouponAnalyticActionManagerProvider.get());
  }

  /**
   * The target fields are written directly from this class, which compiles only while they are not
   * private. No value is checked for null.
   */
  @InjectedFieldSignature("com.taltelin.mobile.instore.ui.view.InStoreShoppingListFragment.inStorePreferences")
  public static void injectInStorePreferences(InStoreShoppingListFragment instance,
      InStorePreferences inStorePreferences) {
    instance.inStorePreferences = inStorePreferences;
  }

  @InjectedFieldSignature("com.taltelin.mobile.instore.ui.view.InStoreShoppingListFragment.viewModelFactory")
  public static void injectViewModelFactory(InStoreShoppingListFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * The coupon analytics manager follows the same pattern and is the last dependency set, after
   * viewModelFactory.
   */
  @InjectedFieldSignature("com.taltelin.mobile.instore.ui.view.InStoreShoppingListFragment.productCouponAnalyticActionManager")
  public static void injectProductCouponAnalyticActionManager(
      InStoreShoppingListFragment instance,
      ProductCouponAnalyticActionManager productCouponAnalyticActionManager) {
    instance.productCouponAnalyticActionManager = productCouponAnalyticActionManager;
  }
}
