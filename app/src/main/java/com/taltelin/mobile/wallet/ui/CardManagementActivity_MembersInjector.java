/*
 * Sets the injectable fields of a CardManagementActivity. injectMembers passes the Android
 * injector to the shared fragment-activity base injector, then stores a ViewModelProvider.Factory
 * through the static injectViewModelFactory. Only the two providers are kept, so the activity's
 * factory field stays unset until injectMembers is called.
 */
package com.taltelin.mobile.wallet.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragmentActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class CardManagementActivity_MembersInjector implements MembersInjector<CardManagementActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public CardManagementActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<CardManagementActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new CardManagementActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  /**
   * Both values are fetched from their providers at call time, in the order shown, so the
   * base-class injector field is set before viewModelFactory.
   */
  @Override
  public void injectMembers(CardManagementActivity instance) {
    AbstractFragmentActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Writes the field directly, so CardManagementActivity.viewModelFactory must stay reachable from
   * this package; the annotation records which field is set, and a caller can pass any factory
   * without going through the provider.
   */
  @InjectedFieldSignature("com.taltelin.mobile.wallet.ui.CardManagementActivity.viewModelFactory")
  public static void injectViewModelFactory(CardManagementActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
