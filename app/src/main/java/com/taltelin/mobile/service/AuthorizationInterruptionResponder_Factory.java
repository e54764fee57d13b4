/*
 * Supplies AuthorizationInterruptionResponder instances for Dagger. create() always returns one
 * shared factory, lazily built through the holder class, while get() and newInstance() construct a
 * fresh responder on every call.
 */
package com.taltelin.mobile.service;

import dagger.internal.Factory;

public final class AuthorizationInterruptionResponder_Factory implements Factory<AuthorizationInterruptionResponder> {
  @Override
  public AuthorizationInterruptionResponder get() {
    return newInstance();
  }

  public static AuthorizationInterruptionResponder_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AuthorizationInterruptionResponder newInstance() {
    return new AuthorizationInterruptionResponder();
  }

  private static final class InstanceHolder {
    private static final AuthorizationInterruptionResponder_Factory INSTANCE = new AuthorizationInterruptionResponder_Factory();
  }
}
