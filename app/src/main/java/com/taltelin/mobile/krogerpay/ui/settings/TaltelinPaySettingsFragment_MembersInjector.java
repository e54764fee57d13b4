/*
 * Supplies a settings fragment with its android injector and view model factory. injectMembers
 * routes the android injector through the shared AbstractFragment injector, then sets
 * viewModelFactory with the static helper. It takes one value from each provider per call.
 */
package com.taltelin.mobile.krogerpay.ui.settings;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Sets the injected fields of a TaltelinPaySettingsFragment. Unlike the pin entry fragment, no error
 * messenger is set.
 */
@SuppressWarnings({
    "cast",
    "unchecked",
})
public final class TaltelinPaySettingsFragment_MembersInjector implements MembersInjector<TaltelinPaySettingsFragment> {
  // Held as providers, so a value is fetched only when injectMembers runs, not when this injector
  // is built.
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public TaltelinPaySettingsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<TaltelinPaySettingsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new TaltelinPaySettingsFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TaltelinPaySettingsFragment instance) {
    // If this provider throws, viewModelFactory stays unset, because the next line never runs.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.krogerpay.ui.settings.TaltelinPaySettingsFragment.viewModelFactory")
  public static void injectViewModelFactory(TaltelinPaySettingsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Direct field write: viewModelFactory must not be private in the fragment, and the annotation
    // string must match its full name.
    instance.viewModelFactory = viewModelFactory;
  }
}
