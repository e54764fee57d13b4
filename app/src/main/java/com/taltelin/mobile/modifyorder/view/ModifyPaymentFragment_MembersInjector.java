/*
 * Injects a ModifyPaymentFragment from three Providers kept since construction. injectMembers
 * first sets the base-class android injector via AbstractFragment_MembersInjector, then the
 * fragment's vmFactory and errorMessenger through the two static setters. Each provider is read
 * once per call and its value is stored without a null check.
 */
package com.taltelin.mobile.modifyorder.view;

import androidx.lifecycle.ViewModelProvider.Factory;

import com.taltelin.mobile.analyticsmanager.ErrorMessenger;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class ModifyPaymentFragment_MembersInjector implements MembersInjector<ModifyPaymentFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<Factory> vmFactoryProvider;

  private final Provider<ErrorMessenger> errorMessengerProvider;

  // Only stores the providers; building the injector has no effect on any fragment until
  // injectMembers runs.
  public ModifyPaymentFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Factory> vmFactoryProvider, Provider<ErrorMessenger> errorMessengerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.vmFactoryProvider = vmFactoryProvider;
    this.errorMessengerProvider = errorMessengerProvider;
  }

  public static MembersInjector<ModifyPaymentFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Factory> vmFactoryProvider, Provider<ErrorMessenger> errorMessengerProvider) {
    return new ModifyPaymentFragment_MembersInjector(androidInjectorProvider, vmFactoryProvider, errorMessengerProvider);
  }

  // Base-class field first, then vmFactory, then errorMessenger; a second call on the same
  // fragment overwrites all three.
  @Override
  public void injectMembers(ModifyPaymentFragment instance) {
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectVmFactory(instance, vmFactoryProvider.get());
    injectErrorMessenger(instance, errorMessengerProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.modifyorder.view.ModifyPaymentFragment.vmFactory")
  public static void injectVmFactory(ModifyPaymentFragment instance, Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  // Direct field write, which needs errorMessenger to be reachable from this package.
  @InjectedFieldSignature("com.taltelin.mobile.modifyorder.view.ModifyPaymentFragment.errorMessenger")
  public static void injectErrorMessenger(ModifyPaymentFragment instance,
      ErrorMessenger errorMessenger) {
    instance.errorMessenger = errorMessenger;
  }
}
