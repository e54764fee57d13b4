/*
 * Supplies PlaceOrderObjectLiveData, which needs no dependencies, so get() builds a new instance
 * on each call while create() always returns one shared factory.
 */
package com.taltelin.mobile.checkout.ui.orderreview;

import dagger.internal.Factory;

public final class PlaceOrderObjectLiveData_Factory implements Factory<PlaceOrderObjectLiveData> {
  @Override
  public PlaceOrderObjectLiveData get() {
    return newInstance();
  }

  public static PlaceOrderObjectLiveData_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PlaceOrderObjectLiveData newInstance() {
    return new PlaceOrderObjectLiveData();
  }

  /**
   * The JVM initialises this holder, and so INSTANCE, only when create() first reads it, and does
   * so once, lazily and thread-safely.
   */
  private static final class InstanceHolder {
    private static final PlaceOrderObjectLiveData_Factory INSTANCE = new PlaceOrderObjectLiveData_Factory();
  }
}
