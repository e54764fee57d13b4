/*
 * Fills the injected members of RegistrationAccountInformationFragment. injectMembers first sets
 * the android injector through the base fragment's helper, AbstractFragment_MembersInjector, and
 * then sets the fragment's own viewModelFactory field. Each value comes from one provider call
 * made when injection runs, not when this injector is created. The static injectViewModelFactory
 * can also be called on its own with a ready factory.
 */
package com.taltelin.mobile.registration.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@SuppressWarnings("KotlinInternalInJava")
public final class RegistrationAccountInformationFragment_MembersInjector implements MembersInjector<RegistrationAccountInformationFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public RegistrationAccountInformationFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<RegistrationAccountInformationFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new RegistrationAccountInformationFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(RegistrationAccountInformationFragment instance) {
    // The inherited field is set through the base class's own helper, so the base fragment's
    // injection rules stay in one place. The superclass member is filled before the subclass
    // field.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * The method assigns the field directly, so viewModelFactory must not be private in the
   * fragment. The annotation records which field the method writes.
   */
  @InjectedFieldSignature("com.taltelin.mobile.registration.ui.RegistrationAccountInformationFragment.viewModelFactory")
  public static void injectViewModelFactory(RegistrationAccountInformationFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
