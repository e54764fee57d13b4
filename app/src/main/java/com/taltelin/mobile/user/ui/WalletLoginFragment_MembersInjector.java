/*
 * Writes the dependencies into a WalletLoginFragment. injectMembers first sets the base fragment's
 * Android injector through AbstractFragment_MembersInjector, then assigns the presenter taken from
 * its provider. Each call pulls fresh values from both providers, so the fragment holds whatever
 * presenter the binding supplies at that moment.
 */
package com.taltelin.mobile.user.ui;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class WalletLoginFragment_MembersInjector implements MembersInjector<WalletLoginFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<WalletLoginContract.Presenter> presenterProvider;

  public WalletLoginFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<WalletLoginContract.Presenter> presenterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<WalletLoginFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<WalletLoginContract.Presenter> presenterProvider) {
    return new WalletLoginFragment_MembersInjector(androidInjectorProvider, presenterProvider);
  }

  @Override
  public void injectMembers(WalletLoginFragment instance) {
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // Assigned after the base-class injector, straight into the package-private presenter field
    // through injectPresenter.
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Static so the presenter field can be set without an injector instance; the annotation names
   * the field this method writes.
   */
  @InjectedFieldSignature("com.taltelin.mobile.user.ui.WalletLoginFragment.presenter")
  public static void injectPresenter(WalletLoginFragment instance,
      WalletLoginContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
