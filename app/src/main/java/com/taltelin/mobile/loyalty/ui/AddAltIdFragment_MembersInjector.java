/*
 * Fills the injected members of an AddAltIdFragment from two Dagger providers held since
 * construction. injectMembers first passes the dispatching Android injector to the base fragment's
 * injector helper, then sets the fragment's view model factory through the static
 * injectViewModelFactory. The providers are asked for values only when injectMembers runs, so each
 * injection reads whatever the bindings supply at that moment.
 */
package com.taltelin.mobile.loyalty.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class AddAltIdFragment_MembersInjector implements MembersInjector<AddAltIdFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public AddAltIdFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<AddAltIdFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new AddAltIdFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AddAltIdFragment instance) {
    // The inherited base-class member is filled before the subclass field, and both get() calls
    // happen again on every injection.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.loyalty.ui.AddAltIdFragment.viewModelFactory")
  public static void injectViewModelFactory(AddAltIdFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // This is a direct field write from another class in the same package, so viewModelFactory
    // cannot be private in AddAltIdFragment; no null check is made.
    instance.viewModelFactory = viewModelFactory;
  }
}
