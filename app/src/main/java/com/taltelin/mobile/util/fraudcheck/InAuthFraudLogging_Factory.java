/*
 * Supplies InAuthFraudLogging instances for Dagger's dependency injection from a provider of its
 * nested logging-action type. get takes a logging action from the provider on every call and hands
 * it to newInstance, which builds a new InAuthFraudLogging around it; create is a static wrapper
 * over the constructor.
 */
package com.taltelin.mobile.util.fraudcheck;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InAuthFraudLogging_Factory implements Factory<InAuthFraudLogging> {
  private final Provider<InAuthFraudLogging.InAuthLoggingAction> inAuthLoggingActionProvider;

  public InAuthFraudLogging_Factory(
      Provider<InAuthFraudLogging.InAuthLoggingAction> inAuthLoggingActionProvider) {
    this.inAuthLoggingActionProvider = inAuthLoggingActionProvider;
  }

  @Override
  public InAuthFraudLogging get() {
    return newInstance(inAuthLoggingActionProvider.get());
  }

  public static InAuthFraudLogging_Factory create(
      Provider<InAuthFraudLogging.InAuthLoggingAction> inAuthLoggingActionProvider) {
    return new InAuthFraudLogging_Factory(inAuthLoggingActionProvider);
  }

  public static InAuthFraudLogging newInstance(
      InAuthFraudLogging.InAuthLoggingAction inAuthLoggingAction) {
    return new InAuthFraudLogging(inAuthLoggingAction);
  }
}
