/*
 * Injects a ModifyFalloutFragment in two steps: the android injector goes to the base-class field
 * through AbstractFragment_MembersInjector, then the fragment's own viewModelFactory is set
 * through the static setter. Both values come from Providers stored at construction and are read
 * once per injectMembers call.
 */
package com.taltelin.mobile.modifyorder.view;

import androidx.lifecycle.ViewModelProvider.Factory;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class ModifyFalloutFragment_MembersInjector implements MembersInjector<ModifyFalloutFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<Factory> viewModelFactoryProvider;

  public ModifyFalloutFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ModifyFalloutFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Factory> viewModelFactoryProvider) {
    return new ModifyFalloutFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  // Order is fixed, base-class field first and then the subclass field; neither value is checked
  // for null before it is stored.
  @Override
  public void injectMembers(ModifyFalloutFragment instance) {
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  // The annotation must name the field this setter writes, and the direct assignment needs
  // viewModelFactory to be visible from this package.
  @InjectedFieldSignature("com.taltelin.mobile.modifyorder.view.ModifyFalloutFragment.viewModelFactory")
  public static void injectViewModelFactory(ModifyFalloutFragment instance,
      Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
