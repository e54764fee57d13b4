/*
 * Fills the four injected members of RegistrationActivity. The first is the android injector
 * inherited from the base fragment activity, set through AbstractFragmentActivity_MembersInjector;
 * telemeter, fakeHandler and viewModelFactory follow, in that order. The constructor and create
 * only store providers. Each injectMembers call asks each provider for exactly one value. Each
 * static inject method assigns one field and can be called alone with a value the caller already
 * has, which leaves the other fields untouched.
 */
package com.taltelin.mobile.registration.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.bedrock.telemetry.Telemeter;
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity_MembersInjector;
import com.taltelin.mobile.service.FakeHandler;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@SuppressWarnings("KotlinInternalInJava")
public final class RegistrationActivity_MembersInjector implements MembersInjector<RegistrationActivity> {
  /**
   * Supplies the DispatchingAndroidInjector that is set on the base activity, not a field declared
   * in RegistrationActivity.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<Telemeter> telemeterProvider;

  private final Provider<FakeHandler> fakeHandlerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public RegistrationActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Telemeter> telemeterProvider, Provider<FakeHandler> fakeHandlerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.telemeterProvider = telemeterProvider;
    this.fakeHandlerProvider = fakeHandlerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<RegistrationActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Telemeter> telemeterProvider, Provider<FakeHandler> fakeHandlerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new RegistrationActivity_MembersInjector(androidInjectorProvider, telemeterProvider, fakeHandlerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(RegistrationActivity instance) {
    // The superclass member is set first through its own helper, so changes to the base activity's
    // injected fields don't need edits here.
    AbstractFragmentActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectTelemeter(instance, telemeterProvider.get());
    injectFakeHandler(instance, fakeHandlerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Direct assignment means telemeter, fakeHandler and viewModelFactory must all be non-private in
   * RegistrationActivity. Each annotation names the exact field its method writes.
   */
  @InjectedFieldSignature("com.taltelin.mobile.registration.ui.RegistrationActivity.telemeter")
  public static void injectTelemeter(RegistrationActivity instance, Telemeter telemeter) {
    instance.telemeter = telemeter;
  }

  @InjectedFieldSignature("com.taltelin.mobile.registration.ui.RegistrationActivity.fakeHandler")
  public static void injectFakeHandler(RegistrationActivity instance, FakeHandler fakeHandler) {
    instance.fakeHandler = fakeHandler;
  }

  /**
   * The injected ViewModelProvider.Factory is stored as is. This injector does not create any view
   * model.
   */
  @InjectedFieldSignature("com.taltelin.mobile.registration.ui.RegistrationActivity.viewModelFactory")
  public static void injectViewModelFactory(RegistrationActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
