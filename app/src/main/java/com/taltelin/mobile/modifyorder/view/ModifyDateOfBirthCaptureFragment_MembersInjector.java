/*
 * Sets the single viewModelFactory field of a ModifyDateOfBirthCaptureFragment: injectMembers
 * calls get on the one stored Provider and passes the result to the static setter. Unlike the
 * other fragment injectors in this package, it sets no base-class android injector.
 */
package com.taltelin.mobile.modifyorder.view;

import androidx.lifecycle.ViewModelProvider.Factory;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class ModifyDateOfBirthCaptureFragment_MembersInjector implements MembersInjector<ModifyDateOfBirthCaptureFragment> {
  private final Provider<Factory> viewModelFactoryProvider;

  public ModifyDateOfBirthCaptureFragment_MembersInjector(
      Provider<Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ModifyDateOfBirthCaptureFragment> create(
      Provider<Factory> viewModelFactoryProvider) {
    return new ModifyDateOfBirthCaptureFragment_MembersInjector(viewModelFactoryProvider);
  }

  // Calls get on every injection, so a repeat call replaces the factory with the provider's new
  // result.
  @Override
  public void injectMembers(ModifyDateOfBirthCaptureFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.modifyorder.view.ModifyDateOfBirthCaptureFragment.viewModelFactory")
  public static void injectViewModelFactory(ModifyDateOfBirthCaptureFragment instance,
      Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
