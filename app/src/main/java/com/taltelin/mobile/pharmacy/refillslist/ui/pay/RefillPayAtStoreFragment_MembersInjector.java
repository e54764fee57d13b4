/*
 * Injects a RefillPayAtStoreFragment with the Android injector its AbstractFragment base needs and
 * with the pay-at-store presenter, taking one value from each provider per injectMembers call.
 */
package com.taltelin.mobile.pharmacy.refillslist.ui.pay;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class RefillPayAtStoreFragment_MembersInjector implements MembersInjector<RefillPayAtStoreFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<RefillPayAtStoreContract.Presenter> presenterProvider;

  public RefillPayAtStoreFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<RefillPayAtStoreContract.Presenter> presenterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RefillPayAtStoreFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<RefillPayAtStoreContract.Presenter> presenterProvider) {
    return new RefillPayAtStoreFragment_MembersInjector(androidInjectorProvider, presenterProvider);
  }

  @Override
  public void injectMembers(RefillPayAtStoreFragment instance) {
    // The inherited injector field is set through the base class's own injector, then the
    // presenter through the static setter below.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.pharmacy.refillslist.ui.pay.RefillPayAtStoreFragment.presenter")
  public static void injectPresenter(RefillPayAtStoreFragment instance,
      RefillPayAtStoreContract.Presenter presenter) {
    // Assigns the fragment's presenter field, which is typed by the contract interface, so any
    // RefillPayAtStoreContract.Presenter supplied by the binding is accepted.
    instance.presenter = presenter;
  }
}
