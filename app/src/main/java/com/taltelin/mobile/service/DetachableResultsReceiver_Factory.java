/*
 * Provides DetachableResultsReceiver instances. create() returns one lazily built shared factory
 * from the holder class, and each get() or newInstance() call constructs a new receiver.
 */
package com.taltelin.mobile.service;

import dagger.internal.Factory;

public final class DetachableResultsReceiver_Factory implements Factory<DetachableResultsReceiver> {
  @Override
  public DetachableResultsReceiver get() {
    return newInstance();
  }

  public static DetachableResultsReceiver_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DetachableResultsReceiver newInstance() {
    return new DetachableResultsReceiver();
  }

  private static final class InstanceHolder {
    private static final DetachableResultsReceiver_Factory INSTANCE = new DetachableResultsReceiver_Factory();
  }
}
