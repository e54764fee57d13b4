/*
 * Supplies a Gson instance from AppModule.Companion; get calls the module method each time and
 * checks its result for null.
 */
package com.taltelin.mobile.dagger;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_Companion_ProvideGson$core_releaseFactory implements Factory<Gson> {
  @Override
  public Gson get() {
    return provideGson$core_release();
  }

  public static AppModule_Companion_ProvideGson$core_releaseFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Gson provideGson$core_release() {
    return Preconditions.checkNotNull(AppModule.Companion.provideGson$core_release(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The nested holder gives lazy, thread-safe creation of the one factory instance through class
   * initialization, without locking.
   */
  private static final class InstanceHolder {
    private static final AppModule_Companion_ProvideGson$core_releaseFactory INSTANCE = new AppModule_Companion_ProvideGson$core_releaseFactory();
  }
}
