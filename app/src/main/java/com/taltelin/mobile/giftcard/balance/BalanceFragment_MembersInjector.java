/*
 * Fills the injectable fields of a BalanceFragment: injectMembers first sets the Android injector
 * through the shared AbstractFragment injector, then sets the presenter field. Both values are
 * fetched from their providers on every call, so whether the fragment gets a shared or a fresh
 * presenter depends on how those providers are scoped.
 */
package com.taltelin.mobile.giftcard.balance;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class BalanceFragment_MembersInjector implements MembersInjector<BalanceFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<BalanceContract.Presenter> presenterProvider;

  public BalanceFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BalanceContract.Presenter> presenterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BalanceFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BalanceContract.Presenter> presenterProvider) {
    return new BalanceFragment_MembersInjector(androidInjectorProvider, presenterProvider);
  }

  @Override
  public void injectMembers(BalanceFragment instance) {
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.giftcard.balance.BalanceFragment.presenter")
  public static void injectPresenter(BalanceFragment instance,
      BalanceContract.Presenter presenter) {
    // Writes the field directly, so BalanceFragment.presenter must stay non-private for this
    // assignment to compile.
    instance.presenter = presenter;
  }
}
