/*
 * Exposes the companion's KeyGenerator provider method as a Dagger Factory. Each get() calls
 * FingerprintModule.Companion.providesKeyGenerator$fingerprint_release() again and passes the
 * result through Preconditions.checkNotNull, so a null return fails at once with the given
 * message. create() returns a single shared factory that the nested holder builds lazily.
 */
package com.taltelin.mobile.fingerprint;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.crypto.KeyGenerator;

public final class FingerprintModule_Companion_ProvidesKeyGenerator$fingerprint_releaseFactory implements Factory<KeyGenerator> {
  @Override
  public KeyGenerator get() {
    return providesKeyGenerator$fingerprint_release();
  }

  public static FingerprintModule_Companion_ProvidesKeyGenerator$fingerprint_releaseFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static KeyGenerator providesKeyGenerator$fingerprint_release() {
    return Preconditions.checkNotNull(FingerprintModule.Companion.providesKeyGenerator$fingerprint_release(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final FingerprintModule_Companion_ProvidesKeyGenerator$fingerprint_releaseFactory INSTANCE = new FingerprintModule_Companion_ProvidesKeyGenerator$fingerprint_releaseFactory();
  }
}
