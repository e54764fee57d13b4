/*
 * Fills the injectable members of a CashOutPaypalFragment from two providers. The constructor or
 * create holds the providers. Each injectMembers call pulls one value from each provider: it first
 * sets the android injector member through AbstractFragment_MembersInjector, then sets
 * viewModelFactory. The static injectViewModelFactory writes only that field and can be called
 * independently.
 */
package com.taltelin.mobile.coupon.cashback.savings.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class CashOutPaypalFragment_MembersInjector implements MembersInjector<CashOutPaypalFragment> {
  /**
   * Providers are stored so that each dependency is requested when an instance is injected, not
   * when this object is created.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public CashOutPaypalFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Static creator taking the same providers as the constructor and returning the injector as a
   * MembersInjector.
   */
  public static MembersInjector<CashOutPaypalFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new CashOutPaypalFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CashOutPaypalFragment instance) {
    // Order is fixed: the android injector member is set first, then the fragment's
    // viewModelFactory field.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Injects the viewModelFactory field of {@link CashOutPaypalFragment}.
   */
  @InjectedFieldSignature("com.taltelin.mobile.coupon.cashback.savings.view.CashOutPaypalFragment.viewModelFactory")
  public static void injectViewModelFactory(CashOutPaypalFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Assigns the field directly, so viewModelFactory must be reachable from this package; the
    // argument is stored as is, with no null check.
    instance.viewModelFactory = viewModelFactory;
  }
}
