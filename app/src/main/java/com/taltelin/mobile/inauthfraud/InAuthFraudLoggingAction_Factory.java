/*
 * Builds InAuthFraudLoggingAction objects for Dagger: get and newInstance each construct a new one
 * with no arguments, while create returns one shared factory.
 */
package com.taltelin.mobile.inauthfraud;

import dagger.internal.Factory;

public final class InAuthFraudLoggingAction_Factory implements Factory<InAuthFraudLoggingAction> {
  @Override
  public InAuthFraudLoggingAction get() {
    return newInstance();
  }

  public static InAuthFraudLoggingAction_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static InAuthFraudLoggingAction newInstance() {
    return new InAuthFraudLoggingAction();
  }

  /**
   * Loaded only when create first runs, so the shared factory is built lazily.
   */
  private static final class InstanceHolder {
    private static final InAuthFraudLoggingAction_Factory INSTANCE = new InAuthFraudLoggingAction_Factory();
  }
}
