/*
 * Injects a GiftCardFormFragment in two steps: the Android injector goes through
 * AbstractFragment_MembersInjector, which the other fragments share, and the GiftCardFormContract
 * presenter is written straight into the fragment's field. Providers are stored at construction
 * and queried on each injectMembers call, so one injector can serve many fragment instances.
 */
package com.taltelin.mobile.giftcard.balance;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class GiftCardFormFragment_MembersInjector implements MembersInjector<GiftCardFormFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<GiftCardFormContract.Presenter> presenterProvider;

  public GiftCardFormFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<GiftCardFormContract.Presenter> presenterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<GiftCardFormFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<GiftCardFormContract.Presenter> presenterProvider) {
    return new GiftCardFormFragment_MembersInjector(androidInjectorProvider, presenterProvider);
  }

  @Override
  public void injectMembers(GiftCardFormFragment instance) {
    // The base-class field is filled before the subclass field; neither call reads the value the
    // other sets.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.giftcard.balance.GiftCardFormFragment.presenter")
  public static void injectPresenter(GiftCardFormFragment instance,
      GiftCardFormContract.Presenter presenter) {
    // There is no null check: whatever the provider returned, including null, is assigned.
    instance.presenter = presenter;
  }
}
