/*
 * Creates a new CheckoutHost on each get() with no inputs. The factory itself is a lazily created
 * singleton, returned to every create() call.
 */
package com.taltelin.mobile.checkout.controller;

import dagger.internal.Factory;

public final class CheckoutHost_Factory implements Factory<CheckoutHost> {
  @Override
  public CheckoutHost get() {
    return newInstance();
  }

  public static CheckoutHost_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CheckoutHost newInstance() {
    return new CheckoutHost();
  }

  private static final class InstanceHolder {
    private static final CheckoutHost_Factory INSTANCE = new CheckoutHost_Factory();
  }
}
