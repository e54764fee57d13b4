/*
 * Wraps the companion's KeyStore provider method in a Dagger Factory. Every get() calls
 * FingerprintModule.Companion.providesKeystore$fingerprint_release() afresh and rejects a null
 * result through Preconditions.checkNotNull. create() hands back one shared factory, which the
 * nested holder class builds when it is first touched.
 */
package com.taltelin.mobile.fingerprint;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.security.KeyStore;

public final class FingerprintModule_Companion_ProvidesKeystore$fingerprint_releaseFactory implements Factory<KeyStore> {
  @Override
  public KeyStore get() {
    return providesKeystore$fingerprint_release();
  }

  public static FingerprintModule_Companion_ProvidesKeystore$fingerprint_releaseFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static KeyStore providesKeystore$fingerprint_release() {
    return Preconditions.checkNotNull(FingerprintModule.Companion.providesKeystore$fingerprint_release(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final FingerprintModule_Companion_ProvidesKeystore$fingerprint_releaseFactory INSTANCE = new FingerprintModule_Companion_ProvidesKeystore$fingerprint_releaseFactory();
  }
}
