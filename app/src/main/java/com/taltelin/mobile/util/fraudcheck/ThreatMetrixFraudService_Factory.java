/*
 * Supplies ThreatMetrixFraudService instances for Dagger's dependency injection from a single
 * Context provider. get fetches a Context on every call and passes it to newInstance, which
 * constructs a new service; create is a static wrapper over the constructor.
 */
package com.taltelin.mobile.util.fraudcheck;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ThreatMetrixFraudService_Factory implements Factory<ThreatMetrixFraudService> {
  private final Provider<Context> contextProvider;

  public ThreatMetrixFraudService_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ThreatMetrixFraudService get() {
    return newInstance(contextProvider.get());
  }

  public static ThreatMetrixFraudService_Factory create(Provider<Context> contextProvider) {
    return new ThreatMetrixFraudService_Factory(contextProvider);
  }

  public static ThreatMetrixFraudService newInstance(Context context) {
    return new ThreatMetrixFraudService(context);
  }
}
