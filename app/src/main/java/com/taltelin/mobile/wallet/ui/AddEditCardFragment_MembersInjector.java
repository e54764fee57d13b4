/*
 * Sets the injectable fields of an AddEditCardFragment from two Dagger providers. injectMembers
 * first hands the Android injector to the shared fragment base injector, then stores the presenter
 * through the static injectPresenter. The constructor and create only keep the providers, so
 * nothing is fetched until injectMembers runs.
 */
package com.taltelin.mobile.wallet.ui;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class AddEditCardFragment_MembersInjector implements MembersInjector<AddEditCardFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<AddEditCardContract.Presenter> presenterProvider;

  public AddEditCardFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AddEditCardContract.Presenter> presenterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AddEditCardFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AddEditCardContract.Presenter> presenterProvider) {
    return new AddEditCardFragment_MembersInjector(androidInjectorProvider, presenterProvider);
  }

  /**
   * Both providers are asked again on every call, so injecting the same fragment twice may assign
   * different objects, depending on how each provider is bound.
   */
  @Override
  public void injectMembers(AddEditCardFragment instance) {
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Assigns the field directly, so AddEditCardFragment.presenter has to stay visible within this
   * package; the annotation names the field being written.
   */
  @InjectedFieldSignature("com.taltelin.mobile.wallet.ui.AddEditCardFragment.presenter")
  public static void injectPresenter(AddEditCardFragment instance,
      AddEditCardContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
