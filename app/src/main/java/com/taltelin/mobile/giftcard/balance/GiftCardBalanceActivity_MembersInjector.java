/*
 * Injects a GiftCardBalanceActivity: injectMembers passes the Android injector to the base
 * activity injector, then assigns the GiftCardBalanceContract presenter. Both providers are read
 * each time injectMembers runs, and create() is the static entry that bundles them into a reusable
 * injector.
 */
package com.taltelin.mobile.giftcard.balance;

import com.taltelin.mobile.fragments.common.AbstractFragmentActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class GiftCardBalanceActivity_MembersInjector implements MembersInjector<GiftCardBalanceActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<GiftCardBalanceContract.Presenter> presenterProvider;

  public GiftCardBalanceActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<GiftCardBalanceContract.Presenter> presenterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<GiftCardBalanceActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<GiftCardBalanceContract.Presenter> presenterProvider) {
    return new GiftCardBalanceActivity_MembersInjector(androidInjectorProvider, presenterProvider);
  }

  @Override
  public void injectMembers(GiftCardBalanceActivity instance) {
    // The base-class field is set first, so the inherited injection is in place before the
    // activity-specific presenter is assigned.
    AbstractFragmentActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.giftcard.balance.GiftCardBalanceActivity.presenter")
  public static void injectPresenter(GiftCardBalanceActivity instance,
      GiftCardBalanceContract.Presenter presenter) {
    // Direct field write: the activity's presenter field needs package or wider visibility, and it
    // is overwritten if injection runs twice.
    instance.presenter = presenter;
  }
}
