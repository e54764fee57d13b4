/*
 * Supplies FingerprintManager objects through a Dagger Factory. create() always returns the one
 * shared factory, which the holder class builds on first use, while each get() constructs a new
 * FingerprintManager with no arguments.
 */
package com.taltelin.mobile.fingerprint;

import dagger.internal.Factory;

public final class FingerprintManager_Factory implements Factory<FingerprintManager> {
  @Override
  public FingerprintManager get() {
    return newInstance();
  }

  public static FingerprintManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FingerprintManager newInstance() {
    return new FingerprintManager();
  }

  private static final class InstanceHolder {
    private static final FingerprintManager_Factory INSTANCE = new FingerprintManager_Factory();
  }
}
