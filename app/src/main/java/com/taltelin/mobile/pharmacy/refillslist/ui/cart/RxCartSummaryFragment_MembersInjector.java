/*
 * Fills the injectable fields of an RxCartSummaryFragment from two providers: the Android injector
 * used by the AbstractFragment base and the cart summary presenter.
 */
package com.taltelin.mobile.pharmacy.refillslist.ui.cart;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class RxCartSummaryFragment_MembersInjector implements MembersInjector<RxCartSummaryFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<RxCartSummaryContract.Presenter> presenterProvider;

  public RxCartSummaryFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<RxCartSummaryContract.Presenter> presenterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RxCartSummaryFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<RxCartSummaryContract.Presenter> presenterProvider) {
    return new RxCartSummaryFragment_MembersInjector(androidInjectorProvider, presenterProvider);
  }

  @Override
  public void injectMembers(RxCartSummaryFragment instance) {
    // The base-class injector is set first, then the presenter. Each injectMembers call asks each
    // provider once, and whether that yields a new object depends on the binding's scope.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.pharmacy.refillslist.ui.cart.RxCartSummaryFragment.presenter")
  public static void injectPresenter(RxCartSummaryFragment instance,
      RxCartSummaryContract.Presenter presenter) {
    // Direct field write, so presenter must stay visible within this package and must not be
    // final.
    instance.presenter = presenter;
  }
}
