/*
 * Fills the injectable members of a CashBackCashOutFragment from two providers. The constructor or
 * create keeps the providers. Each injectMembers call takes a value from each provider: it sets
 * the android injector member through AbstractFragment_MembersInjector and then sets
 * viewModelFactory. The static injectViewModelFactory sets only that field and can be used
 * separately.
 */
package com.taltelin.mobile.coupon.cashback.savings.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class CashBackCashOutFragment_MembersInjector implements MembersInjector<CashBackCashOutFragment> {
  /**
   * Stored as providers, so the actual objects are obtained on each injectMembers call rather than
   * at construction.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public CashBackCashOutFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Static creator that mirrors the constructor, returning the injector typed as MembersInjector
   * for the fragment.
   */
  public static MembersInjector<CashBackCashOutFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new CashBackCashOutFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CashBackCashOutFragment instance) {
    // The android injector member is set first, and the fragment's own viewModelFactory field is
    // set second.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Injects the viewModelFactory field of {@link CashBackCashOutFragment}.
   */
  @InjectedFieldSignature("com.taltelin.mobile.coupon.cashback.savings.view.CashBackCashOutFragment.viewModelFactory")
  public static void injectViewModelFactory(CashBackCashOutFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Plain field assignment, which requires viewModelFactory to be visible to this package;
    // whatever value is passed, null included, is stored unchanged.
    instance.viewModelFactory = viewModelFactory;
  }
}
