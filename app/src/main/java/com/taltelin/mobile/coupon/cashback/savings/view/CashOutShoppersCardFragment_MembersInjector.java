/*
 * Fills the injectable members of a CashOutShoppersCardFragment from two providers. Construction,
 * through the constructor or create, only saves the providers. injectMembers reads one value from
 * each provider: it sets the android injector member via AbstractFragment_MembersInjector, then
 * assigns viewModelFactory. The static injectViewModelFactory handles only that field, so it can
 * set the field apart from full injection.
 */
package com.taltelin.mobile.coupon.cashback.savings.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class CashOutShoppersCardFragment_MembersInjector implements MembersInjector<CashOutShoppersCardFragment> {
  /**
   * Holding providers instead of values postpones getting each dependency until injectMembers runs
   * for a particular fragment.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public CashOutShoppersCardFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Static counterpart of the constructor; it returns the injector typed as MembersInjector for
   * this fragment class.
   */
  public static MembersInjector<CashOutShoppersCardFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new CashOutShoppersCardFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CashOutShoppersCardFragment instance) {
    // The android injector member is written first, before the fragment's own viewModelFactory
    // field is assigned.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Injects the viewModelFactory field of {@link CashOutShoppersCardFragment}.
   */
  @InjectedFieldSignature("com.taltelin.mobile.coupon.cashback.savings.view.CashOutShoppersCardFragment.viewModelFactory")
  public static void injectViewModelFactory(CashOutShoppersCardFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // A direct field write, so viewModelFactory needs package or wider visibility; the value
    // passed in, null included, is stored without checks.
    instance.viewModelFactory = viewModelFactory;
  }
}
