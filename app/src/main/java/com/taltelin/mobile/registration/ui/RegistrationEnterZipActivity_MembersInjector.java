/*
 * Injects RegistrationEnterZipActivity with two values: the base activity's android injector, set
 * through AbstractFragmentActivity_MembersInjector, and the activity's own telemeter field. The
 * providers are stored when this injector is created and read only when injectMembers runs, once
 * per field per call.
 */
package com.taltelin.mobile.registration.ui;

import com.taltelin.bedrock.telemetry.Telemeter;
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@SuppressWarnings("KotlinInternalInJava")
public final class RegistrationEnterZipActivity_MembersInjector implements MembersInjector<RegistrationEnterZipActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<Telemeter> telemeterProvider;

  public RegistrationEnterZipActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Telemeter> telemeterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.telemeterProvider = telemeterProvider;
  }

  public static MembersInjector<RegistrationEnterZipActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Telemeter> telemeterProvider) {
    return new RegistrationEnterZipActivity_MembersInjector(androidInjectorProvider, telemeterProvider);
  }

  @Override
  public void injectMembers(RegistrationEnterZipActivity instance) {
    // Base-class injection runs before the subclass field, the same order used by the other
    // registration activity injector.
    AbstractFragmentActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectTelemeter(instance, telemeterProvider.get());
  }

  /**
   * Assigns the field directly, so telemeter must be visible from this package. Called alone, it
   * sets only telemeter and leaves the android injector unset.
   */
  @InjectedFieldSignature("com.taltelin.mobile.registration.ui.RegistrationEnterZipActivity.telemeter")
  public static void injectTelemeter(RegistrationEnterZipActivity instance, Telemeter telemeter) {
    instance.telemeter = telemeter;
  }
}
