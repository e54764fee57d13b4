/*
 * Fills the two injected fields of a BrowseCouponListFragment: the android injector, set through
 * the base fragment's injector, and its ViewModelProvider.Factory, assigned straight to the field.
 * Providers are stored when this object is built and are resolved only when injectMembers runs.
 */
package com.taltelin.mobile.coupon.browse.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class BrowseCouponListFragment_MembersInjector implements MembersInjector<BrowseCouponListFragment> {
  /**
   * Both fields hold Providers rather than instances, so nothing is resolved until a fragment is
   * injected.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public BrowseCouponListFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<BrowseCouponListFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new BrowseCouponListFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(BrowseCouponListFragment instance) {
    // The base-class field is set first, then the subclass field, which follows
    // superclass-before-subclass injection order.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static, so a component can set the field without building this class. The annotation records
   * which field is the target.
   */
  @InjectedFieldSignature("com.taltelin.mobile.coupon.browse.view.BrowseCouponListFragment.viewModelFactory")
  public static void injectViewModelFactory(BrowseCouponListFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // This is a direct assignment from another class, so viewModelFactory must stay non-private
    // and the fragment must stay in this package.
    instance.viewModelFactory = viewModelFactory;
  }
}
