/*
 * Supplies InAuthFraudService instances for Dagger's dependency injection from three providers:
 * the application environment component, an Android Context and an InAuthFraudLogging. get draws
 * one value from each provider and passes them to newInstance, which calls the constructor, so
 * every get yields a new service. create only wraps the providers, and newInstance accepts ready
 * values without them.
 */
package com.taltelin.mobile.util.fraudcheck;

import android.content.Context;

import com.taltelin.mobile.util.app.ApplicationEnvironmentComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InAuthFraudService_Factory implements Factory<InAuthFraudService> {
  private final Provider<ApplicationEnvironmentComponent> environmentProvider;

  private final Provider<Context> contextProvider;

  private final Provider<InAuthFraudLogging> inAuthFraudLoggingProvider;

  public InAuthFraudService_Factory(Provider<ApplicationEnvironmentComponent> environmentProvider,
      Provider<Context> contextProvider,
      Provider<InAuthFraudLogging> inAuthFraudLoggingProvider) {
    this.environmentProvider = environmentProvider;
    this.contextProvider = contextProvider;
    this.inAuthFraudLoggingProvider = inAuthFraudLoggingProvider;
  }

  @Override
  public InAuthFraudService get() {
    // The providers are asked in constructor order, environment, then context, then logging, each
    // time get runs.
    return newInstance(environmentProvider.get(), contextProvider.get(), inAuthFraudLoggingProvider.get());
  }

  public static InAuthFraudService_Factory create(
      Provider<ApplicationEnvironmentComponent> environmentProvider,
      Provider<Context> contextProvider,
      Provider<InAuthFraudLogging> inAuthFraudLoggingProvider) {
    return new InAuthFraudService_Factory(environmentProvider, contextProvider, inAuthFraudLoggingProvider);
  }

  public static InAuthFraudService newInstance(
      ApplicationEnvironmentComponent environment, Context context,
      InAuthFraudLogging inAuthFraudLogging) {
    return new InAuthFraudService(environment, context, inAuthFraudLogging);
  }
}
