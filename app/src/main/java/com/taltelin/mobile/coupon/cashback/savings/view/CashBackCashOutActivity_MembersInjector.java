/*
 * Fills the injectable members of a CashBackCashOutActivity from two providers. The constructor or
 * create only stores the providers. injectMembers then takes one value from each provider: it sets
 * the android injector member through AbstractFragmentActivity_MembersInjector and then sets
 * viewModelFactory. The static injectViewModelFactory can be called on its own to set just that
 * one field.
 */
package com.taltelin.mobile.coupon.cashback.savings.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragmentActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class CashBackCashOutActivity_MembersInjector implements MembersInjector<CashBackCashOutActivity> {
  /**
   * Providers are held rather than values, so each value is fetched when injectMembers runs, not
   * when this injector is built.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public CashBackCashOutActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Static entry point that takes the same two providers as the constructor and returns the
   * injector through its MembersInjector interface.
   */
  public static MembersInjector<CashBackCashOutActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new CashBackCashOutActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CashBackCashOutActivity instance) {
    // Runs before the activity's own field is set, so the android injector member is in place
    // before viewModelFactory is assigned.
    AbstractFragmentActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Injects the viewModelFactory field of {@link CashBackCashOutActivity}.
   */
  @InjectedFieldSignature("com.taltelin.mobile.coupon.cashback.savings.view.CashBackCashOutActivity.viewModelFactory")
  public static void injectViewModelFactory(CashBackCashOutActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Writes the field directly, so viewModelFactory must be accessible from this package; the
    // value is stored exactly as passed, with no null check.
    instance.viewModelFactory = viewModelFactory;
  }
}
