/*
 * Supplies ClickListCheckout objects to Dagger: create returns one shared factory, and each get
 * call builds a fresh instance through the no-argument constructor.
 */
package com.taltelin.mobile.checkout.domain;

import dagger.internal.Factory;

public final class ClickListCheckout_Factory implements Factory<ClickListCheckout> {
  @Override
  public ClickListCheckout get() {
    return newInstance();
  }

  public static ClickListCheckout_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ClickListCheckout newInstance() {
    return new ClickListCheckout();
  }

  /**
   * The holder class delays building the shared factory until create first reads it.
   */
  private static final class InstanceHolder {
    private static final ClickListCheckout_Factory INSTANCE = new ClickListCheckout_Factory();
  }
}
