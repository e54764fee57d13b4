/*
 * Builds RegistrationService instances from four providers. The constructor and create only store
 * the providers. get() asks each provider for a value, in constructor order, and passes the values
 * to newInstance, which calls the RegistrationService constructor. Because newInstance always
 * calls new, each get() returns a new service; any sharing must come from the providers or from
 * code that wraps this factory.
 */
package com.taltelin.mobile.registration.service;

import android.content.Context;

import com.taltelin.bedrock.telemetry.Telemeter;
import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegistrationService_Factory implements Factory<RegistrationService> {
  /**
   * Providers are held instead of resolved values, so no dependency is looked up until get() runs.
   */
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<Context> contextProvider;

  private final Provider<RegistrationApi> registrationApiProvider;

  private final Provider<Telemeter> telemeterProvider;

  public RegistrationService_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<Context> contextProvider, Provider<RegistrationApi> registrationApiProvider,
      Provider<Telemeter> telemeterProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.contextProvider = contextProvider;
    this.registrationApiProvider = registrationApiProvider;
    this.telemeterProvider = telemeterProvider;
  }

  @Override
  public RegistrationService get() {
    return newInstance(taltelinContextProvider.get(), contextProvider.get(), registrationApiProvider.get(), telemeterProvider.get());
  }

  public static RegistrationService_Factory create(
      Provider<TaltelinContext> taltelinContextProvider, Provider<Context> contextProvider,
      Provider<RegistrationApi> registrationApiProvider, Provider<Telemeter> telemeterProvider) {
    return new RegistrationService_Factory(taltelinContextProvider, contextProvider, registrationApiProvider, telemeterProvider);
  }

  /**
   * Builds the service straight from values the caller already holds and skips the providers
   * entirely. The arguments go to the constructor unchanged and in the same order.
   */
  public static RegistrationService newInstance(TaltelinContext taltelinContext, Context context,
      RegistrationApi registrationApi, Telemeter telemeter) {
    return new RegistrationService(taltelinContext, context, registrationApi, telemeter);
  }
}
