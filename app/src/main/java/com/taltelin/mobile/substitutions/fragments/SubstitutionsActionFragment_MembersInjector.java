/*
 * Fills two dependencies of SubstitutionsActionFragment. injectMembers first hands the dispatching
 * android injector to AbstractFragment_MembersInjector, then writes viewModelFactory through
 * injectViewModelFactory. Each call asks both stored providers for an instance again, so the
 * scoping of the bindings decides whether instances are shared.
 */
package com.taltelin.mobile.substitutions.fragments;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class SubstitutionsActionFragment_MembersInjector implements MembersInjector<SubstitutionsActionFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public SubstitutionsActionFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SubstitutionsActionFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new SubstitutionsActionFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SubstitutionsActionFragment instance) {
    // Runs before this class's own field is written. If this get() throws, viewModelFactory is
    // left unset.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Writes the field directly, so viewModelFactory must stay non-private. The value, null
   * included, is stored without checks.
   */
  @InjectedFieldSignature("com.taltelin.mobile.substitutions.fragments.SubstitutionsActionFragment.viewModelFactory")
  public static void injectViewModelFactory(SubstitutionsActionFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
